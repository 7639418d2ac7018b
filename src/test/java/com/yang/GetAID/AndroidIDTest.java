/*
 * Checks that AndroidID.GetID returns the MAC address of the current Wi-Fi connection. The
 * connection info comes from Robolectric's shadow WifiInfo and WifiManager on a created Activity.
 */
package com.yang.GetAID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidIDTest {

	@Test
	public void macOfTheWifi() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
		// The info is set on the activity's own WifiManager shadow, the one reachable through the
		// activity handed to GetID.
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:1a:2b:3c:4d:5e", AndroidID.GetID(activity));
	}
}
