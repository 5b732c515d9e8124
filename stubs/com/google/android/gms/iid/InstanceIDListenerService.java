// Stand-in for the GCM push service's InstanceIDListenerService (not served by any registry here).
// The push service calls onTokenRefresh when the tokens it handed out must be fetched again.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
