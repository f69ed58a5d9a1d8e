/*
 * Hosts a class page and a friend page in a ViewPager and keeps it in step with two radio buttons
 * in both directions. initData fills the pager with the two child fragments. The page-change
 * listener checks the button for the selected page, and a click on a button moves the pager. A
 * third clickable view opens a popup whose type depends on the current page. The listener stays
 * registered until onDestroy.
 */
package cn.ralmero.hsf.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.PageFragmentAdapter;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.view.HomeworkPopup;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {

    @BindView(R.id.rb_class_circle)
    RadioButton rbClassCircle;
    @BindView(R.id.rb_friend_circle)
    RadioButton rbFriendCircle;
    @BindView(R.id.vp_circle)
    ViewPager vpCircle;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    private boolean loaded = false;

    @Override
    protected void initData() {
        // 监测ViewPager滚动事件。
        vpCircle.addOnPageChangeListener(pageChangeListener);

        // The order is fixed: index 0 is ClassCircleFragment and index 1 is FriendCircleFragment.
        // onPageSelected, onClick and selectFriendTab all depend on these indices.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ClassCircleFragment());
        fragmentList.add(new FriendCircleFragment());

        // The child fragment manager ties both pages to this fragment's lifecycle rather than to
        // the activity's.
        PageFragmentAdapter adapter = new PageFragmentAdapter(getChildFragmentManager(), fragmentList);
        vpCircle.setAdapter(adapter);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Any position other than 0 checks the friend button, and with two pages that can only
            // be position 1.
            if (position == 0)
                rbClassCircle.setChecked(true);
            else
                rbFriendCircle.setChecked(true);
        }
    };

    public void selectFriendTab(boolean select){
        // Passing false does nothing, so this method never moves the pager back to the class page.
        if(select)
            vpCircle.setCurrentItem(1);
    }

    @OnClick({R.id.rb_class_circle, R.id.rb_friend_circle, R.id.tv_circle_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_class_circle:
                rbClassCircle.setChecked(true);
                vpCircle.setCurrentItem(0);
                break;
            case R.id.rb_friend_circle:
                rbFriendCircle.setChecked(true);
                vpCircle.setCurrentItem(1);
                break;
            case R.id.tv_circle_report:
                String webUrl = "";
                String type;
                // On the friend page the popup gets type "0", the same id FriendCircleFragment
                // loads with. On the class page it gets the stored classId, which is null if it
                // was never saved.
                if (vpCircle.getCurrentItem() != 0) {
                    type = "0";
                } else {
                    type = prefs.getString("classId", null);
                }
                HomeworkPopup popup = new HomeworkPopup(context, webUrl, type);
                popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 重写onDestroy()方法后，注销在ViewPager上注册的监听器。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // vpCircle is null when the view was never bound or when CircleFragment_ViewBinding.unbind
        // has already cleared it.
        if (vpCircle != null) {
            vpCircle.removeOnPageChangeListener(pageChangeListener);
        }
    }

}
