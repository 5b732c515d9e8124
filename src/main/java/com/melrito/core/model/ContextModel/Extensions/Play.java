/*
 * Holds one Gson-bound string under the key that Id lists thirteenth; Maps keeps it as "play", and
 * a missing key leaves the getter returning null.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Play {
    @SerializedName("58c8468840a478025abe37ce")
    @Expose
    private String _58c8468840a478025abe37ce;

    public String get58c8468840a478025abe37ce() {
        return _58c8468840a478025abe37ce;
    }

    public void set58c8468840a478025abe37ce(String _58c8468840a478025abe37ce) {
        this._58c8468840a478025abe37ce = _58c8468840a478025abe37ce;
    }

}
