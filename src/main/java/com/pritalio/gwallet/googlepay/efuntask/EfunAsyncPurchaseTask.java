/*
 * Runs one store-value purchase: it shows a progress dialog, calls EfunWalletApi.pay on a
 * background thread to create an order, and on a "0000" reply stores the returned ggmid and
 * orderId on the GoogleOrderBean and starts the Google Play purchase or subscription flow through
 * IabHelper. The task is itself the purchase-finished listener, and a successful purchase is then
 * consumed through mConsumeFinishedListener. Most ending paths set EndFlag, dismiss the dialog and
 * report the outcome to PayPageCloseReporter with the bean's order id.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import android.os.AsyncTask;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.googlepay.efuntask.EfunWalletApi;
import com.pritalio.googlepay.efuntask.EndFlag;
import com.pritalio.googlepay.efuntask.Prompt;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;
import com.pritalio.util.Purchase;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 储值连线
 * 
 */
public class EfunAsyncPurchaseTask extends AsyncTask<String, Void, String> implements
		IabHelper.OnIabPurchaseFinishedListener {

	private InitGooglePayment initGooglePayment;
	private IabHelper mHelper;
	private GoogleOrderBean orderBean;
	private Prompt prompt;
	private String mSkuType;

	/**
	 * Reads the helper, order bean, prompt and SKU type from the payment object once, so the task
	 * must be built after the payment object has them set up.
	 */
	public EfunAsyncPurchaseTask(InitGooglePayment payment) {
		this.initGooglePayment = payment;
		this.mHelper = payment.getHelper();
		this.orderBean = payment.get_orderBean();
		this.prompt = payment.getPrompt();
		mSkuType = payment.getSkuType();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prompt.showProgressDialog();
	}

	@Override
	protected String doInBackground(String... params) {
		// Runs off the UI thread; its string reply is parsed in onPostExecute back on the UI
		// thread.
		String result = EfunWalletApi.pay(initGooglePayment);
		PritalioLogUtil.logI("click stored value result with " + result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty reply falls through with nothing done: the progress dialog stays shown
		// and EndFlag is not set.
		if (null != result && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Only a reply that passes the verification check is read further; otherwise the
				// Google service error is shown and FAIL is reported.
				if (EfunJSONUtil.efunVerificationRequest(jsonObject)) {
					String resultText = jsonObject.optString("result", "");
					// "0000" is the only result that launches the purchase; for any other result
					// the server's msg is shown and closes the screen only when it has more than
					// one character, so "" or "x" is skipped while FAIL is still reported.
					if("0000".equals(resultText)) {
						launchPurchase(orderBean, jsonObject, mSkuType);
					} else {
						EndFlag.setEndFlag(true);
						prompt.dismissProgressDialog();
						String info = jsonObject.optString("msg", "");
						if (info.length() > 1) {
							prompt.complainCloseAct(info);
						}
						PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(), PayResult.FAIL);
					}
				} else {
					EndFlag.setEndFlag(true);
					prompt.dismissProgressDialog();
					initGooglePayment.showGoogleServiceErrorMessage();
					PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(), PayResult.FAIL);
				}
			} catch (JSONException e1) {
				EndFlag.setEndFlag(true);
				PritalioLogUtil.logI(Log.getStackTraceString(e1));
				prompt.dismissProgressDialog();
				e1.printStackTrace();
				initGooglePayment.showGoogleServiceErrorMessage();
				PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(), PayResult.FAIL);
			}
		}
	}

	/**
	 * 记录服务端返回的ggmid和orderId，并发动google支付
	 * @param orderBean
	 * @param jsonObject
	 */
	private void launchPurchase(GoogleOrderBean orderBean, JSONObject jsonObject) {
		String mGgmid = jsonObject.optString("ggmid", "");
		String orderId = jsonObject.optString("orderId", "");
		this.orderBean.setGgmid(mGgmid);
		this.orderBean.setOrderId(orderId);
		JSONObject extTemp = new JSONObject();
		try {
			extTemp.put("orderId", orderBean.getOrderId());
			extTemp.put("ggmid", orderBean.getGgmid());
			extTemp.put("userId", orderBean.getUserId());
			extTemp.put("creditId", orderBean.getCreditId());
			extTemp.put("moneyType", orderBean.getMoneyType());
			extTemp.put("serverCode", orderBean.getServerCode());
			extTemp.put("gameCode", orderBean.getGameCode());
			extTemp.put("stone", orderBean.getStone());
			extTemp.put("payFrom",orderBean.getPayFrom());
		} catch (JSONException e) {
			PritalioLogUtil.logI("JSONException异常");
			e.printStackTrace();
		}
		PritalioLogUtil.logI("extraData: " + extTemp.toString());
		PritalioLogUtil.logI("开始google购买流程launchPurchaseFlow");
		mHelper.launchPurchaseFlow(initGooglePayment, orderBean.getSku(),
				10001, this, extTemp.toString());
	}

	/**
	 * The server's ggmid and orderId overwrite the bean's (empty strings if the keys are missing),
	 * so every later report uses the server order id; the order fields are then packed into a JSON
	 * string passed as the extra-data argument, with 10001 as the request code.
	 */
	private void launchPurchase(GoogleOrderBean orderBean, JSONObject jsonObject, String skuType) {
		String mGgmid = jsonObject.optString("ggmid", "");
		String orderId = jsonObject.optString("orderId", "");
		this.orderBean.setGgmid(mGgmid);
		this.orderBean.setOrderId(orderId);
		JSONObject extTemp = new JSONObject();
		try {
			extTemp.put("orderId", orderBean.getOrderId());
			extTemp.put("ggmid", orderBean.getGgmid());
			extTemp.put("userId", orderBean.getUserId());
			extTemp.put("creditId", orderBean.getCreditId());
			extTemp.put("moneyType", orderBean.getMoneyType());
			extTemp.put("serverCode", orderBean.getServerCode());
			extTemp.put("gameCode", orderBean.getGameCode());
			extTemp.put("stone", orderBean.getStone());
			extTemp.put("payFrom",orderBean.getPayFrom());
		} catch (JSONException e) {
			PritalioLogUtil.logI("JSONException异常");
			e.printStackTrace();
		}
		PritalioLogUtil.logI("extraData: " + extTemp.toString());
		PritalioLogUtil.logI("开始google购买流程launchPurchaseFlow");
		// "subs" uses the subscription flow, while "inapp" and any other value use the in-app
		// flow; a null skuType makes the string switch throw NullPointerException.
		switch (skuType) {
			case "inapp":
				mHelper.launchPurchaseFlow(initGooglePayment, orderBean.getSku(),
						10001, this, extTemp.toString());
				break;

			case "subs":
				mHelper.launchSubscriptionPurchaseFlow(initGooglePayment, orderBean.getSku(),
						10001, this, extTemp.toString());
				break;
			default:
				mHelper.launchPurchaseFlow(initGooglePayment, orderBean.getSku(),
						10001, this, extTemp.toString());
				break;
		}

	}

	// 更新UI
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		PritalioLogUtil.logI("购买流程完毕并且回调onIabPurchaseFinished");

		// A null purchase ends the flow: response -1005 is reported as CANCEL with no message
		// shown, and any other response shows the result's message and reports FAIL.
		if (purchase == null) {
			PritalioLogUtil.logI("purchase is null.");
			EndFlag.setEndFlag(true);
			prompt.dismissProgressDialog();
			if (result.getResponse() == -1005) {
				PritalioLogUtil.logI("info: " + result.getMessage());
				PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(),
						PayResult.CANCEL);
				return;
			}
			prompt.complain(result.getMessage());
			PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(), PayResult.FAIL);
			return;
		}
		// Response -1003 without an efun state shows the fixed buy-fail text from getEfunPayError
		// instead of the helper's own message.
		if (result != null && ((result.getResponse() == -1003)&&result.getmEfunState()==null)) {
            PritalioLogUtil.logI("本次购买失败: " + result.getMessage());
            prompt.dismissProgressDialog();
            EndFlag.setEndFlag(true);
            prompt.complainCloseAct(initGooglePayment.getEfunPayError().getEfunGoogleBuyFailError());
			PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(), PayResult.FAIL);
            return;
        }
		// A result tagged "efun" with a message shows that message and reports FAIL; with a null
		// message it falls through to the success check below.
		if (result.getmEfunState()!=null&&"efun".equals(result.getmEfunState())) {
			if(result.getMessage()!=null){
				PritalioLogUtil.logI("msg : "+result.getMessage());
				prompt.dismissProgressDialog();
				EndFlag.setEndFlag(true);
				prompt.complainCloseAct(result.getMessage());
				PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(), PayResult.FAIL);
				return;
			}
		}
		// Only a successful result with purchase state 0 is consumed, and the dialog and EndFlag
		// are left for onConsumeFinished to settle; otherwise the payment screen is finished, and
		// FAIL is reported only when initGooglePayment is non-null.
		if (result != null && result.isSuccess()
				&& purchase.getPurchaseState() == 0) {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		} else {
			PritalioLogUtil.logI("本次购买失败...");
			EndFlag.setEndFlag(true);
			prompt.dismissProgressDialog();
			if (null != initGooglePayment) {
				initGooglePayment.finish();
				PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(),
						PayResult.FAIL);
			}
		}
	}

	// 消费的API回调
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Consumption success is the only place SUCCESS is reported, both to LoggingEventTracker
		// with the SKU and to the close reporter; in either outcome the flag is set, the dialog
		// closed and the payment screen finished.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// 消费成功
				PritalioLogUtil.logI("消费成功");
				LoggingEventTracker.getInstance().report(PayResult.SUCCESS, purchase.getSku());

				PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(),
						PayResult.SUCCESS);
			} else {
				PritalioLogUtil.logI("消费失败");
				PayPageCloseReporter.getInstance().payPageClose(orderBean.getOrderId(),
						PayResult.FAIL);
			}
			EndFlag.setEndFlag(true);
			prompt.dismissProgressDialog();
			if (null != initGooglePayment) {
				initGooglePayment.finish();
			}
		}
	};
}
