/*
 * Gson-bound holder for one string value under a literal JSON key, exposed through one plain
 * getter and setter.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerField {

    /**
     * Field names cannot start with a digit, hence the underscore; the value is null whenever the
     * JSON omits this key.
     */
    @SerializedName("58c8467740a478025abe3799")
    @Expose
    private String _58c8467740a478025abe3799;

    /**
     * 
     * @return
     *     The _58c8467740a478025abe3799
     */
    public String get58c8467740a478025abe3799() {
        return _58c8467740a478025abe3799;
    }

    /**
     * 
     * @param _58c8467740a478025abe3799
     *     The 58c8467740a478025abe3799
     */
    public void set58c8467740a478025abe3799(String _58c8467740a478025abe3799) {
        this._58c8467740a478025abe3799 = _58c8467740a478025abe3799;
    }

}
