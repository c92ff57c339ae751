/*
 * Shows the app version, a web link, a feedback entry and a terms link, all filled in initUi right
 * after their views are found. Both links are built by KayakLinkify from resource text and a fixed
 * URL constant. Tapping the feedback entry starts FeedbackActivity.
 */
package com.selraria.e2.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.app.utils.VersionHelper;
import com.selraria.e2.ui.activity.FeedbackActivity;
import com.selraria.e2.ui.utils.KayakLinkify;

public class SettingsFragment extends BaseMainActivityFragment
{

    private static final String SELRARIA_URL = "http://www.paddle-ergo.example";
    private static final String TAG = "settings_fragment_tag";
    private static final String TERMS_URL = "http://paddle-ergo.example/terms-conditions";
    /**
     * Created by getInstance on its first call and reused on every later call.
     */
    private static SettingsFragment instance;

    private TextView tvVersion;
    private TextView tvLink;
    private TextView tvFeedback;
    private TextView tvConditions;


    public static SettingsFragment getInstance()
    {
        if (instance == null)
        {
            instance = new SettingsFragment();
        }
        return instance;
    }

    private void initFeedback()
    {
        // The accent colour marks the feedback text as tappable. ContextCompat resolves it through
        // getActivity(), so this needs an attached activity.
        tvFeedback.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        tvFeedback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FeedbackActivity.startFeedbackActivity(getMainActivity());
            }
        });
    }

    private void initLink()
    {
        // The link text comes from resources, while the target URL is fixed in SELRARIA_URL.
        KayakLinkify.addLinks(tvLink, getString(R.string.app_link), SELRARIA_URL);
    }

    private void initTermsConditions()
    {
        // Same pattern as initLink: resource text for display and TERMS_URL as the target.
        KayakLinkify.addLinks(tvConditions, getString(R.string.user_terms_conditions_short)
                , TERMS_URL);
    }

    private void initVersion()
    {
        String version = VersionHelper.getVersionName();
        String versionText = getString(R.string.app_version);
        // Joins the label and the version name with one space; for example, label "Version" and
        // name "2.0" give "Version 2.0".
        tvVersion.setText(versionText + " " + version);
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initActionbar()
    {
        super.initActionbar();
        // Shows a title string here, where the other screens shown here use the centred logo.
        setTitleString(getString(R.string.navigation_settings));
    }

    @Override
    protected void initUi(boolean isReload)
    {
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvLink = (TextView) findViewById(R.id.tvLink);
        tvFeedback = (TextView) findViewById(R.id.tvFeedback);
        tvConditions = (TextView) findViewById(R.id.tvConditions);

        // Each init step needs its view, so these run only after all four findViewById calls.
        initVersion();
        initLink();
        initFeedback();
        initTermsConditions();
    }
}
