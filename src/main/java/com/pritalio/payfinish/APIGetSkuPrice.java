/*
 * Request for the current game's product info. It sends the game code to the pay server's
 * product-info endpoint and also sets a spare URL for the same path.
 */
package com.pritalio.payfinish;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;

public class APIGetSkuPrice extends RestGetJson {
    public APIGetSkuPrice(Context ctx){
        PritalioSDKConfig skdConfig = PritalioSDKConfig.getInstance(ctx);

        // The game code comes from AppCore, and the URLs come from PritalioSDKConfig; both
        // singletons are obtained through the context.
        AppCore core = AppCore.getInstance(ctx);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gameCode",core.getGameCode()));

        setParams(params);
        // LoggingEventTracker's GetSkuPriceListener reads the reply, taking productInfo by SKU to
        // price a purchase.
        setUrl(skdConfig.getPayPreferredUrl() + "googlePlay_getProductInfo.shtml");
        setSparedUrl(skdConfig.getPaySparedUrl() + "googlePlay_getProductInfo.shtml");
    }
}
