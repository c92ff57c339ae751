/*
 * Models a plan of type distance or time for a user; its length becomes the sum of its elements'
 * values once a list of elements is set. New plans get an id from createId, which PlanElement and
 * Event also use with their own prefixes. getFormattedValue turns a length or an element value
 * into text: a whole-number distance with its unit, or a minutes-seconds time, depending on the
 * type.
 */
package com.selraria.e2.model.plan;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.selraria.e2.model.ModifyAble;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Plan implements ModifyAble, PlanObject {
    public static final String KEY_PLAN_TYPE = "com.selraria.e2.key_plan_type";
    public static final String TYPE_DISTANCE = "distance";
    public static final String TYPE_TIME = "time";
    private static final String PLAN_NAME = "plan";

    /**
     * Restricts type strings to TYPE_DISTANCE or TYPE_TIME at compile time only; nothing checks
     * them at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_DISTANCE, TYPE_TIME})
    public @interface PlanType {}

    @NonNull
    private String planId;
    private String name;
    private String notes;
    @NonNull
    private long userId;
    private double length;
    @NonNull
    private String type;

    private List<PlanElement> planElements;

    /**
     * Reads the user id from UserManager during construction, so the generated id embeds whichever
     * user is current at that moment.
     */
    public Plan(@NonNull String type) {
        this.type = type;
        this.userId = UserManager.getInstance().getUserId();
        this.planId = createId(getPlanObjectName(), String.valueOf(userId));
    }

    /**
     * Leaves planElements null, so length stays as given until setPlanElements receives a list.
     */
    public Plan(@NonNull String planId, long userId, @NonNull String type, String name, String notes, double length) {
        this.planId = planId;
        this.name = name;
        this.notes = notes;
        this.userId = userId;
        this.length = length;
        this.type = type;
    }

    /**
     * Sum of the element values. A null list gives 0.
     */
    private double calculatePlanLength() {
        double planLength = 0;
        if (planElements != null) {
            for (PlanElement planElement : planElements)
                planLength += planElement.getValue();
        }
        return planLength;
    }

    /**
     * The copy keeps the same id and shares the same element list object, so changes to one plan's
     * list show up in the other.
     */
    public static Plan createCopy(Plan plan) {
        Plan copy = new Plan(plan.getPlanId(), plan.getUserId(), plan.getType(), plan.getName(), plan.getNotes(), plan.getLength());
        copy.setPlanElements(plan.getPlanElements());
        return copy;
    }

    /**
     * Ids depend on the clock, so two ids made with the same description and user in the same
     * millisecond collide; for example, createId("plan", "42") at 1000 ms gives plan_1000_42.
     */
    static String createId(String description, String userId) {
        return description + "_" + System.currentTimeMillis() + "_" + userId;
    }

    /**
     * Returns null for any type other than the two constants and throws on a null type. A time
     * value is cast to long first, which drops any fraction.
     */
    protected static String getFormattedValue(String type, double value) {
        String result = null;
        if (type.equals(TYPE_DISTANCE))
            result = String.format("%.0f", UnitHelper.getDistanceValue(value)) + " " + UnitHelper.getDistanceUnit();
        else if (type.equals(TYPE_TIME))
            result = DateFormatHelper.getFormattedDate(DateFormatHelper.getMinSecFormat(), (long) value);
        return result;
    }

    public String getFormattedDuration() {
        return getFormattedValue(type, length);
    }

    public double getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public List<PlanElement> getPlanElements() {
        return planElements;
    }

    public String getPlanId() {
        return planId;
    }

    @Plan.PlanType
    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Recomputes length from a list, replacing any length given to the constructor. A null list
     * keeps the length.
     */
    public void setPlanElements(List<PlanElement> planElements) {
        this.planElements = planElements;
        if (planElements != null)
            this.length = calculatePlanLength();
    }

    public void setUserId(long id) {
        this.userId = id;
    }

    @Override
    public String getPlanObjectName() {
        return PLAN_NAME;
    }

    @Override
    public String getUploadPointer() {
        return this.planId;
    }
}
