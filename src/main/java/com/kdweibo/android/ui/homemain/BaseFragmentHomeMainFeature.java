package com.kdweibo.android.ui.homemain;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ccwy.yzj.R;
import com.kdweibo.android.ui.KDBaseFragment;

/**
 * Base of a fragment that is a tab of the home screen. In that mode it shows the home's common
 * title bar (mCommonTitleBar: title, unread badge, menu button), set up by
 * {@link #setupCommonTitleBar()}.
 */
public abstract class BaseFragmentHomeMainFeature extends KDBaseFragment {

    protected HomeMainTitleBar mCommonTitleBar;

    /** Finds the common title bar in view, or puts one on top of it, then sets it up. */
    protected void initHomeMainTitleBar(View view) {
        View own = view.findViewById(R.id.home_main_titlebar);
        if (own instanceof HomeMainTitleBar) {
            mCommonTitleBar = (HomeMainTitleBar) own;
        } else if (view instanceof ViewGroup) {
            mCommonTitleBar = new HomeMainTitleBar(view.getContext());
            mCommonTitleBar.setId(R.id.home_main_titlebar);
            ViewGroup.LayoutParams params = view instanceof LinearLayout
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup) view).addView(mCommonTitleBar, 0, params);
        }
        if (mCommonTitleBar != null) {
            setupCommonTitleBar();
        }
    }

    /** Sets the common title bar up for this tab. */
    protected void setupCommonTitleBar() {
    }

    /** Shows the unread count on the title bar's badge (hidden at 0). */
    protected void updateUnReadCount(int count) {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.setUnReadCount(count);
        }
    }

    /** Leaves the screen hosting this fragment. */
    protected void goBack() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }
}
