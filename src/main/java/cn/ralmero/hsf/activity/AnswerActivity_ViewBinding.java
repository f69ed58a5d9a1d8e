/*
 * Binds AnswerActivity's title bar and question list to its layout, and attaches debounced click
 * listeners to the ask text and the back-to-top image, both forwarding to the activity's onClick.
 * The two clickable views are kept in fields only so unbind can detach their listeners. unbind
 * then nulls the activity's references and refuses a second call.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class AnswerActivity_ViewBinding implements Unbinder {
    private AnswerActivity target;

    private View viewAnswerAsk;
    private View viewAnswerTop;

    @UiThread
    public AnswerActivity_ViewBinding(AnswerActivity target) {
        // Uses the window decor view as root, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
        this.target = target;

        View view;
        target.tbAnswer = Utils.findRequiredViewAsType(source, R.id.tb_answer, "field 'tbAnswer'", TitleBar.class);
        // The view must be a RecyclerView; a different view type under this id makes binding
        // throw.
        target.rcvAnswerQues = Utils.findRequiredViewAsType(source, R.id.rcv_answer_ques, "field 'rcvAnswerQues'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_answer_ask, "method 'onClick'");
        viewAnswerAsk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_answer_top, "method 'onClick'");
        viewAnswerTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the exception above.
        this.target = null;

        target.tbAnswer = null;
        target.rcvAnswerQues = null;

        viewAnswerAsk.setOnClickListener(null);
        viewAnswerAsk = null;
        viewAnswerTop.setOnClickListener(null);
        viewAnswerTop = null;
    }
}
