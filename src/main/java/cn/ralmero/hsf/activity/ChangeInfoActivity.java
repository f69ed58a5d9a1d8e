/*
 * Nickname editing screen. The menu action trims and validates the entered name, then passes it to
 * NicknamePresenter along with the stored user's id and token. showNickname completes the flow by
 * saving the new name in prefs and returning RESULT_OK.
 */
package cn.ralmero.hsf.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.player.NicknameView;
import cn.ralmero.hsf.presenter.NicknamePresenter;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;

/**
 * 修改名字
 */
public class ChangeInfoActivity extends BaseActivity implements NicknameView{
    @BindView(R.id.tb_change)
    TitleBar tbChange;
    @BindView(R.id.et_change_info)
    EditText etChangeInfo;

    private UserInfo userInfo;
    private NicknamePresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_info);
    }

    @Override
    protected void initData() {
        tbChange.setOnTitleBarListener(this);
        // The stored user info is read once here and used later for the save request's id and
        // token.
        userInfo = prefs.getUserInfo();
        presenter=new NicknamePresenter(context, this);
    }

    @OnClick(R.id.iv_change_close)
    public void closeClick() {
        etChangeInfo.setText(null);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        String name=etChangeInfo.getText().toString().trim();

        // Checks run in order: a name that is empty after trimming (for example, three spaces)
        // gives a toast; the one reserved name is rejected and the field is cleared; anything else
        // is sent.
        if (!TextUtils.isEmpty(name)){

            if (TextUtils.equals(name,"美术影音")){
                ToastUtils.showShortToast(context,"该昵称已被使用，请重新输入");
                etChangeInfo.setText("");
            }else {
                presenter.saveNickname(userInfo.getUserId(),userInfo.getYxToken(),name);
            }
        }else {
            ToastUtils.showShortToast(context,"名字不能为空");
        }

    }

    @Override
    public void showNickname(String nickname) {
        ToastUtils.showShortToast(context,"修改成功");
        prefs.putString("nickName",nickname);
        setResult(RESULT_OK);
        finish();
    }
}
