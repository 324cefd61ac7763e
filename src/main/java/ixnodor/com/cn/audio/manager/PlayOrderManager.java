package ixnodor.com.cn.audio.manager;

import com.blankj.utilcode.util.SPUtils;

import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PlayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放顺序：0 顺序播放（到末尾停止），1 列表循环，2 单曲循环，3 随机播放。
 * The mode is kept in SPUtils, so it survives a restart.
 */
public class PlayOrderManager {

    public static final int ORDER_SEQUENCE = 0;
    public static final int ORDER_LIST_LOOP = 1;
    public static final int ORDER_SINGLE_LOOP = 2;
    public static final int ORDER_RANDOM = 3;

    /**
     * Indexed by the order value; its length is also the number of modes.
     */
    private static final String[] ORDER_NAMES = {"顺序播放", "列表循环", "单曲循环", "随机播放"};

    private static final String KEY_PLAY_ORDER = "play_order";

    private static final PlayOrderManager instance = new PlayOrderManager();

    private int order;

    /**
     * Indexes into the playing list in random order; PlayList walks it in random mode.
     */
    private final List<Integer> playOrderList = new ArrayList<>();

    private PlayOrderManager() {
        order = SPUtils.getInstance().getInt(KEY_PLAY_ORDER, ORDER_SEQUENCE);
        // A stored value outside 0..3 falls back to sequence.
        if (order < 0 || order >= ORDER_NAMES.length) {
            order = ORDER_SEQUENCE;
        }
    }

    public static PlayOrderManager getInstance() {
        return instance;
    }

    public int getPlayMode() {
        return order;
    }

    public int getOrder() {
        return order;
    }

    public String getOrderName() {
        return ORDER_NAMES[order];
    }

    /**
     * 切换到下一种播放顺序
     */
    public void changeOrder() {
        // Cycles 0 → 1 → 2 → 3 → 0.
        order = (order + 1) % ORDER_NAMES.length;
        SPUtils.getInstance().put(KEY_PLAY_ORDER, order);
        // Each entry into random mode draws a new order.
        if (order == ORDER_RANDOM) {
            shuffle();
        }
    }

    /**
     * The random order over the playing list; built again when the list has grown or shrunk (a
     * new list, or a page loaded) so every index stays valid.
     */
    public List getPlayOrderList() {
        List<AudioModel> list = PlayList.getInstance().getPlayingList();
        int size = list == null ? 0 : list.size();
        // Only the size is compared, so a different list of the same size keeps the old order.
        if (playOrderList.size() != size) {
            shuffle();
        }
        return playOrderList;
    }

    private void shuffle() {
        playOrderList.clear();
        List<AudioModel> list = PlayList.getInstance().getPlayingList();
        int size = list == null ? 0 : list.size();
        // A null or empty list gives an empty order.
        for (int i = 0; i < size; i++) {
            playOrderList.add(i);
        }
        Collections.shuffle(playOrderList);
    }
}
