/*
 * Holds one String under a single fixed JSON key, which Id also holds and which Maps reaches
 * through its "privacyPolicyImage" field; an absent key leaves null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyImage {

    @SerializedName("58c6f1faa52a3288530a6341")
    @Expose
    private String _58c6f1faa52a3288530a6341;

    public String get58c6f1faa52a3288530a6341() {
        return _58c6f1faa52a3288530a6341;
    }

    public void set58c6f1faa52a3288530a6341(String _58c6f1faa52a3288530a6341) {
        this._58c6f1faa52a3288530a6341 = _58c6f1faa52a3288530a6341;
    }

}
