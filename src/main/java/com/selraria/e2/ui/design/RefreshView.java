/*
 * Base for views that redraw from the shared TelemetryState instance. Each constructor fetches it
 * after CustomUi has inflated the layout, so initUi cannot use telemetry.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.service.ids.TelemetryState;

public abstract class RefreshView extends CustomUi {

    protected TelemetryState telemetry;

    public abstract void refreshUi();


    public RefreshView(Context context) {
        super(context);
        telemetry = TelemetryState.getInstance();
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        telemetry = TelemetryState.getInstance();
    }
}
