/*
 * Gson-bound holder for one optional string under a fixed literal JSON key; it stores and returns
 * the value unchanged.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerOpen {

    /**
     * The leading underscore exists only for Java naming; Gson reads the annotated key, and the
     * field is null when that key is absent.
     */
    @SerializedName("58c8466140a478025abe3738")
    @Expose
    private String _58c8466140a478025abe3738;

    /**
     * 
     * @return
     *     The _58c8466140a478025abe3738
     */
    public String get58c8466140a478025abe3738() {
        return _58c8466140a478025abe3738;
    }

    /**
     * 
     * @param _58c8466140a478025abe3738
     *     The 58c8466140a478025abe3738
     */
    public void set58c8466140a478025abe3738(String _58c8466140a478025abe3738) {
        this._58c8466140a478025abe3738 = _58c8466140a478025abe3738;
    }

}
