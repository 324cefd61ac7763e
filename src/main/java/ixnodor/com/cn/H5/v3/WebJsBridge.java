/*
 * Exposes audio calls to the JavaScript of ArtWebFragment's page. It holds the fragment weakly, so
 * the fragment can be collected while the page is still alive. A page request to play an album is
 * forwarded to AudioPlayer.
 */
package ixnodor.com.cn.H5.v3;

import android.webkit.JavascriptInterface;

import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.utils.IxnodorUtils;

import java.lang.ref.WeakReference;

public class WebJsBridge {


    private WeakReference<ArtWebFragment> owner;

    WebJsBridge(ArtWebFragment fragment) {
        owner = new WeakReference<>(fragment);
    }

    private ArtWebFragment getOwner() {
        return owner.get();
    }


    @JavascriptInterface
    public void onPlayAudioAlbum(Object json) {
        if (json == null) {
            return;
        }

        IxnodorUtils.logNoop(("onPlayAudioAlbum " + json));
        // getOwner returns null once the fragment has been collected, and that null is passed to
        // play.
        AudioPlayer.getInstance().play(json, getOwner());
    }


    @JavascriptInterface
    public String clientType(Object args) {
        return "Android";
    }

    @JavascriptInterface
    public void onPlayAudio(Object json) {
    }


}
