/*
 * Builds a snapshot of the app version, locale, device and current user, keeps it in a static
 * field and stores it through SystemInfoCache. getActualSystemInfo prefers that in-memory snapshot
 * and otherwise falls back to the last entry returned by the cache query.
 */
package com.selraria.e2.app.log;

import android.os.Build;

import com.selraria.e2.app.utils.VersionHelper;
import com.selraria.e2.model.log.SystemInfo;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.server.db.dao.log.SystemInfoCache;

import java.util.List;

public class SystemInfoHelper {
	private static SystemInfo systemInfo;

	public static void addSystemInfoToDb() {
		// Keeping the snapshot lets later getActualSystemInfo calls in this process return it
		// without querying the cache.
		systemInfo = createSystemInfo();
		SystemInfoCache.getInstance().insertIfAbsent(systemInfo);
	}

	private static SystemInfo createSystemInfo() {
		UserManager userManager = UserManager.getInstance();

		String username = userManager.getUserName();
		long userId = userManager.getUserId();

		// The OS field is prefixed, so release "9" becomes "Android - 9". The timestamp is
		// wall-clock milliseconds at creation.
		return new SystemInfo(VersionHelper.getVersionCode(), VersionHelper.getVersionName(), System
				.currentTimeMillis(), VersionHelper.getLocale(), Build.BRAND, Build.MODEL, "Android - "
				+ Build.VERSION.RELEASE, username, userId);
	}

	public static SystemInfo getActualSystemInfo() {
		if (systemInfo == null) {
			List<SystemInfo> systemInfos = getSystemInfos();
			if (systemInfos != null) {
				return systemInfos.get(systemInfos.size() - 1);
			}
			return null;
		}

		return systemInfo;
	}

	private static List<SystemInfo> getSystemInfos() {
		return SystemInfoCache.getInstance().query(null);
	}
}
