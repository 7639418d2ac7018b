/*
 * Gathers device and app facts: network kind, cellular generation, device identifiers, IP and
 * hardware address, maker and model, OS and app versions, and SIM operator. getNetworkType builds
 * on checkFastMobileNetwork and shares its 0/2/3/4 codes with the NetworkType constants. The
 * identifier lookups choose their source by SDK level and READ_PHONE_STATE permission, falling
 * back to the string "unknown". All methods are static and keep no state between calls.
 */
package com.pritalio.core.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class EfunLocalUtil {
	/**
	 * @return 0 is unknown, 1 is wifi, 2/3/4 indicate net type 2g/3g/4g
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		// A null active network and an unavailable one both end at the final return 0, the same
		// code as NET_TYPE_UNKNOW.
		if (networkInfo != null && networkInfo.isAvailable()) {
			int netType = networkInfo.getType();
			String typeName = networkInfo.getTypeName();

			// Wi-Fi is reported only when the numeric type and the type name agree. Any other
			// case, and any type other than mobile, falls through to 0.
			if (netType == ConnectivityManager.TYPE_WIFI && typeName.equalsIgnoreCase("WIFI")) {
				return NetworkType.NET_TYPE_WIFI;
			}
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				int currentNetType = 0;
				// An exception from the cellular lookup is turned into 0 (unknown) rather than
				// propagated to the caller.
				try {
					currentNetType = checkFastMobileNetwork(context);
				} catch (Exception e) {
					e.printStackTrace();
					currentNetType = 0;
				}

				// Codes from checkFastMobileNetwork map one to one onto NET_TYPE_2G/3G/4G, so LTE
				// yields 4 and GPRS yields 2.
				if (currentNetType == 2) {
					return NetworkType.NET_TYPE_2G;
				} else if (currentNetType == 3) {
					return NetworkType.NET_TYPE_3G;
				} else if (currentNetType == 4) {
					return NetworkType.NET_TYPE_4G;
				} else {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * @return : 0 is unknown, 2 is 2g, 3 is 3g, 4 is 4g
	 */
	public static int checkFastMobileNetwork(Context context) {
		// Without READ_PHONE_STATE the method returns 0 before querying TelephonyManager. From API
		// 23 the runtime grant is checked through ContextCompat; below that, the install-time
		// grant is checked through PackageManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(ContextCompat.checkSelfPermission(context.getApplicationContext(),Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				Log.i("pritalioLog", "netType: 權限限制無法取得");
				return 0;
			}
		}
		else {
			PackageManager pm = context.getPackageManager();
			int ret = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
			if (ret == PackageManager.PERMISSION_DENIED) {
				Log.i("pritalioLog", "netType: 權限限制無法取得");
				return 0;
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any type not listed here hits default and reports 0, exactly like NETWORK_TYPE_UNKNOWN.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:// 未知网络
			return 0;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return 2;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return 2;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return 3;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return 3;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return 3;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return 3;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return 3;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return 3;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 3;
		default:
			return 0;
		}

	}

	/**
	 * Picks an identifier by SDK level. From API 29 it returns the Android ID, which can be null
	 * if neither settings table holds one. On API 26 to 28 it calls Build.getSerial() only when
	 * READ_PHONE_STATE is granted, else returns "unknown". Below 26 it reads the Build.SERIAL
	 * field.
	 */
	public static String getLocalSerialID(Context context) {
		String ret = "unknown";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ret = getLocalAndroidId(context);
			PritalioLogUtil.logI("pritalio", "Build.VERSION.SDK_INT >= 29, Return AndoridID: " + ret);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				// If Permission REFUSED, return "unknown".
				ret = "unknown";
			} else {
				ret = Build.getSerial();
			}

			PritalioLogUtil.logI("pritalio", "Build.SERIAL: " + ret);
		} else {
			ret = Build.SERIAL;
			PritalioLogUtil.logI("pritalio", "Build.SERIAL: " + ret);
		}
		return ret;
	}

	/**
	 * Returns Build.getSerial() on API 26 to 28 and "unknown" on every other level, with no
	 * permission check of its own.
	 */
	@SuppressLint("HardwareIds")
	private static String access_right_getDeviceSerialId() {
		String ret = "unknown";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			ret = Build.getSerial();
		} else {
			ret = "unknown";
		}
		PritalioLogUtil.logI("pritalio", "Build.SERIAL: " + ret);
		return ret;
	}

	/**
	 * Reads Build.SERIAL only below API 26; on every level from 26 up, both branches yield
	 * "unknown" without touching system state.
	 */
	public static String getDeviceSerialId() {
		String ret = "unknown";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ret = "unknown";
			PritalioLogUtil.logI("pritalio", "Device ID: " + ret);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			ret = "unknown";
			PritalioLogUtil.logI("pritalio", "Device ID: " + ret);
		} else {
			ret = Build.SERIAL;
			PritalioLogUtil.logI("pritalio", "Device ID: " + ret);
		}

		return ret;
	}

	public static String getLocalAndroidId(Context context) {
		// If the secure settings lookup yields null, the same key is tried in the system settings
		// table, and null comes back if both miss.
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidID == null) {
			androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return androidID;
	}

	public static boolean isNetworkAvaiable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// Requires an established connection (isConnected), a stricter test than isWifiAvailable,
		// which only asks isAvailable.
		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// Unlike getNetworkType, only the numeric type is compared here, not the type name.
		if (info != null && info.isAvailable()) {
			int netType = info.getType();
			Log.i("pritalioLog", "netType:" + netType);
			if (netType == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	public static String getDeviceType() {
		StringBuilder sb = new StringBuilder();
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Joins maker and model with "@@" and writes an empty string for a null part, so a null
		// model gives "maker@@".
		sb.append(manufacturer == null ? "" : manufacturer).append("@@").append(model == null ? "" : model);
		return sb.toString();
	}

	public static String getOsVersion() {
		String osVersion = Build.VERSION.RELEASE;
		return osVersion == null ? "" : osVersion;
	}

	public static String getSimOperator(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = telephonyManager.getSimOperator();
		// Whatever EfunStringUtil.isEmpty reports as empty is replaced by ""; otherwise the
		// operator code is returned as given.
		simOperator = EfunStringUtil.isEmpty(simOperator) ? "" : simOperator;
		return simOperator;
	}

	public static String getVersionCode(Context context) {
		String versionCode = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The integer versionCode becomes decimal text; if the package lookup throws, the
			// result stays "".
			versionCode = String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Falls back to "" only when the lookup throws; otherwise whatever versionName the
			// package holds is returned as is.
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		int ip = wifiInfo.getIpAddress();
		// The address int keeps the first octet in its lowest byte, so bytes are read low to high;
		// for example, ip = 0x0100A8C0 prints as 192.168.0.1.
		return String.format("%d.%d.%d.%d", (ip & 0x000000ff), ((ip >> 8) & 0x000000ff), ((ip >> 16) & 0x000000ff), ((ip >> 24) & 0x000000ff));
	}

	public static String getMacAddress() {
		// Returned whenever the loop ends without reaching an interface named wlan0 with a
		// non-empty hardware address, and also when listing interfaces throws SocketException.
		String defMac = "999999999999999";
		String mac = "";
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface nif = interfaces.nextElement();
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null || macBytes.length == 0) {
					continue;
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// %02X prints each byte as two uppercase hex digits, with negative bytes as
					// their unsigned value, so {0x02, -1} builds "02:FF:" and the trailing colon
					// is cut below.
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}

				// mac is overwritten for each interface, but only the wlan0 value ever leaves the
				// method.
				mac = res1.toString();
				if (nif.getName().equals("wlan0")) { // for wlan0 only.
					Log.d("mac", "interfaceName=" + nif.getName() + ", mac=" + mac);
					return mac;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
			return defMac;
		}
		return defMac;
	}

	/**
	 * Codes returned by getNetworkType; the values 2, 3 and 4 equal the generation codes of
	 * checkFastMobileNetwork.
	 */
	public static class NetworkType {
		public final static int NET_TYPE_UNKNOW = 0;
		public final static int NET_TYPE_WIFI = 1;
		public final static int NET_TYPE_2G = 2;
		public final static int NET_TYPE_3G = 3;
		public final static int NET_TYPE_4G = 4;
	}
}
