/*
 * Builds the bar in code from four children stacked in a FrameLayout: a back image at the start, a
 * centred title, a tab row that takes the title's place, and a menu row at the end. Title and tabs
 * swap visibility, so setTitleText hides the tabs and setTabTitles hides the title. Every kind of
 * menu entry goes into the same menu row, but only the icon buttons from addMenuButton are also
 * kept in menuButtons, which getMenuCount and getMenuAt read. Many public setters forward to one
 * method, so a change of behaviour belongs in the method they forward to.
 */
package ixnodor.com.cn.custom.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.custom.navigationbar.util.ColorStates;
import ixnodor.com.cn.custom.navigationbar.util.DrawableTint;

/**
 * The title bar: a back (left) button, a centred title or a row of tab titles, and a right-hand
 * menu area. Menu buttons carry their menu id as both view id and tag, and report clicks to the
 * MenuClickListener. Without a back listener the back button finishes the hosting Activity's page
 * through onBackPressed.
 */
public class NavigationBar extends FrameLayout {

    /**
     * Receives the Integer tag of a clicked menu entry; views added with addCustomMenu get no
     * listener from the bar and so never report here.
     */
    public interface MenuClickListener {
        void onMenuClick(int id);
    }

    /**
     * Called with the zero-based tab index when a tab is tapped; the first selection made by
     * setTabTitles and any selectTab(i, false) do not call it.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * Used both for the back button's size and by onMeasure when the parent does not give an exact
     * height.
     */
    private static final int BAR_HEIGHT_DP = 44;
    private static final int TITLE_COLOR = Color.parseColor("#333333");
    private static final int TAB_COLOR = Color.parseColor("#999999");
    /**
     * The title colour with alpha 0x80, used as the pressed text colour of text menu items.
     */
    private static final int PRESSED_COLOR = Color.parseColor("#80333333");

    private ImageView backButton;
    private TextView titleView;
    private LinearLayout tabLayout;
    private LinearLayout menuLayout;
    /**
     * Only NavigationBarButton entries added through addMenuButton, in insertion order; text items
     * and custom views live only in menuLayout, so indexes here need not match child positions in
     * menuLayout.
     */
    private final List<NavigationBarButton> menuButtons = new ArrayList<>();

