/*
 * Gson-bound holder for a single string under one literal JSON key, with no logic of its own.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerOpenActive {

    /**
     * The annotation carries the real key, since a Java field cannot begin with a digit; a missing
     * key leaves the value null.
     */
    @SerializedName("58c8466840a478025abe3753")
    @Expose
    private String _58c8466840a478025abe3753;

    /**
     * 
     * @return
     *     The _58c8466840a478025abe3753
     */
    public String get58c8466840a478025abe3753() {
        return _58c8466840a478025abe3753;
    }

    /**
     * 
     * @param _58c8466840a478025abe3753
     *     The 58c8466840a478025abe3753
     */
    public void set58c8466840a478025abe3753(String _58c8466840a478025abe3753) {
        this._58c8466840a478025abe3753 = _58c8466840a478025abe3753;
    }

}
