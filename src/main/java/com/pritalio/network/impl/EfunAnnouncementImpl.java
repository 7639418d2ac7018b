/*
 * Sends the map entries as POST parameters to fb_checkActivityisOpen.shtml on the preferred base
 * URL. A second base URL is used only if the first is not set or returns an empty response. An
 * empty or null map returns null before any request is made. Otherwise the response text, or the
 * empty text when neither URL gives a result, goes through efunTransformToJSONStr, and its output
 * is returned.
 */
package com.pritalio.network.impl;

import android.text.TextUtils;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.network.EfunAnnouncement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EfunAnnouncementImpl implements EfunAnnouncement {

    @Override
    public String checkAnnouncementIsOpen(Map<String, String> paramsMap, String preUrl, String sparUrl) {
        String result;
        String url;
        List<NameValuePair> listParams = this.makeParams(paramsMap);
        // makeParams never returns null, so in practice this check only stops an empty map from
        // making a request.
        if (listParams == null || listParams.isEmpty()) return null;

        if (!TextUtils.isEmpty(preUrl)) {
            // Adds the separator only when it is missing, so "base" and "base/" both become
            // "base/fb_checkActivityisOpen.shtml".
            if (!preUrl.endsWith("/")) {
                preUrl += "/";
            }
            url = preUrl + "fb_checkActivityisOpen.shtml";
            PritalioLogUtil.logI("CHECKACTIVITYISOPEN preUrl:  " + url);
            result = EfunHttpUtil.efunExecutePostRequest(url, listParams);
        } else {
            PritalioLogUtil.logE("没有配置首选地址！");
            // An empty string here sends control into the spare-URL branch below.
            result = "";
        }

        // The spare URL is also tried when the preferred request ran but returned empty text.
        if (TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(sparUrl)) {
                if (!sparUrl.endsWith("/")) {
                    sparUrl += "/";
                }
                url = sparUrl + "fb_checkActivityisOpen.shtml";
                PritalioLogUtil.logI("CHECKACTIVITYISOPEN spaUrl:  " + url);
                result = EfunHttpUtil.efunExecutePostRequest(url, listParams);
            } else {
                // With neither URL giving a result, result stays empty or null, and that value is
                // passed on to the transform.
                PritalioLogUtil.logE("没有配置备用地址！");
            }
        }

        return EfunJSONUtil.efunTransformToJSONStr(result);
    }

    /**
     * Creates one pair for each map entry, in the map's iteration order. A null or empty map gives
     * an empty list rather than null.
     */
    private List<NameValuePair> makeParams(Map<String, String> paramsMap) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if(paramsMap == null || paramsMap.isEmpty()){
            return params;
        }
        Iterator<Map.Entry<String,String>> iter = paramsMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,String> entry = iter.next();
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return params;
    }

}
