/*
 * Gson-mapped wrapper around one string, bound to the same key as Id's eighth field; Maps holds it
 * under "keyboardBackground", and the value stays null if that key is absent.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardBackground {
    @SerializedName("58c84644a624690b7b082e5f")
    @Expose
    private String _58c84644a624690b7b082e5f;

    public String get58c84644a624690b7b082e5f() {
        return _58c84644a624690b7b082e5f;
    }

    public void set58c84644a624690b7b082e5f(String _58c84644a624690b7b082e5f) {
        this._58c84644a624690b7b082e5f = _58c84644a624690b7b082e5f;
    }

}