    private OnClickListener backClickListener;
    private MenuClickListener menuClickListener;
    private OnTabSelectListener tabSelectListener;
    /**
     * Index of the highlighted tab, or -1 for none; selectTab compares against it to skip repeat
     * selections, so it must be reset whenever the tab views are rebuilt.
     */
    private int selectedTab = -1;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The AttributeSet is only passed to FrameLayout; the whole look of the bar is set in code
        // by initViews.
        initViews(context);
    }

    /**
     * Children are added in z-order: back button, title, tabs, menu; later children draw above
     * earlier ones, so the menu row sits above the title where they overlap.
     */
    private void initViews(Context context) {
        int barHeight = dp(BAR_HEIGHT_DP);

        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setPadding(dp(12), 0, dp(12), 0);
        backButton.setOnClickListener(this::onBackClick);
        backButton.setVisibility(View.GONE);
        // With the 44 dp height the back button is 48 dp wide (in pixels after density scaling),
        // and its 12 dp side padding keeps the icon centred inside it.
        addView(backButton, new LayoutParams(barHeight + dp(4), barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(TITLE_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Reserves 88 dp on both sides so a long title ellipsises instead of running under the
        // back button; equal margins keep it centred on the whole bar.
        titleParams.leftMargin = dp(88);
        titleParams.rightMargin = dp(88);
        addView(titleView, titleParams);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER);
        tabLayout.setVisibility(View.GONE);
        // Hidden until setTabTitles; it fills the same centred slot as the title.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // The 6 dp end padding keeps the last menu entry off the bar's edge; the row starts
        // visible but empty.
        menuLayout.setPadding(0, 0, dp(6), 0);
        addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height from the layout the bar is the standard 44 dp tall.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Padding is added on top of 44 dp, so a 24 dp top padding gives an exact height of 68
            // dp; when the parent demands EXACTLY, its size is used unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(BAR_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 1.5, 13 dp is 19.5 and becomes 20 px, while 44
        // dp is exactly 66 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- title

    public void setTitleText(String title) {
        // Switches the centre slot from tabs to the title; the tab views and selectedTab are left
        // in place but hidden.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    /**
     * Returns the live TextView, so changes made through it persist until a setter here overwrites
     * them; its visibility is still switched by setTitleText and setTabTitles.
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Replaces the title by a row of tab titles; the first tab is selected without a callback.
     */
    public void setTabTitles(String[] titles) {
        // Clearing the old tabs and resetting selectedTab to -1 makes the selectTab(0, false)
        // below actually restyle tab 0, because selectTab ignores an index equal to selectedTab.
        tabLayout.removeAllViews();
        selectedTab = -1;
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(dp(10), 0, dp(10), 0);
            final int index = i;
            // Each tab captures its own index, so a tap selects that tab and notifies the
            // listener; tapping the tab that is already selected does nothing.
            tab.setOnClickListener(v -> selectTab(index, true));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // With an empty array the row is shown empty and selectedTab stays -1.
        if (titles.length > 0) {
            selectTab(0, false);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Restyles every child of tabLayout: the selected one bold in the title colour, the rest in
     * light grey. An out-of-range index leaves all tabs unselected but is still stored and, with
     * notify, reported. Each child is cast to TextView, which holds because only setTabTitles adds
     * to tabLayout.
     */
    public void selectTab(int index, boolean notify) {
        // Re-selecting the current tab does nothing at all, with no restyle and no callback, even
        // when notify is true.
        if (index == selectedTab) {
            return;
        }
        selectedTab = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setTextColor(selected ? TITLE_COLOR : TAB_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (notify && tabSelectListener != null) {
            tabSelectListener.onTabSelected(index);
        }
    }

    // ---------------------------------------------------------------- back / left button

    private void onBackClick(View view) {
        // A listener set through any of the back setters replaces the default entirely; without
        // one, onBackPressed is called only when the context itself is an Activity, so under a
        // wrapping context such as a ContextThemeWrapper the tap does nothing.
        if (backClickListener != null) {
            backClickListener.onClick(view);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * Uses GONE, but the title keeps its 88 dp margins either way, so it does not shift.
     */
    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * setLeftVisible, setLeftIconVisible and showBackButton all forward to setBackVisible.
     */
    public void setLeftVisible(boolean visible) {
        setBackVisible(visible);
    }

    public void setLeftIconVisible(boolean visible) {
        setBackVisible(visible);
    }

    public void showBackButton(boolean show) {
        setBackVisible(show);
    }

    /**
     * Enabling also shows the button, while disabling leaves visibility unchanged, so a visible
     * disabled button stays on screen but ignores taps.
     */
    public void setBackEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
        if (enabled) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /** Setting an icon also shows the button. */
    public void setBackIcon(int drawableRes) {
        // The button is shown after the drawable is set, so to keep it hidden,
        // setBackVisible(false) must come after setBackIcon.
        backButton.setImageDrawable(DrawableTint.loadDrawable(getContext(), drawableRes));
        backButton.setVisibility(View.VISIBLE);
    }

    public void setLeftIcon(int drawableRes) {
        setBackIcon(drawableRes);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * Read at each tap, so it can be set or replaced at any time; null restores the default
     * onBackPressed behaviour. setBackClickListener, setLeftClickListener and setBackListener
     * forward here.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        this.backClickListener = listener;
    }

    public void setBackClickListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setBackListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    // ---------------------------------------------------------------- menus

    public void setOnMenuClickListener(MenuClickListener listener) {
        // Applies to existing and future button and text items alike, since onMenuClick reads this
        // field at click time.
        this.menuClickListener = listener;
    }

    public void setOnItemClickListener(MenuClickListener listener) {
        setOnMenuClickListener(listener);
    }

    private void onMenuClick(View view) {
        // Views whose tag is not an Integer are ignored; both menu kinds set an Integer tag when
        // created.
        if (menuClickListener != null && view.getTag() instanceof Integer) {
            menuClickListener.onMenuClick((Integer) view.getTag());
        }
    }

    /** Adds an icon button whose view id and tag are the menu id; padding is in dp on each side. */
    public NavigationBarButton addMenuButton(int id, String title, Drawable icon, int paddingDp) {
        // The padding is converted from dp here, so NavigationBarButton receives pixels.
        NavigationBarButton button = new NavigationBarButton(getContext(), id, title, icon, dp(paddingDp));
        button.setOnClickListener(this::onMenuClick);
        menuButtons.add(button);
        menuLayout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Adding any entry makes the row visible again, undoing an earlier hideMenu.
        menuLayout.setVisibility(View.VISIBLE);
        return button;
    }

    public NavigationBarButton addMenu(int id, String title, Drawable icon) {
        // 8 dp side padding is the default shared by addMenu and addMenuItem.
        return addMenuButton(id, title, icon, 8);
    }

    public NavigationBarButton addMenuItem(int id, int titleRes, int iconRes) {
        return addMenuButton(id, getResources().getString(titleRes),
                DrawableTint.loadDrawable(getContext(), iconRes), 8);
    }

    /** A text menu with the icon on its left; its id and tag are the menu id too. */
    public TextView addMenuItemText(int id, String text, Drawable icon) {
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setTag(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setTextColor(ColorStates.createColorStateList(TITLE_COLOR, PRESSED_COLOR));
        item.setPadding(dp(8), 0, dp(8), 0);
        if (icon != null) {
            // setCompoundDrawables draws the drawable at its current bounds, so they are set to
            // its intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            item.setCompoundDrawables(icon, null, null, null);
            item.setCompoundDrawablePadding(dp(4));
        }
        item.setOnClickListener(this::onMenuClick);
        menuLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        menuLayout.setVisibility(View.VISIBLE);
        return item;
    }

    /** A view of the caller's own, appended to the menu area; it handles its own clicks. */
    public void addCustomMenu(View view) {
        // Keeps the caller's width and height if the view already has layout params, otherwise
        // wraps content; unlike menu buttons, its height is not stretched to the bar, and it is
        // centred vertically.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // A view that still has a parent would make addView throw, so it is detached first, which
        // also lets a view be moved into the bar.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        menuLayout.addView(view, lp);
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void addRightView(View view) {
        addCustomMenu(view);
    }

    /** Replaces everything in the menu area by the given view. */
    public void setRightView(View view) {
        // clearMenus also empties menuButtons, so getMenuCount is 0 afterwards.
        clearMenus();
        addCustomMenu(view);
    }

    public void clearMenus() {
        // Leaves the row's visibility and the click listener as they were.
        menuButtons.clear();
        menuLayout.removeAllViews();
    }

    /** The number of icon menu buttons (custom views are not counted). */
    public int getMenuCount() {
        return menuButtons.size();
    }

    public View getMenuAt(int index) {
        // The index counts only icon buttons, in insertion order; an index out of range throws
        // IndexOutOfBoundsException from the list.
        return menuButtons.get(index);
    }

    public void hideMenu() {
        // Hides the whole row without removing entries; showMenu or adding any entry shows it
        // again.
        menuLayout.setVisibility(View.GONE);
    }

    public void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- show / hide

    public void hide() {
        // GONE, so the bar takes no space in its parent.
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
