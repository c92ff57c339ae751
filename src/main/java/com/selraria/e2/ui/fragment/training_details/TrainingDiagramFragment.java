/*
 * Draws one training's chart in time or distance mode from data fetched asynchronously from
 * TrainingManager, and lets six labels decide what the chart shows. T200, T500 and T1000 form a
 * group where selecting one deactivates the other two; stroke, force and speed route to
 * onLabelSelected, which only refreshes. Every path ends in refreshChart, which hands the label
 * list to the chart data and does nothing before the data arrives. After the chart data arrives, a
 * plan time line is fetched from PlanManager and shown only when the plan type matches the mode.
 * The training is read by position through the parent fragment.
 */
package com.selraria.e2.ui.fragment.training_details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.LineChart;
import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.model.training.SumChartTraining;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.service.manager.TrainingManager;
import com.selraria.e2.ui.design.chart.LineChartData;
import com.selraria.e2.ui.design.chart.LineChartDistance;
import com.selraria.e2.ui.design.chart.LineChartTime;
import com.selraria.e2.ui.design.diagram_label.DiagramLabel;
import com.selraria.e2.ui.design.plan.PlanTimeLineView;

import java.util.ArrayList;
import java.util.List;

public class TrainingDiagramFragment extends BaseTrainingSumFragment implements DiagramLabel.LabelSelectedListener {

  private static final String KEY_DIAGRAM_MODE = "diagram_mode";
  /**
   * initChart treats any mode other than MODE_TIME as distance, while isModeCorrect needs exactly
   * MODE_DISTANCE for a distance plan.
   */
  public static final int MODE_TIME = 0;
  public static final int MODE_DISTANCE = 1;

  private static final String TAG = "training_diagram_fragment_tag";
  private ProgressBar progressBar;

  private LineChart lineChart;
  private LineChartData lineChartData;

  private PlanTimeLineView planTimeLineView;

  private int mode;
  /**
   * Index into the parent TrainingDetailsFragment's training list.
   */
  private int position;

  private DiagramLabel labelT200,
          labelT500,
          labelT1000,
          labelStroke,
          labelForce,
          labelSpeed;

  /**
   * Holds T200, T500, T1000, stroke, force, speed in that order; fillLabels rebuilds it.
   */
  private List<DiagramLabel> diagramLabelList;

  /*+++ labels listeners +++*/

  private DiagramLabel.LabelSelectedListener labelT200Listener = new DiagramLabel.LabelSelectedListener() {
    @Override
    public void onLabelSelected(DiagramLabel label) {
      // Each of the three T listeners activates its own label and clears the other two, so at most
      // one of the group is active after a selection.
      labelT200.setActive(true);
      labelT500.setActive(false);
      labelT1000.setActive(false);
      refreshChart();
    }
  };

  private DiagramLabel.LabelSelectedListener labelT500Listener = new DiagramLabel.LabelSelectedListener() {
    @Override
    public void onLabelSelected(DiagramLabel label) {
      labelT200.setActive(false);
      labelT500.setActive(true);
      labelT1000.setActive(false);
      refreshChart();
    }
  };

  private DiagramLabel.LabelSelectedListener labelT1000Listener = new DiagramLabel.LabelSelectedListener() {
    @Override
    public void onLabelSelected(DiagramLabel label) {
      labelT200.setActive(false);
      labelT500.setActive(false);
      labelT1000.setActive(true);
      refreshChart();
    }
  };


  /*+++ base methods +++*/

  /** disable force label if training environment type = 'outdoor' */
  private void disableLabelIfNeeded() {
    // Exact, case-sensitive match on "outdoor".
    if (getSumTraining(position).getTrainingEnvironmentType().equals("outdoor")) {
      // The label is only ever disabled here, never re-enabled.
      labelForce.setDisabled(true);
    }
  }

  /** fill labels */
  private void fillLabels() {
    // A new list is built on every call, so calling again from onViewStateRestored yields a fresh
    // list of the same six views.
    diagramLabelList = new ArrayList<>();
    diagramLabelList.add(labelT200);
    diagramLabelList.add(labelT500);
    diagramLabelList.add(labelT1000);
    diagramLabelList.add(labelStroke);
    diagramLabelList.add(labelForce);
    diagramLabelList.add(labelSpeed);
  }

  /** init chart (uses for TrainingManager) */
  private void initChart() {

    // Stays visible until the callback runs.
    progressBar.setVisibility(View.VISIBLE);

    TrainingManager manager = TrainingManager.getInstance();
    manager.getChartData(getSumTraining(position).getSessionId(), new ManagerCallback<SumChartTraining>() {

      @Override
      public void onDataAvailable(SumChartTraining result, String message) {
        // A null result leaves the chart empty and the plan time line unrequested.
        if (result != null) {
          // The mode picks which LineChartData subclass interprets the result.
          if (mode == MODE_TIME) {
            lineChartData = new LineChartTime(lineChart, result);
          } else {
            lineChartData = new LineChartDistance(lineChart, result);
          }

          // Draws with the labels' current states.
          refreshChart();

          // Runs only after the chart data exists, because setData receives the already-filled
          // lineChart.
          initPlanTimeLine();

        }
        // Hidden whether or not data arrived.
        progressBar.setVisibility(View.INVISIBLE);
      }
    });
  }


