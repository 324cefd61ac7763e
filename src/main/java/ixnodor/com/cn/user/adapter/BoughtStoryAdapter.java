/*
 * Shows purchased stories as data-bound rows and starts playback of the whole purchased list from
 * any row. bindHolder pushes each BoughtStory into the row binding, loads its rounded cover,
 * writes the speaker line from the guider and toggles the lock icon. The play icon calls
 * playStories, which turns items into a cached list of Story objects and hands it, with the tapped
 * position, to AudioPlayer.
 */
package ixnodor.com.cn.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.databinding.BoughtStoryItemBinding;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.BoughtStory;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BoughtStoryAdapter extends BaseRecyclerAdapter {
    /**
     * Stories taken from items for the player. The list is built on first play and rebuilt only
     * when its size no longer matches items.
     */
    private List<Story> storyCache;
    /**
     * Because the field is static, the label is read from App resources once, when the class
     * loads, so App.getInstance() must already be usable at that point.
     */
    private final static String speakerLabel = App.getInstance().getResources().getString(R.string.speaker_is);

    public BoughtStoryAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BoughtStoryHolder) holder, position);
    }

    public BoughtStoryHolder createHolder(ViewGroup parent, int position) {

        BoughtStoryItemBinding binding = DataBindingUtil.inflate(getInflater(),
                R.layout.item_bought_story, parent, false);
        return new BoughtStoryHolder(binding);
    }


    public void bindHolder(BoughtStoryHolder boughtStoryHolder, int position) {

        BoughtStory item = (BoughtStory) items.get(position);
        boughtStoryHolder.binding.setVariable(7, item);
        // Applies the variable now rather than on the next frame, so the row is filled before
        // RecyclerView lays it out.
        boughtStoryHolder.binding.executePendingBindings();
        // workInfo here and guider below are dereferenced without checks, so every BoughtStory in
        // items must carry both.
        GlideUtils.loadImageWithRadius(activity, IxnodorUtils.getFullImageUrl(item.workInfo.getSmall_url()),
                boughtStoryHolder.binding.coverImage, 8);

        Guider guider = item.guider;
        boughtStoryHolder.binding.dateText.setText(speakerLabel + guider.getNickname());
        boughtStoryHolder.binding.lockIcon.setVisibility(guider.isPro()? View.VISIBLE: View.INVISIBLE);

        boughtStoryHolder.binding.playIcon.setOnClickListener(v -> {
            onItemPlay(position, v);
        });
    }

    private void onItemPlay(int position, View v) {
        playStories(position);
    }

    private void playStories(int position) {
        // A null cache or a size mismatch triggers a rebuild. Clearing and refilling the existing
        // list keeps one cache object for the adapter's lifetime.
        if (storyCache == null || storyCache.size() != items.size()) {
            if (storyCache == null) {
                storyCache = new ArrayList<>();
            } else {
                storyCache.clear();
            }
            for (Object o : items) {
                BoughtStory mw = (BoughtStory) o;
                storyCache.add(mw.getStory());
            }
        }
        AudioPlayer.getInstance().playListWithType(position, 4, storyCache, activity);
    }

    static class BoughtStoryHolder extends RecyclerView.ViewHolder {

        BoughtStoryItemBinding binding;

        public BoughtStoryHolder(BoughtStoryItemBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

}
