// Stand-in for Fragmentation (me.yokeyword.fragmentation, fragmentationx): SupportFragment, an androidx
// Fragment that starts, pops and finds fragments with the FragmentManager and reports when it becomes
// visible to the user (onSupportVisible/onSupportInvisible, onLazyInitView once).
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    protected FragmentActivity _mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mActivity = getActivity();
        savedState = savedInstanceState;
    }

    /** The view is ready: onEnterAnimationEnd follows once the view has been laid out. */
    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            view.post(() -> {
                if (isAdded()) onEnterAnimationEnd(savedInstanceState);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint() && parentVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(!hidden && getUserVisibleHint() && parentVisible());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden() && parentVisible());
    }

    @Override
    public void onDestroy() {
        deliverResult();
        super.onDestroy();
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()
                        && child.getUserVisibleHint()) {
                    ((SupportFragment) child).dispatchVisible(visible);
                }
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public void onSupportVisible() {}

    @Override
    public void onSupportInvisible() {}

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {}

    /** Called once the fragment's view is shown (its entering transition has ended). */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {}

    /** Back key; the default does not consume it, so the activity pops or finishes. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {}

    // ---- navigation ----

    /** Loads the root child fragment into a container of this fragment's view. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Loads several child fragments into one container and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows one child fragment and hides another. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    /** Starts a fragment over this one, in the same container; pop() comes back. */
    public void start(ISupportFragment toFragment) {
        SupportHelper.start(getParentFragmentManager(), this, toFragment, -1);
    }

    /** Starts a fragment whose setFragmentResult reaches this one's onFragmentResult when it is popped. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportHelper.start(getParentFragmentManager(), this, toFragment, requestCode);
    }

    /** The result handed to the fragment that started this one for a result. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    private void deliverResult() {
        Bundle args = getArguments();
        @SuppressWarnings("deprecation")
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        if (args == null || !args.containsKey(SupportHelper.ARG_REQUEST_CODE) || fm == null) return;
        Fragment from = fm.findFragmentByTag(args.getString(SupportHelper.ARG_FROM_TAG));
        if (from instanceof ISupportFragment) {
            ((ISupportFragment) from).onFragmentResult(args.getInt(SupportHelper.ARG_REQUEST_CODE), resultCode, resultData);
        }
        args.remove(SupportHelper.ARG_REQUEST_CODE);
    }

    /** Replaces this fragment's container content with another fragment. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        SupportHelper.replace(getParentFragmentManager(), getId(), toFragment, addToBackStack);
    }

    /** Pops the top fragment of the fragment manager this fragment lives in. */
    public void pop() {
        SupportHelper.pop(getParentFragmentManager());
    }

    /** Pops back to the given fragment class; includeTargetFragment pops that one too. */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportHelper.popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    /** Finds a fragment of the class among this fragment's siblings. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getParentFragmentManager(), fragmentClass);
    }

    /** Finds a fragment of the class among this fragment's children. */
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getChildFragmentManager(), fragmentClass);
    }

    /** The child fragment added last (the one on top in this fragment's containers). */
    public ISupportFragment getTopChildFragment() {
        return SupportHelper.top(getChildFragmentManager());
    }

    /** The top fragment of the fragment manager this fragment lives in. */
    public ISupportFragment getTopFragment() {
        return SupportHelper.top(getParentFragmentManager());
    }

}
