/*
 * Provides the shared base for app fragments. It inflates the subclass layout, hands control to
 * initUi, and routes action bar setup and refresh hooks through the lifecycle. Two flags, the
 * page-visibility hint and the resumed state, must both be true before refreshContentViewPager and
 * initActionbar run. That ordering lets fragments inside a view pager refresh only when their page
 * is both selected and resumed. Fragments outside a pager set up their action bar from
 * onViewStateRestored instead. It also offers helpers that forward to the hosting BaseActivity,
 * the progress dialog and server error toasts.
 */
package com.selraria.e2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.server.service.ServerService;
import com.selraria.e2.ui.activity.BaseActivity;
import com.selraria.e2.ui.dialog.KayakProgressDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * Root view kept for findViewById; null until onCreateView runs.
     */
    private View mainView;
    /**
     * Set by setUserVisibleHint and cleared once refreshContent has acted on it.
     */
    private boolean isUserVisible;
    /**
     * True between onResume and onPause.
     */
    private boolean isOnResume;

    public abstract String getFragmentTag();

    protected abstract int getLayoutRes();

    protected abstract void initUi(boolean afterRotation);

    /**
     * initUi receives true when the fragment is recreated with saved state, for example after
     * rotation.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutRes(), container, false);
        initUi(savedInstanceState != null);
        setHasOptionsMenu(true);
        return mainView;
    }

    /**
     * Clears the menu first so subclasses that call super before inflating start from an empty
     * menu. The cast assumes the host is a BaseActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        ((BaseActivity) getActivity()).showLogoutOnLeft(null, false);
    }

    protected boolean withViewPager() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        refreshContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        refreshContent();
        refreshContentResume();
    }

    /**
     * Runs only when both flags are set, then clears the visibility flag. Example: a page selected
     * while paused sets the hint, and the next onResume performs the refresh once; later resumes
     * without a new hint do not repeat it.
     */
    private void refreshContent() {
        if (isUserVisible && isOnResume) {
            refreshContentViewPager();
            initActionbar();
            isUserVisible = false;
        }
    }

    /**
     * Pager fragments skip this, since their action bar is set up through refreshContent when
     * their page becomes visible.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (!withViewPager()) {
            initActionbar();
        }
    }

    protected void refreshContentViewPager() {
    }

    protected void refreshContentResume() {
    }

    protected void initActionbar() {
    }

    protected void dismissProgress() {
        KayakProgressDialog.dismiss();
    }

    protected void showProgressDialog(BaseManagerType managerType) {
        KayakProgressDialog.showDialogIfNeeded(getActivity(), managerType);
    }

    /**
     * Unchecked cast to the caller's expected view type. It works only after onCreateView has set
     * mainView.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return (T) mainView.findViewById(id);
    }

    public void serverErrorHandlingWithToast(String errorCode) {
        ServerService.errorHandlingWithToast(getActivity(), errorCode);
    }

    /**
     * Checks the host type before casting, so with another host this does nothing.
     */
    protected void showLogoCenter() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLogoCenter(true);
        }
    }

    public void showLogoLeft() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLogoLeft();
        }
    }

    public void setTitleString(String titleString) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleString(titleString);
        }
    }

    /**
     * Unlike the helpers above, casts without a check, so the host must be a BaseActivity.
     */
    public void setMenuItemColor(MenuItem item, int colorId) {
        ((BaseActivity) getActivity()).setMenuItemColor(item, colorId);
    }

}
