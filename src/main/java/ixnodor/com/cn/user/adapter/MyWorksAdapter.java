/*
 * Displays the user's own works as rows that each hold a swipe menu, cover, title, venue,
 * duration, listen count, date and audit status. bindHolder fills a row and attaches click
 * handlers: the cover plays the works list through AudioPlayer, the content area opens the artwork
 * page, the edit action opens EditStoryFragment, and for rejected works the status area opens a
 * reject dialog. Those dialogs either delete the work through ApiClient and redraw the list, or
 * open the voice or text editor on a RecordStory. All navigation goes through the owning
 * MyWorksFragment.
 */
package ixnodor.com.cn.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.MyWorks;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.storyspeaker.fragment.EditStoryFragment;
import ixnodor.com.cn.storyspeaker.fragment.VoiceRecordFragment;
import ixnodor.com.cn.user.MineFragment;
import ixnodor.com.cn.user.MyWorksFragment;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class MyWorksAdapter extends RecyclerView.Adapter<MyWorksAdapter.Holder> {
    /**
     * The list is held by reference, not copied. setWorks and deletions change it, and
     * getItemCount reads it directly, so it must never be null.
     */
    List<MyWorks> works;
    MyWorksFragment fragment;
    BaseActivity activity;

    /**
     * Indexed by audit state minus one, so states 1, 2 and 3 map to indexes 0, 1 and 2. The same
     * index picks the colour from MineFragment.applyStatusColors.
     */
    private int statusLabels[] = {R.string.certing, R.string.work_cert_success, R.string.work_cert_block};

    public MyWorksAdapter(MyWorksFragment fragment, List<MyWorks> works) {
        // The fragment must already be attached to a BaseActivity when the adapter is created,
        // because getActivity() is read and cast here.
        this.activity = (BaseActivity) fragment.getActivity();
        this.fragment = fragment;
        this.works = works;
    }

    /**
     * Swaps in the caller's list itself and redraws every row, since no per-item diff is computed.
     */
    public void setWorks(List<MyWorks> tempList) {
        works = tempList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public Holder createHolder(ViewGroup parent, int position) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_my_works, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        MyWorks work = works.get(position);
        GlideUtils.loadImageRoundedWithRadius(activity, work.getArtwork_img_url(),  holder.ivImage, true, GlideRoundedCornersTransform.CornerType.ALL, 2, false, 0, 0);
        holder.tvTitle.setText(work.getTitle());
        holder.tvVenue.setText(work.getOrg_name());
        holder.tvDuring.setText(work.getAudio_duration_format_time());
        holder.tvDuring.setText(FormatUtils.formatMinutesSeconds(work.getAudio_duration()));

        String countText = FormatUtils.formatCountShort(work.getAudio_click_count());
        // An empty formatted count leaves the field blank rather than showing the count suffix on
        // its own.
        if (TextUtils.isEmpty(countText)) {
            holder.tvListenTimes.setText("");
        } else {
            holder.tvListenTimes.setText(countText + "次");
        }
        holder.tvCreateDate.setText(FormatUtils.formatTimestamp(work.getOperation_apply_time_long()));
        // Each listener captures this bind's position and looks the work up again in works when it
        // is tapped.
        holder.ivImage.setOnClickListener(v -> {
            onPlayClick(position, v);
        });
        holder.llContent.setOnClickListener(v -> {
            onArtworkClick(position, v);
        });
        //审核状态
        Integer operatopn_apply_audit_state = work.getOperation_apply_audit_state();
        boolean needSetStatusClick = false;
        boolean isDelete = false;
        // Published works show the published label. The swipe menu is enabled only for production
        // type 2; for other types it keeps whatever state the recycled holder already had. A
        // published work in audit state 3 gets a tappable status that opens showRejectDialog.
        if (work.isPublish()) {
            //已发布
            if (work.getProduction_type() == 2) {
                holder.swLayout.setSwipeEnable(true);
            }
            holder.tvStatus.setText("已发布");
            holder.tvStatus.setTextColor(IxnodorUtils.getColor2(R.color.my_word_push_success));
            if(operatopn_apply_audit_state != null){
                if(operatopn_apply_audit_state == 3){
                    needSetStatusClick = true;
                    isDelete = true;
                }
            }
        } else {
            // Unpublished works never swipe. States 1 to 3 set the label and colour; for example,
            // state 3 gives index 2, the block label, and the only tappable status in this branch.
            // A null state, 0, or 4 and above leaves the status text and colour unchanged.
            holder.swLayout.setSwipeEnable(false);
            if (operatopn_apply_audit_state != null && operatopn_apply_audit_state > 0 && operatopn_apply_audit_state < 4) {
                int index = work.getOperation_apply_audit_state() - 1;
                holder.tvStatus.setText(statusLabels[index]);
                holder.tvStatus.setTextColor(MineFragment.applyStatusColors[index]);
                switch (index) {
                    case 0:
                        //待审核
                        needSetStatusClick = false;
                        break;
                    case 1:
                        //审核成功
                        needSetStatusClick = false;
                        break;

                    case 2:
                        //审核失败
                        needSetStatusClick = true;
                        break;
                }
            }
        }

        // Rows without a status tap clear any handler left from an earlier rejected work.
        if (needSetStatusClick) {
            bindStatusClick(holder.flStatus, position, isDelete);
        } else {
            holder.flStatus.setOnClickListener(null);
            // setOnClickListener(null) still marks the view clickable, so clickable is reset here
            // to stop the status area from consuming taps.
            holder.flStatus.setClickable(false);
        }
        holder.tvEdit.setOnClickListener(v -> {
            onEditClick(holder, position, v);
        });
    }

    private void onPlayClick(int position, View v) {
        playWork(position);
    }

    private void onArtworkClick(int position, View v) {
        fragment.startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getArtworkDetailUrl(works.get(position).getArtwork_sid())));
    }

    /**
     * Closes any open swipe menu before navigating, then opens the text editor on a RecordStory
     * built from this work with false and 2.
     */
    private void onEditClick(Holder holder, int position, View v) {
        holder.swLayout.smoothClose();
        //编辑
        EditStoryFragment fragment = EditStoryFragment.newInstance(RecordStory.createFromMyWorks(works.get(position), false, 2), true);
        this.fragment.startFragment(fragment);
    }

    /**
     * 作品播放
     *
     * @param position
     */
    private void playWork(int position) {
        // A null or empty list plays nothing. Otherwise the whole works list is queued, starting
        // at the tapped position.
        if (works == null || works.isEmpty())
            return;
        MyWorks mw = works.get(position);
        Story story = new Story();
        story.setSid(mw.getSid());
        story.setTitle(mw.getTitle());
        story.setStory_name(mw.getTitle());
        story.setAudio_url(mw.getAudio_url());
        story.setArtwork_sid(mw.getArtwork_sid());
        story.setAudio_duration(mw.getAudio_duration());
        story.setSpeaker_avatar_url(mw.getArtwork_img_url());
        story.setSpeaker_name(UserManager.getInstance().getUserInfo().getNickname());
        Guider guider = new Guider();
        guider.setHead_img_url(mw.getArtwork_img_url());
        story.setGuider(guider);
        AudioPlayer.getInstance().playList(position, works, activity);
    }

    /**
     * Joins the audio reason plus a newline with the text reason, and shows no dialog when both
     * are empty. One listener deletes the work. The other opens the editor that status selects: 1
     * opens VoiceRecordFragment on the work info, 2 opens EditStoryFragment, and any other value
     * does nothing.
     */
    private void showRejectReason(int position, int status) {
        MyWorks mw = works.get(position);
        StringBuffer content = new StringBuffer();
        if (!TextUtils.isEmpty(mw.getOperation_apply_reject_reason_audio())){
            content.append(mw.getOperation_apply_reject_reason_audio());
            content.append("\n");
        }

        if (!TextUtils.isEmpty(mw.getOperation_apply_reject_reason_text())){
            content.append(mw.getOperation_apply_reject_reason_text());
        }
        if (!TextUtils.isEmpty(content.toString())) {
           DialogUtils.showAlert(activity, "驳回理由", content.toString(), "重新上传", "删除", (dialog, which) -> {
                MyWorks deletedWork = works.get(position);
                // A non-null callback result counts as a successful delete. On null, the list and
                // rows stay unchanged.
                ApiClient.deleteMyWork(deletedWork, object -> {
                    if(object != null){
                        // Removes the requested work, then redraws everything so remaining rows
                        // rebind with fresh positions.
                        works.remove(deletedWork);
                        notifyDataSetChanged();
                        ToastUtils.showShort("删除成功");
                    }
                });
            }, ((dialog, which) -> {
                RecordStory recordStory = RecordStory.createFromMyWorks(works.get(position), true, status);
                if(status == 1){
                    //语音审核不过
                    VoiceRecordFragment voiceFragment = VoiceRecordFragment.newInstance(works.get(position).getWork_info(), recordStory, true);
                    fragment.startFragment(voiceFragment);
                }else if(status == 2){
                    //文字审核不过
                    EditStoryFragment fragment = EditStoryFragment.newInstance(recordStory, true);
                    this.fragment.startFragment(fragment);
                }
            }), true);
        }
    }

    /**
     * isDelete is fixed at bind time: true goes to showRejectDialog, and false goes to
     * showRejectReason with a type that getStatusType computes when the status is tapped.
     */
    private void bindStatusClick(View flStatus, int position, boolean isDelete) {
        flStatus.setOnClickListener(v -> {
            if(isDelete){
                showRejectDialog(position);
            }else {
                showRejectReason(position, getStatusType(position));
            }

        });
    }


    /**
     * Text-only rejection dialog for published works, shown only when the text reason is
     * non-empty. One listener does nothing; the other opens EditStoryFragment on a RecordStory
     * created with status 1.
     */
    private void showRejectDialog(int position) {
        String rejectReasonText = works.get(position).getOperation_apply_reject_reason_text();
        if (!TextUtils.isEmpty(rejectReasonText)) {
           DialogUtils.showAlert(activity, "驳回理由", rejectReasonText, "重新上传", "取消", (dialog, which) -> {
            }, ((dialog, which) -> {
                RecordStory recordStory = RecordStory.createFromMyWorks(works.get(position), true, 1);
                //修改故事文本
                EditStoryFragment fragment = EditStoryFragment.newInstance(recordStory, true);
                this.fragment.startFragment(fragment);

            }), true);
        }
    }

    /**
     * For example, state 3 with only a text reason gives 2, which sends showRejectReason to
     * EditStoryFragment. State 3 with an audio reason gives 1, which sends it to
     * VoiceRecordFragment.
     */
    public int getStatusType(int position){
        MyWorks work = works.get(position);
        //语音被退回的状态是3,需要判断audio里是否存在退回原因,存在那么跳转到语音转译界面，否则修改故事
        if(work.getOperation_apply_audit_state() == 3 && !TextUtils.isEmpty(work.getOperation_apply_reject_reason_audio())){
            //语音退回,跳转到转译界面
            return 1;
        }else {
            //文字被退回的状态是3， 要跳入修改故事文字界面
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        return works.size();
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the inflated item_my_works row,
     * so every annotated id must exist in that layout.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.swLayout)
        SwipeMenuLayout swLayout;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvVenue)
        TextView tvVenue;
        @BindView(R.id.tvListenTimes)
        TextView tvListenTimes;
        @BindView(R.id.tvDuring)
        TextView tvDuring;
        @BindView(R.id.tvCreateDate)
        TextView tvCreateDate;
        @BindView(R.id.content)
        LinearLayout content;
        @BindView(R.id.tvEdit)
        TextView tvEdit;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.flStatus)
        FrameLayout flStatus;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
