/*
 * Robolectric tests pass stored Training samples through TrainingDao and TrainingManager into
 * LineChartTime and LineChartDistance, then check the series those builders produce. The chart
 * test stores three samples of one session and one sample of another, and waits for the
 * asynchronous chart-data callback while idling the main looper. Both charts are then built from
 * the same six labels. assertSeries compares every point with the first session's samples, so the
 * other session must not show up. A second test checks how PlanTimeLineView reacts to a chart
 * scale event when it has no plan.
 */
package com.selraria.e2.ui.design.chart;

import android.content.Context;
import android.os.Looper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.manager.TrainingManager;
import com.selraria.e2.service.server.training.store.TrainingDao;
import com.selraria.e2.ui.design.diagram_label.DiagramLabel;
import com.selraria.e2.ui.design.diagram_label.LabelForce;
import com.selraria.e2.ui.design.diagram_label.LabelSpeed;
import com.selraria.e2.ui.design.diagram_label.LabelStroke;
import com.selraria.e2.ui.design.diagram_label.LabelT1000;
import com.selraria.e2.ui.design.diagram_label.LabelT200;
import com.selraria.e2.ui.design.diagram_label.LabelT500;
import com.selraria.e2.ui.design.plan.PlanTimeLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stored samples reach the time and distance diagrams as one series per selected label.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingChartTest {

    // A session is named by its start; the app deletes sessions older than 30 days at start-up.
    private static final long SESSION = System.currentTimeMillis();
    // session, timestamp, force, speed, distance, strokes, t200
    private final List<Training> samples = Arrays.asList(
            new Training(SESSION, SESSION + 5000, 20, 10, 0, 60, 72),
            new Training(SESSION, SESSION + 6000, 22, 11, 3, 62, 66),
            new Training(SESSION, SESSION + 8000, 21, 12, 9, 64, 60));

    @Test
    public void storedSamplesBecomeOneSeriesPerSelectedLabelOverTimeAndDistance() throws Exception {
        // A new list is passed, so samples stays fixed as the source of expected values.
        TrainingDao.getInstance().insertTrainings(new ArrayList<>(samples));
        // This sample belongs to session SESSION + 1 and sits at 7000 ms, between the others. It
        // would appear as a fourth point if getChartData did not select by session.
        TrainingDao.getInstance().insert(new Training(SESSION + 1, SESSION + 7000, 99, 99, 99, 99, 99));

        // The one-element array lets the callback hand its data out of the lambda.
        SumChartTraining[] result = new SumChartTraining[1];
        TrainingManager.getInstance().getChartData(SESSION, (data, message) -> result[0] = data);
        // Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper each time so a
        // posted callback can run. If nothing arrives, result[0] stays null.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Context context = RuntimeEnvironment.getApplication();
        // As TrainingDiagramFragment lists them; T200, stroke, force and speed start selected.
        List<DiagramLabel> labels = Arrays.asList(new LabelT200(context, null), new LabelT500(context, null),
                new LabelT1000(context, null), new LabelStroke(context, null), new LabelForce(context, null),
                new LabelSpeed(context, null));

        LineChart timeChart = new LineChart(context);
        // The time chart is built with the same label list as the distance chart below.
        new LineChartTime(timeChart, result[0]).createTrainingListByLabel(labels);
        // x over time is checked as elapsed milliseconds.
        assertSeries(timeChart, true);

        LineChart distanceChart = new LineChart(context);
        new LineChartDistance(distanceChart, result[0]).createTrainingListByLabel(labels);
        // x over distance is checked as each sample's distance.
        assertSeries(distanceChart, false);
    }

    @Test
    public void planTimeLineWithoutPlanFollowsZoom() {
        Context context = RuntimeEnvironment.getApplication();
        // Built with a context only and given a null plan.
        PlanTimeLineView timeLine = new PlanTimeLineView(context);
        timeLine.setData(null, new LineChart(context));
        // A scale event of 2 on x and 1 on y must leave the first child's scaleX at exactly 1.
        timeLine.onChartScale(null, 2, 1);
        assertEquals(1, timeLine.getChildAt(0).getScaleX(), 0);
    }

    private void assertSeries(LineChart chart, boolean overTime) {
        List<ILineDataSet> sets = chart.getLineData().getDataSets();
        // Only the four selected labels produce series, in the list's order: t_200, strokes,
        // pull_force, speed.
        assertEquals(Arrays.asList("t_200", "strokes", "pull_force", "speed"),
                Arrays.asList(sets.get(0).getLabel(), sets.get(1).getLabel(), sets.get(2).getLabel(),
                        sets.get(3).getLabel()));
        for (ILineDataSet set : sets) {
            // Each series has exactly three entries, which shows the other session's sample is
            // excluded.
            assertEquals(samples.size(), set.getEntryCount());
            for (int i = 0; i < samples.size(); i++) {
                Training t = samples.get(i);
                // Over time, x is milliseconds since the first sample: 0, 1000 and 3000. Over
                // distance it is 0, 3 and 9.
                double x = overTime ? t.getTimestamp() - samples.get(0).getTimestamp() : t.getDistance();
                // y is chosen by the series' position. For example, t_200 expects 72, 66 and 60.
                double y = set == sets.get(0) ? t.getT200() : set == sets.get(1) ? t.getStrokes()
                        : set == sets.get(2) ? t.getForce() : t.getSpeed();
                assertEquals(set.getLabel() + " x " + i, x, set.getEntryForIndex(i).getX(), 1e-3);
                assertEquals(set.getLabel() + " y " + i, y, set.getEntryForIndex(i).getY(), 1e-3);
            }
        }
        // Both the left and right axes must be enabled on either chart.
        assertTrue(chart.getAxisLeft().isEnabled() && chart.getAxisRight().isEnabled());
    }
}
