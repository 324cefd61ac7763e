// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer: the player view, playing through the platform VideoView.
package com.shuyu.gsyvideoplayer.video;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * A video with a title bar (back button and title), a play/pause button in the middle, a full-screen
 * button at the bottom right and, when touch widgets are on, the platform's seek controls on touch.
 * Full screen puts a copy of the player over the activity's content and goes on from the same
 * position; back from full screen returns to this player at the copy's position. The video is
 * streamed as it plays; cacheWithPlay keeps no copy.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    /** The full-screen copy shown now, if any. */
    private static StandardGSYVideoPlayer fullPlayer;

    private VideoView videoView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ImageView startButton;
    private ImageView lockButton;
    private TextView titleTextView;
    private ProgressBar loading;
    private LinearLayout titleBar;
    private MediaController controller;

    private String url;
    private String title;
    private String playTag = "";
    private boolean cacheWithPlay;
    private boolean rotateWithSystem = true;
    private boolean showFullAnimation = true;
    private boolean rotateViewAuto = true;
    private boolean isTouchWiget = true;
    private boolean needLockFull;
    private boolean lockLand;

    private boolean started;
    private boolean pausedByPage;
    private boolean locked;
    private int resumePosition;

    // set on a full-screen copy only
    private StandardGSYVideoPlayer smallPlayer;
    private int savedOrientation;
    private boolean addedFullscreenFlag;
    private boolean hidActionBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new MediaController(context);
        videoView.setMediaController(controller);

        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backButton.setColorFilter(Color.WHITE);
        backButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        titleBar.addView(backButton, new LinearLayout.LayoutParams(dp(44), dp(44)));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(16);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> togglePlay());
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(dp(8), dp(8), dp(8), dp(8));
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        addView(fullscreenButton, new LayoutParams(dp(44), dp(44), Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_partial_secure);
        lockButton.setPadding(dp(8), dp(8), dp(8), dp(8));
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> setLocked(!locked));
        addView(lockButton, new LayoutParams(dp(44), dp(44), Gravity.START | Gravity.CENTER_VERTICAL));

        videoView.setOnPreparedListener(mp -> loading.setVisibility(GONE));
        videoView.setOnCompletionListener(mp -> {
            started = false;
            resumePosition = 0;
            startButton.setImageResource(android.R.drawable.ic_media_play);
            startButton.setVisibility(VISIBLE);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            started = false;
            loading.setVisibility(GONE);
            startButton.setImageResource(android.R.drawable.ic_media_play);
            startButton.setVisibility(VISIBLE);
            return true;
        });
        videoView.setOnClickListener(v -> {
            if (!locked) startButton.setVisibility(startButton.getVisibility() == VISIBLE && videoView.isPlaying() ? GONE : VISIBLE);
        });
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Sets the video to play (stopping what played before) and its title; startPlayLogic plays it. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (started && !TextUtils.equals(this.url, url)) {
            videoView.stopPlayback();
            started = false;
        }
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title);
        resumePosition = 0;
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setVisibility(VISIBLE);
        return true;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    /** On: touching the video shows the seek controls. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // In the library, isTouchWiget turns on swipe gestures on the video for seeking, volume
        // and brightness. This stub instead attaches the platform MediaController, so the flag
        // only decides whether that control bar appears on touch.
        this.isTouchWiget = isTouchWiget;
        videoView.setMediaController(isTouchWiget && !locked ? controller : null);
    }

    /** On: full screen shows a lock button that hides and blocks the controls. */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    /** On: full screen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    /** Plays the video from the start (or from where full screen left it). */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) return;
        GSYVideoManager.setCurrent(this);
        started = true;
        pausedByPage = false;
        loading.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        startButton.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(url));
        if (resumePosition > 0) videoView.seekTo(resumePosition);
        videoView.start();
    }

    private void togglePlay() {
        if (!started) {
            startPlayLogic();
        } else if (videoView.isPlaying()) {
            videoView.pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            GSYVideoManager.setCurrent(this);
            videoView.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            startButton.setVisibility(GONE);
        }
    }

    /** Pauses with the page (GSYVideoManager.onPause), remembering the position. */
    public void onVideoPause() {
        if (started && videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            pausedByPage = true;
            startButton.setImageResource(android.R.drawable.ic_media_play);
            startButton.setVisibility(VISIBLE);
        }
    }

    /** Goes on after onVideoPause (GSYVideoManager.onResume). */
    public void onVideoResume() {
        if (pausedByPage) {
            pausedByPage = false;
            videoView.seekTo(resumePosition);
            videoView.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            startButton.setVisibility(GONE);
        }
    }

    /** Stops playing, with the full-screen copy or the small player that belongs to this one. */
    public void release() {
        videoView.stopPlayback();
        started = false;
        pausedByPage = false;
        loading.setVisibility(GONE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setVisibility(VISIBLE);
        if (this == fullPlayer) {
            closeFull(this);
            smallPlayer.release();
        } else if (fullPlayer != null && fullPlayer.smallPlayer == this) {
            fullPlayer.release();
        }
    }

    /** Whether one of the two is the full-screen copy of the other. */
    public boolean isWindowFullOf(StandardGSYVideoPlayer other) {
        return other != null && (other.smallPlayer == this || smallPlayer == other);
    }

    private void setLocked(boolean locked) {
        this.locked = locked;
        lockButton.setImageResource(locked ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
        int visibility = locked ? GONE : VISIBLE;
        titleBar.setVisibility(visibility);
        fullscreenButton.setVisibility(visibility);
        if (locked) {
            controller.hide();
            startButton.setVisibility(GONE);
        }
        videoView.setMediaController(isTouchWiget && !locked ? controller : null);
    }

    /**
     * Shows a full-screen copy of this player over the activity and goes on playing there from the
     * same position. actionBar and statusBar: whether the action bar and the status bar stay shown.
     * Returns the copy (the one already shown, if any).
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) return null;
        if (fullPlayer != null) return fullPlayer;
        ViewGroup content = activity.findViewById(android.R.id.content);

        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        full.smallPlayer = this;
        full.setPlayTag(playTag);
        full.setRotateWithSystem(rotateWithSystem);
        full.setShowFullAnimation(showFullAnimation);
        full.setRotateViewAuto(rotateViewAuto);
        full.setIsTouchWiget(isTouchWiget);
        full.setNeedLockFull(needLockFull);
        full.setLockLand(lockLand);
        full.setUp(url, cacheWithPlay, title);
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        full.backButton.setOnClickListener(v -> backFromFull(activity));
        full.fullscreenButton.setOnClickListener(v -> backFromFull(activity));

        boolean wasPlaying = started && (videoView.isPlaying() || pausedByPage);
        full.resumePosition = videoView.getCurrentPosition();
        if (started) videoView.pause();

        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300).start();
        }
        full.savedOrientation = activity.getRequestedOrientation();
        if (lockLand) {
            activity.setRequestedOrientation(!rotateViewAuto ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : rotateWithSystem ? ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Here true for statusBar keeps the status bar, and only false adds FLAG_FULLSCREEN; the
        // same holds for actionBar below. In GSYVideoPlayer, true for either flag asks for that
        // bar to be hidden in full screen, so the fullscreen button's call with true, true hides
        // both bars there but leaves both shown in this stub.
        if (!statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.addedFullscreenFlag = true;
        }
        if (!actionBar) full.hidActionBar = showActionBar(activity, false);
        fullPlayer = full;
        if (wasPlaying) full.startPlayLogic();
        return full;
    }

    /** See GSYVideoManager.backFromWindowFull. */
    public static boolean backFromFull(Context context) {
        StandardGSYVideoPlayer full = fullPlayer;
        Activity activity = findActivity(context);
        if (full == null || activity == null || findActivity(full.getContext()) != activity) return false;
        boolean wasPlaying = full.started && (full.videoView.isPlaying() || full.pausedByPage);
        int position = full.videoView.getCurrentPosition();
        full.videoView.stopPlayback();
        full.started = false;
        closeFull(full);
        StandardGSYVideoPlayer small = full.smallPlayer;
        small.resumePosition = position;
        if (wasPlaying) {
            small.startPlayLogic();
        } else {
            small.videoView.seekTo(position);
        }
        return true;
    }

    private static void closeFull(StandardGSYVideoPlayer full) {
        if (fullPlayer == full) fullPlayer = null;
        if (full.getParent() instanceof ViewGroup) ((ViewGroup) full.getParent()).removeView(full);
        Activity activity = findActivity(full.getContext());
        if (activity == null) return;
        if (full.lockLand) activity.setRequestedOrientation(full.savedOrientation);
        if (full.addedFullscreenFlag) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (full.hidActionBar) showActionBar(activity, true);
    }

    /** Shows or hides the activity's action bar; true if it had one. */
    private static boolean showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (show) bar.show(); else bar.hide();
            return true;
        }
        ActionBar bar = activity.getActionBar();
        if (bar == null) return false;
        if (show) bar.show(); else bar.hide();
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
