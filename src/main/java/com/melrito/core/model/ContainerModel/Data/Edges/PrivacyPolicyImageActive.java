/*
 * Holds one String under a single fixed JSON key, which Id also holds and which Maps reaches
 * through its "privacyPolicyImageActive" field; an absent key leaves null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyImageActive {

    @SerializedName("58c6f1f4a52a3288530a6329")
    @Expose
    private String _58c6f1f4a52a3288530a6329;

    public String get58c6f1f4a52a3288530a6329() {
        return _58c6f1f4a52a3288530a6329;
    }

    public void set58c6f1f4a52a3288530a6329(String _58c6f1f4a52a3288530a6329) {
        this._58c6f1f4a52a3288530a6329 = _58c6f1f4a52a3288530a6329;
    }

}
