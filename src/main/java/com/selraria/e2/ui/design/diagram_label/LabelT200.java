/*
 * Binds DiagramLabel to MetricKind.T_200, which is listed in DEFAULT_LABELS, so this label is
 * selected as soon as it is constructed.
 */
package com.selraria.e2.ui.design.diagram_label;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.service.metrics.calc.MetricKind;

public class LabelT200 extends DiagramLabel {

    public LabelT200(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getLabel() {
        return MetricKind.T_200.toString();
    }
}
