/*
 * Gives each screen fragment its layout through one abstract id, plus a shared network check.
 */
package com.bririvik.motivational.quotes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.ConnectivityUtils;

/**
 * A screen whose view is the layout named by getContentResId().
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getContentResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentResId(), container, false);
    }

    /**
     * Reads the hosting activity, so this is meaningful only while the fragment is attached.
     */
    public boolean isNetworkAvailable() {
        return ConnectivityUtils.isNetworkAvailable(getActivity());
    }
}
