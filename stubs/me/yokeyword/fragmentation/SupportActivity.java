// Stand-in for Fragmentation (me.yokeyword.fragmentation, fragmentationx): SupportActivity, an androidx
// AppCompatActivity that loads, finds and pops its SupportFragments and routes the back key to them.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Loads the root fragment into the container (not on the back stack). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.find(getSupportFragmentManager(), fragmentClass);
    }

    /** Pops the top fragment off this activity's back stack. */
    public void pop() {
        SupportHelper.pop(getSupportFragmentManager());
    }

    /** The back key, offered first to the visible fragments. */
    @Override
    public void onBackPressed() {
        if (!SupportHelper.dispatchBack(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** What the activity does with a back key no fragment consumed: pop a started fragment, else finish. */
    public void onBackPressedSupport() {
        // Unlike Fragmentation, roots never enter the back stack, so any entry is a started
        // fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            androidx.core.app.ActivityCompat.finishAfterTransition(this);
        }
    }
}
