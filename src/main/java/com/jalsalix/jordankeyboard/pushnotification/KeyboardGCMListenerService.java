package com.jalsalix.jordankeyboard.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.melrito.core.container.ContainerActivity;
import com.jalsalix.jordankeyboard.R;

/**
 * Receives GCM messages and posts each one as a system notification that opens ContainerActivity.
 */
public class KeyboardGCMListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    String sampleBundle = "Bundle[{google.sent_time=1472564919113, google.message_id=0:1472564919128352%fd2619d3fd2619d3, notification=Bundle[{body=Hello Dev, this is the first notification!, title=Hello!}], collapse_key=com.example.keyboardtemplate}]";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The text comes from "message", but a non-null "body" replaces it. If data is null or
        // both keys are missing, the notification has no text.
        String message = data != null ? data.getString("message") : null;


        if(data!=null && data.getString("body")!=null){
            message = data.getString("body");
        }

        // Topic messages get the same handling as direct ones.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }
        sendNotification(message);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, ContainerActivity.class);
        // If ContainerActivity is already in the task, activities above it are cleared instead of
        // stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is also the request code, so each notification keeps its own
        // one-shot intent.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String notificationTitle = getResources().getString(R.string.app_name);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(notificationTitle)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Accent color applies only from Lollipop on, where the small icon is drawn as a
        // silhouette.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            notificationBuilder.setColor(ContextCompat.getColor(this,R.color.colorJordon));
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The time is cast to int, keeping its low 32 bits, so the ID may be negative. Each
        // message gets its own notification instead of replacing the previous one. Two messages in
        // the same millisecond share an ID, and the later one replaces the earlier.
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Return app icon based on build version
     */

    private int getNotificationIcon() {
        // From Lollipop on, the system draws small icons by alpha only, so the white icon is used
        // there. Older versions use the colored launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher_white : R.mipmap.ic_launcher;
    }

}
