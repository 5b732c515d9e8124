/*
 * Holds one String under a single fixed JSON key, which Id also holds and which Maps reaches
 * through its "selectImageActive" field; an absent key leaves null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectImageActive {

    @SerializedName("58c6f1ae79e0bdc24ce9cfc4")
    @Expose
    private String _58c6f1ae79e0bdc24ce9cfc4;

    public String get58c6f1ae79e0bdc24ce9cfc4() {
        return _58c6f1ae79e0bdc24ce9cfc4;
    }

    public void set58c6f1ae79e0bdc24ce9cfc4(String _58c6f1ae79e0bdc24ce9cfc4) {
        this._58c6f1ae79e0bdc24ce9cfc4 = _58c6f1ae79e0bdc24ce9cfc4;
    }

}
