/*
 * On each push token refresh, starts PushUserRegistration to fetch a new token and broadcast it.
 */
package com.melrito.core.container;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class KeyboardInstanceIDListenerService extends InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		Intent intent = new Intent(this, PushUserRegistration.class);
		startService(intent);
	}
}
