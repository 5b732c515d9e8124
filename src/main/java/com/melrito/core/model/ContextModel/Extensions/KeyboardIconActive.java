/*
 * Holds one Gson-bound string keyed like Id's seventh field; Maps reaches it through
 * "keyboardIconActive", and the getter returns null when the key is absent from the JSON.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardIconActive {
    @SerializedName("58c8462ea624690b7b082e03")
    @Expose
    private String _58c8462ea624690b7b082e03;

    public String get58c8462ea624690b7b082e03() {
        return _58c8462ea624690b7b082e03;
    }

    public void set58c8462ea624690b7b082e03(String _58c8462ea624690b7b082e03) {
        this._58c8462ea624690b7b082e03 = _58c8462ea624690b7b082e03;
    }

}
