// Stand-in for Fragmentation (me.yokeyword.fragmentation, fragmentationx): ISupportFragment, the type the
// navigation methods take. Written from the app's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** Result code a fragment started for a result sends back when nothing else was set. */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /** Called each time the fragment becomes visible to the user (resumed, not hidden, parent visible). */
    void onSupportVisible();

    /** Called each time the fragment stops being visible to the user. */
    void onSupportInvisible();

    /** Called once, the first time the fragment becomes visible. */
    void onLazyInitView(Bundle savedInstanceState);

    /** Back key; return true when the fragment consumed it. */
    boolean onBackPressedSupport();

    /** Result of a fragment started with startForResult, delivered when that fragment is popped. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
