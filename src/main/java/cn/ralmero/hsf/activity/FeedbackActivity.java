/*
 * Collects free-text feedback, shows a live character count, and submits the text with the stored
 * user id through CompletePresenter. The presenter's showComplete callback shows a success toast
 * and closes the screen. The text watcher is attached in initData and detached in onDestroy.
 */
package cn.ralmero.hsf.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.player.CompleteView;
import cn.ralmero.hsf.presenter.CompletePresenter;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;

public class FeedbackActivity extends BaseActivity implements CompleteView{


    @BindView(R.id.et_feedback_deal)
    EditText etFeedbackDeal;
    @BindView(R.id.tv_feedback_num)
    TextView tvFeedbackNum;
    @BindView(R.id.tb_feedback)
    TitleBar tbFeedback;

    private CompletePresenter presenter;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the field's whole length rather than the changed range. Example: after 12
            // characters have been typed, the counter shows "12/500".
            tvFeedbackNum.setText(etFeedbackDeal.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData() {
        // The activity itself handles title bar events.
        tbFeedback.setOnTitleBarListener(this);
        etFeedbackDeal.addTextChangedListener(textWatcher);
        presenter = new CompletePresenter(context,this);
    }

    @OnClick(R.id.tv_feedback_commit)
    public void onClick() {
        ScreenUtils.hideSoftInput(this);
        // Empty input is ignored without a message, and the keyboard is hidden either way.
        if (!TextUtils.isEmpty(etFeedbackDeal.getText().toString())) {
            // The user id falls back to null when none is stored.
            presenter.submitComplete(prefs.getString("userId", null),etFeedbackDeal.getText().toString());
        }

    }

    @Override
    public void showComplete() {
        ToastUtils.showShortToast(context,context.getString(R.string.success));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textWatcher!=null){
            etFeedbackDeal.removeTextChangedListener(textWatcher);
        }
    }
}
