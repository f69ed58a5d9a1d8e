/*
 * Both touch methods return false, so the pager neither takes touches from its pages nor handles
 * its own, while pages still receive theirs.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem: swipes are ignored.
 */
public class NoScrollViewPaper extends ViewPager {

    public NoScrollViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
