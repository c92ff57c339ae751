/*
 * Lists the kinds of queued upload work, each with the string used as its queue key, and sorts
 * them into groups for callers that need to wait.
 */
package com.selraria.e2.service.manager.helper.upload;

public enum UploadType {
    /**
     * The leading digit makes sorted keys follow declaration order in getStack.
     */
    PUSH_ID_UPLOAD("0_push_id_upload"),
    TRAINING_UPLOAD("1_training_upload"),
    TRAINING_AVG_UPLOAD("2_training_avg_upload"),
    TRAINING_SUM_UPLOAD("3_training_sum_upload"),

    PLAN_SAVE("4_plan_save"),
    EVENT_SAVE("5_event_save"),
    PLAN_TRAINING_SAVE("6_plan_training_save"),

    PLAN_DELETE("7_plan_delete"),
    EVENT_DELETE("8_event_delete"),
    TRAINING_DELETE("9_training_delete");

    private final String value;

    UploadType(String s) {
        value = s;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches without regard to case and returns null for unknown text.
     */
    public static UploadType fromString(String text) {
        for (UploadType uploadType : UploadType.values()) {
            if (uploadType.toString().equalsIgnoreCase(text)) {
                return uploadType;
            }
        }
        return null;
    }

    /**
     * True for every type except PUSH_ID_UPLOAD, the first constant.
     */
    public boolean shouldWaitForIt() {
        return this.ordinal() > PUSH_ID_UPLOAD.ordinal();
    }

    /**
     * TRAINING_DELETE and the training upload types are not included.
     */
    public boolean shouldWaitForPlan() {
        return this == PLAN_SAVE || this == PLAN_DELETE || this == EVENT_SAVE || this == EVENT_DELETE || this == PLAN_TRAINING_SAVE;
    }
}
