// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): what the indicator view hands the pager's
// scroll events to.
package net.lucode.hackware.magicindicator;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
