/*
 * Builds a lazily created map, sorted by name, from country display name to country code, taken
 * from the device's available locales. It offers lookups in both directions and reports the
 * current configuration's country.
 */
package com.selraria.e2.app.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.selraria.e2.app.SelraRia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class KayakLocale {
	private static TreeMap<String, String> localeMap;

	public static String getCountry(String countryCode) {

		// Linear scan in sorted order, so when several names share a code the alphabetically first
		// name is returned. countryCode must not be null.
		for (Map.Entry<String, String> entry : getLocaleMap().entrySet()) {
			if (countryCode.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	public static String getCountryCode(String countryDisplay) {
		return getLocaleMap().get(countryDisplay);
	}

	public static List<String> getCountryDisplays() {
		List<String> list = new ArrayList<>();
		for (Map.Entry<String, String> entry : getLocaleMap().entrySet()) {
			list.add(entry.getKey());
		}

		return list;
	}

	public static String getCurrent() {
		Resources resources = SelraRia.baseContext.getResources();
		Configuration configuration = resources.getConfiguration();
		return configuration.locale.getCountry();
	}

	private static TreeMap<String, String> getLocaleMap() {
		if (localeMap == null) {
			Locale[] locales = Locale.getAvailableLocales();
			Map<String, String> countries = new HashMap<>();

			for (Locale l : locales) {
				String countryKey = l.getDisplayCountry();
				String countryValue = l.getCountry();
				// Locales with an empty country code are skipped. For a repeated display name, the
				// first locale seen keeps its code.
				if (countryValue.length() > 0 && !countries.containsKey(countryKey)) {
					countries.put(countryKey, countryValue);
				}
			}

			// Copying into a TreeMap sorts keys in natural String order, which is the order
			// getCountryDisplays returns.
			localeMap = new TreeMap<>(countries);
		}
		return localeMap;
	}
}
