/*
 * Shows a full-screen sheet of three radio options, each paired with money and rate text views,
 * over a backdrop view that closes it. onClick keeps exactly one option checked by clearing the
 * other two by hand. Picking an option leaves the popup open. Tapping view_outside dismisses it.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.StatusBarUtils;

public class HuabeiPayPopup extends PopupWindow implements View.OnClickListener{

    private Context context ;

    RadioButton radioOne, radioTwo, radioThree;
    TextView moneyOne, rateOne;
    TextView moneyTwo, rateTwo;
    TextView moneyThree, rateThree;
    View outsideView ;

    public HuabeiPayPopup(Context context) {
        this.context = context ;
        initView();
    }

    private void initView(){

        // Because the root is null, the layout's own root size attributes are not applied, so the
        // window size comes from setWindowLayoutMode further down.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_huabei, null, false);

        radioOne = view.findViewById(R.id.rb_huabei_one);
        moneyOne = view.findViewById(R.id.tv_money_one);
        rateOne = view.findViewById(R.id.tv_rate_one);

        radioTwo = view.findViewById(R.id.rb_huabei_two);
        moneyTwo = view.findViewById(R.id.tv_money_two);
        rateTwo = view.findViewById(R.id.tv_rate_two);

        radioThree = view.findViewById(R.id.rb_huabei_three);
        moneyThree = view.findViewById(R.id.tv_money_three);
        rateThree = view.findViewById(R.id.tv_rate_three);

        outsideView = view.findViewById(R.id.view_outside);

        radioOne.setOnClickListener(this);
        radioTwo.setOnClickListener(this);
        radioThree.setOnClickListener(this);
        outsideView.setOnClickListener(this);

        StatusBarUtils.setLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        // Makes the popup window fill its parent in both directions in place of separate width and
        // height calls.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // The backdrop covers the area around the options, so a tap there closes the sheet.
            case R.id.view_outside:
                this.dismiss();
                break;
            case R.id.rb_huabei_one:
                // Example: tapping the second option after the first checks two and unchecks one
                // and three, leaving a single selection. Each case follows the same pattern.
                radioOne.setChecked(true);
                radioTwo.setChecked(false);
                radioThree.setChecked(false);
                break;
            case R.id.rb_huabei_two:
                radioTwo.setChecked(true);
                radioOne.setChecked(false);
                radioThree.setChecked(false);
                break;
            case R.id.rb_huabei_three:
                radioThree.setChecked(true);
                radioOne.setChecked(false);
                radioTwo.setChecked(false);
                break;
        }

    }

}
