/*
 * Gson-bound holder for one optional string under a single literal JSON key; it only stores and
 * returns the value.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Globe {

    /**
     * The underscore makes the key a legal Java name; Gson uses the annotation string, and the
     * field is null when the key is absent.
     */
    @SerializedName("58c845ee96bfc3b32a71fc94")
    @Expose
    private String _58c845ee96bfc3b32a71fc94;

    /**
     * 
     * @return
     *     The _58c845ee96bfc3b32a71fc94
     */
    public String get58c845ee96bfc3b32a71fc94() {
        return _58c845ee96bfc3b32a71fc94;
    }

    /**
     * 
     * @param _58c845ee96bfc3b32a71fc94
     *     The 58c845ee96bfc3b32a71fc94
     */
    public void set58c845ee96bfc3b32a71fc94(String _58c845ee96bfc3b32a71fc94) {
        this._58c845ee96bfc3b32a71fc94 = _58c845ee96bfc3b32a71fc94;
    }

}
