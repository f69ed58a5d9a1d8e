package cn.ralmero.hsf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.dialog.NotificationDialog;
import cn.ralmero.hsf.dialog.UpdateDialog;
import cn.ralmero.hsf.fragment.CircleFragment;
import cn.ralmero.hsf.fragment.MineFragment;
import cn.ralmero.hsf.fragment.StudyFragment;
import cn.ralmero.hsf.player.ClassDetailView;
import cn.ralmero.hsf.presenter.HomePresenter;
import cn.ralmero.hsf.service.UpdateVersionService;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;

/**
 * Portrait home screen: study, circle and mine tabs over content_main. Presenter callbacks land
 * here through ClassDetailView, as in MainActivity_Land; MineFragment's events 1 and 2 arrive as
 * onFriendsOpened (friends opened: the red point goes) and openFriendCircle (open the friend circle).
 */
public class MainActivity extends BaseActivity implements ClassDetailView {
    @BindView(R.id.content_main)
    FrameLayout contentMain;
    @BindView(R.id.iv_tab2_img)
    ImageView ivTab2Img;
    @BindView(R.id.tv_tab2_text)
    TextView tvTab2Text;
    @BindView(R.id.tab1_layout)
    RadioButton tab1Layout;
    @BindView(R.id.tab3_layout)
    RadioButton tab3Layout;
    @BindView(R.id.rg_bottom)
    RadioGroup rgBottom;
    @BindView(R.id.view_red_point)
    View redPoint;

    private HomePresenter presenter;
    private StudyFragment studyFragment;
    private CircleFragment circleFragment;
    private MineFragment mineFragment;
    private Fragment currentFragment;
    /**
     * Set by showUpdateDescription and consumed in onWindowFocusChanged, so the update dialog opens only
     * once the window has focus.
     */
    private boolean dialogPending;
    private String dialogMessage;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData() {
        studyFragment = new StudyFragment();
        circleFragment = new CircleFragment();
        mineFragment = MineFragment.newInstance(redPoint.getVisibility() == View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_main, studyFragment)
                .add(R.id.content_main, circleFragment).hide(circleFragment)
                .add(R.id.content_main, mineFragment).hide(mineFragment)
                .commit();
        currentFragment = studyFragment;

        presenter = new HomePresenter(context, this, prefs);
        presenter.loadUserInfo(prefs.getString("userId", null));

        // Push needs notifications: asked for while they are off, until the user refuses once.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()
                && prefs.getBoolean("isCanNotification", true)) {
            final NotificationDialog notificationDialog = new NotificationDialog(context);
            notificationDialog.show(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
                    notificationDialog.dismiss();
                }
            });
        }
    }

    @OnClick({R.id.tab1_layout, R.id.iv_tab2_img, R.id.tv_tab2_text, R.id.tab3_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1_layout:
                switchTab(studyFragment);
                break;
            case R.id.iv_tab2_img:
            case R.id.tv_tab2_text:
                switchTab(circleFragment);
                break;
            case R.id.tab3_layout:
                switchTab(mineFragment);
                break;
        }
    }

    /**
     * Tab 2 sits outside the radio group, so choosing it clears the group and marks its image and
     * text selected instead.
     */
    private void switchTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
        currentFragment = fragment;
        boolean isCircle = fragment == circleFragment;
        ivTab2Img.setSelected(isCircle);
        tvTab2Text.setSelected(isCircle);
        if (isCircle) {
            rgBottom.clearCheck();
        }
    }

    /**
     * On result 1001 from the settings screen both headers are read again from preferences and
     * the class info is reloaded, since the user's class may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            studyFragment.showUserInfo();
            mineFragment.showUserInfo();
            presenter.loadClassInfo(prefs.getUserInfo().getClassId());
        }
    }

    @Override
    public void onFriendsOpened() {
        redPoint.setVisibility(View.GONE);
    }

    @Override
    public void openFriendCircle() {
        switchTab(circleFragment);
        circleFragment.selectFriendTab(true);
    }

    /**
     * versionCode carries the latest version code, compared as a decimal integer with the installed
     * one.
     */
    @Override
    public void showLatestVersion(String versionCode) {
        prefs.putString("versionCodeLatest", versionCode);
        if (Integer.parseInt(versionCode) > ScreenUtils.getVersionCode(context)) {
            presenter.loadVersionDes();
        }
    }

    @Override
    public void showUpdateDescription(String subtitle) {
        dialogPending = true;
        dialogMessage = subtitle;
    }

    @Override
    public void showUpdateUrl(String address) {
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(context, getString(R.string.address_error));
        } else {
            Intent intent = new Intent(this, UpdateVersionService.class);
            intent.putExtra("address", address);
            intent.putExtra("type", "update");
            startService(intent);
        }
    }

    @Override
    public void showClassInfo(ClassInfo classInfo) {
        prefs.saveClassInfo(classInfo);
        studyFragment.applyClassInfo(classInfo);
        mineFragment.showUserInfo();
    }

    /**
     * A class id of "0" sends the user to new-user setup and closes this screen. Otherwise the
     * class info is loaded with the stored class id.
     */
    @Override
    public void onUserInfoLoaded() {
        if (TextUtils.equals(prefs.getUserInfo().getClassId(), "0")) {
            ActivityNavigator.startNewUserActivity(context, true);
            finish();
        } else {
            presenter.loadClassInfo(prefs.getString("classId", null));
        }
    }

    @Override
    public void showNickname(String info) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && dialogPending) {
            final UpdateDialog dialog = new UpdateDialog(context);
            dialog.show(dialogMessage, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    presenter.loadVersionAddress();
                }
            });
            dialogPending = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's events, which would otherwise reach this finished screen.
        presenter.unsubscribe();
    }
}
