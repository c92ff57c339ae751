/*
 * Tracks a workout's progress through the elements of a plan and pushes a snapshot to the shared
 * telemetry state. setPlan copies the element list and calls setData, which the caller then feeds
 * with each new duration and distance. setData picks the measure from the plan type, finds the
 * current element from the running total of element values, computes per-element and whole-plan
 * figures, and hands them to telemetry as a PlanTelemetryObject. When the element index changes,
 * resetProgress records a baseline for the other measure, refreshes the color and trims the
 * displayed list to start at the current element. All state lives in one shared instance, and
 * reset clears it.
 */
package com.selraria.e2.ui.utils;

import android.support.v4.content.ContextCompat;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.model.plan.PlanTelemetryObject;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.ui.design.plan.PlanUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanDisplayHelper {
    private static PlanDisplayHelper instance = null;
    private Plan plan;
    private TelemetryState telemetry;
    private List<PlanElement> planElements;
    /**
     * Unmodified copy of the plan's elements; planElements is rebuilt from it as the tail starting
     * at the current element.
     */
    private List<PlanElement> planElementsOriginal;
    /**
     * Element index that planElements was last trimmed to; -1 forces the next trim.
     */
    private int showPosition = -1;

    //Data
    private double duration;
    private double accentStart;
    private double distance;
    private int planElementPosition;
    private int planElementColor;
    private double value;
    private double valueAccent;
    private double totalProgress;
    private double actualProgress;
    private boolean isDone;


    private PlanDisplayHelper(TelemetryState telemetryState) {
        this.telemetry = telemetryState;
    }

    /**
     * Returns the fraction of the current element still left. Example: with elements 300 and 500
     * and a measure of 400, the position is 1 and 300 lies before it, so (400-300)/500 = 0.2 is
     * done and 0.8 is returned. With no current element it returns 0.
     */
    private double getCurrentPercent() {
        double percent = 1;
        if (getCurrentPlanElement() != null) {
            double val = 0;
            for (int j = 0; j < planElementPosition; j++) {
                val += plan.getPlanElements().get(j).getValue();
            }
            percent = (getCurrentTotalValue() - val) / getCurrentPlanElement().getValue();
        }
        return 1 - percent;
    }

    /**
     * Returns null when there is no plan, the element list is null, or the position is past the
     * last element, as it is once the plan is done.
     */
    private PlanElement getCurrentPlanElement() {
        PlanElement planElement = null;
        if (plan != null && plan.getPlanElements() != null && planElementPosition < plan.getPlanElements().size()) {
            planElement = plan.getPlanElements().get(planElementPosition);
        }
        return planElement;
    }

    /**
     * Duration is the default measure, and only plans of type distance use distance; plan must not
     * be null.
     */
    private double getCurrentTotalValue() {
        double value = duration;
        if ("distance".equals(plan.getType())) {
            value = distance;
        }
        return value;
    }

    /**
     * Uses double-checked lazy creation; the telemetry argument is used only by the first call and
     * ignored afterwards.
     */
    public static PlanDisplayHelper getInstance(TelemetryState telemetry) {
        if (instance == null) {
            synchronized (PlanDisplayHelper.class) {
                if (instance == null) {
                    instance = new PlanDisplayHelper(telemetry);
                }
            }
        }
        return instance;
    }

    private PlanTelemetryObject getPlanTelemetryObject() {
        // actualProgress is sent as a truncated whole percent, so 0.8 becomes 80.
        return new PlanTelemetryObject(planElementColor, planElements, value, valueAccent, totalProgress, (int) (actualProgress * 100), isDone);
    }


    private int getTotalPercent() {
        // Returns the truncated percent of the plan length still left, or -1 once the measure
        // passes the length. Example: with a length of 1000, a measure of 250 gives 75, 1000 gives
        // 0 and 1001 gives -1.
        return getCurrentTotalValue() > plan.getLength() ? -1 : (int) ((1 - (getCurrentTotalValue() / plan.getLength())) * 100);
    }

    /**
     * accentStart stores the other measure at the start of the element, so setValues can report
     * how much of it has passed within the element.
     */
    private void resetProgress() {
        accentStart = distance;
        if ("distance".equals(plan.getType())) {
            accentStart = duration;
        }
        value = 0;
        valueAccent = 0;
        actualProgress = 0;
        setProgressBarPlanElementColor();
        showPlanElementByPosition();
    }

    /**
     * Picks the first element whose running total reaches the measure, so a measure exactly on a
     * boundary stays in the earlier element: with 300 and 500, a measure of 300 gives index 0. If
     * the measure is beyond every total, the position is left unchanged. Progress is reset only
     * when the index actually moves.
     */
    private void setPlanElementPosition() {
        int previousPosition = planElementPosition;
        double value = 0;
        for (int i = 0; i < plan.getPlanElements().size(); i++) {
            value += plan.getPlanElements().get(i).getValue();
            if (value >= getCurrentTotalValue()) {
                planElementPosition = i;
                if (previousPosition != i) {
                    resetProgress();
                }
                break;
            }
        }
    }

    private void setProgressBarPlanElementColor() {
        // The accent color is the fallback whenever there is no current element, such as after the
        // plan is done.
        planElementColor = ContextCompat.getColor(SelraRia.baseContext, R.color.colorAccent);
        if (getCurrentPlanElement() != null) {
            planElementColor = PlanUtils.getPlanElementColor(getCurrentPlanElement());
        }
    }

    private void setToTelemetry() {
        telemetry.setPlanObject(getPlanTelemetryObject());
    }

    private void setValues() {
        value = 0;
        valueAccent = 0;
        if (getCurrentPlanElement() != null) {
            value = actualProgress * getCurrentPlanElement().getValue();
            // Amount of the other measure covered since the current element started, taken from
            // the accentStart baseline.
            valueAccent = distance - accentStart;
            if ("distance".equals(plan.getType())) {
                valueAccent = duration - accentStart;
            }
        }
    }

    private void showPlanElementByPosition() {
        // Rebuilds the list only when the index differs from the last one shown; at the position
        // past the last element the list becomes empty.
        if (this.planElements != null && showPosition != planElementPosition) {
            List<PlanElement> planElements = new ArrayList<>();
            for (int i = planElementPosition; i < planElementsOriginal.size(); i++) {
                planElements.add(planElementsOriginal.get(i));
            }
            this.planElements = planElements;
        }
        showPosition = planElementPosition;
    }

    public void reset() {
        //Data
        duration = 0;
        distance = 0;
        planElementPosition = 0;
        accentStart = 0;
        // -1 makes the following resetProgress rebuild the displayed list from the first element.
        showPosition = -1;
        planElementColor = 0;
        value = 0;
        valueAccent = 0;
        totalProgress = 0;
        actualProgress = 0;
        isDone = false;

        if (plan != null) {
            resetProgress();
        }
    }

    public void setData(double duration, double distance) {
        if (this.plan != null) {
            this.duration = duration;
            this.distance = distance;
            if (this.plan.getPlanElements() != null) {
                // A negative result marks the plan as finished.
                totalProgress = getTotalPercent();
                if (totalProgress >= 0) {
                    isDone = false;
                    setPlanElementPosition();
                    actualProgress = getCurrentPercent();
                } else {
                    isDone = true;
                    // Moving past the last element makes getCurrentPlanElement return null, so the
                    // color falls back to the accent color and the displayed list empties.
                    planElementPosition = plan.getPlanElements().size();
                    resetProgress();
                }
                setValues();
                setToTelemetry();
            }
        }
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
        if (this.plan != null && this.plan.getPlanElements() != null) {
            planElements = new ArrayList<>();
            planElements.addAll(this.plan.getPlanElements());
            planElementsOriginal = new ArrayList<>();
            planElementsOriginal.addAll(this.plan.getPlanElements());
            // Starting at zero gives telemetry the first element's state straight away.
            setData(0, 0);
        }
    }
}
