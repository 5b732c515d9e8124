/*
 * Gson model holding just the "orgId" string of a context, left null when that key is absent.
 */
package com.melrito.core.model.ContextModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppData {

    @SerializedName("orgId")
    @Expose
    private String orgId;

    public String getOrgId() {
        return orgId;
    }
}
