/*
 * Records one training, one average and a session time in the TelemetryState singleton, then
 * builds each dashboard tile by tag and checks the number it reports, and renders the distance
 * tile to check its text and title.
 */
package com.selraria.e2.ui.design.dashboard_elements;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.ids.TelemetryState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each dashboard tile shows its own TelemetryState value (metric units, no user signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class DashBoardElementTest {

    @Test
    public void everyTileShowsItsTelemetryValue() {
        TelemetryState telemetry = TelemetryState.getInstance();
        // Distinct numbers tie each tile to one argument: 120 pull force, 12.5 speed, 850
        // distance, 64 strokes, 60000 the 200 pace.
        telemetry.recordTraining(new Training(0, 0, 120, 12.5, 850, 64, 60000));
        telemetry.recordAverage(new TrainingAvg(0, 100, 11, 60, 65000));
        telemetry.setSessionTime(125000);

        // The 500 and 1000 rows scale the 200 pace by 2.5 and 5: 60000 gives 150000 and 300000;
        // 65000 gives 162500 and 325000.
        Object[][] expected = {
                {"actual_200_tag", 60000}, {"actual_500_tag", 150000}, {"actual_1000_tag", 300000},
                {"av_200_tag", 65000}, {"av_500_tag", 162500}, {"av_1000_tag", 325000},
                {"strokes_min", 64}, {"av_strokes_tag", 60},
                {"pull_force", 120}, {"av_pull_force_tag", 100},
                {"current_speed_tag", 12.5}, {"av_speed_tag", 11},
                {"distance", 850}, {"duration", 125000}};
        for (Object[] tile : expected) {
            DashBoardElement element = DashBoardElement.getDashBoardElementByTag(
                    RuntimeEnvironment.getApplication(), (String) tile[0], true);
            // The tag names the failing tile; comparing as doubles within 1e-9 covers the int
            // values and 12.5 alike.
            assertEquals((String) tile[0], ((Number) tile[1]).doubleValue(), element.getValue(), 1e-9);
        }

        DashBoardElement distance = DashBoardElement.getDashBoardElementByTag(
                RuntimeEnvironment.getApplication(), "distance", true);
        distance.refreshUi();
        assertEquals("850", distance.tvValue.getText().toString());
        // A selected tile shows the full title.
        assertEquals("Distance (m)", ((TextView) distance.findViewById(R.id.tvTitle)).getText().toString());
    }
}
