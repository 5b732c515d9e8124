package com.jalsalix.keyboardmodule.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.jalsalix.keyboardmodule.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackService {
    private static String TAG = "ActivityStackService";
    public static ArrayList<ActivityStackStore> listValidActivities(PackageManager pm, Intent sendIntent) {
        ArrayList<ActivityStackStore> values = new ArrayList<>();
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, so the list
        // matches what an implicit send intent could start.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : resolveInfos) {
            try {
                String found_application =  pm.getApplicationLabel(
                        pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA)).toString();
                Logger.debug(TAG,"Application: " + found_application );
                // Every entry added here is flagged valid. An app with several matching activities
                // appears once per activity.
                values.add(
                        new ActivityStackStore(
                                found_application,
                                info.activityInfo.packageName, true));
            }catch (Exception e){
                e.printStackTrace();
                Logger.debug(TAG,"NameNotFoundException :" + info.resolvePackageName);
            }
        }
        return values;
    }
    public static Intent getSampleIntent(){
        Uri  screenshotUri =Uri.parse("file:///android_asset/ic_launcher");
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM,screenshotUri);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.setType("image/*");
        return sendIntent;
    }
}
