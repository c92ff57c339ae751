/*
 * Ties a fragment to MainActivity: onCreate rejects any other host, so getMainActivity can cast
 * directly.
 */
package com.selraria.e2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selraria.e2.ui.activity.MainActivity;

public abstract class BaseMainActivityFragment extends BaseFragment {

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Fails fast with IllegalStateException when the host activity is not a MainActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getActivity() instanceof MainActivity)) {
            throw new IllegalStateException("This fragment only works with MainActivity base");
        }
    }

}
