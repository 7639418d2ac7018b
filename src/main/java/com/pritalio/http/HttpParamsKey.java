/*
 * String constants used as request parameter names. Every value equals its field name except
 * VersionName, whose value is "version". Fields that differ only in case, such as gpId and gpid,
 * hold different strings, so picking the wrong one sends a different key.
 */
package com.pritalio.http;

public class HttpParamsKey {

    public static final String appKey = "appKey";
    public static final String systemVersion = "systemVersion";
    /**
     * The field name and the string differ here: code that refers to VersionName sends the key
     * "version".
     */
    public static final String VersionName = "version";
    public static final String serialId = "serialId";
    public static final String code = "code";
    public static final String appGameCode = "appGameCode";
    public static final String gameCode = "gameCode";
    public static final String serverCode = "serverCode";
    public static final String platForm = "platForm";
    public static final String status = "status";
    public static final String appPlatform = "appPlatform";
    public static final String phone = "phone";
    public static final String androidid = "androidid";
    public static final String gameVersion = "gameVersion";
    /**
     * newencrypTion and encrypTion are separate keys with their unusual casing kept exactly, so a
     * request that needs both must add each one.
     */
    public static final String newencrypTion = "newencrypTion";
    public static final String encrypTion = "encrypTion";
    public static final String versionCode = "versionCode";
    public static final String timestamp = "timestamp";
    public static final String referrer = "referrer";
    /**
     * gpId is a different string from gpid further down; the two are not interchangeable.
     */
    public static final String gpId = "gpId";
    public static final String roleId = "roleId";
    public static final String roleName = "roleName";
    public static final String uid = "uid";
    public static final String mac = "mac";
    public static final String imei = "imei";
    public static final String os = "os";
    public static final String packageName = "packageName";
    public static final String language = "language";

    public static final String region = "region";

    public static final String partner = "partner";
    public static final String pid = "pid";
    /**
     * This key uses an underscore where the other keys use camel case, and the value must be kept
     * as written.
     */
    public static final String advertising_id = "advertising_id";

    /**
     * Keys grouped around an amount: currency, money, an id, thirdPlate and minBet.
     */
    public static final String currency = "currency";
    public static final String money = "money";
    public static final String id = "id";
    public static final String thirdPlate = "thirdPlate";
    public static final String minBet = "minBet";

    /**
     * Invoice keys; each one is a separate parameter name with the invoice prefix.
     */
    public static final String invoiceType = "invoiceType";
    public static final String invoiceTitle = "invoiceTitle";
    public static final String invoiceName = "invoiceName";
    public static final String invoiceTaxId = "invoiceTaxId";
    public static final String invoiceMobile = "invoiceMobile";
    public static final String invoiceAddress = "invoiceAddress";
    public static final String receiveTime = "receiveTime";

    /**
     * Account keys; password is only the parameter name, not a stored credential.
     */
    public static final String mobile = "mobile";
    public static final String password = "password";
    public static final String signature = "signature";

    /**
     * Generic keys named params, sign and flag.
     */
    public static final String params = "params";
    public static final String sign = "sign";
    public static final String flag = "flag";

    public static final String userId = "userId";
    public static final String email = "email";
    public static final String content = "content";
    public static final String score = "score";
    public static final String memberId = "memberId";
    /**
     * All lower case, unlike gpId above, so it yields a different parameter name.
     */
    public static final String gpid = "gpid";
    public static final String answer = "answer";
    public static final String question = "question";
    public static final String page = "page";
    public static final String quizOrder = "quizOrder";
    public static final String answerQty = "answerQty";
    public static final String finalAnswer = "finalAnswer";
    public static final String title = "title";
    public static final String name = "name";
    public static final String keyword = "keyword";
    public static final String address = "address";
    public static final String dept = "dept";

    /**
     * Login keys; loginid is all lower case, while loginName and loginPwd use camel case.
     */
    public static final String loginid = "loginid";
    public static final String loginPwd = "loginPwd";
    public static final String deviceType = "deviceType";
    public static final String ip = "ip";
    public static final String loginName = "loginName";
    public static final String newPwd = "newPwd";
    public static final String deviceId = "deviceId";
    public static final String json = "json";
    public static final String advertiser = "advertiser";
    public static final String token = "token";

    public static final String type = "type";

}
