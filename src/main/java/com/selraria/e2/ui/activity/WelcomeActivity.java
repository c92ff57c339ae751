/*
 * Entry screen that jumps to MainActivity when UserManager already holds a user, and otherwise
 * shows a two-page login/register pager kept in step with AppTabLayout both ways. Tab taps move
 * the pager, and page changes move the tab highlight. showRegistrationFragment hands a social
 * account to the adapter before switching to the right-hand page.
 */
package com.selraria.e2.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selraria.e2.R;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.ui.adapter.LoginPagerAdapter;
import com.selraria.e2.ui.design.AppTabLayout;

/**
 * Start screen with the login and register pages. A stored login goes straight on to
 * MainActivity.
 */
public class WelcomeActivity extends BaseActivity implements AppTabLayout.OnTabSelectedListener {

    private AppTabLayout appTabLayout;
    private ViewPager viewPager;
    private LoginPagerAdapter loginPagerAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initUi() {
        // Returning early leaves the pager, adapter and tab fields null, so onTabSelected and
        // showRegistrationFragment are usable only after the full setup below.
        if (UserManager.getInstance().getUser() != null) {
            showMainActivity();
            return;
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        loginPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(loginPagerAdapter);
        appTabLayout = (AppTabLayout) findViewById(R.id.appTabLayout);
        appTabLayout.setOnTabSelectedListener(this);
        // A swipe updates the tab highlight through this listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                appTabLayout.setPosition(position);
            }
        });
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    public void showMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops this screen, so Back from MainActivity does not return to login.
        finish();
    }

    /**
     * Opens the register page filled in from the social account that the backend does not know
     * yet.
     */
    public void showRegistrationFragment(SocialUser socialUser) {
        loginPagerAdapter.setSocialUser(socialUser);
        viewPager.setCurrentItem(AppTabLayout.POS_RIGHT);
    }
}
