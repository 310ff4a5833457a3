package com.kdweibo.android.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ccwy.yzj.R;
import com.kdweibo.android.ui.view.TitleBar;

/**
 * Base of the screens: a title bar on top of the content (the layout's own {@code titlebar}, or
 * one put above it), status-bar colours and, once asked for, a swipe from the left edge that goes
 * back. Subclasses set up their bar in {@link #initTitleBar()}, which initActionBar (or
 * initSystemBar) calls once the content is set.
 */
public class SwipeBackActivity extends FragmentActivity {

    protected TitleBar mTitleBar;

    private boolean swipeBack;
    private boolean swipeTracking;
    private float swipeDownX;

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /** Finds or adds the title bar, then lets the screen set it up. */
    public void initActionBar(Activity activity) {
        if (mTitleBar == null) {
            mTitleBar = findOrAddTitleBar();
            initTitleBar();
        }
    }

    /** The title bar as initActionBar does, with the status bar in the bar's colour. */
    public void initSystemBar(Activity activity) {
        initActionBar(activity);
        StatusBarHelper.setStatusBarColor(activity, R.color.shellui_title_bg);
    }

    /** Set up the title bar here; by default its left button goes back. */
    protected void initTitleBar() {
    }

    public void setStatusBarBgColor(int colorRes) {
        StatusBarHelper.setStatusBarColor(this, colorRes);
    }

    public void setSystemBarColor(int colorRes) {
        setStatusBarBgColor(colorRes);
    }

    /** The background of the screen's root view. */
    public void setBgRootColor(int colorRes) {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        root.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** A swipe from the left edge over a third of the width goes back. */
    public void initSwipeBack() {
        swipeBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeTracking = ev.getX() <= edge;
                    swipeDownX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeTracking && ev.getX() - swipeDownX > getWindow().getDecorView().getWidth() / 3f) {
                        swipeTracking = false;
                        onBackPressed();
                        return true;
                    }
                    swipeTracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private TitleBar findOrAddTitleBar() {
        View own = findViewById(R.id.titlebar);
        if (own instanceof TitleBar) {
            return (TitleBar) own;
        }
        TitleBar bar = new TitleBar(this);
        bar.setId(R.id.titlebar);
        ViewGroup content = findViewById(android.R.id.content);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (root != null) {
            content.removeView(root);
            column.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