  /** init labels */
  private void initLabels() {
    labelT200 = (DiagramLabel) findViewById(R.id.labelT200);
    labelT500 = (DiagramLabel) findViewById(R.id.labelT500);
    labelT1000 = (DiagramLabel) findViewById(R.id.labelT1000);
    labelStroke = (DiagramLabel) findViewById(R.id.labelStroke);
    labelForce = (DiagramLabel) findViewById(R.id.labelForce);
    labelSpeed = (DiagramLabel) findViewById(R.id.labelSpeed);

    // The T labels get their own exclusive-group listeners; the other three use this fragment as
    // their listener.
    labelT200.setLabelSelectedListener(labelT200Listener);
    labelT500.setLabelSelectedListener(labelT500Listener);
    labelT1000.setLabelSelectedListener(labelT1000Listener);

    labelStroke.setLabelSelectedListener(this);
    labelForce.setLabelSelectedListener(this);
    labelSpeed.setLabelSelectedListener(this);

    disableLabelIfNeeded();

    fillLabels();
  }

  /** init plan time line, if needed */
  private void initPlanTimeLine() {
    String planTrainingId = getSumTraining(position).getPlanTrainingId();
    String planTrainingType = getSumTraining(position).getPlanTrainingType();

    // Hidden first, so it stays hidden when there is no plan, the mode does not match, or the
    // fetch returns null.
    planTimeLineView.setVisibility(View.GONE);

    // For example, a plan type of "time" while in MODE_DISTANCE skips the fetch.
    if (planTrainingId != null && isModeCorrect(planTrainingType)) {
      PlanManager manager = PlanManager.getInstance();
      // The plan is looked up by the training's session id, not by planTrainingId.
      manager.getPlanTrainingBySessionId(getSumTraining(position).getSessionId(), new ManagerCallback<PlanTraining>() {
        @Override
        public void onDataAvailable(PlanTraining result, String message) {
          if (result != null) {
            planTimeLineView.setVisibility(View.VISIBLE);
            planTimeLineView.setData(result, lineChart);
          }
        }
      });

    }

  }

  /** check if training mode equals mode of plan training */
  private boolean isModeCorrect(String planTrainingType) {

    // Only "time" with MODE_TIME or "distance" with MODE_DISTANCE gives true; any other type
    // string gives false.
    if ((planTrainingType.equals("time") && mode == MODE_TIME) ||
            (planTrainingType.equals("distance") && mode == MODE_DISTANCE)) {
      return true;
    } else {
      return false;
    }
  }

  /*+++ static methods +++*/

  public static TrainingDiagramFragment newInstance(int mode, int sumTrainingPosition) {
    TrainingDiagramFragment fragment = new TrainingDiagramFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_DIAGRAM_MODE, mode);

    // Reuses TrainingDetailsFragment's key for the position.
    args.putInt(TrainingDetailsFragment.KEY_FRAGMENT_POSITION, sumTrainingPosition);
    fragment.setArguments(args);

    return fragment;
  }

  /*+++ life circle +++*/

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the arguments that newInstance sets.
    mode = getArguments().getInt(KEY_DIAGRAM_MODE);
    position = getArguments().getInt(TrainingDetailsFragment.KEY_FRAGMENT_POSITION);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // After view state is restored, the label list is rebuilt and the chart redrawn from the
    // labels' states; before the data arrives, refreshChart skips.
    fillLabels();
    refreshChart();
  }

  /*+++ base methods +++*/

  /** refresh chart (uses for LineChartData) */
  private void refreshChart() {
    // Null until initChart's callback delivers data.
    if (lineChartData != null) {
      lineChartData.createTrainingListByLabel(diagramLabelList);
    }
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_training_details_diagram;
  }

  @Override
  protected void initUi(boolean isRestoreState) {
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    
    lineChart = (LineChart) findViewById(R.id.chart);

    planTimeLineView = (PlanTimeLineView) findViewById(R.id.planTimeLineView);

    // Labels come before the chart request, so diagramLabelList already exists when the callback
    // calls refreshChart.
    initLabels();
    initChart();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

  }

  /*+++ callbacks +++*/

  /** listener for stroke, force and speed labels, refresh chart on label select */
  @Override
  public void onLabelSelected(DiagramLabel label) {
    // Reached only from the stroke, force and speed labels.
    refreshChart();
  }

}
