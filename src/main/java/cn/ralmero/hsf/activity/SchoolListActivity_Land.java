/*
 * Shows a vertical list of schools for the province and city passed in the launching intent,
 * grouped by the first pinyin letter, and returns the school the user taps. initData reads the
 * extras, asks SchoolPresenter2 to load the schools, and sets up the RecyclerView, its adapter and
 * the side letter bar. The presenter then hands the list to showSchools. showSchools assigns sort
 * letters, sorts, fills the adapter and installs a click handler that puts the chosen school into
 * the result and finishes. Touching a letter on the side bar scrolls to the first row the adapter
 * reports for that letter.
 */
package cn.ralmero.hsf.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.SchoolListLandAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.SchoolInfo;
import cn.ralmero.hsf.player.SchoolListView;
import cn.ralmero.hsf.presenter.SchoolPresenter2;
import cn.ralmero.hsf.sortlistview.CharacterParser;
import cn.ralmero.hsf.sortlistview.SchoolInfoComparator;
import cn.ralmero.hsf.sortlistview.SideBar;
import cn.ralmero.hsf.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description:学校列表
 */
public class SchoolListActivity_Land extends BaseActivity implements SchoolListView {
    @BindView(R.id.tb_school)
    TitleBar tbSchool;
    @BindView(R.id.rcy_school)
    RecyclerView rcySchool;
    @BindView(R.id.sb_school)
    SideBar sbSchool;

    /**
     * Taken from the "province" and "city" intent extras; either is null when the caller did not
     * supply it.
     */
    private String province;
    private String city;

    private SchoolListLandAdapter adapter;
    private CharacterParser characterParser;
    private SchoolInfoComparator comparator; // 根据拼音来排列列表里面的数据
    /**
     * Holds the list returned by assignSortLetters after sorting; this is the list the adapter
     * shows.
     */
    private List<SchoolInfo> schoolList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_school_list_land);
    }

    @Override
    protected void initData() {
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        tbSchool.setOnTitleBarListener(this);
        new SchoolPresenter2(context, this).loadSchools(province, city);

        characterParser = CharacterParser.getInstance();
        comparator = new SchoolInfoComparator();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcySchool.setLayoutManager(manager);
        adapter = new SchoolListLandAdapter(context);
        rcySchool.setAdapter(adapter);
        sbSchool.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.findPositionForLetter(s.charAt(0));
                // A result of -1 is treated as no row for that letter, and the list keeps its
                // current scroll position.
                if (position != -1) {
                    rcySchool.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void showSchools(List<SchoolInfo> schoolList) {
        // Letters are assigned before sorting, and the new list from assignSortLetters, not the
        // argument, is the one sorted in place and passed to the adapter.
        this.schoolList = assignSortLetters(schoolList);
        Collections.sort(this.schoolList, comparator);
        adapter.setSchools(this.schoolList);
        // The click handler is set again on each showSchools call, replacing the previous one.
        adapter.setOnSchoolClickListener(new SchoolListLandAdapter.OnSchoolLandClickListener() {
            @Override
            public void onSchoolClick(SchoolInfo school) {
                Intent intent = new Intent();
                intent.putExtra("schoolName", school.getSchoolName());
                intent.putExtra("schoolId", school.getSchoolId());
                intent.putExtra("isSchool", school.getIsSchool());
                // The caller receives RESULT_OK with the extras schoolName, schoolId and isSchool,
                // then this screen closes.
                SchoolListActivity_Land.this.setResult(RESULT_OK, intent);
                SchoolListActivity_Land.this.finish();
            }
        });
    }

    /**
     * Sets a one-letter group on each school object in place and collects the same objects into a
     * new list. For example, a pinyin string starting with "b" becomes "B" and matches [A-Z]. One
     * starting with a digit such as "1" does not match, so it gets "#".
     */
    public List<SchoolInfo> assignSortLetters(List<SchoolInfo> schoolList) {
        String sortString;
        List<SchoolInfo> srcList = new ArrayList<>();
        for (int i = 0; i < schoolList.size(); i++) {
            String schoolname = schoolList.get(i).getSchoolName();
            // 汉字转换成拼音
            sortString = characterParser.convertToPinyin(schoolname);
            // An empty name has no first letter and falls under "#" below.
            sortString = sortString.length() > 0 ? sortString.substring(0, 1).toUpperCase() : sortString;
            if (sortString != null) {
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    schoolList.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    schoolList.get(i).setSortLetters("#");
                }
                srcList.add(schoolList.get(i));
            }
        }
        return srcList;
    }
}
