/*
 * Builds its three children in code instead of from a layout: a back image filling the height on
 * the left, a centred title, and a right text filling the height. The titleName and rightName
 * attributes set the initial texts. Both clicks go to the listener, which is read at click time
 * and must be set before the bar can be tapped.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.ScreenUtils;

/**
 * The title bar of the secondary screens: a back button on the left, the title in the middle and
 * an optional text button on the right. titleName and rightName can be set in the layout.
 */
public class TitleBar extends RelativeLayout {

    private TextView titleView;
    private TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of horizontal padding widens the touch targets of both buttons.
        int padding = ScreenUtils.dpToPx(context, 12);
        ImageView backView = new AppCompatImageView(context);
        backView.setImageResource(R.drawable.abc_ic_ab_back_material);
        backView.setPadding(padding, 0, padding, 0);
        // Full height makes the whole bar height tappable for back.
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        // Taken as scaled pixels.
        titleView.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Aligned to the right edge at full height so its tap area covers the bar's height.
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // getString returns null for an absent attribute, and TextView shows null as empty text.
        setTitleName(array.getString(R.styleable.TitleBar_titleName));
        setRightName(array.getString(R.styleable.TitleBar_rightName));
        // The TypedArray must be recycled once read.
        array.recycle();

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackClick();
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMenuClick();
            }
        });
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitleName(String name) {
        titleView.setText(name);
    }

    public void setRightName(String name) {
        rightView.setText(name);
    }

    public interface OnTitleBarListener {
        void onBackClick();

        void onMenuClick();
    }
}
