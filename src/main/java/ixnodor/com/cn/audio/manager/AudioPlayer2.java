package ixnodor.com.cn.audio.manager;

import ixnodor.com.cn.audio.service.PlayService;

/**
 * Holds the bound player service; AudioPlayer sets it when the binding connects and the service
 * clears it when it is destroyed. Null while no service is bound.
 */
public class AudioPlayer2 {

    /**
     * Static, so every caller sees the same service. It can turn null between calls, so read it
     * again each time.
     */
    private static PlayService playService;

    private AudioPlayer2() {
    }

    public static PlayService getPlayService() {
        return playService;
    }

    public static void setPlayService(PlayService service) {
        playService = service;
    }
}
