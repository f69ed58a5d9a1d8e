// Stand-in for the SpringView library (pull to refresh); not the vendor's code.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh container around its one content view (its first child). The header sits above the content and
 * the footer below it; a downward drag with the content at its top pulls the header in, an upward
 * drag at its bottom pulls the footer in. Released past the header's (footer's) height, it stays
 * open and calls onRefresh (onLoadmore) until onFinishFreshAndLoad.
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** The header's or footer's part in a drag. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private final int touchSlop;
    private OnFreshListener listener;
    private DragHander header;
    private DragHander footer;
    private FrameLayout headerFrame;
    private FrameLayout footerFrame;
    private View headerView;
    private View footerView;
    private float downY;
    /** The header or footer being dragged, and the one left open until the refresh/load ends. */
    private DragHander drag;
    private DragHander working;
    private boolean overLimit;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        this.header = header;
        headerFrame = frame(headerFrame);
        headerView = inflate(header, headerFrame);
    }

    public void setFooter(DragHander footer) {
        this.footer = footer;
        footerFrame = frame(footerFrame);
        footerView = inflate(footer, footerFrame);
    }

    /** Puts the open header or footer back. */
    public void onFinishFreshAndLoad() {
        if (working != null) {
            working.onFinishAnim();
            working = null;
        }
        // Jumps back at once, where the library's view scrolls back with an animation.
        scrollTo(0, 0);
    }

    private FrameLayout frame(FrameLayout frame) {
        if (frame == null) {
            frame = new FrameLayout(getContext());
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            frame.removeAllViews();
        }
        return frame;
    }

    private View inflate(DragHander handler, FrameLayout frame) {
        View view = handler.getView(LayoutInflater.from(getContext()), frame);
        if (view.getParent() == null) {
            frame.addView(view);
        }
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerFrame != null) {
            headerFrame.layout(0, -headerFrame.getMeasuredHeight(), right - left, 0);
        }
        if (footerFrame != null) {
            footerFrame.layout(0, bottom - top, right - left, bottom - top + footerFrame.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            drag = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drag == null) {
            drag = startDrag(event.getY() - downY);
        }
        return drag != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                drag = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == null) {
                    drag = startDrag(event.getY() - downY);
                }
                if (drag != null) {
                    moveTo((int) ((event.getY() - downY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != null) {
                    release();
                }
                break;
        }
        return true;
    }

    private DragHander startDrag(float dy) {
        if (working != null || Math.abs(dy) < touchSlop) {
            return null;
        }
        View content = getChildAt(0);
        DragHander handler = null;
        if (dy > 0 && !content.canScrollVertically(-1)) {
            handler = header;
        } else if (dy < 0 && !content.canScrollVertically(1)) {
            handler = footer;
        }
        if (handler != null) {
            overLimit = false;
            handler.onPreDrag(viewOf(handler));
        }
        return handler;
    }

    private void moveTo(int dy) {
        dy = drag == header ? Math.max(dy, 0) : Math.min(dy, 0);
        scrollTo(0, -dy);
        View view = viewOf(drag);
        drag.onDropAnim(view, dy);
        // The limit here is the frame's laid-out height. The library instead asks the header or
        // footer for its own drag limit height.
        boolean over = Math.abs(dy) >= frameOf(drag).getHeight();
        if (over != overLimit) {
            overLimit = over;
            drag.onLimitDes(view, over);
        }
    }

    private void release() {
        if (overLimit) {
            working = drag;
            int height = frameOf(working).getHeight();
            // Snaps open to the full frame height at once, where the library animates to it.
            scrollTo(0, working == header ? -height : height);
            working.onStartAnim();
            if (listener != null) {
                if (working == header) {
                    listener.onRefresh();
                } else {
                    listener.onLoadmore();
                }
            }
        } else {
            scrollTo(0, 0);
        }
        drag = null;
    }

    private View viewOf(DragHander handler) {
        return handler == header ? headerView : footerView;
    }

    private FrameLayout frameOf(DragHander handler) {
        return handler == header ? headerFrame : footerFrame;
    }
}
