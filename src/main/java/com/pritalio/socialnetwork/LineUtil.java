package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;

import java.util.List;

public class LineUtil
{
    /**
     * Line's package name plus two class names for its chat-selection screen; the second name is
     * tried when the first cannot be started.
     */
    private static final String PACKAGE_NAME = "jp.naver.line.android";
    private static final String CLASS_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
    private static final String CLASS_NAME2 = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
    private List<ApplicationInfo> m_appList;
    /**
     * The request code for the text share; SocialNetworkUtil.onActivityResult compares against it
     * to tell a Line return from a Facebook one.
     */
    static int IntenReqCode = 123;
    /**
     * Return codes of the shareImage methods.
     */
    public static final int REQUEST_OK = 0;
    public static final int REQUEST_FAIL = -1;

    void sendTextHandler(Activity activity, String str) {
        PritalioLogUtil.logD("line check sendTextHandler");
        // Checks the installed packages first; if Line is absent, a toast appears and no intent
        // starts.
        if (checkLineInstalled(activity)) {
            PritalioLogUtil.logD("line check checkLineInstalled");
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setClassName(PACKAGE_NAME, CLASS_NAME);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, str);
                // If the first class does not exist, startActivityForResult throws
                // ActivityNotFoundException and the catch retries with CLASS_NAME2; a failure in
                // the retry propagates to the caller.
                activity.startActivityForResult(intent, IntenReqCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setClassName(PACKAGE_NAME, CLASS_NAME2);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, str);
                activity.startActivityForResult(intent, IntenReqCode);
            }
        } else {
            PritalioLogUtil.logD("line check 未安裝Line");
            Toast.makeText(activity, EfunResourceUtil.findStringByName(activity, "line_not_install"), Toast.LENGTH_SHORT).show();

        }
    }

    public static int shareImage(Activity activity, Bitmap bitmap) {
        try {
            // insertImage returns null when the insert fails, and that ends the share with
            // REQUEST_FAIL.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
            if (path == null) {
                return REQUEST_FAIL;
            }
            Uri uri = Uri.parse(path);
            Log.d("shareImageToLine", "Uri = " + uri.toString());
            String filePath = getFilePath(activity, uri);
            if (filePath == null) {
                return REQUEST_FAIL;
            }
            path = "line://msg/image" + filePath;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return REQUEST_FAIL;
        }
        return REQUEST_OK;
    }

    public static int shareImage(Activity activity, String localPath) {
        try {
            String path = "line://msg/image" + localPath;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return REQUEST_FAIL;
        }
        return REQUEST_OK;
    }

    /**
     * Queries the content URI and reads the DATA column of the first row; it returns null when the
     * query gives no cursor, the cursor is empty, or the column lookup throws.
     */
    private static String getFilePath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String filePath = null;
        if (cursor.moveToFirst()) {
            try {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path that got a cursor, including after a failed column read.
        cursor.close();

        return filePath;
    }

    /**
     * Scans all installed applications for PACKAGE_NAME and stops at the first match; the full
     * list is also kept in m_appList.
     */
    private boolean checkLineInstalled(Activity activity) { // 確認是否有安裝line
        boolean found = false;
        PackageManager pm = activity.getPackageManager();
        m_appList = pm.getInstalledApplications(0);
        for (ApplicationInfo ai : m_appList) {
            if (ai.packageName.equals(PACKAGE_NAME)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
