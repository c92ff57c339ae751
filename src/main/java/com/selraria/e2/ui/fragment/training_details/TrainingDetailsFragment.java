/*
 * Shows one training's duration and distance, sets its type icons and its start date as the title,
 * and hosts a non-swipeable pager of diagram pages that a tab layout switches. newInstance puts
 * the list both in a static field and in the arguments. onCreate reads the arguments back,
 * replacing the static list and picking the training at the position, so initUi and
 * onCreateOptionsMenu depend on onCreate having run with arguments. Child fragments reach the list
 * through getSumTraining. Because the list is static, the last instance created or restored
 * decides what getSumTraining returns for every instance.
 */
package com.selraria.e2.ui.fragment.training_details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.ui.adapter.DiagramPagerAdapter;
import com.selraria.e2.ui.design.NonSwipeViewPager;
import com.selraria.e2.ui.design.TrainingDetailsTabLayout;
import com.selraria.e2.ui.fragment.BaseMainActivityFragment;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.PlanDesignHelper;
import com.selraria.e2.ui.utils.TrainingDesignHelper;

import java.io.Serializable;
import java.util.List;

public class TrainingDetailsFragment extends BaseMainActivityFragment implements TrainingDetailsTabLayout.OnTabSelectedListener {

  /**
   * Public because TrainingDiagramFragment and TrainingSumFragment store their training position
   * under this same key.
   */
  public static final String KEY_FRAGMENT_POSITION = "com.selraria.key_fragment_positoin";

  private static final String TAG = "training_details_fragment_tag";
  private static final String KEY_LIST = "com.selraria.key_list";
  /**
   * Static, so it is shared by every instance; both newInstance and onCreate overwrite it.
   */
  private static List<SumTraining> sumTrainingList;
  private DiagramPagerAdapter adapter;

  private TrainingDetailsTabLayout trainingDetailsTabLayout;

  private TextView tvDuration, tvDistance;
  private NonSwipeViewPager viewPager;

  //models
  private int position;
  /**
   * Set in onCreate only when arguments exist; initTrainingDetails and onCreateOptionsMenu read it
   * directly and rely on it being set.
   */
  protected SumTraining sumTraining;
  /*+++ base methods +++*/

  /** shows duration and distance of the selected training */
  private void initTrainingDetails() {
    tvDuration.setText(sumTraining.getFormattedDuration());
    tvDistance.setText(sumTraining.getFormattedDistance());
  }


  /*+++ static methods +++*/


  public static TrainingDetailsFragment newInstance(List<SumTraining> list, int sumTrainingPosition) {

    // Assigned before the arguments are built, so getSumTraining can answer even before this
    // fragment's onCreate runs.
    sumTrainingList = list;
    TrainingDetailsFragment fragment = new TrainingDetailsFragment();
    Bundle args = new Bundle();
    // The position is an index into the list, e.g. 2 selects the third training.
    args.putInt(KEY_FRAGMENT_POSITION, sumTrainingPosition);
    // Kept in the arguments too, so a fragment the system restores has the list.
    args.putSerializable(KEY_LIST, (Serializable) list);
    fragment.setArguments(args);
    return fragment;
  }

  /*+++ life circle +++*/

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Bundle.getInt returns 0 when the key is absent, which would select the first training.
      position = getArguments().getInt(KEY_FRAGMENT_POSITION);
      sumTrainingList = (List<SumTraining>) getArguments().getSerializable(KEY_LIST);
      // The position must lie inside the list, or List.get throws IndexOutOfBoundsException.
      sumTraining = sumTrainingList.get(position);
    }
  }

  /*+++ base methods +++*/

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_training_details;
  }

  /** returns the training at the given position */
  public SumTraining getSumTraining(int position) {
    // Reads the static list, not this instance's arguments, so the result follows whichever
    // instance set the list last.
    return sumTrainingList.get(position);
  }

  @Override
  protected void initActionbar() {
    super.initActionbar();
    showLogoLeft();
  }

  @Override
  protected void initUi(boolean isRestoreState) {

    tvDuration = (TextView) findViewById(R.id.tvDuration);
    tvDistance = (TextView) findViewById(R.id.tvDistance);

    viewPager = (NonSwipeViewPager) findViewById(R.id.viewPager);
    // The adapter is built on the child fragment manager, so its pages have this fragment as
    // parent, which is what BaseTrainingSumFragment.getSumTraining checks for.
    adapter = new DiagramPagerAdapter(getChildFragmentManager(), position);
    viewPager.setAdapter(adapter);
    // A limit equal to the page count keeps every page alive, so switching tabs does not rebuild
    // pages or repeat their data loads.
    viewPager.setOffscreenPageLimit(adapter.getCount());

    trainingDetailsTabLayout = (TrainingDetailsTabLayout) findViewById(R.id.appTabLayoutTraining);
    // Tab selections arrive in onTabSelected, which moves the pager, since the pager itself does
    // not swipe.
    trainingDetailsTabLayout.setOnTabSelectedListener(this);
    // Runs last, after both text views have been found.
    initTrainingDetails();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_training_details, menu);
    MenuItem environmentItem = menu.findItem(R.id.action_environment_type);
    MenuItem planItem = menu.findItem(R.id.action_plan_type);


    // The icons are chosen from the training's environment-type and plan-type strings.
    TrainingDesignHelper.setTypeIcon(sumTraining.getTrainingEnvironmentType(), environmentItem);
    PlanDesignHelper.setTypeIcon(sumTraining.getPlanTrainingType(), planItem);

    long time = sumTraining.getStartTime();
    // The title is the training's start time, formatted as date and time.
    setTitleString(DateFormatHelper.getFormattedDate(DateFormatHelper.getDateTimeFormat(), time));
  }


  /*+++ callbacks +++*/

  @Override
  public void onTabSelected(int position) {
    // Tab index and pager page index are the same number.
    viewPager.setCurrentItem(position);
  }


}
