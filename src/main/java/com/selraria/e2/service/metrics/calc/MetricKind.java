/*
 * Names the metrics by string label and maps those labels to colour and title resources. Lookups
 * compare against toString(), which returns the label. Callers therefore pass strings such as
 * pull_force, not constant names.
 */
package com.selraria.e2.service.metrics.calc;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;

/**
 * Metric keys with their colour and title resources
 */
public enum MetricKind {

    F              ("pull_force"),
    V              ("speed"),
    S_SUM          ("sum_distance"),
    STROKES        ("strokes"),
    T_200          ("t_200"),
    T_500          ("t_500"),
    T_1000         ("t_1000"),

    F_AV           ("pull_force_av"),
    V_AV           ("speed_av"),
    STROKES_AV     ("strokes_av"),
    T_200_AV       ("t_200_av"),
    T_500_AV       ("t_500_av"),
    T_1000_AV      ("t_1000_av"),

    DURATION       ("duration"),
    OMEGA_MIN      ("omega_min"),
    OMEGA_MAX      ("omega_max"),
    S              ("currant_distance"),
    P              ("performance"),
    T_1            ("t_1"),
    T_2            ("t_2")
    ;

    /**
     * Default metric labels as strings, in this order; S is the only one without its own colour.
     */
    public static final String DEFAULT_METRICS[] = {
            T_200.toString(),
            T_500.toString(),
            T_1000.toString(),
            STROKES.toString(),
            F.toString(),
            S.toString(),
            V.toString()};


    private final String label;

    private MetricKind(String label) {
        this.label = label;
    }

    /**
     * Tests equality against each label in turn; S, every average, and unknown labels fall back to
     * colorTransparent. A null title throws NullPointerException, because equals is called on it.
     */
    public static int getColorRes(String title) {
        return title.equals(T_200.toString()) ? R.color.color_t_200 :
                title.equals(T_500.toString()) ? R.color.color_t_500 :
                title.equals(T_1000.toString()) ? R.color.color_t_1000 :
                        title.equals(STROKES.toString()) ? R.color.color_strokes :
                                title.equals(F.toString()) ? R.color.color_f :
                                        title.equals(V.toString()) ? R.color.color_v :
                                                R.color.colorTransparent;
    }

    /**
     * Pace labels get their title from UnitHelper by distance constant, and S has its own string.
     * Averages and unknown labels fall back to calculate_t, and a null title throws.
     */
    public static int getTitleRes(String title) {
        return title.equals(T_200.toString()) ? UnitHelper.getCalculatePaceTitleRes(UnitHelper.PACE_200) :
                title.equals(T_500.toString()) ? UnitHelper.getCalculatePaceTitleRes(UnitHelper.PACE_500) :
                        title.equals(T_1000.toString()) ? UnitHelper.getCalculatePaceTitleRes(UnitHelper.PACE_1000) :
                                title.equals(STROKES.toString()) ? R.string.calculate_strokes :
                                        title.equals(F.toString()) ? R.string.calculate_f :
                                                title.equals(S.toString()) ? R.string.calculate_s :
                                                        title.equals(V.toString()) ? R.string.calculate_v :
                                                                R.string.calculate_t;
    }

    /**
     * The lookups and DEFAULT_METRICS depend on this returning the label.
     */
    public String toString() {
        return this.label;
    }
}
