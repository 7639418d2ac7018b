/*
 * Builds the ordered name/value form lists for three social-network requests from an SNWReqParams.
 * Each list carries the request fields, the current language read from the AppCore singleton at
 * build time, and a final "sign" field. That field is an MD5 over the app key and a per-request
 * subset of fields in a fixed order. Fields left out of a sign are still sent but are not covered
 * by it.
 */
package com.pritalio.socialnetwork.util;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.socialnetwork.bean.SNWReqParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 請求參數產生器
 */
public class SNWParamsBuilder {
    public static List<NameValuePair> buildGetFbLineInvite(SNWReqParams reqParams) {
        // Read once so the timestamp field and the sign use the same value; two separate clock
        // reads could differ by a millisecond and the two would no longer match.
        Long timestamp = System.currentTimeMillis();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("gameCode", reqParams.getGameCode()));
        nameValuePairs.add(new BasicNameValuePair("version", reqParams.getVersionName()));
        nameValuePairs.add(new BasicNameValuePair("userId", reqParams.getUserId()));
        nameValuePairs.add(new BasicNameValuePair("timestamp", "" + timestamp));
        nameValuePairs.add(new BasicNameValuePair("serverCode", reqParams.getServerCode()));
        nameValuePairs.add(new BasicNameValuePair("roleId", reqParams.getRoleId()));
        nameValuePairs.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));

        // Sign covers appKey, gameCode, version, userId and timestamp in that order. For example
        // "k"+"g"+"1.0"+"42"+1700000000000 hashes "kg1.0421700000000000". serverCode, roleId and
        // language are not signed, and a null field concatenates as the text "null".
        nameValuePairs.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(
                reqParams.getAppKey() + reqParams.getGameCode() + reqParams.getVersionName() + reqParams.getUserId() + timestamp, false)));
        return nameValuePairs;
    }

    public static List<NameValuePair> buildGetInviteContent(SNWReqParams reqParams) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("gameCode", reqParams.getGameCode()));
        nameValuePairs.add(new BasicNameValuePair("version", reqParams.getVersionName()));
        nameValuePairs.add(new BasicNameValuePair("userId", reqParams.getUserId()));
        nameValuePairs.add(new BasicNameValuePair("roleId", reqParams.getRoleId()));
        nameValuePairs.add(new BasicNameValuePair("serverCode", reqParams.getServerCode()));
        nameValuePairs.add(new BasicNameValuePair("activityCode", reqParams.getActivityCode()));
        // getActivityType must be non-null here, or getValue throws a NullPointerException before
        // the list is returned.
        nameValuePairs.add(new BasicNameValuePair("type", "" +reqParams.getActivityType().getValue()));
        nameValuePairs.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));


        // Sign order is appKey, gameCode, version, type value, userId, which differs from the
        // field order; with no timestamp, identical parameters always give the same sign.
        nameValuePairs.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(
                reqParams.getAppKey() + reqParams.getGameCode() + reqParams.getVersionName() + reqParams.getActivityType().getValue() + reqParams.getUserId(), false)));
        return nameValuePairs;
    }

    public static List<NameValuePair> buildShareInviteDone(SNWReqParams reqParams) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("gameCode", reqParams.getGameCode()));
        nameValuePairs.add(new BasicNameValuePair("userId", reqParams.getUserId()));
        nameValuePairs.add(new BasicNameValuePair("version", reqParams.getVersionName()));
        nameValuePairs.add(new BasicNameValuePair("roleId", reqParams.getRoleId()));
        nameValuePairs.add(new BasicNameValuePair("serverCode", reqParams.getServerCode()));
        nameValuePairs.add(new BasicNameValuePair("activityCode", reqParams.getActivityCode()));
        nameValuePairs.add(new BasicNameValuePair("inviteCode", reqParams.getInviteCode()));
        nameValuePairs.add(new BasicNameValuePair("type", "" +reqParams.getActivityType().getValue()));
        nameValuePairs.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));


        // Signs appKey, activityCode, gameCode, inviteCode and userId in that order; version,
        // roleId, serverCode, type and language travel unsigned.
        nameValuePairs.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(
                reqParams.getAppKey() + reqParams.getActivityCode() + reqParams.getGameCode() + reqParams.getInviteCode() + reqParams.getUserId(), false)));


        return nameValuePairs;
    }
}
