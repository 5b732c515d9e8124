/*
 * Holds one String under a single fixed JSON key, which Id also holds and which Maps reaches
 * through its "selectImage" field; an absent key leaves null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectImage {

    @SerializedName("58c6f1b479e0bdc24ce9cfdd")
    @Expose
    private String _58c6f1b479e0bdc24ce9cfdd;

    public String get58c6f1b479e0bdc24ce9cfdd() {
        return _58c6f1b479e0bdc24ce9cfdd;
    }

    public void set58c6f1b479e0bdc24ce9cfdd(String _58c6f1b479e0bdc24ce9cfdd) {
        this._58c6f1b479e0bdc24ce9cfdd = _58c6f1b479e0bdc24ce9cfdd;
    }

}
