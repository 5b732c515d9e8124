/*
 * Looks up which app the device reports as running and returns the first package that
 * MiscUtils.isValid accepts; it also keeps a predictive-piping switch. The constructor stores the
 * Context in a public static field and resets the switch, so both are shared by every instance.
 * getRunningApp picks its data source by API level, while pullTopActivity always uses the
 * running-process list.
 */
package com.jalsalix.keyboardmodule.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsalix.keyboardmodule.Utils.MiscUtils;
import com.jalsalix.keyboardmodule.database.Verifier;

import java.util.List;

public class Services {
    private static String TAG = "Services";
    /**
     * Static, so a value set through any instance applies to all of them until the next
     * constructor call puts it back to false.
     */
    private static boolean predictive_piping;
    private String share_text;
    private String emoji_fetch_url;
    private static PackageValidator validator;
    public static Context context;
    public Services(Context context){
        Services.context = context;
        predictive_piping = false;
        this.share_text = "Put URL here which you want to share";
    }

    public void setPredictivePiping(boolean turned_on){
        predictive_piping = turned_on;
    }
    public boolean getPredictivePiping(){
        return predictive_piping;
    }

    /**
     * Get the package name of the first valid running app
     * @param context
     * @return the package name, or null if none is valid
     */
    public static String getRunningApp(Context context){
        PackageManager pm = context.getPackageManager();
        ActivityManager aManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rapInfoList;
        List<ActivityManager.RunningTaskInfo>  runningTaskInfos;
        String stack ="";
        int count =0;
        String selected = null;
        // JELLY_BEAN_MR1 is API 17, so API 18 and above read running processes, while 17 or lower
        // read the task list.
        if(android.os.Build.VERSION.SDK_INT >android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            rapInfoList = aManager.getRunningAppProcesses();

            for(ActivityManager.RunningAppProcessInfo rapInfo : rapInfoList)
            {
                // Processes with no packages are skipped, and only the first package of each
                // process is looked up.
                if(rapInfo.pkgList.length != 0){
                    try{

                        PackageInfo pkgInfo = pm.getPackageInfo(rapInfo.pkgList[0], PackageManager.GET_ACTIVITIES);
                        // count stays 0, so the first package that passes isValid is returned at
                        // once.
                        if(MiscUtils.isValid(pkgInfo.packageName, context) && count ==0) {
                            selected = pkgInfo.packageName;
                            return selected;
                        }
                        stack +=pkgInfo.packageName+ ",";
                    }catch(PackageManager.NameNotFoundException e){
                        e.printStackTrace();
                    }
                }
            }
        }else{

            // Reads at most 25 tasks and tests the package of each task's top activity, stopping
            // at the first valid one.
            runningTaskInfos = aManager.getRunningTasks(25);
            for(ActivityManager.RunningTaskInfo rapInfo : runningTaskInfos)
            {
                if(MiscUtils.isValid(rapInfo.topActivity.getPackageName(),context)){
                    selected = rapInfo.topActivity.getPackageName();
                    break;
                }
            }
        }
        // Stays null when no candidate passed, including when the list is empty.
        return selected;
    }
    /**
     * Pull the package name of the first valid running app process.
     * @param context the application context
     * @return the package name, or null if none is valid
     */
    public static String pullTopActivity(Context context){
        String selected = null;
        Verifier test = new Verifier(context);
        PackageManager pm = context.getPackageManager();
        ActivityManager aManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rapInfoList = aManager.getRunningAppProcesses();
        String stack ="";
        int count =0;
        // Runs the same scan as the process branch of getRunningApp, with no API-level check.
        for(ActivityManager.RunningAppProcessInfo rapInfo : rapInfoList)
        {
            if(rapInfo.pkgList.length != 0){
                try{
                    PackageInfo pkgInfo = pm.getPackageInfo(rapInfo.pkgList[0], PackageManager.GET_ACTIVITIES);
                    if(MiscUtils.isValid(pkgInfo.packageName, context) && count ==0) {
                        selected =pkgInfo.packageName;
                        return selected;
                    }
                    stack +=pkgInfo.packageName+",";
                }catch(PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
            }
        }
        return selected;
    }


}
