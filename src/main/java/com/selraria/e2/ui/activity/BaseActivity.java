/*
 * Gives every screen a shared startup path and a custom toolbar. onCreate inflates the layout the
 * subclass names, wires the toolbar if the layout has one, then hands over to the subclass's
 * initUi. The toolbar helpers switch between a centered title text and a centered logo inside the
 * toolbar, and set the action bar's home icon to a back arrow or a close icon. downloadMessage
 * registers LogManager callbacks that show a server message dialog or an update dialog, and does
 * this only when the screen is first created.
 */
package com.selraria.e2.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selraria.e2.R;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.server.service.ServerService;
import com.selraria.e2.ui.dialog.KayakProgressDialog;
import com.selraria.e2.ui.dialog.ServerMessageDialog;
import com.selraria.e2.ui.dialog.UpdateDialog;
import com.selraria.e2.ui.dialog.UpdateForceDialog;
import com.selraria.e2.ui.utils.ColorizeDrawable;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Kept so downloadMessage can tell a fresh start (null) from a recreation, such as after
     * rotation, and fetch the server message only once.
     */
    private Bundle savedInstanceState;
    /**
     * Stays null when the layout has no R.id.toolbar view; the helpers below check for that before
     * using it.
     */
    protected Toolbar toolbar;

    //<editor-fold desc="Abstract and Override methods">

    protected abstract int getContentView();

    /**
     * Runs after the layout and toolbar are set up, so subclasses can call the toolbar helpers
     * from here.
     */
    protected abstract void initUi();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initUi runs, so a downloadMessage call made during initUi already sees the
        // right value.
        this.savedInstanceState = savedInstanceState;
        setContentView(getContentView());
        // The toolbar must be wired first, because subclasses' initUi calls helpers that need the
        // support action bar.
        initToolbar();
        initUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The home icon, whether arrow or close, acts as Back; the item is then still
                // passed to super, whose result is returned.
                onBackPressed();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>

    //<editor-fold desc="Toolbar">

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setHomeButtonArrow();
            // By default the toolbar shows the centered logo and no title text.
            showLogoCenter(true);
        }
    }

    private void setHomeButtonArrow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    /**
     * The visible title is the custom tvTitle inside the toolbar, so the action bar's own title is
     * set to empty to keep both from showing.
     */
    private void setTitleString(String title, boolean showTitle, boolean showLogo) {
        if (toolbar != null) {
            TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
            ImageView imgLogo = (ImageView) toolbar.findViewById(R.id.imgLogo);
            if (tvTitle != null) {
                tvTitle.setText(title);
                tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
                imgLogo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            setHomeButtonArrow();
        }
    }

    /**
     * Calls setHomeButtonEnabled first, which sets the back arrow, and then replaces it with the
     * close icon; in the reverse order the arrow would win.
     */
    public void setCloseButtonEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            setHomeButtonEnabled(enabled);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        }
    }

    public void setTitleString(String title) {
        setTitleString(title, true, false);
    }

    public void showLogoCenter(boolean show) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
        // Passing false hides both the title text and the centered logo.
        setTitleString("", false, show);
    }

    /**
     * Uses the action bar's own logo slot and leaves the centered logo's visibility as it was.
     */
    public void showLogoLeft() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.drawable.kf_header_logo);
        }
    }

    public void showLogoutOnLeft(View.OnClickListener onClickListener, boolean show) {
        if (toolbar != null) {
            TextView tvLogout = (TextView) toolbar.findViewById(R.id.tvLogout);
            if (tvLogout != null) {
                // The click listener is attached even when the view is hidden.
                tvLogout.setVisibility(show ? View.VISIBLE : View.GONE);
                tvLogout.setOnClickListener(onClickListener);
            }
        }
    }

    public void setMenuItemColor(MenuItem item, int color) {
        ColorizeDrawable.setMenuItemColor(item, color);
    }
    //</editor-fold>

    //<editor-fold desc="Logging">

    protected void downloadMessage() {
        // Runs only on first creation, so a recreated screen neither registers the callbacks again
        // nor repeats the request.
        if (savedInstanceState == null) {
            //set callbacks
            LogManager.getInstance().setMessageCallback(new ManagerCallback<String>() {
                @Override
                public void onDataAvailable(String message, String error) {
                    ServerMessageDialog.showServerMessageDialog(BaseActivity.this, message);
                }
            });
            LogManager.getInstance().setVersionCallback(new ManagerCallback<Integer[]>() {
                @Override
                public void onDataAvailable(Integer[] versions, String error) {
                    // Index 1 feeds the forced update dialog and index 0 the optional one; the
                    // optional dialog appears only when the forced one returns false.
                    if (!UpdateForceDialog.showUpdateForceDialog(BaseActivity.this, versions[1])) {
                        UpdateDialog.showUpdateDialog(BaseActivity.this, versions[0]);
                    }
                }
            });

            // Both callbacks are set before the request starts, so they are in place when the
            // results arrive.
            LogManager.getInstance().getMessage(BaseActivity.this);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Show methods">

    protected void dismissProgress() {
        KayakProgressDialog.dismiss();
    }

    protected void showProgressDialog(BaseManagerType type) {
        // Whether a dialog actually appears is decided by showDialogIfNeeded from the given
        // manager type.
        KayakProgressDialog.showDialogIfNeeded(BaseActivity.this, type);
    }

    public void showErrorToast(Context context, String message) {
        // A failure to show the toast, for example with an unusable context, is logged instead of
        // thrown.
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppLog.log("CONTEXT_EXP", "", e);
        }
    }
    //</editor-fold>

    public void serverErrorHandlingWithToast(String errorCode) {
        ServerService.errorHandlingWithToast(this, errorCode);
    }
}
