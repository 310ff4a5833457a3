/*
 * Blocks user swipes while scroll is false: both touch hooks answer false, so touches pass on to
 * the parent, while changes made in code still switch pages.
 */
package com.galvonex.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that pages by swiping only once setScroll(true) is called; setCurrentItem always works. */
public class NoScrollViewPager extends ViewPager {

    private boolean scroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The check short-circuits, so with scroll false ViewPager's own gesture handling is never
        // run.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
