/*
 * Shows the item that PlayList reports as playing and drives playback through the PlayService it
 * binds to. onCreate binds the views, wires the controls and the comments fragment, shows the
 * playing item, then binds the service; until onServiceConnected sets playService, each control
 * checks for null and does nothing or unchecks play. Progress and play state come back through
 * playStateListener, while item switches, trial end and purchases arrive as EventBus events. The
 * item kept in audio and the sid kept in commentsSid decide whether a switch resets the progress,
 * likes and comments. onDestroy unregisters from EventBus, detaches the listener and unbinds.
 */
package ixnodor.com.cn.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.AddCommentFragment;
import ixnodor.com.cn.audio.fragment.AddVoiceCommentFragment;
import ixnodor.com.cn.audio.fragment.AudioPlayingListDialog;
import ixnodor.com.cn.audio.fragment.CommentsFragment;
import ixnodor.com.cn.audio.listener.CommentsListener;
import ixnodor.com.cn.audio.listener.PlayStateListener;
import ixnodor.com.cn.audio.manager.AudioPageManager;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.manager.PlayOrderManager;
import ixnodor.com.cn.audio.service.MediaPlayImpService;
import ixnodor.com.cn.audio.service.PlayService;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.databinding.AudioActivityBinding;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.AlbumModel;
import ixnodor.com.cn.model.AudioLesson;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.GuiderLabel;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.user.MineFragment;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonUtils;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 音频播放页：cover, title, progress and the controls (order, previous, play, next, playing
 * list), the speaker, the text, the trial notice with its buy button, likes and comments.
 */
public class AudioPlayActivity extends BaseActivity implements CommentsListener {

    /**
     * Icons of the play orders, indexed by PlayOrderManager.getOrder().
     */
    public static int[] orderIcons = {R.drawable.ic_play_order_sequence, R.drawable.ic_play_order_list_loop,
            R.drawable.ic_play_order_single_loop, R.drawable.ic_play_order_random};

    /**
     * Lines of text shown while the text is folded.
     */
    private static final int FOLDED_LINES = 6;

