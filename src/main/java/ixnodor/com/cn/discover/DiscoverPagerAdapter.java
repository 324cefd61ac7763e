/*
 * Serves a fixed array of fragments to a ViewPager. The page count is the array length, and each
 * position returns the fragment stored there.
 */
package ixnodor.com.cn.discover;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 发现模块的Pager适配器
 *
 */
public class DiscoverPagerAdapter  extends FragmentPagerAdapter {

    private SupportFragment[] fragments;


    public DiscoverPagerAdapter(FragmentManager fm, SupportFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 through getCount()-1, which always index inside the
        // array.
        return fragments[position];
    }


    @Override
    public int getCount() {
        return fragments.length;
    }


}
