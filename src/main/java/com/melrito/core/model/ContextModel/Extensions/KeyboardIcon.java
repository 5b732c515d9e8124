/*
 * Wraps a single Gson-bound string under the key that Id lists sixth; Maps stores it as
 * "keyboardIcon", and an absent key leaves the value null.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardIcon {
    @SerializedName("58c84623a624690b7b082ddd")
    @Expose
    private String _58c84623a624690b7b082ddd;

    public String get58c84623a624690b7b082ddd() {
        return _58c84623a624690b7b082ddd;
    }

    public void set58c84623a624690b7b082ddd(String _58c84623a624690b7b082ddd) {
        this._58c84623a624690b7b082ddd = _58c84623a624690b7b082ddd;
    }

}