    @BindView(R.id.viewGuideRight)
    View viewGuideRight;
    @BindView(R.id.viewDGuide)
    View viewDGuide;
    @BindView(R.id.llGuide)
    LinearLayout llGuide;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.progress)
    AppCompatSeekBar progress;
    @BindView(R.id.ibOrder)
    ImageView ibOrder;
    @BindView(R.id.playOrder)
    FrameLayout playOrder;
    @BindView(R.id.ibPrev)
    ImageButton ibPrev;
    @BindView(R.id.playPrev)
    FrameLayout playPrev;
    @BindView(R.id.cbPlay)
    AppCompatCheckBox cbPlay;
    @BindView(R.id.ibNext)
    ImageButton ibNext;
    @BindView(R.id.playNext)
    FrameLayout playNext;
    @BindView(R.id.ivPlayList)
    ImageButton ivPlayList;
    @BindView(R.id.playList)
    FrameLayout playList;
    @BindView(R.id.tagLayout)
    TagContainerLayout tagLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ivMask)
    ImageView ivMask;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.tvPlayingTime)
    TextView tvPlayingTime;
    @BindView(R.id.tvLastTime)
    TextView tvLastTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llBuyNotice)
    LinearLayout llBuyNotice;
    @BindView(R.id.ivGuideImage)
    ImageView ivGuideImage;
    @BindView(R.id.tvGuideName)
    TextView tvGuideName;
    @BindView(R.id.ivProGuideSign)
    ImageView ivProGuideSign;
    @BindView(R.id.tvShortDesc)
    TextView tvShortDesc;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.contentLayout)
    ConstraintLayout contentLayout;
    @BindView(R.id.tvNoticeWord)
    TextView tvNoticeWord;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.tvZanCount)
    TextView tvZanCount;
    @BindView(R.id.mSmartLayout)
    SmartRefreshLayout mSmartLayout;
    @BindView(R.id.ivZan)
    ImageView ivZan;

    @BindDrawable(R.drawable.ic_vip_down)
    Drawable downDrawable;
    @BindDrawable(R.drawable.ic_vip_up)
    Drawable upDrawable;
    @BindString(R.string.trial_lesson_done)
    String strTrialLessonDone;
    @BindString(R.string.trial_story_done)
    String strTrialStoryDone;
    @BindString(R.string.lesson_buy)
    String strLessonBuyButton;
    @BindString(R.string.one_buy_story)
    String strStoryBuyButton;

    /**
     * In this class it only runs the first binding pass; the views are reached through the
     * ButterKnife fields.
     */
    AudioActivityBinding binding;
    /**
     * Created in setupComments before anything reads it; the load-more listener and
     * reloadCommentsIfSwitched use it without a null check.
     */
    CommentsFragment commentsFragment;
    /**
     * Null until onServiceConnected, and null again after a disconnect or in onDestroy; every use
     * in this class checks for null first.
     */
    PlayService playService;

    /**
     * The item the screen shows.
     */
    AudioModel audio;
    /**
     * Whether the text is unfolded. openContent keeps it, tvOpen's click inverts it, and showAudio
     * folds the text again for each item it shows.
     */
    boolean contentOpened;
    /**
     * The item whose comments are shown.
     */
    String commentsSid;
    /**
     * The like state of the current item. loadZan resets it, and the server reply or onZanChanged
     * sets it; showZan draws it.
     */
    boolean isZan;
    int zanCount;

    /**
     * On connect, the service is handed to AudioPlayer2 so the playing list can reach it, the
     * progress listener is registered, and the button and bar are synced with whatever is already
     * playing.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            playService = ((PlayService.PlayBinder) binder).getService();
            AudioPlayer2.setPlayService(playService);
            playService.setProgressListener(playStateListener);
            showPlayState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here the controls do nothing until the service connects again.
            playService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating through DataBindingUtil creates the generated binding for this layout;
        // ButterKnife then binds to the same inflated views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_play);
        // The first binding pass (no model: empty texts) runs now, not after showAudio below.
        binding.executePendingBindings();
        // Must follow setContentView, because ButterKnife looks the views up in the content
        // already set.
        ButterKnife.bind(this);
        // Registration is needed before the controls are used: the order icon is only updated
        // through the changeOrder event that this activity posts to itself.
        EventBusHelper.register(this);

        toolbar.setTitle("正在播放");
        toolbar.setBackListener(v -> finish());
        setupControls();
        setupComments();

        // Shows what PlayList holds right away, before the service is bound; a null item leaves
        // the views as inflated.
        showAudio(PlayList.getInstance().getPlayingItem());
        // BIND_AUTO_CREATE creates the service if it is not running. The connection arrives later
        // on the main thread, so playService is still null when onCreate ends.
        bindService(new Intent(this, MediaPlayImpService.class), connection, Context.BIND_AUTO_CREATE);
        ApiClient.checkLessonBought(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The comments fragment has its view by now; the item may also have changed meanwhile.
        reloadCommentsIfSwitched();
    }

    @Override
    protected void onDestroy() {
        // The progress listener is cleared before unbinding, so the service stops calling into the
        // views of this destroyed activity.
        EventBusHelper.unregister(this);
        if (playService != null) {
            playService.setProgressListener(null);
            playService = null;
        }
        unbindService(connection);
        super.onDestroy();
    }

    private void setupControls() {
        // The bar holds a percentage of the duration, the same unit that seek takes.
        progress.setMax(100);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser && playService != null) {
                    // While dragging, the time label previews the target. A duration of 200000 ms
                    // at value 25 gives 50000 ms, which formatMs shows as 50 seconds.
                    tvPlayingTime.setText(formatMs(playService.getDuration() * value / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // seeking is a static flag on PlayService. It is set for the whole drag and
                // cleared on release before the seek is sent.
                PlayService.seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayService.seeking = false;
                if (playService != null) {
                    // The service takes the position as a percentage.
                    playService.seek(seekBar.getProgress());
                }
            }
        });

        // The checkbox flips itself on tap. togglePlay then sets it from the service's real state
        // through showPlayState, or unchecks it when no service is bound.
        cbPlay.setOnClickListener(v -> togglePlay());
        // Each control has a frame and an icon, and both get the same listener, so a tap on either
        // does the same thing.
        View.OnClickListener prev = v -> {
            if (playService != null) playService.playPrevious();
        };
        playPrev.setOnClickListener(prev);
        ibPrev.setOnClickListener(prev);
        View.OnClickListener next = v -> {
            if (playService != null) playService.playNext();
        };
        playNext.setOnClickListener(next);
        ibNext.setOnClickListener(next);
        View.OnClickListener order = v -> changePlayOrder();
        playOrder.setOnClickListener(order);
        ibOrder.setOnClickListener(order);
        View.OnClickListener list = v -> AudioPlayingListDialog.show(this);
        playList.setOnClickListener(list);
        ivPlayList.setOnClickListener(list);
        tvOpen.setOnClickListener(v -> openContent(!contentOpened));
        // The icon array is indexed by the order number, so getOrder has to stay within 0..3.
        ibOrder.setImageResource(orderIcons[PlayOrderManager.getInstance().getOrder()]);
    }

    private void setupComments() {
        // Refresh is off and load-more is on: each pull at the bottom asks the fragment for the
        // next page, and onCommentsEmpty or onCommentsReady ends the pull.
        mSmartLayout.setEnableRefresh(false);
        mSmartLayout.setEnableLoadmore(true);
        mSmartLayout.setOnLoadmoreListener(layout -> commentsFragment.loadComments());
        // commentsSid is still null here, so the first onResume after the fragment has its view
        // counts as a switch and loads the first page.
        commentsFragment = CommentsFragment.newInstance(PlayList.getCurrentPlayingZanSid(), this);
        addFragment(R.id.flComment, commentsFragment);
    }

    /**
     * Pauses when playing. Starts only when nothing is preparing and PlayList has an item, and
     * hides a trial notice left from before; otherwise nothing changes.
     */
    private void togglePlay() {
        if (playService == null) {
            cbPlay.setChecked(false);
            return;
        }
        if (playService.isPlaying()) {
            playService.pause();
        } else if (!playService.isPreparing() && PlayList.getInstance().getPlayingItem() != null) {
            llBuyNotice.setVisibility(View.GONE);
            playService.play();
        }
        showPlayState();
    }

    private void showPlayState() {
        // Checked while playing or preparing, so the button shows play from the moment loading
        // starts.
        cbPlay.setChecked(playService != null && (playService.isPlaying() || playService.isPreparing()));
        // An idle service is skipped, which leaves the bar as showAudio set it.
        if (playService != null && !playService.isIdle()) {
            showProgress(playService.getPosition());
        }
    }

    private void changePlayOrder() {
        // The toast reads the name of the new order after the change. The icon changes when the
        // changeOrder event comes back to onReceiveEvent.
        PlayOrderManager.getInstance().changeOrder();
        ToastUtils.showShort(getString(R.string.toast_play_order) + PlayOrderManager.getInstance().getOrderName());
        EventBusHelper.post("changeOrder");
    }

    /**
     * Shows the item: cover, title, speaker, text and like count.
     */
    private void showAudio(AudioModel item) {
        if (item == null) {
            return;
        }
        // A change means there was no item yet, or the sid or the audio URL differs. Showing the
        // same item again, for example through onPrepare for the item already shown, keeps its
        // progress, trial notice and likes.
        boolean changed = audio == null || !TextUtils.equals(audio.sid, item.sid) || !TextUtils.equals(audio.audio_url, item.audio_url);
        audio = item;

        title.setText(item.title);
        tvTitle.setText(item.title);
        tvContent.setText(item.content);
        // Each item shown starts with its text folded.
        openContent(false);
        // The same cover goes into both the image and the blurred backdrop view.
        String cover = IxnodorUtils.getFullImageUrl(item.artWorkUrl);
        GlideUtils.loadImage(this, cover, image);
        GlideUtils.loadImage(this, cover, imageBack);
        // The model's length is shown until onPlay or showProgress replaces it with the service's
        // duration.
        tvLastTime.setText(FormatUtils.formatDuration(item.duration));
        showGuide(item.guider);

        if (changed) {
            llBuyNotice.setVisibility(View.GONE);
            progress.setProgress(0);
            progress.setSecondaryProgress(0);
            tvPlayingTime.setText(FormatUtils.formatDuration(0));
            // Likes are only requested on a change, so showing the same item again sends no
            // request.
            loadZan();
        }
    }

    private void showGuide(Guider guider) {
        // Without a guider or a nickname, the whole speaker row and its divider are hidden and
        // nothing else is filled.
        boolean hasGuide = guider != null && !TextUtils.isEmpty(guider.getNickname());
        llGuide.setVisibility(hasGuide ? View.VISIBLE : View.GONE);
        viewDGuide.setVisibility(hasGuide ? View.VISIBLE : View.GONE);
        if (!hasGuide) {
            return;
        }
        GlideUtils.loadCircleImage(IxnodorUtils.getFullImageUrl(guider.getHead_img_url()), ivGuideImage);
        tvGuideName.setText(guider.getNickname());
        tvShortDesc.setText(guider.getShort_desc());
        // Integer.valueOf(1).equals keeps a null apply_level from throwing. Only level 1 shows the
        // sign, and INVISIBLE keeps its space in the row.
        ivProGuideSign.setVisibility(Integer.valueOf(1).equals(guider.getApply_level()) ? View.VISIBLE : View.INVISIBLE);
        // A lecturer of the platform has a page; a course's own teacher does not.
        viewGuideRight.setVisibility(guider.isWild ? View.GONE : View.VISIBLE);

        // The tags are cleared first because the same layout is reused for each item. Every label
        // gets the same colour set, MineFragment.labelColors.
        tagLayout.clearTags();
        List<GuiderLabel> labels = guider.getLabel_list();
        if (labels != null && !labels.isEmpty()) {
            List<String> names = new ArrayList<>();
            List<int[]> colors = new ArrayList<>();
            for (GuiderLabel label : labels) {
                names.add(label.getName());
                colors.add(MineFragment.labelColors);
            }
            tagLayout.setTags(names, colors);
        }
    }

    /**
     * 展开/收起文稿
     */
    private void openContent(boolean open) {
        contentOpened = open;
        // Integer.MAX_VALUE lifts the line limit when the text is open.
        tvContent.setMaxLines(open ? Integer.MAX_VALUE : FOLDED_LINES);
        ivMask.setVisibility(open ? View.GONE : View.VISIBLE);
        tvOpen.setText(open ? "收起" : "展开全文");
        tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, open ? upDrawable : downDrawable, null);
    }

    /**
     * Asks for the like count and whether the user liked the item.
     */
    private void loadZan() {
        // The old values are cleared and drawn before the request, so the previous item's likes do
        // not show while the reply is pending.
        isZan = false;
        zanCount = 0;
        showZan();
        // The sid is kept so that the reply can be matched with the item that asked.
        final String sid = PlayList.getCurrentPlayingZanSid();
        ApiClient.submitTargetLike(sid, PlayList.getCurrentPlayingItemZanType(), 0, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A reply for an item that is no longer playing is dropped, so a slow answer
                // cannot overwrite the likes of the item switched to.
                if (response == null || !TextUtils.equals(sid, PlayList.getCurrentPlayingZanSid())) {
                    return;
                }
                JSONObject data = JsonUtils.parseJSONObject(response.body());
                // Only is_agree equal to 1 counts as liked; any other value, or a missing field,
                // leaves the item unliked.
                zanCount = JsonUtils.getInt(data, "agree_click_count");
                isZan = JsonUtils.getInt(data, "is_agree") == 1;
                showZan();
            }
        });
    }

    private void showZan() {
        ivZan.setSelected(isZan);
        // A count of 0 shows the label text instead of the number.
        tvZanCount.setText(zanCount > 0 ? String.valueOf(zanCount) : "赞");
    }

    /**
     * 讲解人主页
     */
    void gotoGuideDetail() {
        // Nothing opens when there is no guider, when the guider isWild, or when the guider has no
        // sid.
        if (audio == null || audio.guider == null || audio.guider.isWild || TextUtils.isEmpty(audio.guider.getSid())) {
            return;
        }
        GeneralWebActivity.startWithUrl(this, UrlBuilder.getLecturerDetailUrl(audio.guider.getSid()));
    }

    /**
     * 购买：a story is paid here, a lesson on its course page.
     */
    void onViewClicked() {
        // When checkLoginOrRedirect returns true, or no item is shown, the click does nothing.
        if (ApiClient.checkLoginOrRedirect() || audio == null) {
            return;
        }
        // Any other kind of AudioModel, and a lesson with no current album, does nothing.
        if (audio instanceof Story) {
            MoneyPayDialog.showGoodsDialog(this, Goods.getStoryInstance((Story) audio));
        } else if (audio instanceof AudioLesson) {
            AlbumModel album = AudioPageManager.getInstance().getCurrentAlbum();
            if (album != null) {
                GeneralWebActivity.startWithUrl(this, UrlBuilder.getCourseDetailUrl(album.sid));
            }
        }
    }

    /**
     * Handles the comment bar: a voice comment, a text comment and the like toggle. Any other id
     * is ignored.
     */
    void OnCommentViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivVoice:
                AddVoiceCommentFragment.show(this);
                break;
            case R.id.tvComment:
                AddCommentFragment.show("text", this);
                break;
            case R.id.llZan:
                // The current state is passed in, and the result comes back through onZanChanged.
                AudioZanHelper.toggleZan(isZan, zanCount, this::onZanChanged);
                break;
            default:
                break;
        }
    }

    private void onZanChanged(String sid, int count, boolean zan) {
        // The result is applied only when it is for the item still playing; a like for an item
        // already switched away from is not drawn.
        if (TextUtils.equals(sid, PlayList.getCurrentPlayingZanSid())) {
            isZan = zan;
            zanCount = count;
            showZan();
        }
    }

    /**
     * 试听结束：the notice and the buy button for the kind of item.
     */
    private void showTrialDone() {
        // Anything that is not an AudioLesson gets the story wording and button.
        boolean lesson = audio instanceof AudioLesson;
        tvNoticeWord.setText(lesson ? strTrialLessonDone : strTrialStoryDone);
        tvBuy.setText(lesson ? strLessonBuyButton : strStoryBuyButton);
        llBuyNotice.setVisibility(View.VISIBLE);
        cbPlay.setChecked(false);
    }

    /**
     * Turns milliseconds into whole seconds for FormatUtils.formatDuration, truncating: 65999 ms
     * gives 65 s.
     */
    private static String formatMs(long ms) {
        return FormatUtils.formatDuration((int) (ms / 1000));
    }

    /**
     * What the service reports. A separate object, since an activity's own onPause is a
     * lifecycle method.
     */
    private final PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPrepare(AudioModel item) {
            // showAudio decides from the sid and URL whether the item is new, so preparing the
            // item already shown keeps its progress.
            showAudio(item);
            cbPlay.setChecked(true);
        }

        @Override
        public void onPlay() {
            cbPlay.setChecked(true);
            if (playService != null) {
                // Replaces the model's length with the duration the service reports once playback
                // runs.
                tvLastTime.setText(formatMs(playService.getDuration()));
            }
        }

        @Override
        public void onPause() {
            cbPlay.setChecked(false);
        }

        @Override
        public void onProgress(int position) {
            showProgress(position);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // The buffered percentage fits the 0..100 bar directly.
            progress.setSecondaryProgress(percent);
        }
    };

    private void showProgress(int position) {
        // With no service the duration is 0, and only the time label changes.
        long duration = playService == null ? 0 : playService.getDuration();
        tvPlayingTime.setText(formatMs(position));
        if (duration > 0) {
            // position * 100L keeps the product in long, so long positions do not overflow. For
            // example, 90000 ms of 240000 ms gives 9000000 / 240000 = 37.
            progress.setProgress((int) (position * 100L / duration));
            tvLastTime.setText(formatMs(duration));
        }
    }

    // ---------------------------------------------------------------- CommentsListener

    @Override
    public void onCommentsEmpty() {
        // No more pages: the pull ends and load-more is disabled until reloadCommentsIfSwitched
        // enables it again.
        mSmartLayout.finishLoadmore();
        mSmartLayout.setLoadmoreFinished(true);
    }

    @Override
    public void onCommentsReady() {
        // A page has arrived: the pull ends and more pages may be loaded.
        mSmartLayout.finishLoadmore();
        mSmartLayout.setLoadmoreFinished(false);
    }

    // ---------------------------------------------------------------- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(String event) {
        // Plain string events; any string not listed here is ignored.
        if ("trial_time_done".equals(event)) {
            showTrialDone();
        } else if ("this_audiomodel_have_buy".equals(event)) {
            llBuyNotice.setVisibility(View.GONE);
        } else if ("changeOrder".equals(event)) {
            ibOrder.setImageResource(orderIcons[PlayOrderManager.getInstance().getOrder()]);
        } else if ("close_quanquan".equals(event)) {
            cbPlay.setChecked(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent event) {
        // On a switch the new item is shown first, and then the comments reload for its sid.
        if (event != null && "audioPlayDidSwitch".equals(event.getMsg())) {
            showAudio(PlayList.getInstance().getPlayingItem());
            reloadCommentsIfSwitched();
        }
    }

    /**
     * The story bought through the buy button here: it plays on past the trial end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(EBMessageEvent event) {
        // Only a Story is marked bought, on the model this screen holds; a lesson is bought on its
        // course page.
        if (event != null && "paySuccess".equals(event.getMsg()) && audio instanceof Story) {
            ((Story) audio).setAudio_bought(1);
            llBuyNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing loads before the fragment has a view; onResume calls this again later. The same sid
     * as the one last loaded also does nothing, so a resume without a switch keeps the list. On a
     * switch the fragment's paging is reset and load-more is re-enabled after an earlier end.
     */
    private void reloadCommentsIfSwitched() {
        String sid = PlayList.getCurrentPlayingZanSid();
        if (commentsFragment.getView() == null || TextUtils.equals(sid, commentsSid)) {
            return;
        }
        commentsSid = sid;
        commentsFragment.resetPage();
        mSmartLayout.setLoadmoreFinished(false);
        commentsFragment.loadComments();
    }
}
