package com.selraria.e2.ui.design;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selraria.e2.app.SelraRia;

/**
 * TextView that always uses the bundled Bebas Neue font.
 */
public class BebasTextView extends TextView {

    public BebasTextView(Context context) {
        this(context, null);
    }

    public BebasTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BebasTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    /**
     * Loads the font from assets on every call. SelraRia.baseContext must be set before any of
     * these views is built.
     */
    public static Typeface getBebasTypeFace() {
        return Typeface.createFromAsset(SelraRia.baseContext.getAssets(), "font/bebas_neue.otf");
    }

    private void setFont() {
        setTypeface(getBebasTypeFace());
    }
}
