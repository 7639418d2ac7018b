/*
 * Request for the finish data of one MOL order. It sends the order ID to the pay server's
 * finish-data endpoint and also sets a spare base URL for the same path.
 */
package com.pritalio.payfinish;

import android.content.Context;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;

public class APIMolGetPayFinishData extends RestGetJson {
    /**
     * checkMolPay supplies the order ID and reads code, money and currency from the reply.
     */
    public APIMolGetPayFinishData(Context ctx, String efunOrderId) {
        PritalioSDKConfig sdkConfig = PritalioSDKConfig.getInstance(ctx);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efunOrderId", efunOrderId));

        setParams(params);
        setUrl(sdkConfig.getPayPreferredUrl() + "mol_getPayFinishData.shtml");
        setSparedUrl(sdkConfig.getPaySparedUrl() + "mol_getPayFinishData.shtml");
    }
}
