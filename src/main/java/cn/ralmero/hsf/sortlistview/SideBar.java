/*
 * Draws 27 letter labels evenly down the view's height and maps the vertical position of a touch
 * to one of them, telling a listener whenever the touched letter changes.
 */
package cn.ralmero.hsf.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z index down the side of a list. Touching or sliding over a letter reports it once per change.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter under the finger, -1 while nothing is touched.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot: a 540px view gives 20px per letter, text is 70% of the
        // smaller of slot and width, and A's baseline lands at 20 - 4 = 16px.
        float slot = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(slot, getWidth()) * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * (i + 1) - slot * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same slots as onDraw: y = 250 on a 540px view gives 250 / 540 * 27 = 12.5, index 12,
        // "M"; the cast truncates toward zero, so a touch less than one slot above the top still
        // gives 0, and one below the bottom fails the range check.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the choice on lift lets the same letter be reported again on the next
            // touch.
            choose = -1;
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the move events coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterChanged(String s);

    }
}
