/*
 * Plots each series against distance: every sample becomes an Entry whose x is its distance
 * converted by UnitHelper and whose y is its value, and the x-axis labels are whole numbers.
 * Construction and data binding are inherited from LineChartData.
 */
package com.selraria.e2.ui.design.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.selraria.e2.model.training.ChartTraining;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.service.UnitHelper;

import java.util.ArrayList;
import java.util.List;

public class LineChartDistance extends LineChartData {

    public LineChartDistance(LineChart lineChart, SumChartTraining sumChartTraining) {
        super(lineChart, sumChartTraining);
    }

    /**
     * Samples keep their list order; the x values are neither sorted nor checked here.
     */
    private List<Entry> getDistanceEntryList(List<ChartTraining> chartTrainings) {
        List<Entry> distanceEntries = new ArrayList<>();

        Entry currentEntry;
        double distance;
        for (int x = 0; x < chartTrainings.size(); x++) {
            distance = UnitHelper.getDistanceValue(chartTrainings.get(x).getDistance());
            currentEntry = new Entry((float) distance, (float) chartTrainings.get(x).getValue());
            distanceEntries.add(currentEntry);
        }

        return distanceEntries;
    }

    /**
     * An empty series returns an empty list, which createLineDataSet turns into no data set.
     */
    @Override
    protected List<Entry> createEntries(List<ChartTraining> chartTrainings) {
        List<Entry> entries = new ArrayList<>();
        if (chartTrainings.size() > 0) {
            entries = new ArrayList<>();
            if (chartTrainings.size() > 0) {
                entries = getDistanceEntryList(chartTrainings);
            }
        }

        return entries;
    }

    @Override
    protected IAxisValueFormatter xAxisFormatter() {
        // Labels are rounded to whole distance units, so 812.6 shows as "813".
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format("%.0f", value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };
    }
}
