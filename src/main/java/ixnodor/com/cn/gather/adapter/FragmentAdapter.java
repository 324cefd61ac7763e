/*
 * Serves the activity's fragment array to a ViewPager as its pages, position for position. The
 * array is held by reference, so its length sets the page count and any change to a slot is what
 * the pager sees.
 */
package ixnodor.com.cn.gather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

    private SupportFragment[] fragments;

    public FragmentAdapter(FragmentManager fm, SupportFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map straight to array indexes; a null slot returns null.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
