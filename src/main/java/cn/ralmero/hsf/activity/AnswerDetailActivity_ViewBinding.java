/*
 * Resolves the eleven views of AnswerDetailActivity from its layout into the activity's fields and
 * clears them again on unbind. No click listeners are involved, so the binding holds only the
 * target activity. Every lookup is required and typed, so a missing id or a view of the wrong
 * class fails at construction rather than later at use.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class AnswerDetailActivity_ViewBinding implements Unbinder {
    private AnswerDetailActivity target;

    @UiThread
    public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target) {
        // Delegates with the decor view as root, which contains the content view set by the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target, View source) {
        this.target = target;

        // Lookups run in this order; the first failure throws and leaves the later fields unset.
        target.tbAnswerDetail = Utils.findRequiredViewAsType(source, R.id.tb_answer_detail, "field 'tbAnswerDetail'", TitleBar.class);
        target.ivStudentHeader = Utils.findRequiredViewAsType(source, R.id.iv_student_header, "field 'ivStudentHeader'", ImageView.class);
        target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
        target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
        target.tvQuestionContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'tvQuestionContent'", TextView.class);
        target.tvQuestionTime = Utils.findRequiredViewAsType(source, R.id.tv_question_time, "field 'tvQuestionTime'", TextView.class);
        target.ivTeacherHeader = Utils.findRequiredViewAsType(source, R.id.iv_teacher_header, "field 'ivTeacherHeader'", ImageView.class);
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        target.tvTeacherAnswer = Utils.findRequiredViewAsType(source, R.id.tv_teacher_answer, "field 'tvTeacherAnswer'", TextView.class);
        target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
        // The whole teacher answer block is bound as a RelativeLayout, so changing its layout type
        // also means changing this line and the field's type.
        target.rlTeacherAnswer = Utils.findRequiredViewAsType(source, R.id.rl_teacher_answer, "field 'rlTeacherAnswer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerDetailActivity target = this.target;
        // Bindings can be released only once; a repeated call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected even if the activity object outlives its
        // window.
        target.tbAnswerDetail = null;
        target.ivStudentHeader = null;
        target.tvStudentName = null;
        target.tvQuestionTitle = null;
        target.tvQuestionContent = null;
        target.tvQuestionTime = null;
        target.ivTeacherHeader = null;
        target.tvTeacherName = null;
        target.tvTeacherAnswer = null;
        target.tvAnswerTime = null;
        target.rlTeacherAnswer = null;
    }
}
