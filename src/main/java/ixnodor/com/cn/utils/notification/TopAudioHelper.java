/*
 * Shows a floating audio view over an activity's content by adding a TopAudioView with the fixed
 * id 2020 to the root FrameLayout, then hides it again by that id. attach returns null for
 * AudioPlayActivity, or when the content root is not a FrameLayout. detach only hides the view, so
 * the next attach finds it, resets its progress and makes it visible instead of adding another
 * copy.
 */
package ixnodor.com.cn.utils.notification;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.audio.AudioPlayActivity;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.custom.TopAudioView;

public class TopAudioHelper {


    public static TopAudioView attach(FragmentActivity activity){
        if(activity!=null && activity instanceof AudioPlayActivity){
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if(content instanceof FrameLayout){
            FrameLayout frameLayout=(FrameLayout)content;
            // The id 2020 is the only link between attach and detach, so both must use the same
            // value.
            TopAudioView topViewRoot = frameLayout.findViewById(2020);
            if(topViewRoot == null ){
                topViewRoot = new TopAudioView(activity);
                topViewRoot.setId(2020);
                FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                topViewRoot.setLayoutParams(lp);
                frameLayout.addView(topViewRoot);
            }else {
                topViewRoot.resetProgress();
                topViewRoot.setVisibility(View.VISIBLE);
            }
            return topViewRoot;
        }
        return null;
    }

    public static void detach(FragmentActivity activity) {
        View topViewRoot = activity.findViewById(   2020);
        if (topViewRoot != null) {
            topViewRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the audio from the floating view: playback stops and the player service ends, the
     * notification is removed and the view is hidden.
     */
    public static void closeAudio(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        AudioPlayer.getInstance().close();
        NotificationHelper.cancelNotifications();
        detach(activity);
    }
}
