/*
 * Shows a title-less, dialog-styled screen. Its button closes the screen, opens the app's settings
 * screen through PermissionHelper and then kills this app's own process.
 */
package com.jalsalix.keyboardmodule.permissionmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.helper.PermissionHelper;

public class ActivityDialogTheme extends Activity{

    Button activityDialogThemeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_theme);

        activityDialogThemeButton = (Button) findViewById(R.id.alert_activity_dialog_button);

    }

    public void clickOnButton(View v) {
        finish();
        PermissionHelper.sendUserToAppSettingScreen(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
