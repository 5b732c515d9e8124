/*
 * Decides whether a package name is acceptable, using lists supplied by the caller plus the apps
 * that can receive an image share. The constructor resolves those share targets once through
 * ActivityStackService and keeps the ones not already in valid. return_valid then answers in one
 * of two modes.
 */
package com.jalsalix.keyboardmodule.service;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PackageValidator {
    private static String TAG = "PackageValidator";
    private PackageManager pm;
    private String packageName;
    private ArrayList<String> exclusions, contains, valid ,packages;

    PackageValidator(ArrayList<String> exclusions, ArrayList<String> contains
            , ArrayList<String> valid, Context context
    ){
        this.exclusions = exclusions;
        this.contains = contains;
        this.valid = valid;
        this.packages =new ArrayList<>();


        this.packageName = context.getPackageName();
        this.pm = context.getPackageManager();

        // The app's own package is added to the caller's exclusions list object itself, so the
        // change is visible to anyone else holding that list.
        this.exclusions.add(packageName);

        String sharing_string = "";
        for(ActivityStackStore other_packages : ActivityStackService.listValidActivities(pm, ActivityStackService.getSampleIntent())){
            if (!valid.contains(other_packages.getApplicationPackage())) {
                sharing_string +=other_packages.getApplicationPackage() +",";
                this.packages.add(other_packages.getApplicationPackage());
            }
        }

    }

    public String getPackageName(){return packageName;}

    /**
     * With only_valid, a package passes only if it is listed in valid or is one of the share
     * targets. Otherwise it passes unless it is excluded or caught by containsPackage.
     */
    public boolean return_valid(String package_to_check, boolean only_valid){
        boolean is_valid = true;
        if(only_valid){
            if(valid.contains(package_to_check)
                    || packages.contains(package_to_check)

                    ){
                is_valid = true;
            }else{
                is_valid = false;
            }
        }else {
            if(exclusions.contains(package_to_check) || containsPackage(package_to_check) ){
                is_valid = false;
            }
        }
        return is_valid;
    }

    /**
     * Matches by substring: with contains set to ["launcher"], "com.x.launcher" returns true
     * unless valid lists that exact name.
     */
    private boolean containsPackage(String looking_string){
        for(String package_string : contains){
            if(looking_string.contains(package_string)){
                if(!valid.contains(looking_string)){
                    return true;
                }
            }
        }
        return false;
    }
}
