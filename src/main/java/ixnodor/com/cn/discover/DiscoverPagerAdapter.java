package ixnodor.com.cn.discover;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.j;

import me.yokeyword.fragmentation.e;

/**
 * 发现模块的Pager适配器
 *
 */
public class DiscoverPagerAdapter  extends j {

    /**
     * Pages are returned from this array by index and the count is its length, so positions must
     * stay within it.
     */
    private e[] fragments;


    public DiscoverPagerAdapter(g fm, e[] fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment a(int position) {
        return fragments[position];
    }


    @Override
    public int b() {
        return fragments.length;
    }


}
