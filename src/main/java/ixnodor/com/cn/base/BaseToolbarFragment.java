/*
 * Adds a toolbar and swipe-to-go-back to BaseFragment by forwarding fragment lifecycle calls to
 * the swipe-back delegate. initToolbar shows or hides the given toolbar according to
 * toolbarVisible, styles it, and wires its back button to goBack.
 */
package ixnodor.com.cn.base;

import android.os.Bundle;
import android.view.View;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

public class BaseToolbarFragment extends BaseFragment implements me.yokeyword.fragmentation_swipeback.core.ISwipeBackFragment {
    final me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate swipeBackHelper = new me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate(this);
    public String title;

    public MyToolBar toolbar;
    public Boolean toolbarVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper.onCreate(savedInstanceState);

        // Every such fragment gets a 0.5f parallax offset at creation; subclasses may call
        // setSwipeOffset again afterwards.
        setSwipeOffset(0.5f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeBackHelper.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        swipeBackHelper.onHiddenChanged(hidden);
    }


    public void setSwipeOffset(float swipeOffset) {
        swipeBackHelper.setParallaxOffset(swipeOffset);
    }

    @Override
    public void onDestroyView() {
        // The delegate is told before super tears down the view.
        swipeBackHelper.onDestroyView();
        super.onDestroyView();
    }

    public void initToolbar(MyToolBar toolbar){
        if (toolbar==null) return;
        // toolbarVisible is read only here, so it must be set before initToolbar; later changes do
        // not reach the toolbar.
        if (toolbarVisible){
            toolbar.setVisibility(View.VISIBLE);
        }else{
            toolbar.setVisibility(View.GONE);
        }
        toolbar.setBackVisible(true);
        // getContext is used, so initToolbar must run while the fragment is attached.
        toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        toolbar.setBackIcon(R.mipmap.icon_back);
        toolbar.setOnBackClickListener(view -> onBackClicked(view));

    }

    private void onBackClicked(View view) {
        goBack();
    }

    public void goBack() {
        // Calls BaseFragment's onBackPressedSupport directly, so any subclass override of it is not used.
        super.onBackPressedSupport();
    }


}
