package com.melrito.core.keyboard.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.melrito.core.R;
import com.melrito.core.keyboard.Utils.DialogUtils;

public class PermissionHelper {

    /**
     * Request code passed to requestPermissions; the permission result callback uses it to
     * recognise this request.
     */
    public static final int STORAGE_PERMISSION_CODE = 23;

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    public static boolean isWriteStorageAllowed(Context context) {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    public static void requestWriteStoragePermission(Activity activity) {
        // After an earlier denial, an explanatory dialog is shown instead of the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Explain here why you need this permission
            DialogUtils.showAletDialogWithTwoButtons(activity , true, activity.getResources().getString(R.string.write_storage_permission_denied_message),activity.getResources().getString(R.string.dialog_title));

        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * Opens this app's details page in system settings; does nothing for a null context.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void sendUserToAppSettingScreen(Context context) {

        if(context != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
}
