/*
 * Shows a title-less dialog-style screen whose button closes it, opens the app settings screen
 * through PermissionHelper and then kills the current process.
 */
package com.melrito.core.keyboard.permissionmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melrito.core.R;
import com.melrito.core.keyboard.helper.PermissionHelper;

public class ActivityDialogTheme extends Activity {

    Button activityDialogThemeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before content is set, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_theme);
        activityDialogThemeButton = (Button) findViewById(R.id.alert_activity_dialog_button);
    }


    public void clickOnButton(View view) {
        finish();
        PermissionHelper.sendUserToAppSettingScreen(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
