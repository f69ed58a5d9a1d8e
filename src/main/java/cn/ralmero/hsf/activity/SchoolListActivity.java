/*
 * Lets the user pick a school from an alphabetised list and returns the choice to the caller.
 * initData reads the province and city extras, asks SchoolPresenter2 for matching schools and sets
 * up the list and the letter side bar. showSchools tags each school with the first pinyin letter
 * of its name, sorts with SchoolInfoComparator and hands the list to the adapter. Tapping a school
 * returns RESULT_OK with its name, id and isSchool flag, then finishes.
 */
package cn.ralmero.hsf.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.SchoolListAdapter;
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

public class SchoolListActivity extends BaseActivity implements SchoolListView {


    @BindView(R.id.tb_school)
    TitleBar tbSchool;
    @BindView(R.id.rcy_school)
    RecyclerView rcySchool;
    @BindView(R.id.sb_school)
    SideBar sbSchool;
    private List<SchoolInfo> schoolList;
    private SchoolListAdapter schoolAdapter;
    private CharacterParser characterParser;
    private SchoolInfoComparator pinyinComparator;
    private String province;
    private String city;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_school_list);
    }

    @Override
    protected void initData() {

        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");

        tbSchool.setOnTitleBarListener(this);
        // showSchools uses schoolAdapter and pinyinComparator, so its results must arrive after
        // the rest of initData has set them.
        new SchoolPresenter2(context, this).loadSchools(province,city);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SchoolInfoComparator();

        LinearLayoutManager manager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rcySchool.setLayoutManager(manager);
        schoolAdapter = new SchoolListAdapter(context);
        rcySchool.setAdapter(schoolAdapter);

        sbSchool.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; a position of -1 leaves
                // the list where it is.
                int position = schoolAdapter.findPositionForLetter(s.charAt(0));
                if (position != -1) {
                    rcySchool.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void showSchools(List<SchoolInfo> schools) {
        schoolList = assignSortLetters(schools);
        Collections.sort(schoolList, pinyinComparator);//根据A-Z进行排序
        schoolAdapter.setSchools(schoolList);
        schoolAdapter.setOnSchoolClickListener(new SchoolListAdapter.OnSchoolClickListener() {
            @Override
            public void onSchoolClick(SchoolInfo schoolInfo) {
                Intent intent = new Intent();
                // The chosen school goes back to the caller under the keys schoolName, schoolId
                // and isSchool.
                intent.putExtra("schoolName", schoolInfo.getSchoolName());
                intent.putExtra("schoolId", schoolInfo.getSchoolId());
                intent.putExtra("isSchool", schoolInfo.getIsSchool());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Returns a new list holding the same SchoolInfo objects, with each one's sort letter set in
     * place. A name whose pinyin starts with "beida" gets "B"; a pinyin that starts with a digit
     * or another symbol gets "#".
     */
    public List<SchoolInfo> assignSortLetters(List<SchoolInfo> schoolInfos) {
        List<SchoolInfo> newSchoolInfos = new ArrayList<>();
        for (int i = 0; i < schoolInfos.size(); i++) {
            // 汉字转换成拼音
            String pinyin = characterParser.convertToPinyin(schoolInfos.get(i).getSchoolName());
            // An empty name has no first letter and falls under "#" below.
            pinyin = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : pinyin;

            if (pinyin != null) {
                // matches requires the whole string to be one capital letter, so the one-character
                // uppercase prefix from above is what gets tested.
                if (pinyin.matches("[A-Z]")) {
                    schoolInfos.get(i).setSortLetters(pinyin.toUpperCase());
                } else {
                    schoolInfos.get(i).setSortLetters("#");
                }
                newSchoolInfos.add(schoolInfos.get(i));
            }
        }
        return newSchoolInfos;
    }
}
