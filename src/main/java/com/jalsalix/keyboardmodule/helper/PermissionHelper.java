package com.jalsalix.keyboardmodule.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.DialogUtils;

/**
 * The request codes must match the codes that the calling Activity checks in
 * onRequestPermissionsResult.
 */
public class PermissionHelper {

  //Write External Storage Permission
  public static final int STORAGE_PERMISSION_CODE = 23;
  public static final String WRITE_STORAGE_PERMISSION_KEY = "write_storage_permission_key";

  //Get Accounts Permission
  public static final int GET_ACCOUNTS_PERMISSION_CODE=24;
  public static final String GET_ACCOUNT_PERMISSION_KEY = "get_account_permission_key";

  /*
   * Checks whether Write Storage is allowed
   * */
  public static boolean isWriteStorageAllowed(Context activityContext) {
    //Getting the permission status
    int result = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    //If permission is granted returning true
    if (result == PackageManager.PERMISSION_GRANTED)
      return true;

    //If permission is not granted returning false
    return false;
  }

  /*
   * Checks whether Get Accounts is allowed
   * */
  public static boolean isGetAccountsPermissionAllowed(Activity activityContext) {
    //Getting the permission status
    int result = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.GET_ACCOUNTS);

    //If permission is granted returning true
    if (result == PackageManager.PERMISSION_GRANTED)
      return true;

    //If permission is not granted returning false
    return false;
  }

  //Requesting the permission
  /*
   * Performing action when Write Storage is not allowed
   * */
  public static void requestWriteStoragePermission(final Activity activityContext) {
    // The rationale check is true only after an earlier denial without "don't ask again". A first
    // request and a permanently denied one both go to requestPermissions, and the permanently
    // denied one is refused without a prompt.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      //If the user has denied the permission previously your code will come to this block
      //Explain here why you need this permission
      DialogUtils.showAletDialogWithTwoButtons(activityContext,true,activityContext.getResources().getString(R.string.write_storage_permission_denied_message),activityContext.getResources().getString(R.string.dialog_title));
    } else {
      //And finally ask for the permission
      ActivityCompat.requestPermissions(activityContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }
  }

  /*
   * Performing action when Get Accounts is not allowed
   * */
  public static void requestGetAccountsPermission(final Activity activityContext) {
    // Uses the same dialog helper as the storage variant, passing false here where storage passes
    // true.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activityContext, Manifest.permission.GET_ACCOUNTS)) {
      //If the user has denied the permission previously your code will come to this block
      //Explain here why you need this permission
      DialogUtils.showAletDialogWithTwoButtons(activityContext,false,activityContext.getResources().getString(R.string.get_accounts_permission_denied_message),activityContext.getResources().getString(R.string.dialog_title));
    } else {
      //And finally ask for the permission
      ActivityCompat.requestPermissions(activityContext, new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION_CODE);
    }
  }

  /**
   * this method is used to send a user to the selected app permission screen
   */
  public static void sendUserToAppSettingScreen(Context activityContext) {
    // A null context makes this method do nothing.
    if (activityContext != null) {
      // NEW_TASK lets a context that is not an Activity start the settings screen.
      Intent intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package scheme URI opens this app's own details page in the system settings.
      Uri uri = Uri.fromParts("package", activityContext.getPackageName(), null);
      intent.setData(uri);
      activityContext.startActivity(intent);
    }
  }
}
