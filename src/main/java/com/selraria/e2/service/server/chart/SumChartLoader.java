/*
 * Turns the stored samples of one session into six parallel chart series: pace for 200, 500 and
 * 1000, speed, force and strokes. buildChart() reads the samples through TrainingDao and converts
 * each value with UnitHelper. It tags every point with its sample's timestamp and distance, and
 * load() returns the same object untyped.
 */
package com.selraria.e2.service.server.chart;

import com.selraria.e2.model.training.ChartTraining;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.server.training.store.TrainingDao;

import java.util.ArrayList;

public class SumChartLoader extends Loader {

    private long sessionId;

    public SumChartLoader(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Object load() {
        return buildChart();
    }

    public SumChartTraining buildChart() {

        ArrayList<ChartTraining> t200s = new ArrayList<>();
        ArrayList<ChartTraining> t500s = new ArrayList<>();
        ArrayList<ChartTraining> t1000s = new ArrayList<>();
        ArrayList<ChartTraining> speeds = new ArrayList<>();
        ArrayList<ChartTraining> forces = new ArrayList<>();
        ArrayList<ChartTraining> strokes = new ArrayList<>();

        // TrainingDao returns null rather than an empty list when the session has no rows, hence
        // the check; the chart is then built from six empty lists.
        ArrayList<Training> ts = TrainingDao.getInstance().getBySessionId(sessionId);
        if (ts != null) {
            for (Training t : ts) {

                long timestamp = t.getTimestamp();
                double distance = t.getDistance();

                // Each sample adds exactly one point to every series, so index i refers to the
                // same sample in all six lists.
                ChartTraining t200 = new ChartTraining(UnitHelper.getPaceValue(UnitHelper.PACE_200, t.getT200()), timestamp, distance);
                ChartTraining t500 = new ChartTraining(UnitHelper.getPaceValue(UnitHelper.PACE_500, t.getT500()), timestamp, distance);
                ChartTraining t1000 = new ChartTraining(UnitHelper.getPaceValue(UnitHelper.PACE_1000, t.getT1000()), timestamp, distance);
                ChartTraining speed = new ChartTraining(UnitHelper.getSpeedValue(t.getSpeed()), timestamp, distance);
                ChartTraining force = new ChartTraining(UnitHelper.getForceValue(t.getForce()), timestamp, distance);
                // Stroke counts go in as stored, with no UnitHelper conversion.
                ChartTraining stroke = new ChartTraining(t.getStrokes(), timestamp, distance);

                t200s.add(t200);
                t500s.add(t500);
                t1000s.add(t1000);
                speeds.add(speed);
                forces.add(force);
                strokes.add(stroke);
            }
        }
        return new SumChartTraining(t200s, t500s, t1000s, speeds, forces, strokes);
    }
}
