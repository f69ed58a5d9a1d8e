/*
 * Runs a paged form that collects a user's identity, school, grade and class. For a new user the
 * pager holds an identity page followed by a school page; otherwise it holds only the school page.
 * Taps on both pages go through onClick, which stores the choices in fields, while the class
 * grid's listener records the class number and onActivityResult brings back the chosen school.
 * Province and city lists are read from an asset in initData and feed the bottom picker, and a
 * chosen province and city are required before the school list opens. Confirm hands the collected
 * fields to SchoolPresenter, and onFinish, the FinishView callback, stores the school name and
 * closes the screen.
 */
package cn.ralmero.hsf.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.ClassNumberAdapter;
import cn.ralmero.hsf.adapter.ViewPagerAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.ProvinceInfo;
import cn.ralmero.hsf.player.FinishView;
import cn.ralmero.hsf.presenter.SchoolPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.JsonUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.NoScrollViewPaper;
import cn.ralmero.hsf.view.OptionsPickerPopup;

import java.util.ArrayList;
import java.util.List;

public class NewUserActivity extends BaseActivity implements View.OnClickListener,FinishView{

    @BindView(R.id.tv_new_title)
    TextView tvNewTitle;
    @BindView(R.id.iv_new_back)
    ImageView ivNewBack;
    @BindView(R.id.vp_new_user)
    NoScrollViewPaper vpNewUser;

    /**
     * Pages in pager order: identity at 0 and school at 1 for a new user, or the school page alone
     * at 0 otherwise, so page indices depend on isNewUser.
     */
    private List<View> pageViews;
    private SchoolPresenter presenter;

    private String identity;    //身份
    private String schoolId;    //学校ID
    /**
     * 0 means no grade is chosen; onClick sets 1 to 6, or 101 to 103 for the first three buttons
     * when schoolType is "0".
     */
    private int gradeCode;  //年级
    /**
     * Taken from the class grid position; confirm treats 0 as not chosen.
     */
    private int classNumber;    //班级号
    /**
     * Parallel to cities: cities.get(i) holds the city names of provinces.get(i), so one pair of
     * picker indices addresses both lists.
     */
    private List<ProvinceInfo> provinces;
    private List<List<String>> cities;
    private boolean isNewUser;
    /**
     * Set only by the city picker; both must be non-empty before the school list can be opened.
     */
    private String selectedProvince;
    private String selectedCity;
    /**
     * The "isSchool" extra of the last chosen school, null until one is chosen; "0" switches the
     * grade buttons to three levels with codes 101 to 103.
     */
    String schoolType;
    String schoolName;

