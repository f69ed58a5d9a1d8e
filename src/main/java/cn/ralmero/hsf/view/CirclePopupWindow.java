/*
 * Popup menu whose content is inflated and measured once in the constructor, so getContentWidth
 * and getContentHeight are valid before it is shown and can be used to position it. Both buttons
 * route to onClick, which forwards to the listener set later.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.ralmero.hsf.R;

/**
 * Like and comment menu of a circle item. The content is measured once, so callers can place it
 * beside the anchor.
 */
public class CirclePopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private OnCircleActionListener listener;

    public CirclePopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_circle, null, false);
        contentView.findViewById(R.id.tv_circle_zan).setOnClickListener(this);
        contentView.findViewById(R.id.tv_circle_comment).setOnClickListener(this);
        // UNSPECIFIED lets the content take its natural size with no limit from a parent.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // A non-null background together with outside touch and focus lets a tap outside the
        // window dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
    }

    public int getContentWidth() {
        return contentView.getMeasuredWidth();
    }

    public int getContentHeight() {
        return contentView.getMeasuredHeight();
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Any view other than the like button goes to onCommentClick; only these two are
        // registered.
        if (view.getId() == R.id.tv_circle_zan) {
            listener.onZanClick();
        } else {
            listener.onCommentClick();
        }
    }

    public void setActionListener(OnCircleActionListener listener) {
        this.listener = listener;
    }

    public interface OnCircleActionListener {

        void onZanClick();

        void onCommentClick();

    }
}
