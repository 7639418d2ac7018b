/*
 * Gives the device one lasting random account id. The first call makes a UUID, reverses its hyphen
 * groups, Base64-encodes the result and stores it in Efun.db. Later calls undo both steps on the
 * stored text, so every call returns the same UUID string.
 */
package com.pritalio.tc.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;

import java.util.UUID;

public class FreeAccountHandler {
    public static String getFreeAccount(Context context) {
        String account = EfunDatabase.getSimpleString(context, "Efun.db", "PRITALIO_FREE_ACCOUNT");
        if(TextUtils.isEmpty(account)){
            account = UUID.randomUUID().toString();
            Log.i("FreeAccount", "產生了 UUID：" + account);
            String reverse = reverse(account);
            Log.i("FreeAccount", "反轉 UUID 為：" + reverse);
            String encoder = encoder(reverse);
            Log.i("FreeAccount", "經 Base64 編碼為：" + encoder);
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "PRITALIO_FREE_ACCOUNT", encoder);
            // The plain UUID is returned, while only the encoded form is stored.
            return account;
        }
        else{
            Log.i("FreeAccount", "取得之前的暫存資料為：" + account);
            // Base64.DEFAULT adds a line break when encoding, and decoding skips it, so the round
            // trip gives back the exact reversed text.
            String decoder = decoder(account);
            Log.i("FreeAccount", "經 Base64 解碼為：" + decoder);
            String reverse = reverse(decoder);
            Log.i("FreeAccount", "回復為原資料 UUID：" + reverse);
            return reverse;
        }
    }



    //反轉字串
    private static String reverse(String str){

        // Reverses the order of the hyphen groups, not the characters: "aa-bbb-c" becomes
        // "c-bbb-aa". Running it twice restores the input. The local array named UUID hides the
        // java.util.UUID class inside this method.
        String UUID[] = str.split("-");

        StringBuilder RUUID = new StringBuilder();
        for(int i=UUID.length-1 ; i >=0 ; i--){
            RUUID.append(UUID[i]).append(i==0 ? "" : "-");

        }

        return RUUID.toString();

    }

    //Base64 編碼
    private static String encoder(String str){
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    //Base64 解碼
    private static String decoder(String str){
        return new String(Base64.decode(str, Base64.DEFAULT));
    }
}
