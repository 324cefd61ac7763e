// Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback.core): the
// per-fragment part of swipe-back, which keeps the fragment's view opaque and its parallax offset.
package me.yokeyword.fragmentation_swipeback.core;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragmentDelegate {
    private final Fragment fragment;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackFragmentDelegate(ISwipeBackFragment swipeBackFragment) {
        if (!(swipeBackFragment instanceof Fragment)) {
            throw new IllegalArgumentException("Must extend Fragment");
        }
        fragment = (Fragment) swipeBackFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        swipeBackLayout = new SwipeBackLayout(fragment.requireContext());
    }

    /** A started fragment lies over the one below it, so its view gets the window background. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View target = view instanceof SwipeBackLayout ? ((SwipeBackLayout) view).getChildAt(0) : view;
        if (target != null && target.getBackground() == null) {
            TypedArray a = fragment.requireContext().getTheme()
                    .obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            target.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden && swipeBackLayout != null && swipeBackLayout.getChildCount() > 0) {
            swipeBackLayout.getChildAt(0).setTranslationX(0);
        }
    }

    public void setParallaxOffset(float offset) {
        swipeBackLayout.setParallaxOffset(offset);
    }

    public void onDestroyView() {
        swipeBackLayout.removeAllViews();
    }
}
