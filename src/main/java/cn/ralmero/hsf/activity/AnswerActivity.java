/*
 * Lists all questions and answers in a vertical RecyclerView fed by an AnswerAdapter, with a
 * control that smooth-scrolls back to the top.
 */
package cn.ralmero.hsf.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.AnswerAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.view.TitleBar;

/**
 * 全部问答
 */
public class AnswerActivity extends BaseActivity {

    @BindView(R.id.tb_answer)
    TitleBar tbAnswer;
    @BindView(R.id.rcv_answer_ques)
    RecyclerView rcvAnswerQues;

    private AnswerAdapter adapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_answer_ques);
    }

    @Override
    protected void initData() {
        tbAnswer.setOnTitleBarListener(this);
        // A LinearLayoutManager must be set before the list can lay out any rows.
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvAnswerQues.setLayoutManager(manager);
        // The adapter takes only a context, so no item data is handed to it here.
        adapter=new AnswerAdapter(context);
        rcvAnswerQues.setAdapter(adapter);
    }


    @OnClick({R.id.iv_answer_top, R.id.tv_answer_ask})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_answer_top:
                // Animates back to the first item instead of jumping, so on a long list the scroll
                // takes visible time.
                rcvAnswerQues.smoothScrollToPosition(0);
                break;
            default:break;
        }
    }

}
