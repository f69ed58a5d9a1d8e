/*
 * Shows a profile screen built from the user and class records read through prefs. initData reads
 * the red-point flag from the arguments, creates the image loader, and then fills the header
 * image, name, study days, counts and a school, grade and class line. Taps on the ten bound
 * entries either open another screen through ActivityNavigator or post an IndexedValue on RxBus
 * under HomePresenter's class name. The friend entry does both and also hides the red point.
 */
package cn.ralmero.hsf.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.presenter.HomePresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.RxBus;

public class MineFragment extends BaseFragment {
    /**
     * Bound fields stay package-private because the binding class in this package assigns them
     * directly. They are null until binding and again after unbind.
     */
    @BindView(R.id.iv_mine_header)
    ImageView ivMineHeader;
    @BindView(R.id.fl_mine_header)
    FrameLayout flMineHeader;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_mine_school)
    TextView tvMineSchool;
    @BindView(R.id.tv_mine_day)
    TextView tvMineDay;
    @BindView(R.id.tv_mine_circle_num)
    TextView tvMineCircleNum;
    @BindView(R.id.tv_mine_homework_num)
    TextView tvMineHomeworkNum;
    @BindView(R.id.view_red_point)
    View redPoint;
    private ImageLoader imageLoader;
    private UserInfo userInfo;
    /**
     * Copied from the isRedPoint argument in initData. Later changes to the point, such as the
     * friend click, go to redPoint directly and leave this field as it was.
     */
    private boolean showRedPoint;

    public MineFragment() {

    }

    /**
     * Stores the flag under isRedPoint, the key initData reads back. Creating the fragment with
     * the bare constructor leaves getArguments() null, and initData would then throw.
     */
    public static MineFragment newInstance(boolean isRedPoint){
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRedPoint", isRedPoint);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        showRedPoint = getArguments().getBoolean("isRedPoint");
        imageLoader = new ImageLoader(context);
        // showUserInfo uses imageLoader, so it must run after the loader is created.
        showUserInfo();
        setRedPointVisible(showRedPoint);
    }

    /**
     * Public so it can be called again to refresh the screen. Each call re-reads both records from
     * prefs, so imageLoader must already exist and the bound views must still be attached.
     */
    public void showUserInfo() {
        userInfo = prefs.getUserInfo();
        imageLoader.loadImage(ivMineHeader, userInfo.getHeadImg());
        tvMineName.setText(userInfo.getNickName());
        tvMineDay.setText(userInfo.getStudyDays());
        tvMineCircleNum.setText(userInfo.getCircleNum());
        tvMineHomeworkNum.setText(userInfo.getTaskNum());

        // A non-empty gradeNum must be numeric text, or parseInt throws. Codes above 103 keep the
        // 初级 default.
        ClassInfo classInfo = prefs.getClassInfo();
        // grade codes from 101 up are shown as levels instead of school years
        if (!TextUtils.isEmpty(classInfo.getGradeNum()) && Integer.parseInt(classInfo.getGradeNum())>=101) {
            // Also covers a code like "0102": parseInt reads it as 102, but the string switch
            // matches none of its cases, so it keeps 初级.
            String grade = "初级";
            switch (classInfo.getGradeNum()) {
                case "101":
                    grade = "初级";
                    break;
                case "102":
                    grade = "中级";
                    break;
                case "103":
                    grade = "高级";
                    break;
            }
            // Example: school "A", grade "102", class "3" gives "A 中级3班".
            tvMineSchool.setText(classInfo.getSchoolName()+" "+grade+classInfo.getClassNum()+"班");
        }else{
            // Reached for codes below 101 and for a null or empty gradeNum. For example, grade "4"
            // and class "2" give "A 4年级2班".
            tvMineSchool.setText(classInfo.getSchoolName()+" "+classInfo.getGradeNum()+"年级"+classInfo.getClassNum()+"班");
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden point takes no layout space.
     */
    public void setRedPointVisible(boolean visible){
        if (visible){
            redPoint.setVisibility(View.VISIBLE);
        }else{
            redPoint.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_mine_qr, R.id.iv_mine_enter,R.id.ll_circle_top,
            R.id.ll_mine_help,R.id.ll_mine_introduce,R.id.ll_mine_contact,
            R.id.ll_mine_feedback,R.id.ll_mine_friend,R.id.ll_mine_homework,
            R.id.ll_homework_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_qr:
                ActivityNavigator.startQrScanActivity(context);
                break;
            case R.id.iv_mine_enter:
                ActivityNavigator.startPersonalSettingActivity(context);
                break;
            case R.id.ll_circle_top:
                // Posts TYPE_TWO with no payload on the RxBus channel named after HomePresenter's
                // class. This fragment neither changes nor opens anything itself here.
                RxBus.getInstance().dispatch(HomePresenter.class.getName(), new IndexedValue(HomePresenter.TYPE_TWO,null));
                break;
            // Both homework entries fall through to the same screen.
            case R.id.ll_homework_top:
            case R.id.ll_mine_homework:
                ActivityNavigator.startMineHomeworkActivity(context);
                break;
            case R.id.ll_mine_help:
                // The boolean alone selects the page: true for the help entry, false for the
                // introduction entry.
                ActivityNavigator.startMineWebActivity(context,true);
                break;
            case R.id.ll_mine_introduce:
                ActivityNavigator.startMineWebActivity(context,false);
                break;
            case R.id.ll_mine_friend:
                ActivityNavigator.startFriendActivity(context);
                // Hides the point at once, without waiting for a reload, and also posts TYPE_ONE
                // on HomePresenter's channel.
                redPoint.setVisibility(View.GONE);
                RxBus.getInstance().dispatch(HomePresenter.class.getName(), new IndexedValue(HomePresenter.TYPE_ONE,null));
                break;
            case R.id.ll_mine_feedback:
                ActivityNavigator.startFeedbackActivity(context);
                break;
            case R.id.ll_mine_contact:
                ActivityNavigator.startQuestionActivity(context);
                break;
        }
    }
}
