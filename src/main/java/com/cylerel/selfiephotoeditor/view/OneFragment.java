/*
 * Gives the pager a page with no content: each onCreateView builds a fresh bare View, so only what
 * lies behind the pager shows through.
 */
package com.cylerel.selfiephotoeditor.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty, transparent page of the camera screen's filter pager.
 */
public class OneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }
}
