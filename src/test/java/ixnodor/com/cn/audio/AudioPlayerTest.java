package ixnodor.com.cn.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.AudioPlayingListDialog;
import ixnodor.com.cn.audio.fragment.CommentsFragment;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.manager.PlayOrderManager;
import ixnodor.com.cn.audio.service.MediaPlayImpService;
import ixnodor.com.cn.helper.audio.AudioPlayManager;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PlayList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio player: play order, the MediaPlayer service, the player screen and the audition. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private List<AudioModel> list;

    private static AudioModel item(String title, String path) {
        AudioModel audio = new AudioModel();
        audio.title = title;
        audio.audio_url = path;
        audio.duration = 60;
        // Registered with the MediaPlayer shadow: 60 s long, prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return audio;
    }

    private static void setOrder(int order) {
        while (PlayOrderManager.getInstance().getOrder() != order) {
            PlayOrderManager.getInstance().changeOrder();
        }
    }

    @Before
    public void setUp() {
        list = new ArrayList<>();
        list.add(item("第一讲", "/data/audio/1.mp3"));
        list.add(item("第二讲", "/data/audio/2.mp3"));
        list.add(item("第三讲", "/data/audio/3.mp3"));
        PlayList.getInstance().setPlayingList(list);
        PlayList.getInstance().setPlayingPos(0);
    }

    @Test
    public void playOrderCyclesAndDrivesThePlayList() {
        setOrder(PlayOrderManager.ORDER_LIST_LOOP);
        assertEquals("列表循环", PlayOrderManager.getInstance().getOrderName());
        PlayList.getInstance().setPlayingPos(2);
        assertSame(list.get(0), PlayList.getInstance().getNext());

        PlayOrderManager.getInstance().changeOrder();
        assertEquals("单曲循环", PlayOrderManager.getInstance().getOrderName());
        PlayOrderManager.getInstance().changeOrder();
        assertEquals(PlayOrderManager.ORDER_RANDOM, PlayOrderManager.getInstance().getPlayMode());
        List<?> order = PlayOrderManager.getInstance().getPlayOrderList();
        assertEquals(3, order.size());
        assertTrue(order.contains(0) && order.contains(1) && order.contains(2));
        PlayOrderManager.getInstance().changeOrder();
        assertEquals("顺序播放", PlayOrderManager.getInstance().getOrderName());
    }

    @Test
    public void serviceStreamsThePlayListThroughMediaPlayer() {
        setOrder(PlayOrderManager.ORDER_SEQUENCE);
        ServiceController<MediaPlayImpService> controller = Robolectric.buildService(MediaPlayImpService.class).create();
        MediaPlayImpService service = controller.get();

        service.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals(60000, service.getDuration());

        service.pause();
        assertTrue(service.isPaused());
        service.play();
        assertTrue(service.isPlaying());

        service.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertSame(list.get(1), PlayList.getInstance().getPlayingItem());

        service.stop();
        assertTrue(service.isIdle());
        AudioPlayer2.setPlayService(service);
        controller.destroy();
        assertEquals(null, AudioPlayer2.getPlayService());
    }

    @Test
    public void playerScreenShowsThePlayingItemAndItsList() {
        setOrder(PlayOrderManager.ORDER_SEQUENCE);
        PlayList.getInstance().setPlayingPos(1);
        // The screen binds the player service; the shadow hands it this service's binder.
        MediaPlayImpService service = Robolectric.buildService(MediaPlayImpService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayImpService.class), service.onBind(new Intent()));
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, AudioPlayer2.getPlayService());

        // The play button plays the item on show.
        activity.findViewById(R.id.cbPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.cbPlay)).isChecked());

        assertEquals("第二讲", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("第二讲", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(activity.binding);
        Fragment comments = activity.getSupportFragmentManager().findFragmentById(R.id.flComment);
        assertTrue(comments instanceof CommentsFragment);

        activity.findViewById(R.id.playList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayingListDialog dialog = (AudioPlayingListDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("AudioPlayingListDialog");
        assertNotNull(dialog);
        TextView tvOrder = dialog.getDialog().findViewById(R.id.tvOrder);
        assertEquals("顺序播放(3)", tvOrder.getText().toString());
    }

    @Test
    public void auditionPlaysPausesAndStops() {
        AudioPlayManager.init(null);
        AudioPlayManager.play("/data/audio/1.mp3", mp -> {
        });
        assertTrue(AudioPlayManager.isPlaying);
        AudioPlayManager.pause();
        assertTrue(AudioPlayManager.isPaused);
        assertFalse(AudioPlayManager.isPlaying);
        AudioPlayManager.resume();
        assertTrue(AudioPlayManager.isPlaying);
        AudioPlayManager.stop();
        assertFalse(AudioPlayManager.isPlaying || AudioPlayManager.isPaused);
    }
}
