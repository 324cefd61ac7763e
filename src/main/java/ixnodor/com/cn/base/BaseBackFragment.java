/*
 * Adds swipe-to-go-back to a BaseFragment by forwarding the create, view-created, hidden-changed
 * and destroy-view lifecycle calls to a SwipeBackFragmentDelegate. It also sets up a toolbar whose
 * left back icon pops the hosting SupportActivity's fragment stack. Subclasses choose whether that
 * toolbar shows through showToolBar before calling initToolBar.
 */
package ixnodor.com.cn.base;

import android.os.Bundle;
import android.view.View;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackFragment;
import me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate;

public class BaseBackFragment extends BaseFragment implements ISwipeBackFragment {
    /**
     * Owns the swipe-back gesture for this fragment; each lifecycle override below forwards to it
     * so the gesture tracks the fragment's state.
     */
    final SwipeBackFragmentDelegate swipeBackHelper = new SwipeBackFragmentDelegate(this);
    public String title;
    public Boolean showToolBar = true;
    public MyToolBar toolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper.onCreate(savedInstanceState);
        // Every subclass starts with a parallax offset of 0.5; a subclass can call
        // setParallaxOffset again to change it.
        setParallaxOffset(0.5f);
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

    public void setParallaxOffset(float offset) {
        swipeBackHelper.setParallaxOffset(offset);
    }

    @Override
    public void onDestroyView() {
        // The delegate is torn down before the base class destroys the view, the reverse of the
        // order used when creating.
        swipeBackHelper.onDestroyView();
        super.onDestroyView();
    }
    public void initToolBar(MyToolBar toolBar){
        if(toolBar == null)
            return;
        // showToolBar is read only here, so changing it later does not hide or show a toolbar
        // already set up.
        if(showToolBar)
            toolBar.setVisibility(View.VISIBLE);
        else
            toolBar.setVisibility(View.GONE);
        toolBar.setLeftVisible(true);
        toolBar.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        toolBar.setLeftIcon(R.mipmap.icon_back);
        toolBar.setLeftClickListener(this::onBackClick);
    }
    private void onBackClick(View v){
        popBack();
    }

    public void popBack(){
        // The cast fails with ClassCastException if the host is not a SupportActivity; when the
        // fragment is detached, nothing is popped.
        SupportActivity activity = (SupportActivity) getActivity();
        if(activity != null){
            activity.pop();
        }

    }

}
