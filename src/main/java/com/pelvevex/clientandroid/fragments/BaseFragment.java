package com.pelvevex.clientandroid.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevex.clientandroid.BaseActivity;

/**
 * Base for the app's fragments. The host activity is kept in mActivity from onAttach on, so it is
 * already there when initFragment runs from onCreate; the view comes from processView.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity mActivity;

    /**
     * Sets up data that does not need the view. Called from onCreate.
     */
    public abstract void initFragment(Bundle savedInstanceState);

    /**
     * Builds and returns the fragment's view. Called from onCreateView.
     */
    protected abstract View processView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return processView(inflater, container, savedInstanceState);
    }

    /**
     * Shows or hides the loading dialog of the given activity.
     */
    public void showLoading(BaseActivity activity, boolean isShow) {
        if (activity != null) {
            activity.showLoading(isShow);
        }
    }

    /**
     * The last segment of the class name, e.g. MineFragment, used as the analytics page name.
     */
    public String getClassName() {
        String[] split = getClass().getCanonicalName().split("\\.");
        return split[split.length - 1];
    }
}
