/*
 * Holds app configuration and device details in a process-wide singleton built on the first
 * getInstance(Context) call. The constructor initializes ResourceUtil and reads the game code, app
 * key, short name, platform and language from resources. It gathers device and package details
 * through EfunLocalUtil, then measures the default display to derive scale ratios against a 1080
 * by 1920 reference in the screen's orientation. The no-argument getInstance returns null until
 * the Context overload has run once, and later Context arguments are ignored. recoverAppKey
 * reverses the rearrangement of the stored Base64 app key.
 */
package com.pritalio.core;

import android.content.Context;
import android.graphics.Point;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.tools.ResourceUtil;
import com.pritalio.core.tools.EfunStringUtil;

/**
 * 系統的核心資訊類，保存應用設定、設備資訊與螢幕比例
 * 
 */
public class AppCore {
    protected Context context;
    private static AppCore instance;
    protected String gameCode;// 用戶當前處於的應用服務的ID號
    protected String appKey;// 連接服務的秘鑰
    protected String appPlatform;// 服務平台
    protected String region = "";// 地區消息
    protected String language = ""; //語言消息
    protected String packageName;// 當前應用包名
    protected String versionCode;// 當前應用的版本號
    protected String versionName;// 當前應用的版本名
    protected String serialId;// 設備的硬件ID號
    protected String mac;// 設備的 mac
    protected String ip;// 當前設備的 ip
    protected String androidId;// androidID
    protected String systemVersion;// 當前系統版本
    protected String deviceType;// 設備型號
    protected boolean isLogined = false;// 是否登陸的狀態
    protected String partner = "efun";
    protected String gameShortName;
    protected int screenWidthPxl;
    protected int screenHeightPxl;
    public float defaultWidthPx;
    public float defaultHeightPx;
    protected float ratioByWidth;
    protected float ratioByHeight;
    protected float screen_density;
    protected float scaled_density;

    /**
     * Throws NullPointerException when efunAppPlatform is empty, so no instance is stored and the
     * next getInstance(Context) call tries again.
     */
    private AppCore(Context context) {
        // 初始化xml資源工具
        ResourceUtil.init(context);
        // 加載本地資源
        // 當前所處服務器遊戲 ID
        this.gameCode = ResourceUtil.getString("efunGameCode");
        // 當前應用的祕鑰
        this.appKey = recoverAppKey(ResourceUtil.getString("efunAppKey"));
        // 當前應用遊戲縮寫
        this.gameShortName = ResourceUtil.getString("efunGameShortName");

        // 服務平台
        this.appPlatform = ResourceUtil.getString("efunAppPlatform");
        // 若服務平台爲空則拋出異常
        if (EfunStringUtil.isEmpty(appPlatform))
            throw new NullPointerException("please configure the efunAppPlatform in xml file,must not be null or “”");
        // Language falls back to an empty string whenever EfunStringUtil.isEmpty reports the
        // resource value empty.
        this.language = ResourceUtil.getString("efunLanguage");
        if (EfunStringUtil.isEmpty(this.language))
            this.language = "";
        // 獲取設備的硬件ID號
        this.serialId = EfunLocalUtil.getLocalSerialID(context);
        // 獲取設備的 MACaddress
        this.mac = EfunLocalUtil.getMacAddress();
        // 獲取設備的 Ip
        this.ip = EfunLocalUtil.getLocalIpAddress(context);
        // 獲取設備的 androidId
        this.androidId = EfunLocalUtil.getLocalAndroidId(context);
        // 獲取當前系統版本號
        this.systemVersion = EfunLocalUtil.getOsVersion();
        // 獲取當前設備型號
        this.deviceType = EfunLocalUtil.getDeviceType();
        // 獲取當前應用包的包名
        this.packageName = context.getPackageName();
        // 獲取當前應用的版本號
        this.versionCode = EfunLocalUtil.getVersionCode(context);
        // 獲取當前應用的版本名
        this.versionName = EfunLocalUtil.getVersionName(context);
        // 獲取螢幕尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize reports the display size in pixels and may leave out system decoration such as
        // the navigation bar, so the ratios below follow that area.
        display.getSize(size);
        this.screenWidthPxl = size.x;
        this.screenHeightPxl = size.y;
        PritalioLogUtil.logD("screenWidthPxl = " + screenWidthPxl);
        PritalioLogUtil.logD("screenHeightPxl = " + screenHeightPxl);
        // 依螢幕方向決定基準尺寸
        if (screenHeightPxl > screenWidthPxl) {
            // Portrait screens (height greater than width) use a 1080x1920 reference, and all
            // others, square ones included, use 1920x1080; a 720x1280 phone gets ratios 720/1080
            // and 1280/1920, both about 0.667.
            defaultWidthPx = 1080;
            defaultHeightPx = 1920;
        } else {
            defaultWidthPx = 1920;
            defaultHeightPx = 1080;
        }
        // 記錄螢幕密度
        this.screen_density = context.getResources().getDisplayMetrics().density;
        this.scaled_density = context.getResources().getDisplayMetrics().scaledDensity;
        // 計算螢幕實際尺寸與基準尺寸的比例
        this.ratioByHeight = this.screenHeightPxl / defaultHeightPx;
        // Both ratios are float divisions because the reference sizes are floats; a 2400x1080
        // landscape screen gives ratioByWidth 1.25 and ratioByHeight 1.0.
        this.ratioByWidth = this.screenWidthPxl / defaultWidthPx;
        PritalioLogUtil.logD("ratioByHeight = " + ratioByHeight);
        PritalioLogUtil.logD("ratioByWidth = " + ratioByWidth);

    }

