/*
 * Shows average speed, strokes, force and the T1000, T500 and T200 values for one training in six
 * summary views. The training comes by position from the parent TrainingDetailsFragment through
 * getSumTraining. Its session id is used to request a TrainingAvg from TrainingManager, and the
 * callback fills each view and hides the progress bar. initUi must find every view before
 * initSumElements starts the request, because the callback writes straight into them.
 */
package com.selraria.e2.ui.fragment.training_details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.selraria.e2.R;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.TrainingManager;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSEForceAv;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSESpeedAv;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSEStrokeAv;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSET1000Av;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSET200Av;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSET500Av;

public class TrainingSumFragment extends BaseTrainingSumFragment {

  private static final String TAG = "training_sum_fragment_tag";

  /**
   * Index into the parent's training list, read from the arguments in onCreate.
   */
  private int position;
  private ProgressBar progressBar;


  /*+++ sum views +++*/

  protected TrainingSEStrokeAv trainingSEStrokeAv;
  protected TrainingSESpeedAv trainingSESpeedAv;
  protected TrainingSEForceAv trainingSEForceAv;

  protected TrainingSET1000Av trainingSET1000Av;
  protected TrainingSET500Av trainingSET500Av;
  protected TrainingSET200Av trainingSET200Av;

  /*+++ base methods +++*/

  /** init sum elements (uses for TrainingManager) */
  private void initSumElements() {
    // Stays visible until the averages callback runs.
    progressBar.setVisibility(View.VISIBLE);
    TrainingManager trainingManager = TrainingManager.getInstance();
    // getSumTraining returns null unless the parent is a TrainingDetailsFragment, so this request
    // depends on that parent.
    trainingManager.getTrainingAvg(
            getSumTraining(position).getSessionId(),
            new ManagerCallback<TrainingAvg>() {
              @Override
              public void onDataAvailable(TrainingAvg result, String message) {
                // A null result leaves the six views as the layout defined them.
                if (result != null) {
                  trainingSESpeedAv.setSumData(result.getSpeed());
                  trainingSEStrokeAv.setSumData(result.getStrokes());
                  trainingSEForceAv.setSumData(result.getForce());

                  trainingSET1000Av.setSumData(result.getT1000());
                  trainingSET500Av.setSumData(result.getT500());
                  trainingSET200Av.setSumData(result.getT200());
                }
                // Hidden whether or not data arrived.
                progressBar.setVisibility(View.INVISIBLE);
              }
            });

  }


  /*+++ static methods +++*/

  public static TrainingSumFragment newInstance(int sumTrainingPosition) {
    TrainingSumFragment fragment = new TrainingSumFragment();
    Bundle args = new Bundle();
    // Reuses TrainingDetailsFragment's key, so both fragments agree on where the position lives.
    args.putInt(TrainingDetailsFragment.KEY_FRAGMENT_POSITION, sumTrainingPosition);
    fragment.setArguments(args);
    return fragment;
  }

  /*+++ life circle +++*/

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the arguments that newInstance sets.
    position = getArguments().getInt(TrainingDetailsFragment.KEY_FRAGMENT_POSITION);
  }

  /*+++ base methods +++*/

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_training_details_sum;
  }

  @Override
  protected void initUi(boolean isRestoreState) {

    trainingSESpeedAv = (TrainingSESpeedAv) findViewById(R.id.trainingSeSpeedAv);
    trainingSEStrokeAv = (TrainingSEStrokeAv) findViewById(R.id.trainingSeStrokeAv);
    trainingSEForceAv = (TrainingSEForceAv) findViewById(R.id.trainingSeForceAv);
    trainingSET1000Av = (TrainingSET1000Av) findViewById(R.id.trainingSeT1000Av);
    trainingSET500Av = (TrainingSET500Av) findViewById(R.id.trainingSeT500Av);
    trainingSET200Av = (TrainingSET200Av) findViewById(R.id.trainingSeT200Av);

    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    // Called last, after every view the callback writes into has been found.
    initSumElements();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

  }
}
