/*
 * One step of a plan, with a position, an intensity, a type and a value; Plan sums these values
 * into its length. Ids built here take the form plan_element_<millis>_<parentId>, so each
 * element's id embeds the id of its parent.
 */
package com.selraria.e2.model.plan;

import android.support.annotation.NonNull;

public class PlanElement implements PlanObject {
    private static final String PLAN_ELEMENT_NAME = "plan_element";

    @NonNull
    private String planElementId;
    private int position;
    private int intensity;
    @NonNull
    private String type;
    private double value;

    public PlanElement(@NonNull String planElementId, int position, int intensity, @NonNull String type, double value) {
        this.planElementId = planElementId;
        this.position = position;
        this.intensity = intensity;
        this.type = type;
        this.value = value;
    }

    /**
     * Position stays 0 until setPosition is called.
     */
    public PlanElement(@NonNull String parentId, int intensity, @NonNull String type, double value) {
        this.type = type;
        this.value = value;
        this.planElementId = Plan.createId(getPlanObjectName(), parentId);
        this.intensity = intensity;
    }

    /**
     * Intensity, position and value are all left at 0.
     */
    public PlanElement(@NonNull String parentId, @NonNull String type) {
        this.type = type;
        this.planElementId = Plan.createId(getPlanObjectName(), parentId);
    }

    /**
     * Copies an element under a new parent: it gets a fresh id but keeps the same intensity, type,
     * value and position. Copies made for the same parent within one millisecond get equal ids.
     */
    static PlanElement createNewPlanElement(String newParentId, PlanElement planElement) {
        PlanElement copy = new PlanElement(newParentId, planElement.getIntensity(), planElement.getType(), planElement.getValue());
        copy.setPosition(planElement.getPosition());
        return copy;
    }

    public String getFormattedValue() {
        return Plan.getFormattedValue(type, value);
    }

    public int getIntensity() {
        return intensity;
    }

    @NonNull
    public String getPlanElementId() {
        return planElementId;
    }

    public int getPosition() {
        return position;
    }

    @NonNull
    @Plan.PlanType
    public String getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getPlanObjectName() {
        return PLAN_ELEMENT_NAME;
    }
}
