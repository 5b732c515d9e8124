/*
 * Holds one share target's display label, its package name and a validity flag. The label and
 * package are fixed at construction, while the flag can later be changed through setValid.
 */
package com.jalsalix.keyboardmodule.service;

public class ActivityStackStore {
    public ActivityStackStore(String application_name, String application_package, boolean valid){
        this.valid = valid;
        this.application_package = application_package;
        this.application_name = application_name;
    }
    private boolean valid;
    private String application_name, application_package;

    public boolean getValid(){
        return valid;
    }
    public String getApplicationName(){
        return application_name;
    }
    public String getApplicationPackage(){
        return application_package;
    }
    public void setValid(boolean valid){
        this.valid = valid;
    }
}
