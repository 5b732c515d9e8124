package com.jalsalix.keyboardmodule.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalsalix.keyboardmodel.response.ContentResponseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Miscellaneous Utils
 *
 */
public class MiscUtils {


    /**
     * @param dataArrayList arrayList containing ContentResponseModel objects
     * @return Return the sorted array as per the odrder_index
     */
    public static List sortArraylist(List<ContentResponseModel> dataArrayList) {
        Collections.sort(dataArrayList, new Comparator<ContentResponseModel>() {
            @Override
            public int compare(ContentResponseModel obj1, ContentResponseModel obj2) {
                return (obj1.getOrderIndex().compareTo(obj2.getOrderIndex()));
            }
        });
        return dataArrayList;
    }

    /**
     * This method helps in generating random value of given length
     * @param len length that is provided for the random number
     * @return returns the string with random value of length
     */

    public static String generateRandom(int len) {
        Random rand = new Random();
        String random = "";
        for (int i = 0; i < len; i++) {
            random += String.valueOf(rand.nextInt(10));
        }
        return random;
    }

    /**
     * This method checks whether the app with the given package can receive shared images
     * @param pkgName package name of the app to be checked
     * @param context context that is used for querying the installed apps
     * @return Returns true if the desired app can handle an image share (Bluetooth is always excluded)
     */

    public static boolean isValid(String pkgName, Context context) {
        boolean isValid = false;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo ri : resInfos) {
            String name = ri.activityInfo.packageName;
            if (pkgName.equals(name)) {
                isValid = true;
                if (pkgName.equals("com.android.bluetooth")) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * This method helps in storing data in preferences according to the key and associated data as boolean
     * @param key key whose value is to be stored in pref
     * @param value value that has be associated with the key
     * @param sharedPreferences object of sharedpreferences of which instance is to be used for storage of key and value
     */

    public static void storeDataInPrefs(String key, boolean value, SharedPreferences sharedPreferences){
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }


}
