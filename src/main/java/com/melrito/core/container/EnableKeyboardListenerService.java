/*
 * Runs on an IntentService worker thread after the enable button sends the user to the input
 * method settings. It re-reads the list of enabled input methods in a tight loop until one from
 * this package appears or 30 seconds pass. It then starts ContainerActivity with
 * ENABLE_SERVICE_KEY set to true, whether or not the keyboard was found.
 */
package com.melrito.core.container;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.List;

public class EnableKeyboardListenerService extends IntentService {

    public static final String ENABLE_SERVICE_KEY = "enabled extra key";

    public EnableKeyboardListenerService() {
        super("EnableKeyboardListenerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String pkg = getPackageName();
        boolean enabled = false;
        long startTime = Calendar.getInstance().getTimeInMillis();
        // poll for up to 30 seconds until this keyboard shows up as enabled
        while(!enabled && Calendar.getInstance().getTimeInMillis() - startTime < 30000) {
            final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            final List<InputMethodInfo> enabledInputMethodList = imm.getEnabledInputMethodList();
            for (InputMethodInfo info : enabledInputMethodList) {
                // Matching by package name means any input method this app declares counts as this
                // keyboard being enabled.
                if (info.getPackageName().equals(pkg)) {
                    enabled = true;
                }
            }

        }

        Intent returnToContainerIntent = new Intent(this, ContainerActivity.class);
        // If starting the activity from the service context throws, the start is retried with
        // FLAG_ACTIVITY_NEW_TASK added, which a launch from a non-activity context can require.
        try {
            returnToContainerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnToContainerIntent.putExtra(ENABLE_SERVICE_KEY, true);
            startActivity(returnToContainerIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            returnToContainerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            returnToContainerIntent.putExtra(ENABLE_SERVICE_KEY, true);
            startActivity(returnToContainerIntent);
        }
    }
}
