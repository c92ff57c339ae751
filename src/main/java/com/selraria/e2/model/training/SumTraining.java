/*
 * Summarises one training session: who paddled, in what environment, which plan it followed, and
 * its start time, duration and distance. A new summary starts from createSumTraining with zeroed
 * totals, and setters fill in distance, duration and count as the session goes on. Instances sort
 * by start time but count as equal by session id, and the formatted getters convert values through
 * UnitHelper and DateFormatHelper for display.
 */
package com.selraria.e2.model.training;

import com.selraria.e2.model.ModifyAble;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SumTraining implements ModifyAble, Comparable<SumTraining>, Serializable {

    /**
     * Fixed string values for the paddling discipline stored in artOfPaddle.
     */
    public static final String RACING_KAYAKING = "racing_kayaking";
    public static final String RACING_CANOEING = "racing_canoeing";
    public static final String SUP = "sup";
    public static final String DRAGON = "dragon";

    private long sessionId;
    private long userId;
    private String artOfPaddle;
    private String trainingEnvironmentType;
    private int trainingCount;
    private String planTrainingId;
    private String planTrainingType;

    private long startTime;
    private long duration;
    private double distance;

    public SumTraining(long sessionId, long userId, String artOfPaddle, String trainingEnvironmentType,
                       int trainingCount, String planTrainingId, String planTrainingType, long startTime,
                       long duration, double distance) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.artOfPaddle = artOfPaddle;
        this.trainingEnvironmentType = trainingEnvironmentType;
        this.trainingCount = trainingCount;
        this.planTrainingId = planTrainingId;
        this.planTrainingType = planTrainingType;
        this.startTime = startTime;
        this.duration = duration;
        this.distance = distance;
    }

    /**
     * Reads the user id and paddling discipline from the UserManager singleton and reuses
     * sessionId as the start time. Count, duration and distance start at zero, to be updated later
     * through the setters.
     */
    public static SumTraining createSumTraining(long sessionId, String trainingEnvironmentType,
                                                String planTrainingId, String planTrainingType) {
        UserManager userManager = UserManager.getInstance();
        long userId = userManager.getUserId();
        String artOfPaddle = userManager.getArtOfPaddle();
        return new SumTraining(sessionId, userId, artOfPaddle, trainingEnvironmentType, 0,
                planTrainingId, planTrainingType, sessionId, 0, 0);
    }

    /**
     * Orders sessions by ascending start time. It uses explicit comparisons because subtracting
     * two longs and casting the result to int could overflow and flip the sign.
     */
    @Override
    public int compareTo(SumTraining another) {
        return startTime > another.startTime ? 1 : startTime < another.startTime ? -1 : 0;
    }

    /**
     * Identity rests on sessionId alone, so two summaries of the same session with different
     * distances are equal. hashCode hashes the same id, which keeps HashSet and HashMap lookups
     * consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SumTraining && ((SumTraining) obj).getSessionId() == getSessionId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getSessionId()).hashCode();
    }

    public String getArtOfPaddle() {
        return artOfPaddle;
    }

    public double getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Converts metres to the user's unit and rounds to a whole number: 1000 m for an imperial user
     * becomes 3280.84, shown as "3281" followed by the unit string.
     */
    public String getFormattedDistance() {
        return String.format("%.0f", UnitHelper.getDistanceValue(distance))
                + " " + UnitHelper.getDistanceUnit();
    }

    public String getFormattedDuration() {
        // Adds an hours field only from one hour upward, so 59 minutes is formatted with two
        // fields and 61 minutes with three.
        String format = duration >= DateFormatHelper.ONE_HOUR_MILLISECONDS
                ? "%02d:%02d:%02d"
                : "%02d:%02d";
        return DateFormatHelper.getTime(duration, format);
    }

    public String getFormattedStartTime() {
        return DateFormatHelper.getFormattedDate(DateFormatHelper.getTimeFormat(), startTime);
    }

    public String getPlanTrainingId() {
        return planTrainingId;
    }

    public String getPlanTrainingType() {
        return planTrainingType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTrainingCount() {
        return trainingCount;
    }

    public String getTrainingEnvironmentType() {
        return trainingEnvironmentType;
    }

    /**
     * Returns the session id as text, unlike the Long pointers of the per-sample training classes.
     */
    @Override
    public String getUploadPointer() {
        return String.valueOf(sessionId);
    }

    public long getUserId() {
        return userId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTrainingCount(int trainingCount) {
        this.trainingCount = trainingCount;
    }

    @Override
    public String toString() {
        // Joins duration and start time with no separator, so duration 5000 and start 1700 give
        // "50001700".
        return String.valueOf(duration) + startTime;
    }

    /**
     * Has source retention and no members, so it does no checking when the code runs.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArtOfPaddle {
    }

}
