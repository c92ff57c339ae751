/*
 * Turns every regex match in the TextView into a link to the same fixed url and makes the whole
 * TextView's text white.
 */
package com.selraria.e2.ui.utils;

import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KayakLinkify {
    public static void addLinks(TextView textView, String regEx, String url) {
        Linkify.addLinks(textView, Pattern.compile(regEx), url, new Linkify.MatchFilter() {
            @Override
            public boolean acceptMatch(CharSequence s, int start, int end) {
                return true;
            }
        }, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                // Returning an empty string makes each link the url argument alone, whatever text
                // matched.
                return "";
            }
        });

        textView.setTextColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
    }
}
