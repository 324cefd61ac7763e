/*
 * Shows a list picker anchored to the bottom of the screen, with a title, a message, a
 * RecyclerView of string items and a cancel button. A newInstance overload fills the fields, and
 * onCreateDialog inflates the layout and binds an inner adapter. onSaveInstanceState writes the
 * fields to a bundle, and onCreateDialog reads them back when the fragment is re-created. A tapped
 * row reports its index and text to the ItemClickListener, and the adapter itself does not dismiss
 * the dialog. The cancel button dismisses it.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import java.util.Objects;

/**
 * DialogFragment form showing picker items in a list
 */
public class ItemPickerDialog extends DialogFragment {

  private String title;
  private String message;
  private String cancelText;
  private String[] items;
  private RecyclerView recyclerView;
  /**
   * Defaults to true, and only the second newInstance overload changes it. When it is false, both
   * the title and message views are hidden.
   */
  private boolean showTitle = true;

  /**
   * Copied into the adapter once, in onCreateDialog. setItemClickListener must therefore run
   * before the dialog is created, or taps are not reported.
   */
  ItemClickListener itemClickListener;
  private TextView titleView;
  private TextView messageView;
  private TextView cancelView;

  public interface ItemClickListener {

    void itemClick(int position, String item);
  }

  /**
   * Non-static so it can use the fragment's getLayoutInflater when creating rows. It keeps its own
   * reference to the items array it was built with.
   */
  class PickerAdapter extends RecyclerView.Adapter<ItemPickerDialog.PickerAdapter.PickerViewHolder> {

    String[] items;
    ItemClickListener listener;

    public PickerAdapter(String[] items) {
      this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
      this.listener = listener;
    }

    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new PickerViewHolder(getLayoutInflater().inflate(R.layout.item_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(PickerViewHolder holder, int position) {
      holder.label.setText(items[position]);
      // The lambda captures the position bound at this moment. Each rebind replaces the listener
      // with one for the new position.
      holder.label.setOnClickListener(view -> onItemClick(position, view));
    }

    private void onItemClick(int position, View view) {
      // With no listener set, taps on rows do nothing.
      if (listener != null) {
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

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Leaves showTitle true and cancelText null, so the cancel button shows its default text.
   */
  public static ItemPickerDialog newInstance(String title, String message, String... items) {
    ItemPickerDialog pickerDialog = new ItemPickerDialog();
    pickerDialog.title = title;
    pickerDialog.message = message;
    pickerDialog.items = items;
    return pickerDialog;
  }

  public static ItemPickerDialog newInstance(String title, String message,boolean showTitle,String... items) {
    ItemPickerDialog pickerDialog = new ItemPickerDialog();
    pickerDialog.title = title;
    pickerDialog.message = message;
    pickerDialog.items = items;
    pickerDialog.showTitle = showTitle;
    return pickerDialog;
  }

  /**
   * Example: newInstance("T", "M", new String[]{"A", "B"}, "Close") gives a two-row list with
   * "Close" on the cancel button, and showTitle stays true.
   */
  public static ItemPickerDialog newInstance(String title, String message, String[] items, String cancelText) {
    ItemPickerDialog pickerDialog = new ItemPickerDialog();
    pickerDialog.title = title;
    pickerDialog.message = message;
    pickerDialog.items = items;
    pickerDialog.cancelText = cancelText;
    return pickerDialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getDialog is already available here because DialogFragment builds the dialog in
    // onCreateDialog before it calls onCreateView.
    getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // On re-creation, the fields that newInstance set come back from the bundle written in
    // onSaveInstanceState. A missing showTitle key falls back to true.
    if (savedInstanceState != null) {
      title = savedInstanceState.getString("title");
      message = savedInstanceState.getString("message");
      cancelText = savedInstanceState.getString("cancelText");
      items = savedInstanceState.getStringArray("items");
      showTitle = savedInstanceState.getBoolean("showTitle", true);
    }
    Dialog dialog = new Dialog(getActivity());
    View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item_picker, null);
    // configureWindow must run before setContentView because it calls requestFeature, which a
    // window only accepts before content is added.
    configureWindow(dialog);
    dialog.setContentView(rootView);
    titleView = rootView.findViewById(R.id.tvTitle);
    messageView = rootView.findViewById(R.id.tvMsg);
    recyclerView = rootView.findViewById(R.id.rvValue);
    cancelView = rootView.findViewById(R.id.tvCancel);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_diliver));
    recyclerView.addItemDecoration(itemDecoration);
    PickerAdapter adapter = new PickerAdapter(items);
    adapter.setOnItemClickListener(itemClickListener);
    recyclerView.setAdapter(adapter);
    cancelView.setOnClickListener(this::onCancelClick);
    if (showTitle) {
      // A null or empty title or message falls back to a built-in default string.
      titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);
      messageView.setText(TextUtils.isEmpty(message) ? "请选择" : message);
    } else {
      titleView.setVisibility(View.GONE);
      messageView.setVisibility(View.GONE);
    }
    // The cancel text falls back the same way, so the button is never blank.
    cancelView.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
    return dialog;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("title", title);
    outState.putString("message", message);
    outState.putString("cancelText", cancelText);
    outState.putStringArray("items", items);
    outState.putBoolean("showTitle", showTitle);
  }

  private void onCancelClick(View view){
    dismiss();
  }

  /**
   * Sets the width to the display width in pixels and wraps the height. Together with the bottom
   * gravity, this gives a full-width panel along the bottom edge.
   */
  @Override
  public void onResume() {
    super.onResume();
    //noinspection ConstantConditions
    Objects.requireNonNull(getDialog().getWindow()).setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void configureWindow(Dialog dialog) {
    //noinspection ConstantConditions
    WindowManager.LayoutParams params = Objects.requireNonNull(dialog.getWindow()).getAttributes();
    // Anchors the window to the bottom centre of the screen.
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    dialog.getWindow().setAttributes(params);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // Unlike the other dialogs here, tapping outside cancels this one.
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置窗口背景为透明
  }

}
