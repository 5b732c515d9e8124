/*
 * Gson-bound holder for a single optional string read from one literal JSON key; nothing is parsed
 * or validated.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerClose {

    /**
     * The annotation string must match the JSON key exactly; an absent key leaves this field null.
     */
    @SerializedName("58c8467040a478025abe3779")
    @Expose
    private String _58c8467040a478025abe3779;

    /**
     * 
     * @return
     *     The _58c8467040a478025abe3779
     */
    public String get58c8467040a478025abe3779() {
        return _58c8467040a478025abe3779;
    }

    /**
     * 
     * @param _58c8467040a478025abe3779
     *     The 58c8467040a478025abe3779
     */
    public void set58c8467040a478025abe3779(String _58c8467040a478025abe3779) {
        this._58c8467040a478025abe3779 = _58c8467040a478025abe3779;
    }

}
