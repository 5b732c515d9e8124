/*
 * Holds one Gson-bound string under the first key listed in Id; Maps keeps it as "share", and an
 * absent key leaves the value null.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Share {
    @SerializedName("58c845dd96bfc3b32a71fc52")
    @Expose
    private String _58c845dd96bfc3b32a71fc52;

    public String get58c845dd96bfc3b32a71fc52() {
        return _58c845dd96bfc3b32a71fc52;
    }

    public void set58c845dd96bfc3b32a71fc52(String _58c845dd96bfc3b32a71fc52) {
        this._58c845dd96bfc3b32a71fc52 = _58c845dd96bfc3b32a71fc52;
    }

}
