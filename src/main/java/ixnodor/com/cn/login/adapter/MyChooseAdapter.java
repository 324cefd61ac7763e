/*
 * Shows a list of CountryCode entries in a RecyclerView, one inflated row per entry, with its key,
 * name and code. A row's key text is shown only when its key differs from the previous entry's, so
 * a list grouped by key gets one heading per group. Tapping a row reports its position to an
 * optional listener registered through setOnItemClickListener.
 */
package ixnodor.com.cn.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.CountryCode;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MyChooseAdapter extends RecyclerView.Adapter {

  private FragmentActivity activity;
  private List<CountryCode> countries;
  private MyChooseAdapter.OnItemClickListener listener;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((MyChooseAdapter.Holder) holder, position);
  }

  public MyChooseAdapter(FragmentActivity activity, List<CountryCode> countries) {
    this.activity = activity;
    this.countries = countries;
  }

  public MyChooseAdapter.Holder createHolder(ViewGroup parent, int viewType) {
    return new MyChooseAdapter.Holder(
        LayoutInflater.from(activity).inflate(R.layout.layout_choose_country, parent, false));
  }

  public void bindHolder(MyChooseAdapter.Holder holder, final int position) {
    CountryCode countryCode = countries.get(position);
    // Example: keys A, A, B show the key at positions 0 and 2 and hide it at 1. Setting the
    // visibility in every branch matters because recycled holders keep the state of their last
    // row.
    if (position == 0) {
      holder.tvKey.setVisibility(View.VISIBLE);
    } else {
      if (countries.get(position - 1).getKey().equals(countryCode.getKey())) {
        holder.tvKey.setVisibility(View.GONE);
      } else {
        holder.tvKey.setVisibility(View.VISIBLE);
      }
    }
    holder.tvKey.setText(countryCode.getKey());
    holder.tvName.setText(countryCode.getName());
    holder.tvCode.setText(countryCode.getCode());
    // The lambda captures the position passed to this bind.
    holder.rlItem.setOnClickListener(view -> onItemClicked(position, view));
  }

  private void onItemClicked(final int position, View view) {
    // Without a registered listener, a tap does nothing.
    if (listener != null) {
      listener.onItemClick(position);
    }
  }

  @Override
  public int getItemCount() {
    // Returns the size of the list passed to the constructor; rows are read from that same list
    // reference, so the adapter sees later changes to it.
    return countries.size();
  }

  static class Holder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvKey)
    TextView tvKey;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.rlItem)
    RelativeLayout rlItem;

    public Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public void setOnItemClickListener(MyChooseAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
