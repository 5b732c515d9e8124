/*
 * Wraps one string bound by Gson to the last key in Id; Maps stores it under "playActive", and it
 * remains null if the key is missing.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayActive {
    @SerializedName("58c8471ab0d3e03c7b88c7a6")
    @Expose
    private String _58c8471ab0d3e03c7b88c7a6;

    public String get58c8471ab0d3e03c7b88c7a6() {
        return _58c8471ab0d3e03c7b88c7a6;
    }

    public void set58c8471ab0d3e03c7b88c7a6(String _58c8471ab0d3e03c7b88c7a6) {
        this._58c8471ab0d3e03c7b88c7a6 = _58c8471ab0d3e03c7b88c7a6;
    }

}
