/*
 * Turns a caller's list and chosen position into playback in three steps. setList fills PlayList,
 * AudioPageManager learns whether the list is a pageable album, and startAndOpen starts, binds and
 * opens the player. Starting can run before the service is bound: playWhenBound defers the play to
 * onServiceConnected, which also stores the service in AudioPlayer2. close undoes the binding and
 * the start, and clears the shared flags.
 */
package ixnodor.com.cn.audio.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.audio.AudioPlayActivity;
import ixnodor.com.cn.audio.manager.AudioPageManager;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.service.MediaPlayImpService;
import ixnodor.com.cn.audio.service.PlayService;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.TopAudioView;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.AlbumModel;
import ixnodor.com.cn.model.AudioLesson;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放入口：puts a list into PlayList, starts and binds MediaPlayImpService (kept in AudioPlayer2),
 * plays the chosen item and opens the player screen.
 */
public class AudioPlayer {

    /**
     * Created lazily on first use.
     */
    private static AudioPlayer instance;

    /**
     * Set while a play waits for the service binding.
     */
    private boolean playWhenBound;
    /**
     * Records whether bindService succeeded, so close unbinds only a live binding and startAndOpen
     * binds only once.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PlayService service = ((PlayService.PlayBinder) binder).getService();
            AudioPlayer2.setPlayService(service);
            // Clearing the flag before play keeps a later reconnection from playing again unasked.
            if (playWhenBound) {
                playWhenBound = false;
                service.play();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the shared reference, so callers see no service until the next connection.
            AudioPlayer2.setPlayService(null);
        }
    };

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * An album of lessons from a web page: the course fields (sid, name, price, is_buy, ...), its
     * lessons in "lesson_list", the lesson to start with in "index" and the paging in "page_info".
     */
    public void play(Object json, ArtWebFragment owner) {
        // The web page calls in on the bridge's thread; the player and the screens are the main
        // thread's.
        new Handler(Looper.getMainLooper()).post(() -> playAlbum(json, owner));
    }

    private void playAlbum(Object json, ArtWebFragment owner) {
        // Accepts a JSONObject or anything whose string form parses as one; input that does not
        // parse ends the call with no change.
        JSONObject album = json instanceof JSONObject ? (JSONObject) json : JsonUtils.parseJSONObject(String.valueOf(json));
        if (album == null) {
            return;
        }
        JSONArray array = JsonUtils.getJSONArray(album, "lesson_list");
        List<AudioModel> lessons = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            lessons.add(AudioLesson.getMyInstance(JsonUtils.getJSONObjectAt(array, i)));
        }
        // An album with no lessons changes nothing: no list, no album, no player.
        if (lessons.isEmpty()) {
            return;
        }
        AlbumModel albumModel = AlbumModel.getInstance(album);
        PageInfo pageInfo = PageInfo.instance(JsonUtils.getJSONObject(album, "page_info"));
        pageInfo.upPageNum();

        // setList runs before the album is recorded. An "index" outside the lessons falls back to
        // 0 inside setList.
        setList(JsonUtils.getInt(album, "index"), PlayList.H5_LESSON_PLAY, lessons);
        AudioPageManager.getInstance().setCurrentAlbum(albumModel);
        AudioPageManager.getInstance().setPageInfo(pageInfo);

        // Uses the page's activity, or the current activity when the fragment is missing or
        // detached.
        Activity activity = owner != null ? owner.getActivity() : null;
        // Always restarts, even if the same lesson is already loaded.
        startAndOpen(activity != null ? activity : App.getCurrentActivity(), true);
    }

    /**
     * Plays item position of the list and opens the player. Tapping the item that is already
     * loaded only opens the player.
     */
    public void play(int position, int type, List<? extends AudioModel> list, BaseActivity activity) {
        // An out-of-range position or a null list does nothing at all.
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        PlayService service = AudioPlayer2.getPlayService();
        // Computed before setList, because isPlayingItem compares against the item PlayList holds
        // now, which setList replaces.
        boolean sameItem = service != null && !service.isIdle() && isPlayingItem(list.get(position));
        // The list is copied, so later changes to the caller's list do not reach PlayList.
        setList(position, type, new ArrayList<>(list));
        // A plain list is not an album, so loadNextPage answers "0" for it.
        AudioPageManager.getInstance().setCurrentAlbum(null);
        startAndOpen(activity, !sameItem);
    }

    public void playListWithType(int position, int type, List<? extends AudioModel> list, BaseActivity activity) {
        play(position, type, list, activity);
    }

    /**
     * The user's own works.
     */
    public void playList(int position, List<? extends AudioModel> list, BaseActivity activity) {
        play(position, PlayList.NATIVIE_MY_STORY, list, activity);
    }

    public boolean isPlaying() {
        PlayService service = AudioPlayer2.getPlayService();
        return service != null && service.isPlaying();
    }

    /**
     * Stops the audio and ends the service (the floating player's close).
     */
    public void close() {
        Context app = App.getInstance();
        PlayService service = AudioPlayer2.getPlayService();
        if (service != null) {
            service.stop();
        }
        if (bound) {
            app.unbindService(connection);
            bound = false;
        }
        // Drops a play still waiting for the binding, so a late connection does not start audio
        // after close.
        playWhenBound = false;
        app.stopService(new Intent(app, MediaPlayImpService.class));
        AudioPlayer2.setPlayService(null);
        TopAudioView.audioActive = false;
    }

    private boolean isPlayingItem(AudioModel item) {
        AudioModel playing = PlayList.getInstance().getPlayingItem();
        // Same item means same sid and same audio_url; TextUtils.equals treats two nulls as equal.
        return playing != null && item != null && TextUtils.equals(playing.sid, item.sid)
                && TextUtils.equals(playing.audio_url, item.audio_url);
    }

    @SuppressWarnings("unchecked")
    private void setList(int position, int type, List<? extends AudioModel> list) {
        PlayList playList = PlayList.getInstance();
        playList.setPlayingList((List<AudioModel>) list);
        playList.setPlayingType(type);
        // Example: position 5 in a 3-item list plays item 0.
        playList.setPlayingPos(position < 0 || position >= list.size() ? 0 : position);
    }

    private void startAndOpen(Context context, boolean restart) {
        TopAudioView.audioActive = true;
        PlayService service = AudioPlayer2.getPlayService();
        if (restart) {
            // With a bound service, stop then play reloads the new playing item at once; without
            // one, play waits for onServiceConnected.
            if (service != null) {
                service.stop();
                service.play();
            } else {
                playWhenBound = true;
            }
        }
        if (!bound) {
            Context app = App.getInstance();
            Intent intent = new Intent(app, MediaPlayImpService.class);
            // Started as well as bound, so the audio goes on when the screens unbind.
            app.startService(intent);
            // Bound through the application context, so the binding does not belong to any one
            // screen.
            bound = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        if (context != null) {
            Intent intent = new Intent(context, AudioPlayActivity.class);
            if (!(context instanceof Activity)) {
                // The context may be the application rather than an activity, and starting an
                // activity from a non-activity context needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
