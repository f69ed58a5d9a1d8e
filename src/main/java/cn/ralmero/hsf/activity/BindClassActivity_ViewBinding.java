/*
 * Finds BindClassActivity's title bar, its two input fields, their two container rows and the
 * confirm text in the layout, and writes them into the activity's fields; unbind nulls them all.
 * No listeners are attached here, so the focus handling set up by the activity is not touched by
 * unbind.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class BindClassActivity_ViewBinding implements Unbinder {
    private BindClassActivity target;

    @UiThread
    public BindClassActivity_ViewBinding(BindClassActivity target) {
        // The root defaults to the decor view, so setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindClassActivity_ViewBinding(BindClassActivity target, View source) {
        this.target = target;

        target.tbBindClass = Utils.findRequiredViewAsType(source, R.id.tb_bind_class, "field 'tbBindClass'", TitleBar.class);
        target.etBindSerialNum = Utils.findRequiredViewAsType(source, R.id.et_bind_serial_num, "field 'etBindSerialNum'", EditText.class);
        // The rows are bound as LinearLayouts because the activity swaps their backgrounds when
        // focus changes.
        target.llBindSerial = Utils.findRequiredViewAsType(source, R.id.ll_bind_serial, "field 'llBindSerial'", LinearLayout.class);
        target.etBindPwd = Utils.findRequiredViewAsType(source, R.id.et_bind_pwd, "field 'etBindPwd'", EditText.class);
        target.llBindPwd = Utils.findRequiredViewAsType(source, R.id.ll_bind_pwd, "field 'llBindPwd'", LinearLayout.class);
        target.tvBindConfirm = Utils.findRequiredViewAsType(source, R.id.tv_bind_confirm, "field 'tvBindConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindClassActivity target = this.target;
        // Guards against unbinding twice, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbBindClass = null;
        target.etBindSerialNum = null;
        target.llBindSerial = null;
        target.etBindPwd = null;
        target.llBindPwd = null;
        target.tvBindConfirm = null;
    }
}
