/*
 * Bundles six lists of ChartTraining entries, one per metric (t200, t500, t1000, speed, force,
 * strokes), into a single object that can be passed around. The constructor stores the given list
 * references and each getter returns that same list, so changes made through one holder show up
 * for every other holder of that list.
 */
package com.selraria.e2.model.training;

import java.util.ArrayList;

public class SumChartTraining {

    private ArrayList<ChartTraining> t200Charts;
    private ArrayList<ChartTraining> t500Charts;
    private ArrayList<ChartTraining> t1000Charts;
    private ArrayList<ChartTraining> speedCharts;
    private ArrayList<ChartTraining> forceCharts;
    private ArrayList<ChartTraining> strokesCharts;

    /**
     * All six parameters share one type, so passing them in an order other than t200, t500, t1000,
     * speed, force, strokes compiles but silently swaps metrics.
     */
    public SumChartTraining(ArrayList<ChartTraining> t200Charts, ArrayList<ChartTraining> t500Charts,
                            ArrayList<ChartTraining> t1000Charts, ArrayList<ChartTraining> speedCharts,
                            ArrayList<ChartTraining> forceCharts, ArrayList<ChartTraining> strokesCharts) {
        this.t200Charts = t200Charts;
        this.t500Charts = t500Charts;
        this.t1000Charts = t1000Charts;
        this.speedCharts = speedCharts;
        this.forceCharts = forceCharts;
        this.strokesCharts = strokesCharts;
    }

    public ArrayList<ChartTraining> getForceCharts() {
        return forceCharts;
    }

    public ArrayList<ChartTraining> getSpeedCharts() {
        return speedCharts;
    }

    public ArrayList<ChartTraining> getStrokesCharts() {
        return strokesCharts;
    }

    public ArrayList<ChartTraining> getT1000Charts() {
        return t1000Charts;
    }

    public ArrayList<ChartTraining> getT200Charts() {
        return t200Charts;
    }

    public ArrayList<ChartTraining> getT500Charts() {
        return t500Charts;
    }

}
