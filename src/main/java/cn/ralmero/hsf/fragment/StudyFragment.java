/*
 * Shows the logged-in user's avatar, nickname and class label, read from prefs, and handles taps
 * on three views. Taps on tv_study_click and iv_change_land go ahead only when the user's classId
 * is in their authClass. tv_study_change is shown only for identity "2"; it opens a
 * ClassChangeDialog whose confirmed grade and class go to a ClassPresenter. initData must run
 * before showUserInfo or a class-change tap, since it creates the loader and presenter they use.
 */
package cn.ralmero.hsf.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.dialog.ClassChangeDialog;
import cn.ralmero.hsf.player.ClassInfoView;
import cn.ralmero.hsf.presenter.ClassPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ToastUtils;

public class StudyFragment extends BaseFragment implements ClassInfoView {


    @BindView(R.id.tv_study_name)
    TextView tvStudyName;
    @BindView(R.id.tv_study_school)
    TextView tvStudySchool;
    @BindView(R.id.tv_study_classnum)
    TextView tvStudyClassnum;
    @BindView(R.id.tv_study_title)
    TextView tvStudyTitle;
    @BindView(R.id.iv_study_header)
    ImageView ivStudyHeader;
    @BindView(R.id.tv_study_change)
    TextView tvStudyChange;
    private ImageLoader avatarLoader;
    private ClassInfo classInfo;
    private UserInfo userInfo;
    /**
     * Set only by applyClassInfo. Until then a tap on tv_study_click does nothing, even for an
     * authorised user.
     */
    private String bookId;
    ClassPresenter presenter;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initData() {
        // Both helpers are created before showUserInfo, which loads the avatar through
        // avatarLoader.
        avatarLoader = new ImageLoader(context);
        presenter = new ClassPresenter(context, this,prefs);
        showUserInfo();
    }
    public void showUserInfo(){
        // prefs is expected to hold a UserInfo here, as its fields are read without a null check.
        userInfo=prefs.getUserInfo();
        avatarLoader.loadImage(ivStudyHeader, userInfo.getHeadImg());
        tvStudyName.setText(userInfo.getNickName());
        // TextUtils.equals is null-safe, so a user with no identity gets the change button hidden.
        if (TextUtils.equals(userInfo.getIdentity(), "2")) {
            tvStudyChange.setVisibility(View.VISIBLE);
        } else {
            tvStudyChange.setVisibility(View.GONE);
        }
        classInfo=prefs.getClassInfo();
        // With no saved class, the school and class labels keep whatever text they had.
        if (classInfo!= null){
            tvStudySchool.setText(classInfo.getSchoolName());
            // The empty check runs before parseInt, so an empty grade skips parsing and takes the
            // plain branch; a non-numeric grade would throw NumberFormatException. Example: grade
            // "102" with class "3" gives 中级3班, and grade "5" gives 5年级3班. Grade "104" passes the
            // test but matches no case, so the label is left unchanged.
            if (!TextUtils.isEmpty(classInfo.getGradeNum()) && Integer.parseInt(classInfo.getGradeNum()) >= 101) {
                switch (classInfo.getGradeNum()) {
                    case "101":
                        tvStudyClassnum.setText("初级" + classInfo.getClassNum() + "班");
                        break;
                    case "102":
                        tvStudyClassnum.setText("中级" + classInfo.getClassNum() + "班");
                        break;
                    case "103":
                        tvStudyClassnum.setText("高级" + classInfo.getClassNum() + "班");
                        break;
                }
            } else {
                tvStudyClassnum.setText(classInfo.getGradeNum() + "年级" + classInfo.getClassNum() + "班");
            }
        }

    }

    @OnClick({R.id.tv_study_click, R.id.tv_study_change,R.id.iv_change_land})
    public void onClick(View view) {
        // Re-read on each tap so a profile saved since showUserInfo is the one checked.
        userInfo = prefs.getUserInfo();
        switch (view.getId()) {
            case R.id.tv_study_click:
                // Access rule shared with the landscape tap: the current classId must appear in
                // authClass.
                if (userInfo.getAuthClass().contains(userInfo.getClassId())) {
                    if (bookId != null) {
                        ActivityNavigator.startClassListActivity(context, bookId);
                    }
                } else {
                    ToastUtils.showShortToast(context, "您没有权限进入");
                }
                break;
            case R.id.iv_change_land:
                if (userInfo.getAuthClass().contains(userInfo.getClassId())) {
                    ActivityNavigator.startMainLandActivity(context);
                    // Finishing the host activity after starting the landscape one removes this
                    // screen from the back stack.
                    getActivity().finish();
                } else {
                    ToastUtils.showShortToast(context, "您没有权限进入");
                }
                break;
            case R.id.tv_study_change:
                ClassChangeDialog dialog = new ClassChangeDialog(context);
                dialog.show();
                // Dismisses the dialog first, then passes the chosen grade and class number to the
                // presenter.
                dialog.setOnClassChangeListener(new ClassChangeDialog.OnClassChangeListener() {
                    @Override
                    public void onConfirm(int grade, int classNum) {
                        dialog.dismiss();
                        presenter.loadUserProfile(grade, classNum);
                    }
                });
                break;
        }
    }

    /**
     * Also keeps bookId for the class-list tap and saves roomId in prefs. A null or empty grade
     * takes the plain branch, as in showUserInfo.
     */
    public void applyClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;

        // May be null, which leaves the class-list tap doing nothing.
        bookId = classInfo.getBookId();

        prefs.putString2("roomId", classInfo.getRoomId());

        tvStudySchool.setText(classInfo.getSchoolName());

        // Same grade-to-label mapping as showUserInfo; a change to one must be made in the other
        // too, or the labels will disagree depending on which path filled them.
        if (!TextUtils.isEmpty(classInfo.getGradeNum()) && Integer.parseInt(classInfo.getGradeNum()) >= 101) {
            switch (classInfo.getGradeNum()) {
                case "101":
                    tvStudyClassnum.setText("初级" + classInfo.getClassNum() + "班");
                    break;
                case "102":
                    tvStudyClassnum.setText("中级" + classInfo.getClassNum() + "班");
                    break;
                case "103":
                    tvStudyClassnum.setText("高级" + classInfo.getClassNum() + "班");
                    break;
            }
        } else {
            tvStudyClassnum.setText(classInfo.getGradeNum() + "年级" + classInfo.getClassNum() + "班");
        }

        // Only this method sets the book title; showUserInfo leaves it untouched.
        tvStudyTitle.setText(classInfo.getBookName());
    }



    /**
     * The class chosen in the change dialog: the home saves it and shows it on this tab (book,
     * school, and level names for grades 101–103) and on the mine tab, as after its own load.
     */
    @Override
    public void showClassInfo(ClassInfo info) {
        ((MainActivity) getActivity()).showClassInfo(info);
    }
}
