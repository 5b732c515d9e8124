/*
 * Holds one String under a single fixed JSON key, which Id also holds and which Maps reaches
 * through its "enableImageActive" field; an absent key leaves null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnableImageActive {

    @SerializedName("58c6f1a279e0bdc24ce9cf94")
    @Expose
    private String _58c6f1a279e0bdc24ce9cf94;

    public String get58c6f1a279e0bdc24ce9cf94() {
        return _58c6f1a279e0bdc24ce9cf94;
    }

    public void set58c6f1a279e0bdc24ce9cf94(String _58c6f1a279e0bdc24ce9cf94) {
        this._58c6f1a279e0bdc24ce9cf94 = _58c6f1a279e0bdc24ce9cf94;
    }

}
