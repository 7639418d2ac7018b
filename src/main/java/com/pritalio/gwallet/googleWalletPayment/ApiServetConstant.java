package com.pritalio.gwallet.googleWalletPayment;

/**
 * 
 * @Title: ApiServetConstant
 * @Description: Api Class Name Constant
 */
public class ApiServetConstant {
    /**
     * Appended to the efunPayPreferredUrl resource with no separator added.
     */
    public final static String GET_GOOGLE_GOODSID = "googlePlay_getGoodsId.shtml";
}
