package com.belvitix.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The Wi-Fi MAC address as "AA:BB:CC:DD:EE:FF", read from the wlan0 interface; "" when the device
 * does not report one.
 */
public class getMac {

	public static String getMac(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] mac = nif.getHardwareAddress();
				if (mac == null)
					return "";
				StringBuilder sb = new StringBuilder();
				for (byte b : mac)
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
				return sb.toString();
			}
		} catch (Exception e) {
			Log.d("getMac", "getMac Exception:" + e);
		}
		return "";
	}
}
