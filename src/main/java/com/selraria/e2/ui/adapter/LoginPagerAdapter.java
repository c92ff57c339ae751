/*
 * Pages a login form and a registration form with localized titles, and hands a social user to the
 * registration page. instantiateItem writes the fragment the pager actually attached back into the
 * array. As a result, setSocialUser reaches the registration fragment on screen, including one
 * restored by the fragment manager.
 */
package com.selraria.e2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.ui.fragment.welcome.LoginFragment;
import com.selraria.e2.ui.fragment.welcome.RegisterFragment;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Every adapter starts from the two shared fragments. instantiateItem puts in the ones the
     * pager shows, which after a recreation are the restored ones.
     */
    private Fragment[] fragments = new Fragment[] {
            LoginFragment.getInstance(),
            RegisterFragment.getInstance()
    };

    private String[] titleList;

    public LoginPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        initTitleList();
    }

    private void initTitleList() {
        titleList = new String[] {
                SelraRia.baseContext.getString(R.string.user_login),
                SelraRia.baseContext.getString(R.string.user_register)
        };
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either the restored fragment or the one from getItem; storing it keeps the
        // slot in step with what is shown.
        return fragments[position] = (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }

    /**
     * Index 1 is the registration page; before the pager instantiates it, the call reaches the
     * shared instance from the field initializer.
     */
    public void setSocialUser(SocialUser socialUser) {
       ((RegisterFragment) fragments[1]).setSocialUser(socialUser);
    }
}
