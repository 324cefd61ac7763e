/*
 * Lets an implementer supply adapter-style methods (count, item title, fragment, header title).
 * The default methods map each onto the matching PageProvider method, so BasePagerFragment can
 * read it as a PageProvider.
 */
package ixnodor.com.cn.base;

/**
 * 为BasePagerFragment提供标题和各页面（实现方用getCount/getItem/createFragment/getHeaderTitle，
 * BasePagerFragment读取PageProvider的名字）
 */
public interface PagerAdapterSource extends PageProvider {

    int getCount();

    String getItem(int position);

    BaseFragment createFragment(int position);

    String getHeaderTitle();

    @Override
    default String getTitle() {
        return getHeaderTitle();
    }

    @Override
    default int getPageCount() {
        return getCount();
    }

    @Override
    default String getPageTitle(int pageIndex) {
        return getItem(pageIndex);
    }

    @Override
    default BaseFragment createPage(int pageIndex) {
        return createFragment(pageIndex);
    }
}
