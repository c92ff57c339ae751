package com.selraria.e2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.ui.fragment.welcome.LoginFragment;
import com.selraria.e2.ui.fragment.welcome.RegisterFragment;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so every adapter instance shares these two fragments, created when the class is
     * loaded.
     */
    private static Fragment[] fragments = new Fragment[] {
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
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }

    /**
     * Index 1 must stay the RegisterFragment to match the order in fragments.
     */
    public void setSocialUser(SocialUser socialUser) {
       ((RegisterFragment) fragments[1]).setSocialUser(socialUser);
    }
}