    //第一页，身份页面
    LinearLayout teacherLayout;
    LinearLayout studentLayout;
    //第二页，学校、区域、班级页面
    TextView schoolNameView;
    RelativeLayout schoolChooseLayout;
    RelativeLayout cityLayout;
    RadioGroup topGradeGroup;
    RadioGroup bottomGradeGroup;
    RadioButton firstGradeButton;
    RadioButton secondGradeButton;
    RadioButton thirdGradeButton;
    RadioButton fourthGradeButton;
    RadioButton fifthGradeButton;
    RadioButton sixthGradeButton;
    TextView classNumView;
    GridView classGrid;
    TextView confirmView;
    TextView cityNameView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_user);
        // A missing extra counts as a new user, which gives the two-page flow.
        isNewUser = getIntent().getBooleanExtra("isNewUser",true);

    }

    @Override
    protected void initData() {

        loadCityData();
        presenter = new SchoolPresenter(context,this,prefs);

        pageViews = new ArrayList<>();
        // The identity page exists only for a new user, and its back arrow is hidden because page
        // 0 has no earlier page; an existing user sees the back arrow, which finishes the
        // activity.
        if(isNewUser){
            pageViews.add(createIdentityView());
            tvNewTitle.setText("身份");
            ivNewBack.setVisibility(View.GONE);
        }else {
            ivNewBack.setVisibility(View.VISIBLE);
            tvNewTitle.setText("班级信息");
        }

        pageViews.add(createSchoolView());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        vpNewUser.setAdapter(viewPagerAdapter);
        // Keeps the title and back arrow in step with the current page; the listener is removed in
        // onDestroy.
        vpNewUser.addOnPageChangeListener(pageChangeListener);
    }

    private View createIdentityView(){
        View identityView = LayoutInflater.from(context).inflate(R.layout.layout_new_job,null);
        teacherLayout = identityView.findViewById(R.id.ll_job_teacher);
        studentLayout = identityView.findViewById(R.id.ll_job_student);
        teacherLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        return identityView;
    }


    /**
     * Binds the school page widgets to fields that onClick and onActivityResult use later, and
     * routes every tap on them to onClick.
     */
    private View createSchoolView(){
        View schoolView = LayoutInflater.from(context).inflate(R.layout.layout_new_school,null);
        cityNameView = schoolView.findViewById(R.id.tv_city_name);
        cityLayout = schoolView.findViewById(R.id.rl_school_city);
        schoolNameView = schoolView.findViewById(R.id.tv_school_name);
        schoolChooseLayout = schoolView.findViewById(R.id.rl_school_choose);
        topGradeGroup = schoolView.findViewById(R.id.rg_grade_top);
        bottomGradeGroup = schoolView.findViewById(R.id.rg_grade_bottom);
        firstGradeButton = schoolView.findViewById(R.id.rb_first);
        thirdGradeButton = schoolView.findViewById(R.id.rb_third);
        secondGradeButton = schoolView.findViewById(R.id.rb_second);
        fourthGradeButton = schoolView.findViewById(R.id.rb_fourth);
        fifthGradeButton = schoolView.findViewById(R.id.rb_fifth);
        sixthGradeButton = schoolView.findViewById(R.id.rb_sixth);
        classNumView = schoolView.findViewById(R.id.tv_school_classnum);
        classGrid = schoolView.findViewById(R.id.grid_school_class);
        confirmView = schoolView.findViewById(R.id.tv_school_confirm);

        cityLayout.setOnClickListener(this);
        schoolChooseLayout.setOnClickListener(this);
        firstGradeButton.setOnClickListener(this);
        secondGradeButton.setOnClickListener(this);
        thirdGradeButton.setOnClickListener(this);
        fourthGradeButton.setOnClickListener(this);
        fifthGradeButton.setOnClickListener(this);
        sixthGradeButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        final ClassNumberAdapter adapter = new ClassNumberAdapter(context);
        classGrid.setAdapter(adapter);
        adapter.setSelectListener(new ClassNumberAdapter.ClassNumberSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // A class is accepted only after a school and a grade are set; otherwise a toast
                // is shown and classNumber keeps its old value. Example: position 3 gives
                // classNumber 3 and the label "3班".
                if(TextUtils.isEmpty(schoolId) || gradeCode==0){
                    ToastUtils.showShortToast(context,"请先选择其他选项");
                }else {
                    classNumber = position;
                    classNumView.setText(classNumber + "班");
                }
            }
        });
        return schoolView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The six grade buttons sit in two RadioGroups, the first three in the top group and
            // the rest in the bottom group, so each case checks its button and clears the other
            // group to leave a single grade checked. Example: with schoolType "0" the first button
            // gives 101, otherwise 1.
            case R.id.rb_first:
                topGradeGroup.check(firstGradeButton.getId());
                if(TextUtils.equals(schoolType,"0")){
                    gradeCode = 101;
                }else {
                    gradeCode = 1;
                }
                bottomGradeGroup.clearCheck();
                break;
            case R.id.rb_second:
                topGradeGroup.check(secondGradeButton.getId());
                if(TextUtils.equals(schoolType,"0")){
                    gradeCode = 102;
                }else {
                    gradeCode = 2;
                }
                bottomGradeGroup.clearCheck();
                break;
            case R.id.rb_third:
                topGradeGroup.check(thirdGradeButton.getId());
                if(TextUtils.equals(schoolType,"0")){
                    gradeCode = 103;
                }else {
                    gradeCode = 3;
                }
                bottomGradeGroup.clearCheck();
                break;
            // The fourth to sixth buttons always give 4 to 6, because the bottom group is hidden
            // when schoolType is "0".
            case R.id.rb_fourth:
                    bottomGradeGroup.check(fourthGradeButton.getId());
                gradeCode = 4;
                topGradeGroup.clearCheck();
                break;
            case R.id.rb_fifth:
                    bottomGradeGroup.check(fifthGradeButton.getId());
                gradeCode = 5;
                topGradeGroup.clearCheck();
                break;
            case R.id.rb_sixth:
                    bottomGradeGroup.check(sixthGradeButton.getId());
                gradeCode = 6;
                topGradeGroup.clearCheck();
                break;
            case R.id.ll_job_teacher:   //身份为老师
                identity = "2";
                // Choosing an identity moves the pager from the identity page to the school page.
                vpNewUser.setCurrentItem(vpNewUser.getCurrentItem()+1);
                break;
            case R.id.ll_job_student:   //身份为学生
                identity = "1";
                vpNewUser.setCurrentItem(vpNewUser.getCurrentItem()+1);
                break;
            case R.id.rl_school_city:   //选择省份
                showCityPicker();
                break;
            case R.id.rl_school_choose: //选择学校
                // The school list is filtered by region, so it opens only after the picker has set
                // both province and city.
                if(TextUtils.isEmpty(selectedProvince) || TextUtils.isEmpty(selectedCity)){
                    ToastUtils.showShortToast(context,"请选择省市");
                }else {
                    ActivityNavigator.startSchoolListActivity(context,selectedProvince,selectedCity);
                }
                break;
            case R.id.tv_school_confirm:    //确认
                // A new user's save also carries the identity; without identity, or for an
                // existing user, the second branch saves only school, grade and class, and any
                // zero or null field produces the toast instead.
                if(isNewUser && schoolId!=null && gradeCode!=0 && classNumber!=0 && identity!=null){
                    presenter.saveSchoolIdentity(schoolId,gradeCode,classNumber,identity);
                }else if(schoolId!=null && gradeCode!=0 && classNumber!=0){
                    presenter.saveSchoolInfo(schoolId,gradeCode,classNumber);
                }else {
                    ToastUtils.showShortToast(context,"请选择完整信息");
                }
                break;
        }
    }

    /**
     * Builds a fresh popup from the parsed province and city lists on each call and anchors it to
     * the bottom of the activity's root view.
     */
    private void showCityPicker(){
        OptionsPickerPopup popup  = new OptionsPickerPopup(context,provinces,cities);
        if(!popup.isShowing()){
            popup.showAtLocation((View) findViewById(R.id.activity_new_user), Gravity.BOTTOM, 0, 0);
            popup.setOnOptionsSelectListener(new OptionsPickerPopup.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelected(int optionsIndex1, int optionsIndex2) {
                    // The first index selects the province and its city list, and the second
                    // selects the city within it. Example: indices 2 and 0 give the name of
                    // provinces[2], a dash, and cities[2][0].
                    String cityInfo = provinces.get(optionsIndex1).getProvinceName()+"-"+cities.get(optionsIndex1).get(optionsIndex2);
                    cityNameView.setText(cityInfo);
                    selectedProvince = provinces.get(optionsIndex1).getProvinceName();
                    selectedCity = cities.get(optionsIndex1).get(optionsIndex2);
                }
            });
        }
    }

    /**
     * An existing user has only one page, so back closes the screen; a new user sees the arrow
     * only on page 1, so back returns to the identity page.
     */
    @OnClick(R.id.iv_new_back)
    public void viewClick(){
        if(!isNewUser){
            finish();
        }else {
            vpNewUser.setCurrentItem(vpNewUser.getCurrentItem()-1);
        }

    }


    @Override
    public void onFinish() {
        // The school name is saved before either branch; a new user then goes on to the main
        // screen, and an existing user stays with a toast until finish closes the screen.
        prefs.putString("schoolName",schoolName);
        if(isNewUser){
            ActivityNavigator.startMainActivity(context);
        }else {
            ToastUtils.showShortToast(context,"修改成功");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 16 is handled; it carries the school's name,
        // id and "isSchool" type.
        if(resultCode == RESULT_OK && requestCode==16){
            schoolName = data.getStringExtra("schoolName");
            schoolNameView.setText(schoolName);
            schoolId = data.getStringExtra("schoolId");
            String type = data.getStringExtra("isSchool");
            // A grade picked for the other kind of school does not apply to this one.
            if (TextUtils.equals(type, "0") != TextUtils.equals(schoolType, "0")) {
                gradeCode = 0;
                topGradeGroup.clearCheck();
                bottomGradeGroup.clearCheck();
            }
            schoolType = type;
            // Type "0" relabels the first three buttons and hides the bottom group, which leaves
            // three levels; any other type restores six grade labels.
            if(TextUtils.equals(schoolType,"0")){
                firstGradeButton.setText("初级");
                secondGradeButton.setText("中级");
                thirdGradeButton.setText("高级");
                bottomGradeGroup.setVisibility(View.GONE);
            }else {
                bottomGradeGroup.setVisibility(View.VISIBLE);
                firstGradeButton.setText("一年级");
                secondGradeButton.setText("二年级");
                thirdGradeButton.setText("三年级");
                fourthGradeButton.setText("四年级");
                fifthGradeButton.setText("五年级");
                sixthGradeButton.setText("六年级");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the pager field being unset when the listener is removed.
        if(vpNewUser!=null){
            vpNewUser.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onBackPressed() {
        // For a new user on the school page, back returns to the identity page instead of closing
        // the screen.
        if(isNewUser) {
            if (vpNewUser.getCurrentItem() == 0) {
                super.onBackPressed();
            } else {
                vpNewUser.setCurrentItem(vpNewUser.getCurrentItem() - 1);
            }
        }else {
            super.onBackPressed();
        }

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // An existing user has only the school page, so the title set in initData stays; for a
            // new user, page 0 is identity and page 1 is school.
            if(!isNewUser){
                return;
            }
            switch (position){
                case 0:
                    tvNewTitle.setText("身份");
                    ivNewBack.setVisibility(View.GONE);
                    break;
                case 1:
                    tvNewTitle.setText("班级信息");
                    ivNewBack.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void loadCityData() {
        // Reads the city asset once and builds cities so that its order matches provinces. If
        // parsing returns null, provinces stays null and cities stays empty.
        String json = JsonUtils.readAssetText(context, "city.json");
        provinces = JsonUtils.parseJsonList(json,ProvinceInfo.class);
        cities = new ArrayList<>();
        if(provinces==null){
            return;
        }
        for(int i=0;i<provinces.size();i++){
            List<String> cityNames = new ArrayList<>();
            for(int j=0;j<provinces.get(i).getCityList().size();j++){
                cityNames.add(provinces.get(i).getCityList().get(j).getCityName());
            }
            cities.add(cityNames);
        }

    }

}
