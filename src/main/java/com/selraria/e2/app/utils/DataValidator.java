/*
 * Accepts a firmware version code only if it reads as six digits YYMMDD with year 18 to 23, month
 * 1 to 12 and day 1 to 31. For example, 230415 passes and 241301 fails on the year.
 */
package com.selraria.e2.app.utils;

public class DataValidator {
	public static boolean isFirmwareVersionValid(int versionCode) {
		if (versionCode == 111111) {
			return false;
		}

		String versionCodeString = versionCode + "";
		if (versionCodeString.length() != 6) {
			return false;
		}

		int year = Integer.parseInt(versionCodeString.substring(0, 2));
		if (year < 18 || year > 23) {
			return false;
		}

		int month = Integer.parseInt(versionCodeString.substring(2, 4));
		if (month < 1 || month > 12) {
			return false;
		}

		int day = Integer.parseInt(versionCodeString.substring(4, 6));
		if (day < 1 || day > 31) {
			return false;
		}

		return true;
	}
}
