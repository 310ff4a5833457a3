package com.kdweibo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments: keeps the host Activity in mActivity and calls onActivityReady once the
 * host's creation is done (after onCreateView).
 */
public class KDBaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady(mActivity);
    }

    /** The host Activity is created and this fragment's view exists. */
    public void onActivityReady(Activity activity) {
    }
}
