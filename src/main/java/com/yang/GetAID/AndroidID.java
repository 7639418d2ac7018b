/*
 * Returns the MAC address that the activity's WifiManager reports for its current Wi-Fi
 * connection.
 */
package com.yang.GetAID;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class AndroidID {

	public static String GetID( Activity activity ) {
		WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		return wifiInf.getMacAddress();
		
	}
}
