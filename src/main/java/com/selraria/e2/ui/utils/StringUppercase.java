package com.selraria.e2.ui.utils;

import java.util.Locale;

/**
 * Upper-case form of titles in the user's locale; null stays null.
 */
public class StringUppercase {

    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.getDefault());
    }
}
