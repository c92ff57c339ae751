package com.selraria.e2.ui.fragment.training_details;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selraria.e2.R;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.ui.adapter.TrainingDetailsPagerAdapter;
import com.selraria.e2.ui.fragment.BaseMainActivityFragment;

import java.io.Serializable;
import java.util.List;

public class TrainingDetailsContainerFragment extends BaseMainActivityFragment {

  private static final String KEY_POSITION = "com.selraria.key_positoin";
  private static final String KEY_LIST = "com.selraria.key_list";

  private static final String TAG = "training_details_container_fragment_tag";
  private ViewPager viewPager;

  private TrainingDetailsPagerAdapter adapter;

  /**
   * Static, so every instance shares one list, and each initUi call replaces it from its own
   * arguments.
   */
  private static List<SumTraining> sumTrainingList;

  /*+++ static methods +++*/

  public static TrainingDetailsContainerFragment newInstance(List<SumTraining> list, int position) {
    // The list goes into the arguments Bundle, so a fragment the system restores has it.
    TrainingDetailsContainerFragment fragment = new TrainingDetailsContainerFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_POSITION, position);
    args.putSerializable(KEY_LIST, (Serializable) list);
    fragment.setArguments(args);
    return fragment;
  }

  /*+++ base methods +++*/

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_training_details_container;
  }

  @Override
  protected void initUi(boolean isRevertState) {
    // The position and the list come from the arguments.
    int position = getArguments().getInt(KEY_POSITION);
    sumTrainingList = (List<SumTraining>) getArguments().getSerializable(KEY_LIST);

    viewPager = ((ViewPager) findViewById(R.id.viewPager));
    adapter = new TrainingDetailsPagerAdapter(getChildFragmentManager(), sumTrainingList);
    viewPager.setAdapter(adapter);
    // Passing false jumps to the start page with no scroll animation.
    viewPager.setCurrentItem(position, false);
  }

}
