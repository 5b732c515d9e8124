/*
 * Holds one String under a single fixed JSON key, which Id also holds and which Maps reaches
 * through its "enableImage" field; an absent key leaves null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnableImage {

    @SerializedName("58c6f1a879e0bdc24ce9cfab")
    @Expose
    private String _58c6f1a879e0bdc24ce9cfab;

    public String get58c6f1a879e0bdc24ce9cfab() {
        return _58c6f1a879e0bdc24ce9cfab;
    }

    public void set58c6f1a879e0bdc24ce9cfab(String _58c6f1a879e0bdc24ce9cfab) {
        this._58c6f1a879e0bdc24ce9cfab = _58c6f1a879e0bdc24ce9cfab;
    }

}
