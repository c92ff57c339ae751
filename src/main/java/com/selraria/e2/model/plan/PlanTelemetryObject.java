/*
 * Bundles a color, a list of plan elements, two values, total and actual progress, and a done flag
 * into one holder that has only getters. The list is stored as passed, not copied. Nothing here
 * computes or checks these numbers, so their ranges and meaning are set by whoever builds the
 * object.
 */
package com.selraria.e2.model.plan;

import java.util.List;

public class PlanTelemetryObject {
    private int planElementColor;
    private List<PlanElement> planElementList;
    private double value;
    private double valueAccent;
    private double totalProgress;
    private double actualProgress;
    private boolean isDone;

    public PlanTelemetryObject(int planElementColor,
                               List<PlanElement> planElementList,
                               double value,
                               double valueAccent,
                               double totalProgress,
                               double actualProgress,
                               boolean isDone) {
        this.planElementColor = planElementColor;
        this.planElementList = planElementList;
        this.value = value;
        this.valueAccent = valueAccent;
        this.totalProgress = totalProgress;
        this.actualProgress = actualProgress;
        this.isDone = isDone;
    }

    public int getPlanElementColor() {
        return planElementColor;
    }

    public List<PlanElement> getPlanElementList() {
        return planElementList;
    }

    public boolean isDone() {
        return isDone;
    }

    public double getActualProgress() {
        return actualProgress;
    }

    public double getTotalProgress() {
        return totalProgress;
    }

    public double getValue() {
        return value;
    }

    public double getValueAccent() {
        return valueAccent;
    }
}
