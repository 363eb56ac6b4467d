package com.realsil.sdk.support.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A fragment that keeps the view it inflated.
 */
public class BaseFragment extends Fragment {

    public View rootView;
}
