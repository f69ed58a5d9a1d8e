/*
 * getItemOffsets reserves size pixels after each child, below it in vertical lists and to its
 * right otherwise. onDraw paints the divider into that gap across the parent's inner span. Any
 * orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item of a list. orientation is that of the list (1 vertical, 0
 * horizontal); the divider is a drawable resource or a colour of the given size in px.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private Drawable divider;
    private int size;

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableRes);
        // The size comes from the drawable: its height for vertical lists, its width otherwise.
        size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    public DividerItemDecoration(Context context, int orientation, int size, int colorRes) {
        this.orientation = orientation;
        this.size = size;
        // A ColorDrawable has no intrinsic size, which is why this constructor takes size as an
        // argument.
        divider = new ColorDrawable(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn, so dividers follow the visible items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the width inside the parent's padding, starting at the child's bottom
                // edge.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
