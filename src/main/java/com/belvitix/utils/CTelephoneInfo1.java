package com.belvitix.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Per-slot IMEIs on devices before API 23, where TelephonyManager has no public per-slot call:
 * slot 0 from getDeviceId(), slot 1 through the hidden getDeviceId(int). Dual SIM means both slots
 * report an id. Ids are "" when unknown.
 */
public class CTelephoneInfo1 {
	private static CTelephoneInfo1 instance;
	private String imeiSIM1 = "";
	private String imeiSIM2 = "";

	public static synchronized CTelephoneInfo1 getInstance(Context context) {
		if (instance == null) {
			instance = new CTelephoneInfo1();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				instance.imeiSIM1 = tm.getDeviceId() == null ? "" : tm.getDeviceId();
				Method method = TelephonyManager.class.getMethod("getDeviceId", int.class);
				Object id = method.invoke(tm, 1);
				instance.imeiSIM2 = id == null ? "" : id.toString();
			} catch (Exception e) {
				Log.d("CTelephoneInfo1", "getInstance Exception:" + e);
			}
		}
		return instance;
	}

	public boolean isDualSim() {
		return imeiSIM1.length() > 0 && imeiSIM2.length() > 0;
	}

	public String getImeiSIM1() {
		return imeiSIM1;
	}

	public String getImeiSIM2() {
		return imeiSIM2;
	}
}
