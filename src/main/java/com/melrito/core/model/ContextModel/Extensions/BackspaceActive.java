/*
 * Gson-bound holder for one optional string under a single literal JSON key, with one getter and
 * one setter and no checks.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BackspaceActive {

    /**
     * The underscore only makes the key a legal identifier; Gson matches by the annotation string,
     * and the value is null if the key is missing.
     */
    @SerializedName("58c8460f96bfc3b32a71fd06")
    @Expose
    private String _58c8460f96bfc3b32a71fd06;

    /**
     * 
     * @return
     *     The _58c8460f96bfc3b32a71fd06
     */
    public String get58c8460f96bfc3b32a71fd06() {
        return _58c8460f96bfc3b32a71fd06;
    }

    /**
     * 
     * @param _58c8460f96bfc3b32a71fd06
     *     The 58c8460f96bfc3b32a71fd06
     */
    public void set58c8460f96bfc3b32a71fd06(String _58c8460f96bfc3b32a71fd06) {
        this._58c8460f96bfc3b32a71fd06 = _58c8460f96bfc3b32a71fd06;
    }

}
