/*
 * Wraps one string keyed like Id's second field; Maps reaches it through "shareActive", and the
 * getter returns null when the JSON omits that key.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareActive {
    @SerializedName("58c845e696bfc3b32a71fc70")
    @Expose
    private String _58c845e696bfc3b32a71fc70;

    public String get58c845e696bfc3b32a71fc70() {
        return _58c845e696bfc3b32a71fc70;
    }

    public void set58c845e696bfc3b32a71fc70(String _58c845e696bfc3b32a71fc70) {
        this._58c845e696bfc3b32a71fc70 = _58c845e696bfc3b32a71fc70;
    }

}
