/*
 * Plays one video full screen from a url that start() passes as the "url" extra. onCreate sets the
 * layout, finds the VideoView and calls playVideo. If the url is empty, playVideo shows a confirm
 * dialog that finishes the activity; otherwise it starts playback and wires the prepared, click
 * and completion listeners. Taps switch between pause and play through the paused and completed
 * flags. onPause pauses the view and onDestroy stops playback.
 */
package ixnodor.com.cn.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.DialogUtils;

public class VideoActivity extends AppCompatActivity {

    VideoView videoView;

    /**
     * Flipped by each tap while playback has not completed.
     */
    boolean paused = false;
    /**
     * Set once playback ends and never cleared, so from then on every tap calls start.
     */
    boolean completed = false;


    /* PUBLIC METHODS _________________________________________________________ */


    public static void start(Activity activity, String url) {
        // playVideo reads the url back from this extra; a null or empty url leads to the error
        // dialog.
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }


    /* PROTECTED FUNCTIONS ____________________________________________________ */


    @Override
    protected void attachBaseContext(Context base) {
        // hand out the application's audio service so the activity is not leaked by it
        Context contextWrapper = new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                // Only the audio service is redirected; every other name falls through to the base
                // context.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };

        super.attachBaseContext(contextWrapper);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // enable fullscreen video
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setup layout
        setContentView(R.layout.activity_video);
        // Hides the status bar as well as setting the fullscreen window flag.
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false);

        // setup controls
        videoView = findViewById(R.id.video);

        // setup video player
        playVideo();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {

        if (videoView != null) {
            videoView.stopPlayback();
        }

        super.onDestroy();
    }


    /* INTERNAL (PRIVATE) METHODS _____________________________________________ */


    private void playVideo() {

        String url = getIntent().getStringExtra("url");

        if (TextUtils.isEmpty(url)) {
            DialogUtils.showConfirmDialog(this, "播放错误", (dialog, which) -> onErrorConfirmed(dialog, which));
            return;
        }

        // Uri.parse takes the extra as given; no check is made beyond the empty test above.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();

        videoView.setOnPreparedListener((mp) -> onPrepared(mp));
        videoView.setOnClickListener((view) -> togglePlayback(view));
        videoView.setOnCompletionListener((mp) -> onVideoCompleted(mp));
    }


    private void onErrorConfirmed(DialogInterface dialog, int which) {
        finish();
    }


    /**
     * Starts the player again once it is prepared and turns looping off, so a clip plays once and
     * the completion listener can fire.
     */
    private static void onPrepared(final MediaPlayer mp) {
        mp.start();
        mp.setLooping(false);
    }


    private void togglePlayback(View view) {

        // After completion, start replays the clip, and paused stays false.
        if (completed) {
            videoView.start();
        } else if (paused) {
            videoView.start();
            paused = false;
        } else {
            videoView.pause();
            paused = true;
        }
    }

    private void onVideoCompleted(MediaPlayer mp) {
        completed = true;
    }
}
