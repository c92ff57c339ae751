/*
 * Plots each series against elapsed time: x is the time since the series' first sample and y is
 * the sample's value, and a DateFormatHelper draws the x-axis labels. Construction and data
 * binding are inherited from LineChartData, which calls createEntries once per active label.
 */
package com.selraria.e2.ui.design.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.selraria.e2.model.training.ChartTraining;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.util.ArrayList;
import java.util.List;

public class LineChartTime extends LineChartData {

    /**
     * Running x value for the series being converted; createEntries sets it to zero so each series
     * starts at 0.
     */
    private long seqTimeStamp;
    private DateFormatHelper dateFormatHelper = new DateFormatHelper();

    public LineChartTime(LineChart lineChart, SumChartTraining sumChartTraining) {
        super(lineChart, sumChartTraining);
    }

    // x values are the time elapsed since the first sample
    private List<Entry> getTimeEntryList(List<ChartTraining> chartTrainings) {
        List<Entry> timeEntries = new ArrayList<>();

        Entry currentEntry;
        long lastTimeStamp;
        float timeStamp;
        // Starting from the first sample makes its step 0, so each x is the sum of the gaps so
        // far: timestamps 1000, 1500 and 2300 give x = 0, 500 and 1300.
        lastTimeStamp = chartTrainings.get(0).getTimestamp();
        for (int x = 0; x < chartTrainings.size(); x++) {
            timeStamp = chartTrainings.get(x).getTimestamp() - lastTimeStamp;
            lastTimeStamp = chartTrainings.get(x).getTimestamp();
            seqTimeStamp += timeStamp;
            currentEntry = new Entry(seqTimeStamp, (float) chartTrainings.get(x).getValue());
            timeEntries.add(currentEntry);
        }

        return timeEntries;
    }

    @Override
    protected List<Entry> createEntries(List<ChartTraining> chartTrainings) {
        // An empty series returns null, which createLineDataSet treats the same as an empty list.
        List<Entry> entries = null;
        if (chartTrainings.size() > 0) {
            entries = new ArrayList<>();
            seqTimeStamp = 0;
            if (chartTrainings.size() > 0) {
                entries = getTimeEntryList(chartTrainings);
            }
        }

        return entries;
    }

    @Override
    protected IAxisValueFormatter xAxisFormatter() {
        // The superclass constructor first calls xAxisFormatter before dateFormatHelper is
        // initialised here; the returned formatter reads that field each time it formats a value,
        // not when it is created.
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values above 3,600,000 use the three-field pattern and smaller ones use two
                // fields; the shared helper's pattern is switched on every call.
                if (value > 60*60*1000) {
                    dateFormatHelper.setFormat("%02d:%02d:%02d");
                } else {
                    dateFormatHelper.setFormat("%02d:%02d");
                }

                return dateFormatHelper.getTime((long) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };
    }
}
