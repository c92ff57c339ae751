/*
 * Binds DiagramLabel to MetricKind.F, which is listed in DEFAULT_LABELS, so this label is selected
 * as soon as it is constructed.
 */
package com.selraria.e2.ui.design.diagram_label;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.service.metrics.calc.MetricKind;

public class LabelForce extends DiagramLabel {

    public LabelForce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getLabel() {
        return MetricKind.F.toString();
    }
}
