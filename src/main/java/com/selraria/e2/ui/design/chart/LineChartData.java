/*
 * Builds an MPAndroidChart line chart from the per-metric series held in a SumChartTraining, and
 * leaves subclasses to decide how each sample becomes an x/y Entry and how the x axis is labelled.
 * The constructor styles both axes, the legend and the no-data text once. Each call to
 * createTrainingListByLabel then rebuilds the data from scratch for the active labels. For every
 * active label the matching series is fetched, converted by createEntries, wrapped in a styled
 * LineDataSet and bound to the left axis (T_200, T_500 and T_1000, shown as time) or to the right
 * axis (all others, shown as whole numbers). The hasLeftData and hasRightData flags are reset on
 * each rebuild and switch a Y axis on only when a set uses it.
 */
package com.selraria.e2.ui.design.chart;

import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.training.ChartTraining;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.service.metrics.calc.MetricKind;
import com.selraria.e2.ui.design.diagram_label.DiagramLabel;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class LineChartData {

    /**
     * Shared by the drawn lines and by every axis line.
     */
    private final static float LINE_WIDTH = 2f;

    private SumChartTraining sumChartTraining;
    private LineChart lineChart;
    private List<LineDataSet> lineDataSets;

    private DateFormatHelper leftYAxisFormatHelper;
    /**
     * Left axis labels: the value is truncated to a long and rendered by leftYAxisFormatHelper,
     * whose pattern formatYAxis sets to two two-digit fields.
     */
    private IAxisValueFormatter leftYAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return leftYAxisFormatHelper.getTime((long) value);
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    };

    /**
     * Right axis labels are rounded to whole numbers, so 23.6 shows as "24".
     */
    private IAxisValueFormatter rightYAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.format("%.0f", value);
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    };
    /**
     * Set when a data set is bound to the matching axis during the current rebuild;
     * setYAxisEnabled turns them into axis visibility.
     */
    private boolean hasLeftData;
    private boolean hasRightData;

    /**
     * Package-private, so only subclasses in this package can build charts. initChartDesign calls
     * the abstract xAxisFormatter, so that override runs before the subclass's own field
     * initializers.
     */
    LineChartData(LineChart lineChart, SumChartTraining sumChartTraining) {
        this.lineChart = lineChart;
        this.sumChartTraining = sumChartTraining;
        // Must exist before initChartDesign runs, because formatYAxis sets its pattern.
        this.leftYAxisFormatHelper = new DateFormatHelper();
        initChartDesign();
    }

    /**
     * A label whose series yields no entries adds nothing, so an empty series never leaves an
     * empty line in the chart.
     */
    private void addData(List<ChartTraining> chartTrainings, DiagramLabel diagramLabel) {
        LineDataSet lineDataSet = createLineDataSet(createEntries(chartTrainings), diagramLabel);
        if (lineDataSet != null) {
            lineDataSets.add(lineDataSet);
        }
    }

    protected abstract List<Entry> createEntries(List<ChartTraining> chartTrainings);

    private LineDataSet createLineDataSet(List<Entry> entries, DiagramLabel diagramLabel) {
        LineDataSet lineDataSet;
        // Both a null and an empty entry list give no data set; addData checks for that null.
        if (entries != null && entries.size() > 0) {
            lineDataSet = new LineDataSet(entries, diagramLabel.getLabel());
            lineDataSet.setColor(ContextCompat.getColor(SelraRia.baseContext, MetricKind.getColorRes(diagramLabel.getLabel())));
            lineDataSet.setDrawCircles(false);
            // A text size of zero hides the per-point value labels.
            lineDataSet.setValueTextSize(0f);
            lineDataSet.setLineWidth(LINE_WIDTH);
            lineDataSet.setHighlightEnabled(false);

            // Only the three time metrics go to the left, time-formatted axis; any other label,
            // including an unrecognised one, goes to the right.
            if (diagramLabel.getLabel().equals(MetricKind.T_200.toString()) ||
                    diagramLabel.getLabel().equals(MetricKind.T_500.toString()) ||
                    diagramLabel.getLabel().equals(MetricKind.T_1000.toString()) ) {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                hasLeftData = true;
            } else {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                hasRightData = true;
            }
            // Called after each added set, so the axes match every set added so far in this
            // rebuild.
            setYAxisEnabled();
        } else {
            lineDataSet = null;
        }

        return lineDataSet;
    }

    private void formatXAxis() {
        XAxis xAxis = lineChart.getXAxis();

        // Granularity 1 keeps the axis from labelling steps smaller than one x unit.
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(xAxisFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
        xAxis.setAxisLineWidth(LINE_WIDTH);
        xAxis.setTextColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
    }

    protected abstract IAxisValueFormatter xAxisFormatter();

    private void formatYAxis() {
        YAxis leftYAxis = lineChart.getAxisLeft();
        YAxis rightYAxis = lineChart.getAxisRight();

        leftYAxisFormatHelper.setFormat("%02d:%02d");
        leftYAxis.setValueFormatter(leftYAxisFormatter);
        rightYAxis.setValueFormatter(rightYAxisFormatter);
        leftYAxis.setGridColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorInactive));
        rightYAxis.setGridColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorInactive));
        leftYAxis.setAxisLineColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
        rightYAxis.setAxisLineColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
        leftYAxis.setAxisLineWidth(LINE_WIDTH);
        rightYAxis.setAxisLineWidth(LINE_WIDTH);
        leftYAxis.setTextColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
        rightYAxis.setTextColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorWhite));
    }

    /**
     * The flags and the list are reset first so that sets from an earlier call stay out of the new
     * chart. Inactive labels are skipped entirely.
     */
    public void createTrainingListByLabel(List<DiagramLabel> diagramLabels) {
        hasLeftData = false;
        hasRightData = false;
        lineDataSets = new ArrayList<>();
        lineChart.getXAxis().removeAllLimitLines();
        for (DiagramLabel diagramLabel : diagramLabels) {
            if (diagramLabel.isActive()) {
                List<ChartTraining> chartTrainings = getChartTrainingListByLabel(diagramLabel);
                addData(chartTrainings, diagramLabel);
            }
        }

        refreshChart();
    }

    /**
     * Labels are compared with MetricKind names; any label that matches none of T_200, T_500,
     * T_1000, STROKES or F falls through to the speed series.
     */
    private List<ChartTraining> getChartTrainingListByLabel(DiagramLabel diagramLabel) {
        List<ChartTraining> chartTrainings;
        if (diagramLabel.getLabel().equals(MetricKind.T_200.toString())) {
            chartTrainings = sumChartTraining.getT200Charts();
        } else if (diagramLabel.getLabel().equals(MetricKind.T_500.toString())) {
            chartTrainings = sumChartTraining.getT500Charts();
        } else if (diagramLabel.getLabel().equals(MetricKind.T_1000.toString())) {
            chartTrainings = sumChartTraining.getT1000Charts();
        } else if (diagramLabel.getLabel().equals(MetricKind.STROKES.toString())) {
            chartTrainings = sumChartTraining.getStrokesCharts();
        } else if (diagramLabel.getLabel().equals(MetricKind.F.toString())) {
            chartTrainings = sumChartTraining.getForceCharts();
        } else {
            chartTrainings = sumChartTraining.getSpeedCharts();
        }

        return chartTrainings;
    }

    private void initChartDesign() {
        formatXAxis();
        formatYAxis();

        // A null description and a disabled legend leave only the lines and axes; the line colours
        // come from MetricKind instead.
        lineChart.setDescription(null);
        lineChart.getLegend().setEnabled(false);

        lineChart.setNoDataText(SelraRia.baseContext.getString(R.string.chart_training_no_value_selected));
        lineChart.setNoDataTextColor(ContextCompat.getColor(SelraRia.baseContext, R.color.colorAccent));
        lineChart.setDoubleTapToZoomEnabled(false);
    }

    private void refreshChart() {
        // LineData takes a List of ILineDataSet, and a List of LineDataSet cannot be passed in its
        // place, hence the copy.
        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        for (LineDataSet lineDataSet: lineDataSets) {
            iLineDataSets.add(lineDataSet);
        }

        LineData lineData;
        // With no data sets the chart gets null data, so it shows the no-data text set in
        // initChartDesign.
        if (iLineDataSets.size() == 0) {
            lineData = null;
        } else {
            lineData = new LineData(iLineDataSets);
        }

        // The leftmost visible x is read before setData and restored afterwards, so toggling
        // labels keeps the current scroll position.
        float lowestVisibleX = lineChart.getLowestVisibleX();
        lineChart.setData(lineData);
        lineChart.moveViewToX(lowestVisibleX);
    }

    private void setYAxisEnabled() {
        lineChart.getAxisLeft().setEnabled(hasLeftData);
        lineChart.getAxisRight().setEnabled(hasRightData);
    }
}
