/*
 * Wraps one string that Gson binds by the key Id lists fourteenth; Maps keeps it under "pause",
 * and it stays null when the JSON lacks that key.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pause {
    @SerializedName("58c8469140a478025abe37ef")
    @Expose
    private String _58c8469140a478025abe37ef;

    public String get58c8469140a478025abe37ef() {
        return _58c8469140a478025abe37ef;
    }

    public void set58c8469140a478025abe37ef(String _58c8469140a478025abe37ef) {
        this._58c8469140a478025abe37ef = _58c8469140a478025abe37ef;
    }

}
