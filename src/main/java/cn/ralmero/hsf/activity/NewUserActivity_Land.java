/*
 * Landscape version of the same paged form for identity, school, grade and class. A new user goes
 * through an identity page and then a school page, while an existing user sees only the school
 * page. Grade buttons share one RadioGroup, and for school type "0" the last three grade buttons
 * are hidden rather than a second group. The back arrow and the commit button are bound through
 * the ButterKnife binder to the same onClick that handles the page widgets. After a save, onFinish
 * stores the school name and always opens the landscape main screen.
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

public class NewUserActivity_Land extends BaseActivity implements View.OnClickListener,FinishView{

    @BindView(R.id.tv_new_title)
    TextView tvNewTitle;
    @BindView(R.id.iv_new_land_back)
    ImageView ivNewLandBack;
    @BindView(R.id.vp_new_land)
    NoScrollViewPaper vpNewLand;

    /**
     * Pager pages: identity at 0 and school at 1 for a new user, or the school page alone at 0
     * otherwise.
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
     * Taken from the class grid position; commit treats 0 as not chosen.
     */
    private int classNumber;    //班级号
    /**
     * Parallel to cities: the city names of provinces.get(i) are in cities.get(i), so both picker
     * indices index both lists.
     */
    private List<ProvinceInfo> provinces;
    private List<List<String>> cities;
    private boolean isNewUser;
    /**
     * Set only by the city picker and required before the landscape school list opens.
     */
    private String selectedProvince;
    private String selectedCity;
    /**
     * The "isSchool" extra of the chosen school, null until one is chosen; "0" means three levels
     * with codes 101 to 103.
     */
    String schoolType;
    String schoolName;

    //第一页，身份页面
    LinearLayout teacherLayout;
    LinearLayout studentLayout;
    //第二页，学校、区域、班级页面
    TextView schoolNameView;
    TextView provinceNameView;
    RelativeLayout schoolLayout;
    RelativeLayout provinceLayout;
    RadioGroup gradeGroup;
    RadioButton firstGradeButton;
    RadioButton secondGradeButton;
    RadioButton thirdGradeButton;
    RadioButton fourthGradeButton;
    RadioButton fifthGradeButton;
    RadioButton sixthGradeButton;
    GridView classGrid;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_user_land);
        // A missing extra counts as a new user and gives the two-page flow.
        isNewUser = getIntent().getBooleanExtra("isNewUser",true);

    }

    @Override
    protected void initData() {

        loadCityData();
        presenter = new SchoolPresenter(context,this,prefs);

        pageViews = new ArrayList<>();
        // Only a new user gets the identity page, and its back arrow starts hidden because page 0
        // has no earlier page.
        if(isNewUser){
            pageViews.add(createIdentityView());
            tvNewTitle.setText("身份");
            ivNewLandBack.setVisibility(View.GONE);
        }else {
            ivNewLandBack.setVisibility(View.VISIBLE);
            tvNewTitle.setText("班级信息");
        }

        pageViews.add(createSchoolView());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        vpNewLand.setAdapter(viewPagerAdapter);
        // Updates the title and back arrow on page changes; the listener is removed in onDestroy.
        vpNewLand.addOnPageChangeListener(pageChangeListener);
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
     * Binds the landscape school page widgets to the fields used by onClick and onActivityResult,
     * and routes every tap on them to onClick.
     */
    private View createSchoolView(){
        View schoolView = LayoutInflater.from(context).inflate(R.layout.layout_new_school_land,null);
        provinceNameView = schoolView.findViewById(R.id.tv_province_name);
        provinceLayout = schoolView.findViewById(R.id.rl_new_land_province);
        schoolNameView = schoolView.findViewById(R.id.tv_school_name);
        schoolLayout = schoolView.findViewById(R.id.rl_new_land_school);
        gradeGroup = schoolView.findViewById(R.id.rg_land_group);
        firstGradeButton = schoolView.findViewById(R.id.rb_first);
        secondGradeButton = schoolView.findViewById(R.id.rb_second);
        thirdGradeButton = schoolView.findViewById(R.id.rb_third);
        fourthGradeButton = schoolView.findViewById(R.id.rb_fourth);
        fifthGradeButton = schoolView.findViewById(R.id.rb_fifth);
        sixthGradeButton = schoolView.findViewById(R.id.rb_sixth);
        classGrid = schoolView.findViewById(R.id.grid_school_class);

        provinceLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        firstGradeButton.setOnClickListener(this);
        secondGradeButton.setOnClickListener(this);
        thirdGradeButton.setOnClickListener(this);
        fourthGradeButton.setOnClickListener(this);
        fifthGradeButton.setOnClickListener(this);
        sixthGradeButton.setOnClickListener(this);

        final ClassNumberAdapter adapter = new ClassNumberAdapter(context);
        classGrid.setAdapter(adapter);
        adapter.setSelectListener(new ClassNumberAdapter.ClassNumberSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // A class is accepted only after a school and a grade are set; otherwise a toast
                // is shown and classNumber keeps its old value. Here no class label is updated.
                if(TextUtils.isEmpty(schoolId) || gradeCode==0){
                    ToastUtils.showShortToast(context,"请先选择其他选项");
                }else {
                    classNumber = position;
                }
            }
        });
        return schoolView;
    }

    /**
     * Serves both the back arrow and commit button, bound by annotation, and the page widgets,
     * which are wired by setOnClickListener, so every tap is dispatched by view id.
     */
    @OnClick({R.id.tv_new_land_commit,R.id.iv_new_land_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_new_land_back:
                // A new user sees the arrow only on page 1 and returns to the identity page; an
                // existing user has one page, so the screen closes.
                if(isNewUser){
                    vpNewLand.setCurrentItem(vpNewLand.getCurrentItem()-1);
                }else {
                    finish();
                }
                break;
            case R.id.rb_first:
                // All six grade buttons share one RadioGroup, so checking one unchecks the rest.
                // Example: with schoolType "0" the first button gives 101, otherwise 1.
                gradeGroup.check(firstGradeButton.getId());
                if(TextUtils.equals(schoolType,"0")){
                    gradeCode = 101;
                }else {
                    gradeCode = 1;
                }
                break;
            case R.id.rb_second:
                gradeGroup.check(secondGradeButton.getId());
                if(TextUtils.equals(schoolType,"0")){
                    gradeCode = 102;
                }else {
                    gradeCode = 2;
                }
                break;
            case R.id.rb_third:
                gradeGroup.check(thirdGradeButton.getId());
                if(TextUtils.equals(schoolType,"0")){
                    gradeCode = 103;
                }else {
                    gradeCode = 3;
                }
                break;
            case R.id.rb_fourth:
                    // The fourth to sixth buttons always give 4 to 6, because they are hidden when
                    // schoolType is "0".
                    gradeGroup.check(fourthGradeButton.getId());
                gradeCode = 4;
                break;
            case R.id.rb_fifth:
                    gradeGroup.check(fifthGradeButton.getId());
                gradeCode = 5;
                break;
            case R.id.rb_sixth:
                    gradeGroup.check(sixthGradeButton.getId());
                gradeCode = 6;
                break;
            case R.id.ll_job_teacher:   //身份为老师
                identity = "2";
                // Choosing an identity moves the pager to the school page.
                vpNewLand.setCurrentItem(vpNewLand.getCurrentItem()+1);
                break;
            case R.id.ll_job_student:   //身份为学生
                identity = "1";
                vpNewLand.setCurrentItem(vpNewLand.getCurrentItem()+1);
                break;
            case R.id.rl_new_land_province:   //选择省份
                showCityPicker();
                break;
            case R.id.rl_new_land_school: //选择学校
                // The school list is filtered by region, so both province and city must be set
                // first.
                if(TextUtils.isEmpty(selectedProvince) || TextUtils.isEmpty(selectedCity)){
                    ToastUtils.showShortToast(context,"请选择省市");
                }else {
                    ActivityNavigator.startSchoolListLandActivity(context,selectedProvince,selectedCity);
                }
                break;
            case R.id.tv_new_land_commit:    //确认
                // A new user's save includes the identity; otherwise school, grade and class are
                // saved alone, and any zero or null field produces the toast.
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

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // An existing user has only the school page, so the title set in initData stays.
            if(!isNewUser){
                return;
            }
            switch (position){
                case 0:
                    tvNewTitle.setText("身份");
                    ivNewLandBack.setVisibility(View.GONE);
                    break;
                case 1:
                    tvNewTitle.setText("班级信息");
                    ivNewLandBack.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onFinish() {
        // The school name is stored and the landscape main screen opens whether or not the user is
        // new, and then this screen closes.
        prefs.putString("schoolName",schoolName);
        ActivityNavigator.startMainLandActivity(context);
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
                gradeGroup.clearCheck();
            }
            schoolType = type;
            // Type "0" relabels the first three buttons and hides the other three; any other type
            // shows all six with grade labels.
            if(TextUtils.equals(schoolType,"0")){
                firstGradeButton.setText("初级");
                secondGradeButton.setText("中级");
                thirdGradeButton.setText("高级");
                fourthGradeButton.setVisibility(View.GONE);
                fifthGradeButton.setVisibility(View.GONE);
                sixthGradeButton.setVisibility(View.GONE);
            }else {
                fourthGradeButton.setVisibility(View.VISIBLE);
                fifthGradeButton.setVisibility(View.VISIBLE);
                sixthGradeButton.setVisibility(View.VISIBLE);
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
        if(vpNewLand!=null){
            vpNewLand.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onBackPressed() {
        // For a new user on the school page, back returns to the identity page instead of closing
        // the screen.
        if(isNewUser) {
            if (vpNewLand.getCurrentItem() == 0) {
                super.onBackPressed();
            } else {
                vpNewLand.setCurrentItem(vpNewLand.getCurrentItem() - 1);
            }
        }else {
            super.onBackPressed();
        }

    }
    private void showCityPicker(){
        // Builds a fresh popup on each call and anchors it to the bottom of the landscape root
        // view.
        OptionsPickerPopup popup  = new OptionsPickerPopup(context,provinces,cities);
        if(!popup.isShowing()){
            popup.showAtLocation((View) findViewById(R.id.activity_new_land), Gravity.BOTTOM, 0, 0);
            popup.setOnOptionsSelectListener(new OptionsPickerPopup.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelected(int optionsIndex1, int optionsIndex2) {
                    // The first index selects the province and its city list, and the second
                    // selects the city. Example: indices 1 and 4 give the name of provinces[1], a
                    // dash, and cities[1][4].
                    String cityInfo = provinces.get(optionsIndex1).getProvinceName()+"-"+cities.get(optionsIndex1).get(optionsIndex2);
                    provinceNameView.setText(cityInfo);
                    selectedProvince = provinces.get(optionsIndex1).getProvinceName();
                    selectedCity = cities.get(optionsIndex1).get(optionsIndex2);
                }
            });
        }
    }

    private void loadCityData() {
        // Reads the city asset and builds cities in the same order as provinces; a null parse
        // leaves provinces null and cities empty.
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
