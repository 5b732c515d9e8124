/*
 * Wraps the data array of a contentkeys object as a list of ContentKey entries, which is null when
 * the key is absent.
 */
package com.melrito.core.model.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentKeys {
    @Expose
    @SerializedName("data")
    private List<ContentKey> data;

    public List<ContentKey> getData() {
        return data;
    }

    public void setData(List<ContentKey> data) {
        this.data = data;
    }
}
