package com.pritalio.socialnetwork.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed reply of the Facebook/LINE invite query. Every field except code stays null unless code
 * is "1000".
 */
public class SNWGetFbLineInviteResParams extends SNWResParams {
	private static final long serialVersionUID = -7078794917017744283L;

	private String code;

	private Prizes fbShare;

	private Prizes invite;

	private String inviteSuccess;


	private String recommCode;
	private String content;
	
	public SNWGetFbLineInviteResParams(String str) {
		super(str);

		try {
			JSONObject jsonObject = new JSONObject(str);

			code = jsonObject.optString("code");
			// Callers should check isSuccess before reading the other getters.
			if (!code.equals("1000"))
				return;
			// With code "1000", both prize objects are required. A missing one throws
			// JSONException, which is only logged and leaves the remaining fields null.
			fbShare = new Prizes(jsonObject.getJSONObject("fbSharePrize"));

			invite = new Prizes(jsonObject.getJSONObject("invitePrize"));
			recommCode =jsonObject.optString("recommCode","");
			content = jsonObject.optString("content","");
			// inviteSuccess is read from the "inviteData" key.
			inviteSuccess =jsonObject.optString("inviteData","");
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}

	}

	public Prizes getFbShare() {
		return fbShare;
	}

	public Prizes getInvite() {
		return invite;
	}

	public String getInviteSuccess() {
		return inviteSuccess;
	}

	public boolean isSuccess() {
		return "1000".equals(code);
	}

	public String getRecommCode() {
		return recommCode;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public class Prizes {
		public String activityCode;

		public List<Prize> prizeList;

		public Prizes(JSONObject jsonObject) throws JSONException {
			activityCode = jsonObject.optString("activityCode");

			JSONArray jsonArray = jsonObject.optJSONArray("prizes");
			prizeList = new ArrayList<Prize>();
			// A missing "prizes" array gives an empty list, not null.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				Prize prize = new Prize((JSONObject) jsonArray.get(i));
				prizeList.add(prize);
			}
		}
	}

	public class Prize {
		public String packageId;
		public String packageName;
		public int qty;

		public Prize(JSONObject jsonObject) {
			packageId = jsonObject.optString("packageId");
			packageName = jsonObject.optString("packageName");
			// qty falls back to 0 when absent or not numeric.
			qty = jsonObject.optInt("qty", 0);
		}

	}

}
