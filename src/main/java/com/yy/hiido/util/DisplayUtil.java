/*
 * Static helpers that read device and app details and convert units. The lookups catch their own
 * failures. The version name and MAC address fall back to an empty string. The device id falls
 * back to ANDROID_ID when the telephony id is null or the call throws. installApk opens a view
 * intent for a local file with the package-archive type.
 */
package com.yy.hiido.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 设备信息、版本号与屏幕尺寸换算
 */
public class DisplayUtil {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** IMEI；取不到时用ANDROID_ID */
	public static String getDeviceId(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
			// 新系统不再给出IMEI
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMacAddress(Context context) {
		try {
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
					.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProductName(Context context) {
		return Build.MODEL;
	}

	public static float dpToPx(Context context, float dp) {
		// At density 3, 16dp gives 48px; the result is not rounded.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
		context.startActivity(intent);
	}
}
