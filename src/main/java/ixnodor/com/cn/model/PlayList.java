/*
 * Holds the one process-wide audio play queue: a list of AudioModel items, a current position and
 * a playing type. When set, the list is written as Gson JSON under the SPUtils key "which", and it
 * is read back from there whenever the list in memory is null or empty. getNext and getPrev move
 * the position according to PlayOrderManager's play mode, either stepping the index itself or
 * stepping through the manager's order list. Static helpers derive a type code, a sid and a
 * comment-type string from the item being played.
 */
package ixnodor.com.cn.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ixnodor.com.cn.audio.manager.PlayOrderManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayList {
    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    private static PlayList instance = new PlayList();
    private List<AudioModel> playingList;
    /**
     * Index in playingList of the current item; between moves it can fall outside the list, which
     * getPlayingItem checks for.
     */
    private int playingPos;
    /**
     * Position in PlayOrderManager's order list, used by the order-list mode; in the other modes
     * it only copies playingPos.
     */
    private int pos;
    private int playingType;
    //H5艺术方面的 播放
    public static final int H5_ARTWORK_STORY = 1;
    //H5 导览 播放
    public static final int H5_GUIDE_STORY = 2;
    //H5 或者课程 介绍课程课时 播放
    public static final int H5_LESSON_PLAY = 3;

    public static final int NATIVE_RESULT_STORY = 4;

    public static final int NATIVIE_MY_STORY = 5;


    /**
     * Retained only in source, with no values listed, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayingType {
    }

    private PlayList() {
    }

    public static PlayList getInstance() {
        return instance;
    }

    public List<AudioModel> getPlayingList() {
        // A null or empty list starts a reload from preferences; if nothing usable is stored the
        // result can be null, which both step methods check for.
        if (playingList == null || playingList.isEmpty()) {
            String which = SPUtils.getInstance().getString("which");
            // The anonymous TypeToken subclass keeps the generic ArrayList<AudioModel> type, so
            // Gson builds AudioModel elements rather than maps.
            Type type = new TypeToken<ArrayList<AudioModel>>() {
            }.getType();
            playingList = new Gson().fromJson(which, type);
        }
        return playingList;
    }

    public void setPlayingList(List<AudioModel> playingList) {
        this.playingList = playingList;
        // Writing the list through to preferences lets getPlayingList recover it when the copy in
        // memory is lost; playingPos is not changed here.
        String modelStr = new Gson().toJson(playingList);
        SPUtils.getInstance().put("which", modelStr);
    }

    public void setPlayingType(int playingType) {
        this.playingType = playingType;
    }

    public int getPlayingPos() {
        return playingPos;
    }

    public void setPlayingPos(int playingPos) {
        this.playingPos = playingPos;
    }

    public AudioModel getNext() {
        return getNextByOrder();
    }

    public AudioModel getPrev() {
        return getPrevByOrder();
    }

    public AudioModel getPlayingItem() {

        // Returns null for a position outside the list, such as -1 after stepping back from the
        // first item in mode 0, rather than throwing.
        if (playingList == null || playingPos >= playingList.size() || playingPos < 0) {
            return null;
        }
        return playingList.get(playingPos);
    }


    public AudioModel getNextByOrder() {
        // Lazily loads the list; nothing can be returned when none is set or cached.
        if (getPlayingList() == null) {
            return null;
        }
        // The position moves before the mode is read, so every mode starts from the next index.
        playingPos++;
        int playOrder = PlayOrderManager.getInstance().getPlayMode();
        // Mode 0 does not wrap: stepping past the last item leaves playingPos equal to the size,
        // and the size check below returns null.
        if (playOrder == 0) {
            pos = playingPos;
        } else if (playOrder == 1) {
            // Modes 1 and 2 wrap: with 3 items, stepping from index 2 to 3 resets playingPos to 0.
            resetPostion();
            pos = playingPos;
        } else if (playOrder == 2) {
            resetPostion();
            pos = playingPos;
        } else {
            // other modes step through the manager's order list
            resetPostion();
            // pos moves one entry through the manager's order list, wrapping at playingList's
            // size, so the order list needs one entry per item; with order list [2, 0, 1] and pos
            // 0, pos becomes 1 and item 0 plays.
            pos++;
            if (pos >= playingList.size()) {
                pos = 0;
            }
            playingPos = (Integer) PlayOrderManager.getInstance().getPlayOrderList().get(pos);
        }

        if (playingList != null && playingList.size() > playingPos) {
            // This reads playingList at the freshly mapped playingPos.
            return playingList.get(playingPos);
        }

        return null;
    }


    public AudioModel getPrevByOrder() {
        if (getPlayingList() == null) {
            return null;
        }
        // Mirrors getNextByOrder, stepping the position back instead of forward.
        playingPos--;
        int playOrder = PlayOrderManager.getInstance().getPlayMode();
        if (playOrder == 0) {
            pos = playingPos;
        } else if (playOrder == 1) {
            resetPostion();
            pos = playingPos;
        } else if (playOrder == 2) {
            resetPostion();
            pos = playingPos;
        } else {
            // other modes step through the manager's order list
            resetPostion();
            pos--;
            if (pos < 0) {
                // Stepping back from the first order-list entry wraps to the last one.
                pos = playingList.size() - 1;
            }
            playingPos = (Integer) PlayOrderManager.getInstance().getPlayOrderList().get(pos);
        }
        // Only the lower bound is checked here; in mode 0, stepping back from index 0 gives -1 and
        // returns null.
        if (playingList != null && playingPos > -1) {
            return playingList.get(playingPos);
        }

        return null;
    }

    /**
     * Puts playingPos back in range: a value at or above the size becomes 0, and a negative one
     * becomes the last index; playingList must be non-null.
     */
    private void resetPostion() {
        if (playingPos >= playingList.size()) {
            playingPos = 0;
        } else if (playingPos < 0) {
            playingPos = playingList.size() - 1;
        }
    }

    public int getPlayingType() {
        return playingType;
    }

    /**
     * Returns 1 for a Story with a sid, 4 for a Story with an empty sid, 2 for an AudioLesson, and
     * 0 for any other item or when nothing is playing.
     */
    public static int getCurrentPlayingItemZanType() {
        PlayList playList = PlayList.getInstance();
        AudioModel playingItem = playList.getPlayingItem();
        if (playingItem != null) {
            if (playingItem instanceof Story) {
                if (TextUtils.isEmpty(playingItem.sid)) {
                    return 4;
                }
                return 1;
            } else if (playingItem instanceof AudioLesson) {
                return 2;
            }
        }
        return 0;
    }

    public static String getCurrentPlayingZanSid() {
        PlayList playList = PlayList.getInstance();
        AudioModel playingItem = playList.getPlayingItem();
        String sid = "";
        if (playingItem != null) {
            // A Story without its own sid uses its artwork sid instead; with no current item the
            // method returns the empty string it started with.
            if (TextUtils.isEmpty(playingItem.sid) && playingItem instanceof Story) {
                sid = ((Story) playingItem).getArtwork_sid();
            } else {
                sid = playingItem.sid;
            }
        }
        return sid;
    }

    public static String getCurrentPlayingCommentType() {
        PlayList playList = PlayList.getInstance();
        AudioModel playingItem = playList.getPlayingItem();
        String commtType = "";
        if (playingItem != null) {
            // AudioLesson is checked first, so a lesson always gives cs_lesson; a Story without a
            // sid gives artwork, and any other item gives auction_story.
            if (playingItem instanceof AudioLesson) {
                commtType = "cs_lesson";
            } else if (TextUtils.isEmpty(playingItem.sid) && playingItem instanceof Story) {
                commtType = "artwork";
            } else {
                commtType = "auction_story";
            }
        }
        return commtType;
    }
}
