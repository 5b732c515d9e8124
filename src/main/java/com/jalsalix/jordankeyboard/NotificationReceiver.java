/*
 * Turns a local broadcast carrying a "snapsNotification" bundle into a system notification;
 * MainActivity registers one shared instance of this receiver for the "snaps_notification" action.
 * The text comes from the bundle's "message" or, failing that, from the nested "notification"
 * bundle's "body", and the broadcast is dropped when neither is present. The bundle's string
 * entries are copied onto an intent for ContainerActivity, which the notification opens when
 * tapped. The title is the keyboard name read from KbPrefs.
 */
package com.jalsalix.jordankeyboard;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.melrito.core.container.ContainerActivity;
import com.melrito.core.keyboard.storage.KbPrefs;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle snapsNotificationBundle = intent.getBundleExtra("snapsNotification");

        if(snapsNotificationBundle == null){
            return;
        }

        String message = snapsNotificationBundle.getString("message");

        if(message == null) {
            // Reached only when "message" is absent; a missing "notification" bundle makes
            // getBundle return null, and the resulting NullPointerException ends handling without
            // posting anything.
            try {
                message = snapsNotificationBundle.getBundle("notification").getString("body");
            }catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }

        if(message == null){
            return;
        }

        Intent containerIntent = new Intent(context, ContainerActivity.class);
        containerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only String values are forwarded, so numbers, nested bundles and other types never reach
        // the opened activity.
        for(String key : snapsNotificationBundle.keySet()){
            if(snapsNotificationBundle.get(key) instanceof String) {
                containerIntent.putExtra(key, snapsNotificationBundle.getString(key));
            }
        }

        // Set after the copy loop, so the intent carries boolean true under this key even if the
        // bundle had a string entry of the same name.
        containerIntent.putExtra("snapsNotification", true);

        // The millisecond clock cast to int gives each post a different id, so notifications stack
        // instead of replacing one another; the id is also the request code, so each keeps its own
        // intent.
        int notificationId = (int) System.currentTimeMillis();

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, containerIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(KbPrefs.getInstance().get(context, "KEYBOARD_NAME"))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine("")
                        .setBigContentTitle(message))
                .setContentIntent(pendingIntent);

        // The accent colour is applied only on API 21 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mBuilder.setColor(ContextCompat.getColor(context, R.color.primarkWhiteColor));
        }

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, mBuilder.build());
    }

}
