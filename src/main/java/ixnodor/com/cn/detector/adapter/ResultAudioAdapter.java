/*
 * Lists the audio stories for a detected painting, one row per Story with the guider's avatar,
 * name, description, labels, click count and either a duration or a trial mark. RecyclerView
 * callbacks go to createHolder and bindHolder. Taps on a row open the artwork page, the guider
 * page or the story text page, or ask the owning fragment to play the story at that position.
 * Click handlers look the story up again by position when tapped.
 */
package ixnodor.com.cn.detector.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.detector.fragment.PaintDetecteResultFragment1;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.GuiderLabel;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.user.MineFragment;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * 画作导览， 语音解说列表
 */
public class ResultAudioAdapter extends RecyclerView.Adapter {

    /**
     * Serves as the inflater context, the Glide context and the starting point for every page
     * opened from a row.
     */
    private BaseActivity activity;
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<Story> stories;
    /**
     * Receives play requests by row position.
     */
    PaintDetecteResultFragment1 fragment;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AudioHoder) holder,position);
    }

    static class AudioHoder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivHeadImage)
        ImageView ivHeadImage;
        @BindView(R.id.tvStoryName)
        TextView tvStoryName;
        @BindView(R.id.tvGuideName)
        TextView tvGuideName;
        @BindView(R.id.ivGuideSign)
        ImageView ivGuideSign;
        @BindView(R.id.ivProGuideSign)
        ImageView ivProGuideSign;
        @BindView(R.id.tvGuideDesc)
        TextView tvGuideDesc;
        @BindView(R.id.tagLayout)
        TagContainerLayout tagLayout;
        @BindView(R.id.tvClickCount)
        TextView tvClickCount;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.tvPlay)
        TextView tvPlay;
        @BindView(R.id.tvWord)
        TextView tvWord;
        @BindView(R.id.ivDiliver)
        View ivDiliver;
        @BindView(R.id.ivChildVersion)
        ImageView ivChildVersion;
        @BindView(R.id.tvTrial)
        TextView tvTrial;

        public AudioHoder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * The list is stored as passed in, so later changes by the caller are what getItemCount and
     * bindHolder read.
     */
    public ResultAudioAdapter(BaseActivity activity, PaintDetecteResultFragment1 resultFragment, List<Story> stories){
        this.activity = activity;
        this.fragment = resultFragment;
        this.stories = stories;
    }

    public AudioHoder createHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_result_story_detail, parent, false);
        return new AudioHoder(view);
    }

    public void bindHolder(AudioHoder hoder, int position){
        Story story = stories.get(position);
        Guider guider = story.getGuider();

        // A story with no guider returns here, so a recycled row keeps the texts, images and click
        // listeners from its earlier bind.
        if(guider == null){
            return;
        }
        GlideUtils.loadImageWithRadiusAndPlaceholder(
                activity, IxnodorUtils.getFullImageUrl(guider.getHead_img_url()), hoder.ivHeadImage, 2, R.mipmap.ic_audio_default_speaker);
        setTextOrBlank(hoder.tvStoryName, story.getTitle());
        setTextOrBlank(hoder.tvGuideName, guider.getNickname());
        setTextOrBlank(hoder.tvGuideDesc, guider.getShort_desc());
        setTextOrBlank(hoder.tvClickCount, FormatUtils.formatCountShort(story.getAudio_click_count()) + "次");

        // With five stories, position 4 hides the divider; INVISIBLE keeps its space in the
        // layout.
        hoder.ivDiliver.setVisibility(position == stories.size() -1 ? View.INVISIBLE : View.VISIBLE);
        // Only apply level 1 shows the guide sign; any other value hides it.
        if(guider.getApply_level() == 1){
            hoder.ivGuideSign.setVisibility(View.VISIBLE);
        } else {
            hoder.ivGuideSign.setVisibility(View.INVISIBLE);
        }
        // Tags are cleared first because a recycled holder still shows the last story's labels;
        // with no labels the layout stays empty.
        hoder.tagLayout.clearTags();
        List<GuiderLabel> labels = guider.getLabel_list();
        List<String> names = new ArrayList<>();
        if(labels != null && !labels.isEmpty()){
            List colors = new ArrayList<>(labels.size());
            for (GuiderLabel label : labels){
                // Every label gets the same MineFragment.labelColors entry, so the colors list
                // always matches the names list in size.
                colors.add(MineFragment.labelColors);
                names.add(label.getName());
            }
            hoder.tagLayout.setTags(names,colors);
        }

        boolean isChildStory = story.getAudio_type() == 2;
        // Free or bought audio shows its duration and hides the trial mark; otherwise the trial
        // mark shows and tvPlay keeps whatever an earlier bind wrote.
        if(story.getAudio_is_free() == 1 || story.getAudio_bought() == 1){
            //播放
            String duration;
            if(isChildStory){
                duration = FormatUtils.formatMinutesSeconds(story.getAudio_duration());
                hoder.tvPlay.setText(duration);
            } else {
                duration = FormatUtils.formatMinutesSeconds(story.getAudio_duration());
                hoder.tvPlay.setText(duration);
            }
            hoder.tvTrial.setVisibility(View.INVISIBLE);
        }else{
            //试听
            hoder.tvTrial.setVisibility(View.VISIBLE);
        }

        // Each listener captures this bind's position and reads the list at tap time.
        hoder.ivPlay.setOnClickListener(v -> onPlayClick(position, hoder,v));
        hoder.tvStoryName.setOnClickListener(v -> openArtworkPage(position, v));
        hoder.ivHeadImage.setOnClickListener(v -> onHeadClick(position, v));
        hoder.tvGuideName.setOnClickListener(v -> onNameClick(position, v));

        // Empty or null text hides tvWord and removes its listener, so a recycled row cannot open
        // another story's text.
        if(!TextUtils.isEmpty(stories.get(position).content)){
            hoder.tvWord.setVisibility(View.VISIBLE);
            hoder.tvWord.setOnClickListener(v -> openStoryDetail(position,v));
        }else{
            hoder.tvWord.setVisibility(View.INVISIBLE);
            hoder.tvWord.setOnClickListener(null);
        }
    }


    private void onPlayClick(int position, AudioHoder hoder, View v) {
        playStory(position,hoder.tvClickCount);
    }

    private void openArtworkPage(int position, View v) {
        GeneralWebActivity.startWithUrl(activity, UrlBuilder.getPaintDetailUrl(stories.get(position).getArtwork_sid()));
    }

    private void  onHeadClick(int position, View v) {
        openGuiderPage(position);
    }

    private void onNameClick(int position, View v) {
        openGuiderPage(position);
    }

    private void openStoryDetail(int position, View v) {
        // Passes page code 9 and the tapped story to GeneralFragmentActivity.start.
        GeneralFragmentActivity.start(activity, 9, stories.get(position));
    }

    private void openGuiderPage(int position){
        // Reached only through listeners that bindHolder sets after its null guider check.
        GeneralWebActivity.startWithUrl(activity, UrlBuilder.getLecturerDetailUrl(stories.get(position).getGuider().getSid()));
    }

    private void playStory(int position, TextView tvClickCount){
        // Playback is left to the fragment; only the row index is passed on.
        fragment.playAudio(position);
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    private void setTextOrBlank(TextView view, String src){
        // Null text becomes a single space instead of leaving the previous row's text in place.
        if(src != null){
            view.setText(src);
        }else{
            view.setText(" ");
        }
    }
}
