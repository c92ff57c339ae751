package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's ComponentBase (the library is served by no registry): a chart
 * part (axis, legend) that can be switched on and off. The stand-in draws no axis text, so the
 * text colour is taken and not drawn.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
    }
}
