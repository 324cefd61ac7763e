// Stand-in for Fragmentation (me.yokeyword.fragmentation): the shared fragment-manager work behind
// SupportActivity and SupportFragment (load, start, pop, find), done with the androidx FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class SupportHelper {
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_FROM_TAG = "fragmentation_arg_from_tag";

    private SupportHelper() {}

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment... fragments) {
        loadRoot(fm, containerId, 0, fragments);
    }

    /** Adds the fragments to the container (not on the back stack) and shows only the one at showPosition. */
    static void loadRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, tagOf(f));
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Adds "to" over "from" in from's container, hides "from", and puts the step on the back stack. */
    static void start(FragmentManager fm, Fragment from, ISupportFragment to, int requestCode) {
        Fragment target = (Fragment) to;
        if (requestCode >= 0 && from != null) {
            Bundle args = target.getArguments() != null ? target.getArguments() : new Bundle();
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putString(ARG_FROM_TAG, from.getTag());
            target.setArguments(args);
        }
        int containerId = from != null ? from.getId() : 0;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, target, tagOf(target));
        if (from != null) ft.hide(from);
        ft.addToBackStack(tagOf(target));
        ft.commitAllowingStateLoss();
    }

    static void replace(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) to, tagOf(to));
        if (addToBackStack) ft.addToBackStack(tagOf(to));
        ft.commitAllowingStateLoss();
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null && hide != show) ft.hide((Fragment) hide);
        ft.commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
    }

    /** Pops every fragment started above the target; includeTarget pops the target too. */
    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        String name = target.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        // The target is a root fragment (loaded, not started): pop everything started above it.
        if (fm.findFragmentByTag(name) != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> type) {
        Fragment f = fm.findFragmentByTag(type.getName());
        if (type.isInstance(f)) return (T) f;
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) return (T) all.get(i);
        }
        return null;
    }

    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i) instanceof ISupportFragment) return (ISupportFragment) all.get(i);
        }
        return null;
    }

    /** Offers the back key to the visible top fragment, its children first; true when one consumed it. */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (!(f instanceof ISupportFragment) || !f.isAdded() || f.isHidden()) continue;
            if (dispatchBack(f.getChildFragmentManager())) return true;
            return ((ISupportFragment) f).onBackPressedSupport();
        }
        return false;
    }
}
