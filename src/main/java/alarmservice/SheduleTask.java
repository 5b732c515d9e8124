package alarmservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalsalix.keyboardmodule.storage.KeyboardPreferences;

/**
 * Schedules the daily alarm that marks the downloaded content as expired
 * (KeyboardPreferences.CACHE_EXPIRED), which the next content response clears again.
 */
public class SheduleTask extends BroadcastReceiver {

    private static final String ACTION_CACHE_EXPIRED = "alarmservice.CACHE_EXPIRED";
    private static SheduleTask sReceiver;

    public static void scheduleAlarms(Context context) {
        Context app = context.getApplicationContext();
        // the alarm is heard while the app's process lives; registered once
        if (sReceiver == null) {
            sReceiver = new SheduleTask();
            app.registerReceiver(sReceiver, new IntentFilter(ACTION_CACHE_EXPIRED));
        }
        PendingIntent expire = PendingIntent.getBroadcast(app, 0, new Intent(ACTION_CACHE_EXPIRED), 0);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, expire);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyboardPreferences.getInstance(context).putValue(context, KeyboardPreferences.CACHE_EXPIRED,
                KeyboardPreferences.CACHE_EXPIRED_TRUE);
    }
}
