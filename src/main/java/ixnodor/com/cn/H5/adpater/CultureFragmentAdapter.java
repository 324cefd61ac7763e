/*
 * Serves a fixed list of fragments to a pager: page n is the list's n-th fragment and the page
 * count is the list size, so the list must not be null.
 */
package ixnodor.com.cn.H5.adpater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CultureFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public CultureFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
