/*
 * Selectable, coloured label for one MetricKind, where each subclass names its metric through
 * getLabel. The constructor looks up that metric's colour and title resources, then preselects the
 * label if its metric is in DEFAULT_LABELS. Every tap, default preselection and state change goes
 * through refreshActive, which flips isSelected and repaints the text colour and rounded
 * background, or hides the view when the label is disabled. setActive and setDisabled adjust
 * isSelected before calling refreshActive so that the flip lands on the wanted value, and
 * restoreState depends on calling them in a fixed order. A tap flips the label, then reports it to
 * the LabelSelectedListener.
 */
package com.selraria.e2.ui.design.diagram_label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.service.metrics.calc.MetricKind;
import com.selraria.e2.ui.design.CustomUi;

public abstract class DiagramLabel extends CustomUi implements View.OnClickListener {

    private LinearLayout llMain;
    private TextView tvTitle;
    private boolean isSelected;
    /**
     * Colour resource id of the metric, used as the background fill while the label is selected.
     */
    private int color;
    /**
     * String resource id of the metric's display title.
     */
    private int title;
    private LabelSelectedListener labelSelectedListener;

    //================================================================================
    // Stuff
    //================================================================================
    private static final String KEY_CHECKED = "key_checked";
    private static final String KEY_DISABLED = "key_disabled";
    /**
     * A label whose getLabel matches one of these starts out selected, so LabelT500 and LabelT1000
     * start unselected.
     */
    public static final String[] DEFAULT_LABELS = {MetricKind.STROKES.toString(), MetricKind.F.toString(), MetricKind.V.toString(), MetricKind.T_200.toString()};

    public DiagramLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLabel writes into tvTitle, so initUi must already have found the views. getLabel is
        // called here, during construction, so implementations must return their value without
        // relying on subclass fields.
        initLabel();
        initDefaultLabel();
    }
    //================================================================================


    //================================================================================
    // Init
    //================================================================================
    private void initLabel() {
        color = MetricKind.getColorRes(getLabel());
        title = MetricKind.getTitleRes(getLabel());

        tvTitle.setText(getString(title));
    }

    /**
     * Each call on an enabled label toggles isSelected, so two calls bring it back to where it
     * was. For example, a fresh unselected label becomes selected, with white text and the metric
     * colour as fill. A disabled label is hidden with GONE and keeps its isSelected value.
     */
    private void refreshActive() {
        if (!isDisabled) {
            setVisibility(View.VISIBLE);
            isSelected = !isSelected;
            if (isSelected) {
                tvTitle.setTextColor(Color.WHITE);
                setRoundedColor(ContextCompat.getColor(this.context, color));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(this.context ,R.color.colorWhite));
                setRoundedColor(ContextCompat.getColor(this.context, R.color.colorTransparent));
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * A matching default runs refreshActive once, which turns the freshly built, unselected,
     * enabled label into a selected one. Other labels skip refreshActive and keep the colours and
     * visibility their layout gives them.
     */
    private void initDefaultLabel() {
        for (String s : DEFAULT_LABELS) {
            if (s.equals(getLabel())) {
                refreshActive();
            }
        }
    }
    //================================================================================


    //================================================================================
    // Abstract methods
    //================================================================================
    public abstract String getLabel();
    //================================================================================


    //================================================================================
    // Override methods
    //================================================================================

    @Override
    protected int getLayoutRes() {
        return R.layout.view_diagram_label;
    }

    @Override
    protected void initUi() {
        llMain = (LinearLayout) getChildAt(0);
        tvTitle = (TextView) llMain.findViewById(R.id.tvTitle);
        llMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flip happens before the listener runs, so onLabelSelected already sees the new
        // isActive value.
        refreshActive();
        if (labelSelectedListener != null) {
            labelSelectedListener.onLabelSelected(this);
        }
    }
    //================================================================================


    //================================================================================
    // Interactions
    //================================================================================
    public void setActive(boolean active) {
        // Pre-inverted for an enabled label because refreshActive flips it. setActive(true) sets
        // false, and the refresh makes it true. A disabled label is not flipped.
        isSelected = isDisabled ? active : !active;
        refreshActive();
    }

    /**
     * mutate gives this view its own drawable state, so the colour change does not spread to other
     * views inflated with the same background. The background must be a GradientDrawable, or the
     * cast throws.
     */
    private void setRoundedColor(int color) {
        GradientDrawable drawable = (GradientDrawable) llMain.getBackground();
        drawable.mutate();
        drawable.setColor(color);
    }

    public boolean isActive() {
        return isSelected;
    }

    /**
     * Read by refreshActive, setActive and saveState. It is false until setDisabled is called, so
     * labels start enabled.
     */
    private boolean isDisabled;

    /**
     * Disabling clears the selection, drops the click listener and, through refreshActive, hides
     * the view. Because refreshActive flips an enabled label, re-enabling after a disable leaves
     * the label selected. For example, setDisabled(true) leaves isSelected false, then
     * setDisabled(false) flips it to true.
     */
    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        if (this.isDisabled) {
            isSelected = false;
            llMain.setOnClickListener(null);
        } else {
            llMain.setOnClickListener(this);
        }
        refreshActive();
    }
    //================================================================================


    //================================================================================
    // State saving
    //================================================================================
    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        bundle.putBoolean(KEY_CHECKED, isSelected);
        bundle.putBoolean(KEY_DISABLED, isDisabled);
    }

    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // setDisabled goes first because its refresh can flip the selection. setActive then sets
        // the saved value.
        setDisabled(bundle.getBoolean(KEY_DISABLED));
        setActive(bundle.getBoolean(KEY_CHECKED));
    }
    //================================================================================


    //================================================================================
    // Listeners
    //================================================================================
    public void setLabelSelectedListener(LabelSelectedListener labelSelectedListener) {
        this.labelSelectedListener = labelSelectedListener;
    }


    /**
     * Called after every tap that reaches onClick, with the tapped label. Changes made through
     * setActive, setDisabled or restoreState do not call it.
     */
    public interface LabelSelectedListener {
        void onLabelSelected(DiagramLabel diagramLabel);
    }
    //================================================================================
}
