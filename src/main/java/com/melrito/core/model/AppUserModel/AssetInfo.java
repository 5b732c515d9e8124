/*
 * Holds two long values read from the provisioned and expires JSON keys. Because they are
 * primitives, each defaults to 0 rather than null when its key is missing.
 */
package com.melrito.core.model.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetInfo {
    @Expose
    @SerializedName("provisioned")
    private long provisioned;

    @Expose
    @SerializedName("expires")
    private long expires;

    public long getProvisioned() {
        return provisioned;
    }

    public void setProvisioned(long provisioned) {
        this.provisioned = provisioned;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
