/*
 * Fetches a push token for the sender id stored in KbPrefs and broadcasts it locally under
 * ContainerActivity's token action and extra key. It runs on the IntentService worker thread, so
 * the blocking getToken call does not hold up the UI.
 */
package com.melrito.core.container;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.melrito.core.keyboard.storage.KbPrefs;

public class PushUserRegistration extends IntentService {

	private static final String TAG = "PushUserRegistration";

	public PushUserRegistration() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Any exception is logged and the broadcast still goes out, so on failure receivers get
		// this empty token.
		String token = "";

		try {
			String senderID = KbPrefs.getInstance().get(getApplicationContext(), KbPrefs.GCM_SENDER_ID);
			Log.d(TAG,"onHandleIntent: senderId = " + senderID);
			InstanceID instanceID = InstanceID.getInstance(this);
			token = instanceID.getToken(senderID, "GCM", null);

			Log.d(TAG,"GCM Registration Token received");

		} catch (Exception e) {
			Log.d(TAG,"Failed to complete token refresh" + e);
		}

		Intent tokenIntent = new Intent(ContainerActivity.TOKEN_BROADCAST_INTENT_FILTER);
		tokenIntent.putExtra(ContainerActivity.TOKEN_EXTRA_KEY, token);

		LocalBroadcastManager.getInstance(this).sendBroadcast(tokenIntent);
	}
}
