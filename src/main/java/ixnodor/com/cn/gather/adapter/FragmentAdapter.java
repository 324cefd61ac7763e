package ixnodor.com.cn.gather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.j;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Pages are served straight from the array, so the array's order is the pager's page order.
 */
public class FragmentAdapter extends j {

    private SupportFragment[] fragments;

    public FragmentAdapter(FragmentManager fm, SupportFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        // An index outside the array throws; the page count below keeps the pager within range.
        return fragments[position];
    }

    @Override
    public int b() {
        return fragments.length;
    }
}
