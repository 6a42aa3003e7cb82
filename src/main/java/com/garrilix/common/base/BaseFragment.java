package com.garrilix.common.base;

import androidx.fragment.app.Fragment;

/** The app's plain fragment: a page that may style the status bar and hears when it is shown or left. */
public class BaseFragment extends Fragment {

    public void initStatusBar() {
    }

    public void onPageReady() {
    }

    public void onPageCancelled() {
    }
}
