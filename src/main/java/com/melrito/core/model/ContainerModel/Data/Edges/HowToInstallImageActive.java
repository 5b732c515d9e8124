/*
 * Holds one String under a single fixed JSON key that Gson fills through the field; the getter
 * drops the underscore because identifiers cannot start with a digit, and an absent key leaves
 * null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HowToInstallImageActive {

    @SerializedName("58b9d4708a65eea02525a8cc")
    @Expose
    private String _58b9d4708a65eea02525a8cc;

    public String get58b9d4708a65eea02525a8cc() {
        return _58b9d4708a65eea02525a8cc;
    }

    public void set58b9d4708a65eea02525a8cc(String _58b9d4708a65eea02525a8cc) {
        this._58b9d4708a65eea02525a8cc = _58b9d4708a65eea02525a8cc;
    }

}
