/*
 * Joins the text of each helper into one string and puts a ClickableSpan over exactly that
 * segment. Each span carries the segment's colour and forwards clicks to its listener. Applying
 * LinkMovementMethod to the TextView is what makes the spans respond to taps.
 */
package com.selraria.e2.ui.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Provides ability for applying different ClickListeners and colors for parts of single TextView based text.
 */
public class AppLinkHelper {
    /**
     * The text-only constructor leaves the listener null, so that segment is drawn in black, has
     * no underline and ignores taps.
     */
    public static class LinkHelper {
        private int color = Color.BLACK;
        private View.OnClickListener clickListener;
        private String text;

        public LinkHelper(String text) {
            this.text = text;
        }

        public LinkHelper(View.OnClickListener clickListener, String text, int color) {
            this.clickListener = clickListener;
            this.text = text;
            this.color = color;
        }
    }

    public static void linkText(final TextView textView, LinkHelper[] linkHelpers) {
        linkText(textView, linkHelpers, false);
    }

    /**
     * The public overload always passes false, so link segments are never underlined through it.
     */
    private static void linkText(final TextView textView, LinkHelper[] linkHelpers, final boolean hasUnderLine) {
        // A null array leaves the TextView's current text and movement method as they are.
        if (linkHelpers != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

            for (final LinkHelper linkHelper : linkHelpers) {
                // Skipped entries add no text. Each span range is computed after its own append,
                // so later spans stay aligned.
                if (linkHelper == null || linkHelper.text == null)
                    continue;

                stringBuilder.append(linkHelper.text);

                final int textColor = linkHelper.color;

                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (linkHelper.clickListener != null)
                            linkHelper.clickListener.onClick(textView);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(textColor);
                        if (linkHelper.clickListener != null)
                            ds.setUnderlineText(hasUnderLine);
                        else
                            ds.setUnderlineText(false);
                    }
                }, stringBuilder.length() - linkHelper.text.length(), stringBuilder.length(), 0);
            }

            // Without this movement method, ClickableSpan.onClick is never called.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(stringBuilder, TextView.BufferType.NORMAL);
        }
    }
}
