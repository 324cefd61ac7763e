/*
 * Buttons are found by walking the view tree: onFinishInflate walks everything inflated, and the
 * hierarchy listener walks each child added later to this group. Every found button shares one
 * CompoundButton listener, and checkedId holds the single checked id. User checks come through
 * onChildCheckedChanged and code checks through check; both uncheck the old button, then record
 * and report the new id through setCheckedId.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside nested layouts (a plain RadioGroup
 * only links its direct children). Checking one button unchecks the others, and the listener hears
 * of every change of the checked id.
 */
public class PowRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(PowRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /**
     * True while the group itself calls setChecked, so onChildCheckedChanged ignores those calls
     * instead of re-entering.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = this::onChildCheckedChanged;

    public PowRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public PowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attachButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachButtons(this);
    }

    /** Links every RadioButton under the view to this group and takes over an initial check. */
    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A button without an id gets a generated one, so it can be held in checkedId and
            // found again by findViewById.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // If several buttons are checked in the layout, the last one walked stays checked
                // and the earlier ones are unchecked.
                if (checkedId != View.NO_ID && checkedId != button.getId()) {
                    setCheckedStateForView(checkedId, false);
                }
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void onChildCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecks are ignored because the checked id only moves when another button becomes
        // checked.
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        if (checkedId != View.NO_ID && checkedId != button.getId()) {
            setCheckedStateForView(checkedId, false);
        }
        setCheckedId(button.getId());
    }

    public void check(int id) {
        // Checking the already checked id does nothing and reports nothing; clearCheck with
        // nothing checked still reports NO_ID once.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != View.NO_ID) {
            // Both setChecked calls run guarded, so the listener hears only once: check(5) with 3
            // checked unchecks 3, checks 5 and reports 5.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, which reaches buttons nested in inner layouts;
        // an id that is not found or is not a RadioButton changes nothing.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }
}
