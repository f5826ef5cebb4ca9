/*
 * Reads device identifiers: the subscriber IDs of up to two SIM cards, and a per-install device ID
 * that is computed once and then cached in preferences. The second-card lookup tries three
 * reflective calls in turn, each only when the previous one produced nothing.
 */
package brameza.common.httphelper;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

import brameza.common.utils.Log;
import brameza.common.utils.SharePreferenceUtil;

public class GetIMSI {
	/**
	 * 获取IMSI号码
	 */
	public static String getIMSI(Context context) {
		// Slot 0 holds the first card's subscriber ID and slot 1 the second card's, filled by the
		// fallbacks below.
		String IMSI[] = new String[2];
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMSI[0] = tm.getSubscriberId();
			// 国内移动设备双卡，取第2张卡号
			try {
				// If the method is missing or the call fails, slot 1 is cleared and the next
				// fallback runs.
				Method get = tm.getClass().getDeclaredMethod(
						"getSubscriberIdGemini", int.class);
				get.setAccessible(true);
				IMSI[1] = (String) get.invoke(tm, 1);
			} catch (Exception e) {
				IMSI[1] = null;
			}
			// 国内移动设备双卡，取第2张卡号
			if (IMSI[1] == null || "".equals(IMSI[1])) {
				try {
					Class c = Class
							.forName("com.android.internal.telephony.PhoneFactory");
					Method m = c.getMethod("getServiceName", String.class,
							int.class);
					String spreadTmService = (String) m.invoke(c,
							Context.TELEPHONY_SERVICE, 1);
					TelephonyManager tm1 = (TelephonyManager) context
							.getSystemService(spreadTmService);
					IMSI[1] = tm1.getSubscriberId();
				} catch (Exception e) {
					IMSI[1] = null;
				}
			}
			// 国内移动设备双卡，serialNumber
			if (IMSI[1] == null || "".equals(IMSI[1])) {
				try {
					// This last fallback stores the second card's SIM serial number rather than a
					// subscriber ID.
					Method get = tm.getClass().getDeclaredMethod(
							"getSimSerialNumber", int.class);
					get.setAccessible(true);
					IMSI[1] = (String) get.invoke(tm, 1);
				} catch (Exception e) {
					IMSI[1] = null;
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e("TAG", "IllegalArgumentException:" + e);
		}

		// Gives "A,B" when both values are found; otherwise only slot 0 is returned, which may be
		// null.
		if (IMSI[1] != null && !"".equals(IMSI[1])) {
			return IMSI[0] + "," + IMSI[1];
		} else {
			return IMSI[0];
		}
	}

	public static String getSerialNumber(Context context) {
		// Locks on the Context that is passed in, so only callers sharing that object are
		// serialized.
		synchronized (context) {
			String ANDROID_ID = null;
			SharePreferenceUtil util = new SharePreferenceUtil(context,
					"divisinfo");
			ANDROID_ID = util.loadStringSharedPreference("gank_device_id");
			if (ANDROID_ID == null) {

				ANDROID_ID = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

				try {
					// Builds a name-based UUID from the Android ID unless it equals this one fixed
					// value; in that case the telephony device ID is used, or a random UUID when
					// that is null.
					if (!"9774d56d682e549c".equals(ANDROID_ID)) {
						//***********标准UUID
						ANDROID_ID = UUID.nameUUIDFromBytes(
								ANDROID_ID.getBytes("utf8")).toString();
					} else {
						final String deviceId = ((TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId();

						if (deviceId != null) {
							ANDROID_ID = UUID.nameUUIDFromBytes(
									deviceId.getBytes("utf8")).toString();
						} else
							ANDROID_ID = UUID.randomUUID().toString();
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
				// Saved so that every later call returns the same ID.
				util.saveSharedPreferences("gank_device_id", ANDROID_ID);
			}
			return ANDROID_ID;
		}
	}

}
