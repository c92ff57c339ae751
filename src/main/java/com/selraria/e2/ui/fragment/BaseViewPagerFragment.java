/*
 * Marks pager fragments so BaseFragment defers action bar setup to visibility.
 */
package com.selraria.e2.ui.fragment;

public abstract class BaseViewPagerFragment extends BaseFragment {

    @Override
    protected boolean withViewPager() {
        return true;
    }

}
