/*
 * Shows two blocking alert dialogs around the external storage write permission. One lets the user
 * decline or ask for the permission again. The other closes the activity and sends the user to the
 * app's settings screen.
 */
package com.melrito.core.keyboard.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.melrito.core.R;
import com.melrito.core.keyboard.helper.PermissionHelper;

public class DialogUtils {

    /**
     * Neither button appears unless the builder gets a non-cancelable dialog, so the user has to
     * press one. When the flag is false, both buttons only close the dialog. Note that the labels
     * are swapped against the usual roles: "Decline" sits in the positive slot and "Retry" in the
     * negative slot.
     */
    public static void showAletDialogWithTwoButtons(final Activity activityContext, final boolean isWriteExternalStoragePermissionMsg, String message, String title) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
        dialog
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("Decline", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Declining the storage permission ends the calling activity.
                        if (isWriteExternalStoragePermissionMsg)
                            activityContext.finish();
                    }
                })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Asks again with PermissionHelper.STORAGE_PERMISSION_CODE, so the outcome
                        // arrives in the activity's permission result callback under that code.
                        if (isWriteExternalStoragePermissionMsg)
                            ActivityCompat.requestPermissions(activityContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionHelper.STORAGE_PERMISSION_CODE);

                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }


    /**
     * Accepts any Context, but the button only finishes it when it is really an Activity.
     */
    public static void showAletDialogNavigateSettingPage(final Context activityContext) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
        dialog
                .setMessage(activityContext.getResources().getString(R.string.enable_write_storage_permission_message))
                .setTitle(activityContext.getResources().getString(R.string.dialog_title))
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // If the context is not an Activity, the cast fails and the exception is
                        // printed. The settings screen is still opened on the next line.
                        try {
                            ((Activity) activityContext).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PermissionHelper.sendUserToAppSettingScreen(activityContext);
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }
}
