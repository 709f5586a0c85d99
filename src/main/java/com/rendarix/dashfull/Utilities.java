package com.rendarix.dashfull;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Device facts and the calls to the provider's middleware. A call that fails sets
 * Conf.CASE_ERROR to its own code and Conf.errTag to the reason, which LoginActivity checks
 * after each call.
 */
public class Utilities {

	private static final String MIDDLEWARE = "http://vod.example/api/";

	/**
	 * @return the hardware address of the named interface as "AA:BB:...", or "" when there is none
	 */
	public static String getMACAddress(Context context, String interfaceName) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!intf.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : mac) {
					if (buf.length() > 0) {
						buf.append(':');
					}
					buf.append(String.format(Locale.US, "%02X", b));
				}
				return buf.toString();
			}
		} catch (Exception ex) {
			Conf.GlobalLog("getMACAddress: " + ex);
		}
		return "";
	}

	/**
	 * @return the device's ANDROID_ID, or "" when it has none
	 */
	public static String getSerial(Context context) {
		String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return serial == null ? "" : serial;
	}

	/**
	 * @return 0 no connection, 1 mobile data, 2 Wi-Fi, 3 any other connection
	 */
	public static int uno_conect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
			return 1;
		case ConnectivityManager.TYPE_WIFI:
			return 2;
		default:
			return 3;
		}
	}

	public static JSONObject doAuthen(String uuid, String mac, String a, String b) {
		return call("16", "authen", "uuid", uuid, "mac", mac, "a", a, "b", b);
	}

	public static String doGetversion(String deviceName) {
		JSONObject result = call("17", "app_version", "device_name", deviceName);
		return result == null ? "" : result.optString("version");
	}

	public static JSONObject doGetList() {
		return call("18", "channel_list", "serial_id", Conf.SERIAL_ID, "key_id", Conf.KEY_ID);
	}

	public static String getChannel(String serialId, String keyId, String channelId) {
		JSONObject result = call("19", "get_channel", "serial_id", serialId, "key_id", keyId, "ch_id", channelId);
		return result == null ? "" : result.optString("url");
	}

	/**
	 * Calls the middleware's method; on failure sets Conf.CASE_ERROR to errorCode and
	 * Conf.errTag to the reason, and returns null.
	 */
	private static JSONObject call(String errorCode, String method, String... form) {
		try {
			return post(method, form);
		} catch (Exception ex) {
			Conf.CASE_ERROR = errorCode;
			Conf.errTag = method + " failed: " + ex;
			return null;
		}
	}

	/**
	 * Posts the name/value pairs as a form to the middleware's method and parses the one JSON line
	 * it answers.
	 */
	static JSONObject post(String method, String... form) throws Exception {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			if (i > 0) {
				data.append('&');
			}
			data.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		URLConnection conn = new URL(MIDDLEWARE + method).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		DataOutputStream streamOut = new DataOutputStream(conn.getOutputStream());
		streamOut.write(data.toString().getBytes("UTF-8"));
		streamOut.flush();
		streamOut.close();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		String line = reader.readLine();
		reader.close();
		return new JSONObject(line);
	}
}
