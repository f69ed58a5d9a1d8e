/*
 * Pages through a fixed list of fragments given at construction, returning the stored instances
 * rather than creating new ones.
 */
package cn.ralmero.hsf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PageFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);
        // After the base class has handled the page, the fragment's view is also taken off the
        // container by hand.
        container.removeView(fragments.get(position).getView());
    }
}
