/*
 * Posts a notification for the playlist's current item on a silent channel, using a custom
 * RemoteViews layout, and can cancel all of the app's notifications. showPlayingNotification
 * creates the channel on Android O and later and fills the layout through buildRemoteViews. It
 * then lets loadArtwork decide who posts it: with no artwork URL the notification is posted at
 * once. Otherwise Glide loads the bitmap into a NotificationTarget for id 1234, and the post is
 * left to that target. Tapping the layout sends a broadcast, limited to this package, that carries
 * the requested play state.
 */
package ixnodor.com.cn.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PlayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

public class NotificationHelper {


    /**
     * Read once at class load, so App must already have its instance; it serves as the
     * notification tag, the broadcast action and the broadcast's target package.
     */
    public static final String packageName = App.getInstance().getPackageName();

    public static void showPlayingNotification(Context context) {
        AudioModel playingItem = PlayList.getInstance().getPlayingItem();
        if (playingItem == null) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; registering a channel id that already exists does not create a
            // second channel. Lights, vibration and sound are all switched off.
            NotificationChannel mChannel = new NotificationChannel("story", "story", NotificationManager.IMPORTANCE_DEFAULT);// the user-visible name of the channel.
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);


        }
        RemoteViews remoteViews = buildRemoteViews(context, playingItem);

        NotificationCompat.Builder builder;
        Notification notification;
        // On O and later a notification without a channel id is not shown, so the constructor that
        // takes the channel is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "story");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder
                .setChannelId("story")
                .setDefaults(12)
                .setOngoing(false)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(remoteViews);
        notification = builder.build();
        // loadArtwork returns true only when the default image was set synchronously; otherwise
        // the notification appears after the bitmap loads.
        if (loadArtwork(context, remoteViews, notification))
            mNotificationManager.notify(packageName, 1234, notification);
    }

    private static boolean loadArtwork(Context context, RemoteViews remoteViews, Notification notification) {
        AudioModel playingItem = PlayList.getInstance().getPlayingItem();
        // A null item or an empty URL falls back to the bundled speaker image.
        if (playingItem == null || TextUtils.isEmpty(playingItem.artWorkUrl)) {

            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_audio_default_speaker);
            return true;

        }
        NotificationTarget simpleTarget = new NotificationTarget(
                context,
                R.id.image,
                remoteViews,
                notification,
                1234);
        Glide.with(App.getInstance())
                .asBitmap()
                .load(playingItem.artWorkUrl)
                .into(simpleTarget);

        return false;
    }

    private static RemoteViews buildRemoteViews(Context context, AudioModel item) {
        // Using RemoteViews to bind custom layouts into Notification

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        // providing content to RemoteViews
        remoteViews.setTextViewText(R.id.artist, item.guider != null ? item.guider.getNickname() : "超级博物馆");
        remoteViews.setTextViewText(R.id.title, item.title);
        remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_audio_default_speaker);

        // The extra names what a tap should do next: "pause" while the player reports playing, and
        // "play" when it is not playing or no player exists.
        Intent intent = new Intent(packageName);
        if (AudioPlayer.getInstance() != null && AudioPlayer.getInstance().isPlaying()) {
            intent.putExtra("state", "pause");
            remoteViews.setImageViewResource(R.id.state, R.drawable.ic_play_arrow_black_24dp);
        } else {
            intent.putExtra("state", "play");
            remoteViews.setImageViewResource(R.id.state, R.drawable.ic_pause_black_24dp);
        }


        intent.setPackage(packageName);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so after each rebuild a tap carries the latest state.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );


        remoteViews.setOnClickPendingIntent(R.id.contentView, pendingIntent);

        return remoteViews;
    }

    public static void cancelNotifications() {
        NotificationManager nMgr = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not just the playing one.
        nMgr.cancelAll();
    }

}
