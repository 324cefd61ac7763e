/*
 * Bottom-sheet dialog that shows an optional title and message, a vertical list of string choices
 * and a cancel row. The static factories write title, message, items, cancel text and the title
 * flag straight into fields. onSaveInstanceState copies these into the Bundle, and onCreateDialog
 * reads them back on recreation. Item clicks go from PickerAdapter to the ItemClickListener with
 * position and text, and the cancel row only dismisses. setItemListener must be called before the
 * dialog is created, since the adapter copies the listener at that point.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ixnodor.com.cn.R;

import java.util.Objects;

public class PickerDialog extends DialogFragment {

    private String title;

    private String message;

    private String[] items;

    private String cancelText;

    private TextView titleView;

    private TextView messageView;

    private RecyclerView recyclerView;

    private TextView cancelView;

    /**
     * Not saved with the instance state, so after recreation it stays null until set again, and
     * item clicks then do nothing.
     */
    ItemClickListener itemListener;

    /**
     * Starts as true; only newInstanceWithFlag can turn it off.
     */
    private boolean showTitleAndMessage = true;

    /**
     * Keys shared by onSaveInstanceState and the restore step at the start of onCreateDialog.
     */
    private static final String KEY_TITLE = "title";

    private static final String KEY_MESSAGE = "message";

    private static final String KEY_ITEMS = "items";

    private static final String KEY_CANCEL = "cancelText";

    private static final String KEY_SHOW_TITLE = "showTitleAndMessage";

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Arguments are kept in fields rather than a Bundle; they are saved with the instance state so
     * that they survive when the system recreates the fragment.
     */
    public static PickerDialog newInstance(String title, String message, String... items) {
        PickerDialog fragment = new PickerDialog();
        fragment.title = title;
        fragment.message = message;
        fragment.items = items;
        return fragment;
    }

    /**
     * Same as newInstance plus the flag; false hides both the title and the message views.
     */
    public static PickerDialog newInstanceWithFlag(String title, String message, boolean showTitleAndMessage, String... items) {
        PickerDialog fragment = new PickerDialog();
        fragment.title = title;
        fragment.message = message;
        fragment.items = items;
        fragment.showTitleAndMessage = showTitleAndMessage;
        return fragment;
    }

    /**
     * Takes items as an array instead of varargs so a custom cancel label can follow them. A null
     * or empty label falls back to the default text.
     */
    public static PickerDialog newInstanceWithCancel(String title, String message, String[] items, String cancel) {
        PickerDialog fragment = new PickerDialog();
        fragment.title = title;
        fragment.message = message;
        fragment.items = items;
        fragment.cancelText = cancel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-null Bundle means the system is recreating the dialog and the fields set by a
        // factory are gone. The flag defaults to true to match the field's initial value.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
            items = savedInstanceState.getStringArray(KEY_ITEMS);
            cancelText = savedInstanceState.getString(KEY_CANCEL);
            showTitleAndMessage = savedInstanceState.getBoolean(KEY_SHOW_TITLE, true);
        }
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item_picker, null);
        // configureWindow requests no title, which must happen before setContentView.
        configureWindow(dialog);
        dialog.setContentView(view);

        titleView = view.findViewById(R.id.tvTitle);
        messageView = view.findViewById(R.id.tvMsg);
        recyclerView = view.findViewById(R.id.rvValue);
        cancelView = view.findViewById(R.id.tvCancel);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_diliver));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter takes this array and the listener as they are right now, so a later
        // setItemListener call does not reach it.
        PickerAdapter adapter = new PickerAdapter(items);
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(this::onCancelClicked);

        if (showTitleAndMessage) {
            // A null or empty title or message is replaced by a fixed prompt text, so a null title
            // still shows a heading.
            titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);

            messageView.setText(TextUtils.isEmpty(message) ? "请选择" : message);
        } else {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }


        cancelView.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);

        return dialog;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
        outState.putStringArray(KEY_ITEMS, items);
        outState.putString(KEY_CANCEL, cancelText);
        outState.putBoolean(KEY_SHOW_TITLE, showTitleAndMessage);
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Spans the full display width in pixels, with the height following the list.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void configureWindow(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        // Anchors the sheet to the bottom, centered horizontally, and a touch outside it cancels
        // the dialog.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Inner non-static class so it can use the fragment's getLayoutInflater for item views.
     */
    class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        String[] items;
        ItemClickListener listener;

        public PickerAdapter(String[] items) {
            this.items = items;
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public PickerAdapter.PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new PickerViewHolder(getLayoutInflater().inflate(R.layout.item_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(PickerAdapter.PickerViewHolder holder, final int position) {
            holder.label.setText(items[position]);
            // The lambda captures the bound position. Because the items array never changes after
            // creation, that position still matches the clicked row.
            holder.label.setOnClickListener((View view) -> onItemClicked(position, view));
        }

        private void onItemClicked(int position, View view) {
            if (listener != null) {
                // Reports both index and text: clicking the second of {"Camera","Album"} sends 1
                // and "Album".
                listener.itemClick(position, items[position]);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {

            TextView label;

            public PickerViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv);
            }
        }
    }

    public interface ItemClickListener {
        void itemClick(int position, String name);
    }
}
