/*
 * Reads the app's version code and name from its PackageInfo, and the configured locale's
 * language, all through SelraRia.baseContext. The version getters fall back to fixed defaults when
 * the package info cannot be read.
 */
package com.selraria.e2.app.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.log.AppLog;

public class VersionHelper {
	public static String getLocale() {
		Resources resources = SelraRia.baseContext.getResources();
		Configuration configuration = resources.getConfiguration();
		// Three-letter ISO 639-2 language code, for example "eng" for English.
		return configuration.locale.getISO3Language();
	}

	/**
	 * Returns null if the lookup fails. Requires SelraRia.baseContext to be set.
	 */
	private static PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			PackageManager packageManager = SelraRia.baseContext.getPackageManager();
			String packageName = SelraRia.baseContext.getPackageName();
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.log("VERSION_INFO", "", e);
		}

		return packageInfo;
	}

	public static int getVersionCode() {
		// Each getter calls getPackageInfo anew, so nothing is cached between calls.
		PackageInfo packageInfo = getPackageInfo();
		int versionCode = 1;
		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
		}

		return versionCode;
	}

	public static String getVersionName() {
		PackageInfo packageInfo = getPackageInfo();
		String versionName = "1.0";
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
		}

		return versionName;
	}
}
