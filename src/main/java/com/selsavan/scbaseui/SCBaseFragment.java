/*
 * Gives subclasses an SCUIDecorator in mDecorator, created in onCreateView and cleared in
 * onDestroyView, so it is null outside the view's lifetime and subclasses overriding onCreateView
 * must call super.
 */
package com.selsavan.scbaseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SCBaseFragment extends Fragment {

    protected SCUIDecorator mDecorator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDecorator = new SCUIDecorator();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDecorator = null;
    }
}
