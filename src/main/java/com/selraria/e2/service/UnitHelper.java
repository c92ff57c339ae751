/*
 * Converts stored metric values to and from the user's chosen units and supplies the matching unit
 * labels from string resources. Distance, pace and weight each follow their own user preference,
 * and speed follows the distance preference. When no user is loaded, every check falls back to
 * metric.
 */
package com.selraria.e2.service;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.manager.UserManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UnitHelper {

    public static final int PACE_200 = 200;
    public static final int PACE_500 = 500;
    public static final int PACE_1000 = 1000;

    /**
     * Captured once when the class loads, so every method reads the user from the same manager
     * instance.
     */
    private static UserManager userManager = UserManager.getInstance();

    /**
     * Returns 0 for any pace other than 200, 500 or 1000.
     */
    public static int getCalculatePaceTitleRes(int pace) {
        int res = 0;
        switch (pace) {
            case PACE_200:
                res = isMetricPace()
                        ? R.string.calculate_t200_metric
                        : R.string.calculate_t200_imperial;
                break;
            case PACE_500:
                res = isMetricPace()
                        ? R.string.calculate_t500_metric
                        : R.string.calculate_t500_imperial;
                break;
            case PACE_1000:
                res = isMetricPace()
                        ? R.string.calculate_t1000_metric
                        : R.string.calculate_t1000_imperial;
                break;
        }
        return res;
    }

    public static String getDistanceUnit() {
        return getString(isMetricDistance()
                ? R.string.unit_distance_metric
                : R.string.unit_distance_imperial);
    }

    /**
     * Converts metres to feet for imperial users, so 1000 becomes 3280.84.
     */
    public static double getDistanceValue(double value) {
        return isMetricDistance()
                ? value
                : value * 3.280839895;
    }

    public static String getForceUnit() {
        return getString(isMetricWeight()
                ? R.string.unit_force_metric
                : R.string.unit_force_imperial);
    }

    public static double getForceValue(double value) {
        return isMetricWeight()
                ? value
                : value * 7.23301408015;
    }

    /**
     * The inverse direction: an imperial input in feet becomes metres, so 1000 becomes 304.8.
     */
    public static double getMetricDistanceValue(double value) {
        return isMetricDistance()
                ? value
                : value * .3048;
    }

    public static double getMetricWeightValue(double value) {
        return getMetricWeightValue(value, isMetricWeight());
    }

    /**
     * Converts pounds to kilograms when not metric, so 10 becomes 4.53592.
     */
    public static double getMetricWeightValue(double value, boolean isMetric) {
        return isMetric
                ? value
                : value * .453592;
    }

    /**
     * An imperial user with t = 500 and value 120 gets 120 / 500 * (0.5 * 1609.34) = 193.12. Pace
     * 1000 and any other t keep a ratio of 1.0, so they are scaled to a full mile.
     */
    public static double getPaceValue(
            @Pace int t, double value) {
        double mileRatio = 1.0;
        if (!isMetricPace()) {
            switch (t) {
                case PACE_200:
                    mileRatio = 0.25;
                    break;
                case PACE_500:
                    mileRatio = 0.5;
                    break;
            }
            // pace over t metres scaled to the matching part of a mile
            value = value / t * (mileRatio * 1609.34);
        }
        return value;
    }

    public static String getSpeedUnit() {
        return getString(isMetricDistance()
                ? R.string.unit_speed_metric
                : R.string.unit_speed_imperial);
    }

    /**
     * Converts kilometre-based speed to miles with factor 0.621371, so 10 becomes 6.21371.
     */
    public static double getSpeedValue(double value) {
        return isMetricDistance()
                ? value
                : value * 0.621371;
    }

    private static String getString(int stringRes) {
        return SelraRia.baseContext.getString(stringRes);
    }

    public static String getWeightUnit() {
        return getWeightUnit(isMetricWeight());
    }

    public static String getWeightUnit(boolean isMetric) {
        return getString(isMetric
                ? R.string.unit_weight_metric
                : R.string.unit_weight_imperial);
    }

    public static double getWeightValue(double value) {
        return getWeightValue(value, isMetricWeight());
    }

    /**
     * Converts kilograms to pounds when not metric, so 10 becomes 22.0462.
     */
    public static double getWeightValue(double value, boolean isMetric) {
        return isMetric
                ? value
                : value * 2.20462;
    }

    /**
     * Any value other than "imperial", including null, counts as metric.
     */
    public static boolean isMetric(String userValue) {
        return userValue == null ||
                !"imperial".equals(userValue);
    }

    /**
     * Checks only the distance preference, which also decides the speed unit and value.
     */
    public static boolean isMetricDistance() {
        return userManager.getUser() != null
                ? !"imperial".equals(userManager.getUser().getUnitDistance())
                : true;
    }

    public static boolean isMetricPace() {
        return userManager.getUser() != null
                ? !"imperial".equals(userManager.getUser().getUnitPace())
                : true;
    }

    public static boolean isMetricWeight() {
        return userManager.getUser() != null
                ? !"imperial".equals(userManager.getUser().getUnitWeight())
                : true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Pace {
    }

}
