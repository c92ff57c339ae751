/*
 * Feeds a swipeable pager with one training-details page per SumTraining entry. Each page is built
 * from the full list plus its own index, and FragmentStatePagerAdapter may destroy and rebuild
 * pages as the user swipes.
 */
package com.selraria.e2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.ui.fragment.training_details.TrainingDetailsFragment;

import java.util.List;

public class TrainingDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private List<SumTraining> sumTrainingList;

    public TrainingDetailsPagerAdapter(FragmentManager fm, List<SumTraining> sumTrainingList) {
        super(fm);
        this.sumTrainingList = sumTrainingList;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return sumTrainingList == null ? 0 : sumTrainingList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page receives the whole list, not just its own entry.
        return TrainingDetailsFragment.newInstance(sumTrainingList, position);
    }
}
