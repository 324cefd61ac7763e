/*
 * Checks the audio stack under Robolectric against three shared singletons: PlayOrderManager's
 * order, PlayList's items and position, and AudioPlayManager's static flags. Each test starts from
 * setUp's three-item list at position 0. Because the order persists between tests, each test that
 * depends on it sets it first through setOrder. The service tests call play or playNext and then
 * idle the main looper, so the shadow's asynchronous prepare finishes before any state is
 * asserted.
 */
package ixnodor.com.cn.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The audio player: play order, the MediaPlayer service and the audition (the player screen: AudioJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private List<AudioModel> list;

    /**
     * Builds an item with a 60-second duration and registers its path with the MediaPlayer shadow,
     * so setDataSource succeeds on it and getDuration reports 60000 ms.
     */
    private static AudioModel item(String title, String path) {
        AudioModel audio = new AudioModel();
        audio.title = title;
        audio.audio_url = path;
        audio.duration = 60;
        // Registered with the MediaPlayer shadow: 60 s long, prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return audio;
    }

    /**
     * PlayOrderManager offers only a cycling changeOrder, so this steps around the cycle until the
     * wanted order is current; an order the cycle never reaches would loop forever.
     */
    private static void setOrder(int order) {
        while (PlayOrderManager.getInstance().getOrder() != order) {
            PlayOrderManager.getInstance().changeOrder();
        }
    }

    @Before
    public void setUp() {
        // The list is rebuilt for each test so that the assertSame checks compare against the
        // exact instances handed to PlayList.
        list = new ArrayList<>();
        list.add(item("第一讲", "/data/audio/1.mp3"));
        list.add(item("第二讲", "/data/audio/2.mp3"));
        list.add(item("第三讲", "/data/audio/3.mp3"));
        PlayList.getInstance().setPlayingList(list);
        PlayList.getInstance().setPlayingPos(0);
    }

    @Test
    public void playOrderCyclesAndDrivesThePlayList() {
        // In list-loop mode at position 2, the last of three items, getNext wraps round to index
        // 0.
        setOrder(PlayOrderManager.ORDER_LIST_LOOP);
        assertEquals("列表循环", PlayOrderManager.getInstance().getOrderName());
        PlayList.getInstance().setPlayingPos(2);
        assertSame(list.get(0), PlayList.getInstance().getNext());

        // From list loop the cycle runs single loop, random, then sequence. In random mode the
        // play order holds 3 entries containing 0, 1 and 2, which makes it a permutation of the
        // indices.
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

        // Without the idle the shadow would still be preparing, and isPlaying would not yet hold.
        service.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals(60000, service.getDuration());

        service.pause();
        assertTrue(service.isPaused());
        service.play();
        assertTrue(service.isPlaying());

        // In sequence order, playNext from position 0 moves PlayList to the second item and loads
        // it.
        service.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertSame(list.get(1), PlayList.getInstance().getPlayingItem());

        service.stop();
        assertTrue(service.isIdle());
        // The service is registered with AudioPlayer2 just before destroy, so the null afterwards
        // shows that destroying the service clears that static reference.
        AudioPlayer2.setPlayService(service);
        controller.destroy();
        assertEquals(null, AudioPlayer2.getPlayService());
    }

    @Test
    public void nextWhilePausedPlaysTheNextTrack() {
        // The player service: skipping to the next item from pause starts that item, not the paused one.
        setOrder(PlayOrderManager.ORDER_SEQUENCE);
        MediaPlayImpService service = Robolectric.buildService(MediaPlayImpService.class).create().get();
        service.play();
        shadowOf(Looper.getMainLooper()).idle();
        service.pause();
        service.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        // mMediaPlayer is read by reflection because the loaded data source is visible only on its
        // shadow.
        MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer");
        assertEquals("the second item's file is loaded", DataSource.toDataSource("/data/audio/2.mp3"), shadowOf(player).getDataSource());
    }

    @Test
    public void auditionPlaysPausesAndStops() {
        // pause turns isPlaying off and isPaused on, resume turns isPlaying back on, and stop
        // clears both flags.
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
