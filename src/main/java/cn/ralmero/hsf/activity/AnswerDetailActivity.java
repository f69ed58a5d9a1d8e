/*
 * Detail screen for one question and its answer. It binds views for the student's avatar, name,
 * question title, text and time, and for the teacher's avatar, name, answer and time. Only the
 * title bar listener and the teacher avatar are set up here; the text views keep whatever the
 * layout defines.
 */
package cn.ralmero.hsf.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.view.TitleBar;

public class AnswerDetailActivity extends BaseActivity {

    @BindView(R.id.tb_answer_detail)
    TitleBar tbAnswerDetail;
    @BindView(R.id.iv_student_header)
    ImageView ivStudentHeader;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @BindView(R.id.tv_question_content)
    TextView tvQuestionContent;
    @BindView(R.id.tv_question_time)
    TextView tvQuestionTime;
    @BindView(R.id.iv_teacher_header)
    ImageView ivTeacherHeader;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_answer)
    TextView tvTeacherAnswer;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @BindView(R.id.rl_teacher_answer)
    RelativeLayout rlTeacherAnswer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_answer_detail);
    }

    @Override
    protected void initData() {
        tbAnswerDetail.setOnTitleBarListener(this);
        // The teacher avatar is a bundled drawable drawn with rounded corners; the radius is 10 dp
        // converted to pixels for the device's density.
        new ImageLoader(context).loadRound(R.drawable.ic_teacher_header, ivTeacherHeader, ScreenUtils.dpToPx(context, 10.0F));
    }
}
