/*
 * Keeps one shared holder for the keyboard's user response, its context data response and a
 * DictionaryManager that is created along with the holder. Storing new context data also rebuilds
 * the manager's dictionaries from it. The other getters return whatever was last stored, which is
 * null until a setter has run.
 */
package com.melrito.core.keyboard;

import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.AppUserModel.AppUserResponse;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.DictionaryManager;

public class ContextDataSingleton {
    private static ContextDataSingleton sInstance;
    private AppUserResponse mAppUserData;
    private AppDataResponse mKbContextData;
    private DictionaryManager mDictionaryManager;

    private ContextDataSingleton(){
        mDictionaryManager=new DictionaryManager();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call,
     * without locking.
     */
    public static ContextDataSingleton getInstance(){
        if (sInstance == null){
            sInstance=new ContextDataSingleton();
        }

        return sInstance;
    }

    public AppUserResponse getAppUserData() {
        return mAppUserData;
    }

    /**
     * Returns the first user of the stored response. If the response, its user list or the data
     * list is null, or the list is empty, the exception is printed and null is returned.
     */
    public AppUser getAppUser(){

        AppUser mAppUser=null;

        try {
            mAppUser=mAppUserData.getAppUsers().getData().get(0);
        }catch (Exception e){
            e.printStackTrace();
        }

      return mAppUser;
    }

    public void setAppUserData(AppUserResponse appUserData) {
        mAppUserData = appUserData;
    }

    public AppDataResponse getKbContextData() {
        return mKbContextData;
    }

    public void setKbContextData(AppDataResponse kbContextData) {
        // The field is assigned before the dictionaries are rebuilt, so a reader sees the new data
        // even if the rebuild fails.
        mKbContextData = kbContextData;

        // Update the dictionary manager
        mDictionaryManager.buildAppDataDictionaries(kbContextData,null);
    }

    public DictionaryManager getDictionaryManager() {
        return mDictionaryManager;
    }

}
