/*
 * Wraps a JSON object whose data array becomes a list of AppUser records, next to a contentkeys
 * object that holds a list of ContentKey entries. Gson fills both fields, and each stays null when
 * its key is absent.
 */
package com.melrito.core.model.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppUsers {
    @Expose
    @SerializedName("data")
    private List<AppUser> data;

    @Expose
    @SerializedName("contentkeys")
    private ContentKeys contentkeys;

    public List<AppUser> getData() {
        return data;
    }

    public void setData(List<AppUser> data) {
        this.data = data;
    }

    public ContentKeys getContentkeys() {
        return contentkeys;
    }

    public void setContentkeys(ContentKeys contentkeys) {
        this.contentkeys = contentkeys;
    }
}
