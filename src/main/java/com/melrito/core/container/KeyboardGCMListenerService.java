/*
 * Relays every incoming push message as a local "snaps_notification" broadcast, with the whole
 * data bundle under the "snapsNotification" extra; the sender is not passed on.
 */
package com.melrito.core.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;

public class KeyboardGCMListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		Intent notificationIntent = new Intent("snaps_notification");
		notificationIntent.putExtra("snapsNotification", data);
		LocalBroadcastManager.getInstance(this).sendBroadcast(notificationIntent);
	}
}
