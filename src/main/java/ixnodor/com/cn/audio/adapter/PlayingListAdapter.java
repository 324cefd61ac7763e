/*
 * Lists PlayList's items, numbered from 1, and marks the row at PlayList's playing position. That
 * row hides its number, shows the bars and animates them only while the shared PlayService is
 * playing. A tap moves the playing position to the tapped row, restarts the service and redraws
 * every row so the marker moves.
 */
package ixnodor.com.cn.audio.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.service.PlayService;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.databinding.AudioItemBinding;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PlayList;

import java.util.List;

/**
 * 播放列表：number, title, duration and speaker of each item; the playing item shows the moving
 * bars instead of its number. Tapping an item plays it.
 */
public class PlayingListAdapter extends BaseRecyclerAdapter<AudioModel, PlayingListAdapter.Holder> {

    public PlayingListAdapter(BaseActivity activity, List<AudioModel> items) {
        super(activity, items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new AudioItemBinding(null, inflateItem(R.layout.item_playing_list, parent)));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AudioModel item = items.get(position);
        AudioItemBinding binding = holder.binding;
        binding.setAudioModel(item);
        binding.executePendingBindings();

        // The number follows the adapter position, so position 0 shows as 1.
        binding.tvIndex.setText(String.valueOf(position + 1));
        // Empty when the item has no guider or no nickname.
        binding.tvNickname.setText(item.guider != null && item.guider.getNickname() != null ? item.guider.getNickname() : "");

        // The marker is chosen by comparing this row's position with PlayList's playing position.
        boolean playingItem = position == PlayList.getInstance().getPlayingPos();
        binding.tvIndex.setVisibility(playingItem ? View.GONE : View.VISIBLE);
        binding.audioView.setVisibility(playingItem ? View.VISIBLE : View.GONE);
        binding.tvTitle.setSelected(playingItem);
        PlayService service = AudioPlayer2.getPlayService();
        // With no bound service the bars stay still.
        if (playingItem && service != null && service.isPlaying()) {
            binding.audioView.startAnimation();
        } else {
            binding.audioView.stopAnimation();
        }

        // The position is read at tap time rather than bind time, because rows can move after they
        // are bound.
        binding.getRoot().setOnClickListener(v -> playItem(holder.getAdapterPosition()));
    }

    private void playItem(int position) {
        // A row no longer in the list (NO_POSITION), or the item already playing, is ignored.
        if (position == RecyclerView.NO_POSITION || position == PlayList.getInstance().getPlayingPos()) {
            return;
        }
        // The new position is set before stop and play, so the service is restarted with it
        // already in place.
        PlayList.getInstance().setPlayingPos(position);
        PlayService service = AudioPlayer2.getPlayService();
        if (service != null) {
            service.stop();
            service.play();
        }
        // Every row is redrawn so the old marker clears and the new one appears.
        refresh();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final AudioItemBinding binding;

        Holder(AudioItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
