/*
 * Shows a CourseInfo as a pager of zoomable images, one PhotoView for each entry in its course
 * list. initData reads the CourseInfo from the arguments that newInstance sets, builds and loads
 * every page, and installs a PageViewAdapter on vpBook with the offscreen limit set to the page
 * count. goToPreviousPage and goToNextPage move one page, and at either end they show a short
 * toast instead. A WeakHandler subclass repeats the adapter setup when it receives message 1.
 */
package cn.ralmero.hsf.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.PageViewAdapter;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.bean.CourseInfo;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.utils.photoview.PhotoView;
import cn.ralmero.hsf.view.NoScrollViewPaper;

import java.util.ArrayList;
import java.util.List;

public class OnlineClassFragment extends BaseFragment {
    @BindView(R.id.vp_book)
    NoScrollViewPaper vpBook;
    List<View> pageViews;
    /**
     * Reassigned for each page built. After initData it points at the last page, which is not
     * necessarily the one on screen.
     */
    PhotoView currentPageView;
    private PageViewAdapter pagerAdapter;
    private ImageLoader imageLoader;
    private FragmentHandler handler = new FragmentHandler(this);
    private CourseInfo courseInfo;


    private class FragmentHandler extends WeakHandler<OnlineClassFragment> {
        protected FragmentHandler(OnlineClassFragment owner) {
            super(owner);
        }

        // message 1 rebuilds the pager from the current page views
        @Override
        public void handleMessage(Message msg, OnlineClassFragment fragment) {
            // Uses the outer fragment's fields, so initData must already have set courseInfo and
            // pageViews. Any other what code does nothing.
            switch (msg.what) {
                case 1:
                    pagerAdapter = new PageViewAdapter(pageViews);
                    vpBook.setOffscreenPageLimit(courseInfo.getCourseList().size());
                    vpBook.setCurrentItem(0);
                    vpBook.setAdapter(pagerAdapter);
                    break;
            }
        }
    }

    public static OnlineClassFragment newInstance(CourseInfo courseInfo){
        OnlineClassFragment onlineClassFragment = new OnlineClassFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfo", courseInfo);
        onlineClassFragment.setArguments(bundle);
        return onlineClassFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    protected void initData() {
        // Needs the bundle from newInstance; without it getArguments() is null and this line
        // throws.
        courseInfo = (CourseInfo) getArguments().get("courseInfo");

        imageLoader = new ImageLoader(context);
        pageViews = new ArrayList<>();
         // For a list of three entries this builds three PhotoViews, with index i loading entry i,
         // so each page index equals its list index.
         for(int i= 0 ; i < courseInfo.getCourseList().size(); i++){
             currentPageView = new PhotoView(context);
             currentPageView.setScaleType(ImageView.ScaleType.FIT_XY);
             ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT,
                     ViewGroup.LayoutParams.MATCH_PARENT);
             currentPageView.setLayoutParams(lp);
             imageLoader.load(courseInfo.getCourseList().get(i),
                     currentPageView);
             pageViews.add(currentPageView);
        }
        pagerAdapter = new PageViewAdapter(pageViews);
        vpBook.setOffscreenPageLimit(courseInfo.getCourseList().size());
        vpBook.setCurrentItem(0);
        vpBook.setAdapter(pagerAdapter);
    }

    public void goToPreviousPage() {
        // At index 0 the pager stays where it is and a first-page toast is shown instead.
        if (vpBook.getCurrentItem() != 0){
            vpBook.setCurrentItem(vpBook.getCurrentItem()-1);
        }else{
            ToastUtils.showShortToast(context,"已经是第一页");
        }
    }

    public void goToNextPage() {
        // With 4 pages the last index is 3: from index 2 it moves to 3, and from 3 it shows the
        // last-page toast.
        int totalNum = courseInfo.getCourseList().size();
        if (vpBook.getCurrentItem() != totalNum-1){
            vpBook.setCurrentItem(vpBook.getCurrentItem()+1);
        }else{
            ToastUtils.showShortToast(context,"已经是最后一页");
        }
    }
}
