/*
 * Creates a payment order on a background thread, then starts a Google Play billing purchase and
 * consumes the purchase once it completes. onPreExecute shows a progress dialog, and
 * doInBackground calls EfunWalletApi.pay with the activity. onPostExecute checks the JSON reply
 * and, if it passes, stores ggmid and orderId in the shared order bean and launches the purchase
 * flow. This task is the purchase-finished listener. A successful purchase is consumed, and
 * mConsumeFinishedListener reports the result, sets EndFlag and finishes the activity.
 */
package com.pritalio.googlepay.efuntask;

import android.os.AsyncTask;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.googlepay.BasePayActivity;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayResult;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;
import com.pritalio.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起一个线程进行fetchData操作，
 */
public class EfunAsyncPurchaseTask extends AsyncTask<String, Void, String>
		implements IabHelper.OnIabPurchaseFinishedListener {

	/** google 支付帮助对象 */
	private IabHelper mHelper = null;

	/** google 订单对象类 */
	private GoogleOrderBean orderBean = null;

	/** 提示信息类 */
	private Prompt prompt = null;

	/** Context */
	private BasePayActivity act;
	
	/**
	 * Null unless the two-argument constructor is used. Null selects the plain launchPurchase,
	 * "subs" selects the subscription flow, and any other value uses the in-app flow.
	 */
	private String mSkuType;

	/** 消耗商品回调监听 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// On success it marks the payment successful and reports SUCCESS with the SKU. On failure
		// it only flips the success and fail flags and reports nothing.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				PritalioLogUtil.logI("消费成功");
				LoggingEventTracker.getInstance().setPaySuccess(true);
				LoggingEventTracker.getInstance().setPayFail(false);
				LoggingEventTracker.getInstance().report(PayResult.SUCCESS,
						 purchase.getSku());

			} else {
				PritalioLogUtil.logI("消费失败");
				LoggingEventTracker.getInstance().setPaySuccess(false);
				LoggingEventTracker.getInstance().setPayFail(true);
			}
			// Both outcomes end the flow here, so the dialog shown in onPreExecute closes only
			// after consumption finishes.
			EndFlag.setEndFlag(true);
			prompt.dismissProgressDialog();
			if (act != null) {
				act.finish();
			}
		}
	};

	/**
	 * The helper, order bean and prompt are read from the activity once, at construction. The
	 * activity must not be null because it is dereferenced here.
	 */
	public EfunAsyncPurchaseTask(BasePayActivity act) {
		this.act = act;
		this.mHelper = act.getHelper();
		this.orderBean = act.get_orderBean();
		this.prompt = act.getPrompt();
	}
	
	/**
	 * 携带 sku type 的构造方法
	 */
	public EfunAsyncPurchaseTask(BasePayActivity act , String skuType) {
		this(act);
		this.mSkuType = skuType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog stays open through the order request and the billing flow. It is closed in
		// the ending branches below or in the purchase and consume callbacks.
		prompt.showProgressDialog();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = EfunWalletApi.pay(act);
		PritalioLogUtil.logI("click stored value result with " + result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty reply skips every branch, so the dialog stays open and EndFlag is not
		// set.
		if (((result != null) && (!"".equals(result)))) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (EfunJSONUtil.efunVerificationRequest(jsonObject)) {
					String code = jsonObject.optString("result", "");
					// "0000" means the order was created. Any other code ends the flow and shows
					// msg only if it is longer than one character, so "" or "x" closes the dialog
					// silently, while "ok" is shown.
					if ("0000".equals(code)) {
						// 调用google 下单
						if (null == mSkuType) {
							launchPurchase(orderBean, jsonObject);
						}else {
							launchPurchase(orderBean, jsonObject ,mSkuType);
						}
						
					} else {
						EndFlag.setEndFlag(true);
						prompt.dismissProgressDialog();
						String msgPay = jsonObject.optString("msg", "");
						final int LENGTH_ONE = 1;
						if (msgPay.length() > LENGTH_ONE) {
							prompt.complainCloseAct(msgPay);
						}
					}

				} else {
					// The reply failed verification, so the generic Google service error is shown.
					EndFlag.setEndFlag(true);
					prompt.dismissProgressDialog();
					act.showGoogleServiceErrorMessage();
				}
			} catch (JSONException e) {
				EndFlag.setEndFlag(true);
				PritalioLogUtil.logI(Log.getStackTraceString(e));
				prompt.dismissProgressDialog();
				e.printStackTrace();
				act.showGoogleServiceErrorMessage();
			}
		}

	}

	/**
	 * 发起 google 内购购买流程
	 */
	private void launchPurchase(GoogleOrderBean orderBean, JSONObject jsonObject) {
		// Look up the item and initiate a purchase...
		orderBean.setGgmid(jsonObject.optString("ggmid", ""));
		// Missing ggmid or orderId keys become empty strings rather than failing.
		orderBean.setOrderId(jsonObject.optString("orderId", ""));

		// 此处为拼装json字符串
		JSONObject extraJson = new JSONObject();
		// These fields form the payload string passed to launchPurchaseFlow. If a put throws, the
		// remaining keys are skipped, but the partly filled JSON is still sent.
		try {
			extraJson.put("orderId", orderBean.getOrderId());
			extraJson.put("ggmid", orderBean.getGgmid());
			extraJson.put("userId", orderBean.getUserId());
			extraJson.put("creditId", orderBean.getCreditId());
			extraJson.put("moneyType", orderBean.getMoneyType());
			extraJson.put("serverCode", orderBean.getServerCode());
			extraJson.put("gameCode", orderBean.getGameCode());
			extraJson.put("stone", orderBean.getStone());
			extraJson.put("payFrom", orderBean.getPayFrom());

		} catch (JSONException e) {
			PritalioLogUtil.logI("JSONException异常");
			e.printStackTrace();
		}
		PritalioLogUtil.logI("extraData: " + extraJson.toString());
		final int REQUEST_CODE = 10001;
		PritalioLogUtil.logI("开始google购买流程launchPurchaseFlow");
		mHelper.launchPurchaseFlow(act, orderBean.getSku(), REQUEST_CODE, this,
				extraJson.toString());

	}
	
	
	/**
	 * 按 sku type 发起 google 购买流程（订阅或内购）
	 */
	private void launchPurchase(GoogleOrderBean orderBean, JSONObject jsonObject , String skuType) {
		// Look up the item and initiate a purchase...
		orderBean.setGgmid(jsonObject.optString("ggmid", ""));
		orderBean.setOrderId(jsonObject.optString("orderId", ""));

		// 此处为拼装json字符串
		JSONObject extraJson = new JSONObject();
		try {
			extraJson.put("orderId", orderBean.getOrderId());
			extraJson.put("ggmid", orderBean.getGgmid());
			extraJson.put("userId", orderBean.getUserId());
			extraJson.put("creditId", orderBean.getCreditId());
			extraJson.put("moneyType", orderBean.getMoneyType());
			extraJson.put("serverCode", orderBean.getServerCode());
			extraJson.put("gameCode", orderBean.getGameCode());
			extraJson.put("stone", orderBean.getStone());
			extraJson.put("payFrom", orderBean.getPayFrom());

		} catch (JSONException e) {
			PritalioLogUtil.logI("JSONException异常");
			e.printStackTrace();
		}
		PritalioLogUtil.logI("extraData: " + extraJson.toString());
		final int REQUEST_CODE = 10001;
		PritalioLogUtil.logI("开始google购买流程launchPurchaseFlow");
		// skuType is non-null here because onPostExecute calls this overload only when mSkuType is
		// set.
		switch (skuType) {
		case "subs":
			mHelper.launchSubscriptionPurchaseFlow(act, orderBean.getSku(), REQUEST_CODE, this,
					extraJson.toString());
			break;

		default:
			mHelper.launchPurchaseFlow(act, orderBean.getSku(), REQUEST_CODE, this,
					extraJson.toString());
			break;
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

		PritalioLogUtil.logI("购买流程完毕并且回调onIabPurchaseFinished");

		// A null purchase ends the flow. Response -1005 is only logged, with no message shown and
		// no fail flag set, while other responses show the message and mark the payment failed.
		if (purchase == null) {
			PritalioLogUtil.logI("purchase is null.");

			EndFlag.setEndFlag(true);
			prompt.dismissProgressDialog();

			if (result.getResponse() == -1005) {
				PritalioLogUtil.logI("info: " + result.getMessage());

			} else {
				prompt.complain(result.getMessage());
				LoggingEventTracker.getInstance().setPayFail(true);
			}
		} else if (result != null && result.getResponse() == -1003
				&& result.getmEfunState() == null) {

			// Response -1003 with no efun state shows the activity's standard buy-failure text and
			// closes the activity.
			PritalioLogUtil.logI("本次购买失败: " + result.getMessage());

			prompt.dismissProgressDialog();
			EndFlag.setEndFlag(true);
			prompt.complainCloseAct(act.getEfunPayError()
					.getEfunGoogleBuyFailError());
			LoggingEventTracker.getInstance().setPayFail(true);
		} else if (result.getmEfunState() != null &&
				"efun".equals(result.getmEfunState()) && result.getMessage() != null) {
			// An "efun" state with a message shows that message and closes the activity.
			PritalioLogUtil.logI("msg : " + result.getMessage());
			prompt.dismissProgressDialog();
			EndFlag.setEndFlag(true);
			prompt.complainCloseAct(result.getMessage());
			LoggingEventTracker.getInstance().setPayFail(true);
		} else if (result != null && result.isSuccess()
				&& purchase.getPurchaseState() == 0) {

			// Only a successful result with purchase state 0 is consumed. The dialog stays open
			// until onConsumeFinished.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		} else {
			// In any other case the activity is finished, and the fail flag is set only when act
			// is non-null.
			PritalioLogUtil.logI("本次购买失败...");

			EndFlag.setEndFlag(true);
			prompt.dismissProgressDialog();
			if (act != null) {
				act.finish();
				LoggingEventTracker.getInstance().setPayFail(true);
			}
		}
	}

}
