/*
 * Pages three detail views for one training: a summary, a diagram over time and a diagram over
 * distance, each with a localized title. The three fragments and titles are built once in the
 * constructor from the index passed in. getItem therefore returns these same instances and never
 * creates new ones.
 */
package com.selraria.e2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.ui.fragment.training_details.TrainingDiagramFragment;
import com.selraria.e2.ui.fragment.training_details.TrainingSumFragment;

public class DiagramPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment[] fragmentList;
    private String[] titleList;

    /**
     * Index passed to every fragment factory; it is unrelated to the page position that getItem
     * receives.
     */
    private int position;

    public DiagramPagerAdapter(FragmentManager fragmentManager, int position) {
        super(fragmentManager);
        this.position = position;
        initFragmentList();
    }

   /**
    * Both arrays must keep the same length and order, because getCount reads one and getPageTitle
    * indexes the other by the same position.
    */
   private void initFragmentList() {
       fragmentList = new Fragment[]{
               TrainingSumFragment.newInstance(position),
               TrainingDiagramFragment.newInstance(TrainingDiagramFragment.MODE_TIME, position),
               TrainingDiagramFragment.newInstance(TrainingDiagramFragment.MODE_DISTANCE, position)
       };
       titleList = new String[] {
               SelraRia.baseContext.getString(R.string.training_details_all),
               SelraRia.baseContext.getString(R.string.training_diagram_time),
               SelraRia.baseContext.getString(R.string.training_diagram_distance)
       };
   }

    @Override
    public int getCount() {
        return fragmentList.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to 2: summary, time diagram, distance diagram.
        return fragmentList[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
