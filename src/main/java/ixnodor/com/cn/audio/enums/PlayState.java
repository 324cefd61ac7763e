/*
 * Enumerates four playback states, each holding an integer code from 0 to 3.
 */
package ixnodor.com.cn.audio.enums;

public enum PlayState {
    /**
     * 播放状态
     */
    STATE_IDLE(0),
    STATE_PREPARING(1),
    STATE_PLAYING(2),
    STATE_PAUSE(3);

    private int code;

    PlayState(int code) {
        this.code = code;
    }
}
