/*
 * Holds the login, app, game, payment and customer-service server URLs, most as a preferred and
 * spare pair, read from string resources when the singleton is first built. Nothing here calls
 * ResourceUtil.init; in the shown code that call is made by AppCore's constructor. The payment and
 * customer-service URLs can be replaced at runtime through setters, while the others stay as
 * loaded. The no-argument getInstance returns null until the Context overload has run.
 */
package com.pritalio.core;

import android.content.Context;

import com.pritalio.tools.ResourceUtil;

public class PritalioSDKConfig {

    protected String loginPreferredUrl;// 登錄主線地址
    protected String loginSparedUrl;// 登錄備用地址
    protected String appPreferredUrl;// 應用賬號主線域名地址
    protected String gamePreferredUrl;// 遊戲服主線域名
    protected String gameSparedUrl;// 遊戲服備用域名
    protected String payPreferredUrl;//支付服主線域名
    protected String paySparedUrl;//支付服備用域名
    protected String csPreferredUrl;//客服中心域名;
    protected String csSparedUrl;
    
    private static PritalioSDKConfig instance;
    
    private PritalioSDKConfig(Context context){
        // 登錄伺服器線上地址
        this.loginPreferredUrl = ResourceUtil.getString("efunLoginPreferredUrl");
        // The resource names efunLoginPreferredUrl and efunLoginSpareUrl are the same ones
        // EfunAnnouncementOpenCmd falls back to when its URLs are empty.
        this.loginSparedUrl = ResourceUtil.getString("efunLoginSpareUrl");
        this.appPreferredUrl = ResourceUtil.getString("efunAppPreferredUrl");
        
        this.payPreferredUrl = ResourceUtil.getString("efunPayPreferredUrl");
        this.paySparedUrl = ResourceUtil.getString("efunPaySpareUrl");
        
        // 遊戲伺服器線上地址
        this.gamePreferredUrl = ResourceUtil.getString("efunGamePreferredDomainUrl");
        this.gameSparedUrl = ResourceUtil.getString("efunGameSpareDomainUrl");
        
        //客服中心域名
        this.csPreferredUrl = ResourceUtil.getString("efunCsPreferredDomainUrl");
        this.csSparedUrl = ResourceUtil.getString("efunCsSpareDomainUrl");
    }
    
    public static PritalioSDKConfig getInstance(Context context){
        // The first call builds the instance and later calls return it unchanged, so values
        // changed through the setters last for the rest of the process.
        if(instance == null)
            instance = new PritalioSDKConfig(context);
        return instance;
    }
    
    public static PritalioSDKConfig getInstance(){
        return instance;
    }
    
    /**
     * 獲取登錄主線域名
     * 
     * @return 登錄主線域名
     */
    public String getLoginPreferredUrl() {
        return loginPreferredUrl;
    }

    public String getLoginSparedUrl() {
        return loginSparedUrl;
    }

    public String getAppPreferredUrl() {
        return appPreferredUrl;
    }
    
    public String getGamePreferredUrl(){
        return gamePreferredUrl;
    }
    
    public String getGameSparedUrl(){
        return gameSparedUrl;
    }

    public String getPayPreferredUrl() {
        return payPreferredUrl;
    }

    /**
     * Replacing a URL here affects every caller of getInstance, since they all share one object.
     */
    public void setPayPreferredUrl(String payPreferredUrl) {
        this.payPreferredUrl = payPreferredUrl;
    }

    public String getPaySparedUrl() {
        return paySparedUrl;
    }

    public void setPaySparedUrl(String paySparedUrl) {
        this.paySparedUrl = paySparedUrl;
    }

    public String getCsPreferredUrl() {
        return csPreferredUrl;
    }

    public void setCsPreferredUrl(String csPreferredUrl) {
        this.csPreferredUrl = csPreferredUrl;
    }

    public String getCsSparedUrl() {
        return csSparedUrl;
    }

    public void setCsSparedUrl(String csSparedUrl) {
        this.csSparedUrl = csSparedUrl;
    }

}
