/*
 * Base for composite views: the constructor inflates the subclass's layout into this vertical
 * LinearLayout and then calls initUi to bind child views. Saved state is a Bundle holding the
 * parent's state under its own key, with saveState and restoreState as hooks for subclasses.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class CustomUi extends LinearLayout {
    private final static String SUPER_STATE = "superState";

    protected Context context;

    protected abstract int getLayoutRes();

    protected abstract void initUi();


    public CustomUi(Context context) {
        this(context, null);
    }

    public CustomUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initUi runs inside this constructor, before a subclass's field initializers and
        // constructor body. Fields a subclass sets in initUi must have no initializer, or the
        // initializer would overwrite them.
        inflater.inflate(getLayoutRes(), this, true);
        initUi();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        saveState(bundle);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable p) {
        if (p instanceof Bundle) {
            Bundle bundle = (Bundle) p;
            // Subclass state is restored before the parent restores its own state from the same
            // Bundle.
            restoreState(bundle);
            p = bundle.getParcelable(SUPER_STATE);
        }
        super.onRestoreInstanceState(p);
    }

    protected void saveState(Bundle bundle) {

    }

    protected void restoreState(Bundle bundle) {

    }

    public String getString(int stringRes) {
        return context.getString(stringRes);
    }
}
