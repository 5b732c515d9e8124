/*
 * Gson-bound holder for one optional string stored under a single literal JSON key; it has no
 * logic beyond keeping the value Gson reads.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Backspace {

    /**
     * A leading underscore makes the key usable as a Java name; the field stays null when the key
     * is absent.
     */
    @SerializedName("58c8460696bfc3b32a71fcdf")
    @Expose
    private String _58c8460696bfc3b32a71fcdf;

    /**
     * 
     * @return
     *     The _58c8460696bfc3b32a71fcdf
     */
    public String get58c8460696bfc3b32a71fcdf() {
        return _58c8460696bfc3b32a71fcdf;
    }

    /**
     * 
     * @param _58c8460696bfc3b32a71fcdf
     *     The 58c8460696bfc3b32a71fcdf
     */
    public void set58c8460696bfc3b32a71fcdf(String _58c8460696bfc3b32a71fcdf) {
        this._58c8460696bfc3b32a71fcdf = _58c8460696bfc3b32a71fcdf;
    }

}
