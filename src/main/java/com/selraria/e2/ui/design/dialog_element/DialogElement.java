/*
 * Base for form fields whose layout starts with a LinearLayout row that, by default, holds the
 * title TextView first and the value views after it. The constructor reads the DialogElement
 * styleable attributes once and hands them to the hooks in a fixed order: preInit, initTitle,
 * initValue, initHint, then handleEnable. After that it recycles the TypedArray. initTitle fills
 * llMain and tvTitle, which the subclasses' initValue and handlers then use. setActivate combines
 * the enable hook, the active hook and clickability, so a single call switches a field on or off.
 */
package com.selraria.e2.ui.design.dialog_element;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public abstract class DialogElement extends CustomUi {

    protected TypedArray typedArray;
    protected LinearLayout llMain;
    protected TextView tvTitle;

    //================================================================================
    // Constructors
    //================================================================================
    public DialogElement(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // preInit runs before any attribute is read or any view is looked up.
        preInit();

        // typedArray can only be used inside this try block, because the finally block recycles
        // it. Every attribute lookup therefore has to happen inside the init hooks.
        typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.DialogElement, 0, 0);

        try {
            initTitle();
            initValue();
            initHint(typedArray.getString(R.styleable.DialogElement_textHint));
            // Runs last because it touches the value view that initValue looked up. The field
            // starts enabled unless the isEnabled attribute is false.
            handleEnable(typedArray.getBoolean(R.styleable.DialogElement_isEnabled, true));
        } finally {
            typedArray.recycle();
        }
    }
    //================================================================================


    //================================================================================
    // Init
    //================================================================================
    protected void initHint(String hint) {
    }

    protected View initTitle() {
        llMain = (LinearLayout) getChildAt(0);
        tvTitle = (TextView) llMain.getChildAt(0);

        String title = typedArray.getString(R.styleable.DialogElement_fieldTitle);
        boolean required = typedArray.getBoolean(R.styleable.DialogElement_required, false);
        // A required field shows a trailing asterisk, so a title of "Weight" becomes "Weight *".
        if (required) title += " *";
        tvTitle.setText(title);

        return tvTitle;
    }

    protected abstract void initValue();
    //================================================================================


    //================================================================================
    // Abstract methods
    //================================================================================
    protected abstract void handleActive(boolean active);

    protected abstract void handleEnable(boolean enabled);
    //================================================================================


    //================================================================================
    // Override methods
    //================================================================================
    protected void preInit() {
    }

    /**
     * Empty because the views are looked up in initTitle and initValue instead.
     */
    @Override
    protected void initUi() {
    }
    //================================================================================


    //================================================================================
    // Interactions
    //================================================================================
    public void setActivate(boolean active) {
        // Runs the enable hook, then the active hook, then sets clickability. An inactive field
        // therefore has its value disabled, its title repainted, and a container that is no longer
        // clickable.
        setEnabled(active);
        handleActive(active);
        setClickable(active);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so this view's own isEnabled() keeps its old value and
        // only the subclass hook changes the field.
        handleEnable(enabled);
    }
    //================================================================================

}