    public static AppCore getInstance(Context context) {
        if (instance == null)
            instance = new AppCore(context);
        return instance;
    }

    public static AppCore getInstance() {
        return instance;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getGameShortName() {
        return gameShortName;
    }

    public String getAppPlatform() {
        return appPlatform;
    }
    
    public String getLanguage(){
    	return language;
    }

    public String getRegion() {
        return region;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPartner() {
        return partner;
    }

    public int getScreenWidthPxl() {
        return screenWidthPxl;
    }

    public int getScreenHeightPxl() {
        return screenHeightPxl;
    }

    public float getScreenDensity() {
        return screen_density;
    }

    public float getScaledDensity() {
        return scaled_density;
    }

    public float getRatioByHeight() {
        return ratioByHeight;
    }

    public float getRatioByWidth() {
        return ratioByWidth;
    }

    /**
     * 恢復appKey的排列組合，傳入的字串必須為 base64編碼後的字串
     * 
     * @param appKey
     *            需要恢復的字串
     * @return 恢復後的 appKey，失敗時為 null
     */
    public static String recoverAppKey(String appKey) {
        // Decodes the Base64 text, then reassembles it as characters 5 to 9, then the rest from
        // index 10 with each byte lowered by 3, then characters 0 to 4; decoded text
        // "ABCDEFGHIJnop" becomes "FGHIJ" + "klm" + "ABCDE" = "FGHIJklmABCDE".
        try {
            String encodeKey = appKey;
            byte[] decode = Base64.decode(encodeKey, Base64.DEFAULT);
            // Decoded text shorter than 10 characters makes substring throw, and the catch turns
            // that into a null return.
            String keyNeedMoveBackThree = new String(decode).substring(0, 5);// 將開頭五位字串提取出來，放到最後
            String keyNeedAddTheEncodeKeyLetter = new String(decode).substring(5, 10);// 將第6到第10位字串提取出來，放到最前
            String keyNeedPreMoveBackThree = new String(decode).substring(10, new String(decode).length());// 獲取中間需要進行前移三位的字串
            String keyNeeAddTheEncodeKeyLetterF = "";// 將中間的字串進行前移三位操作
            // The middle part is shifted byte by byte in the platform default charset, so a
            // multi-byte character is shifted per byte rather than per character.
            byte[] bytes = keyNeedPreMoveBackThree.getBytes();// 將中間字串轉成byte陣列來前移三位
            final int len = bytes.length;
            for (int i = 0; i < len; i++) {
                byte b = (byte) (bytes[i] - 3);
                byte[] tb = new byte[] { b };
                keyNeeAddTheEncodeKeyLetterF += new String(tb);
            }
            encodeKey = keyNeedAddTheEncodeKeyLetter + keyNeeAddTheEncodeKeyLetterF + keyNeedMoveBackThree;
            return encodeKey;
        } catch (Exception e) {
            // Failures are logged and returned as null, so the constructor stores a null appKey
            // instead of failing.
            PritalioLogUtil.logE(e);
            return null;
        }
    }
}
