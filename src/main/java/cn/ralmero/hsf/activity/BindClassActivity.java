/*
 * Class-binding form with a serial number field and a password field, each inside a row whose
 * background marks which one is active.
 */
package cn.ralmero.hsf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.view.TitleBar;

/**
 * 绑定班级
 */
public class BindClassActivity extends BaseActivity {

    @BindView(R.id.tb_bind_class)
    TitleBar tbBindClass;
    @BindView(R.id.et_bind_serial_num)
    EditText etBindSerialNum;
    @BindView(R.id.ll_bind_serial)
    LinearLayout llBindSerial;
    @BindView(R.id.et_bind_pwd)
    EditText etBindPwd;
    @BindView(R.id.ll_bind_pwd)
    LinearLayout llBindPwd;
    @BindView(R.id.tv_bind_confirm)
    TextView tvBindConfirm;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_class);
    }

    @Override
    protected void initData() {
        tbBindClass.setOnTitleBarListener(this);
        // Only the serial field has a focus listener, so the highlight is driven entirely by that
        // field gaining or losing focus.
        etBindSerialNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    llBindSerial.setBackgroundResource(R.drawable.shape_bind_select);
                    llBindPwd.setBackgroundResource(R.drawable.shape_bind_unselect);
                }else {
                    llBindPwd.setBackgroundResource(R.drawable.shape_bind_select);
                    llBindSerial.setBackgroundResource(R.drawable.shape_bind_unselect);
                }
            }
        });
    }

}
