/*
 * Top-level response that pairs the app_users payload with a contentkeys block of provisioning
 * info per asset and per category, each bound by Gson to its JSON key.
 */
package com.melrito.core.model.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUserResponse {
    @Expose
    @SerializedName("app_users")
    private AppUsers app_users;

    @SerializedName("contentkeys")
    private ResponseContentKeys contentkeys;

    public ResponseContentKeys getContentkeys() {
        return contentkeys;
    }

    public void setContentkeys(ResponseContentKeys contentkeys) {
        this.contentkeys = contentkeys;
    }

    public AppUsers getAppUsers() {
        return app_users;
    }

    public void setApp_users(AppUsers app_users) {
        this.app_users = app_users;
    }
}
