/*
 * Builds two alert dialogs used around runtime permissions. The first lets the user give up or ask
 * again for one permission, and a flag chooses which permission. The second closes the activity
 * and sends the user to the app's settings screen. Neither dialog can be cancelled, so pressing a
 * button is the only way to close it.
 */
package com.jalsalix.keyboardmodule.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.helper.PermissionHelper;

public class DialogUtils {
    /**
     * Shows a dialog that cannot be dismissed by back or outside touch. When the flag is true,
     * Decline finishes the activity and Retry asks for external storage write. When it is false,
     * Decline only closes the dialog and Retry asks for accounts.
     */
    public static void showAletDialogWithTwoButtons(final Activity activityContext, final boolean isWriteExternalStoragePermissionMsg, String dialogMessage, String dialogTitle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setMessage(dialogMessage)
                .setTitle(dialogTitle)
                .setCancelable(false)
                .setPositiveButton("Decline", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isWriteExternalStoragePermissionMsg)
                            activityContext.finish();
                        else
                            dialog.cancel();
                    }
                })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed before the request. The result arrives in the
                        // activity's onRequestPermissionsResult with PermissionHelper's codes.
                        dialog.cancel();
                        // The flag that chose what Decline does also chooses the permission here,
                        // so each message asks again for the permission it described.
                        if (isWriteExternalStoragePermissionMsg)
                            ActivityCompat.requestPermissions(activityContext,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PermissionHelper.STORAGE_PERMISSION_CODE);
                        else
                            ActivityCompat.requestPermissions(activityContext,
                                    new String[]{Manifest.permission.GET_ACCOUNTS},
                                    PermissionHelper.GET_ACCOUNTS_PERMISSION_CODE);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a single Ok button, with the message and title taken from string resources. The finish
     * step needs an Activity; any other context only logs the failed cast.
     */
    public static void showAletDialogNavigateSettingPage(final Context activityContext) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setMessage((activityContext.getResources().getString(R.string.enable_write_storage_permission_message)))
                .setTitle(activityContext.getResources().getString(R.string.dialog_title))
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int id) {
                        // The cast is inside a try, so a context that is not an Activity still
                        // reaches the settings step below. The exception is printed and the code
                        // goes on.
                        try {
                            ((Activity) activityContext).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after finish is requested, so the settings screen opens while
                        // the activity is finishing.
                        PermissionHelper.sendUserToAppSettingScreen(activityContext);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
