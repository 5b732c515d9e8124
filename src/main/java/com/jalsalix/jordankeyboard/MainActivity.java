package com.jalsalix.jordankeyboard;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrito.core.container.ContainerActivity;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private static final NotificationReceiver snapsReceiver = new NotificationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ContainerActivity.class);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Log.d(TAG, "onCreate: Reading MainActivity Intent");
            Bundle bundle = getIntent().getExtras();
            // The send time is read as a long and forwarded as a string, so a missing or non-long
            // value arrives as "0". The sender is a string.
            intent.putExtra("google.sent_time", String.valueOf(bundle.getLong("google.sent_time")));
            intent.putExtra("from", bundle.getString("from"));
            for (String key : bundle.keySet()) {
                Log.d(TAG, "NOTIFICATION_PAYLOAD   " + "key: " + key + " " + "data " + bundle.get(key));
                // these two were already copied above as strings
                if (key.equals("google.sent_time") || key.equals("from")) {
                    continue;
                }
                // Every other extra is forwarded through getString, so a non-string value arrives
                // as null.
                intent.putExtra(key, bundle.getString(key));
            }
        }

        // The receiver is registered with the application-wide LocalBroadcastManager and stays
        // registered after this activity finishes. It is one receiver for the process, taken off
        // before it is registered again, so each message posts one notification however often the
        // app is opened.
        IntentFilter filter = new IntentFilter("snaps_notification");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(snapsReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(snapsReceiver, filter);
        startActivity(intent);
        // This activity only forwards its extras to the container and removes itself from the back
        // stack.
        finish();
    }
}
