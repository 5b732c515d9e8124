/*
 * Holds one String under a single fixed JSON key that Gson fills through the field; the getter
 * drops the underscore because identifiers cannot start with a digit, and an absent key leaves
 * null.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HowToInstallImage {

    @SerializedName("58b9d4718a65eea02525a8d4")
    @Expose
    private String _58b9d4718a65eea02525a8d4;

    public String get58b9d4718a65eea02525a8d4() {
        return _58b9d4718a65eea02525a8d4;
    }

    public void set58b9d4718a65eea02525a8d4(String _58b9d4718a65eea02525a8d4) {
        this._58b9d4718a65eea02525a8d4 = _58b9d4718a65eea02525a8d4;
    }

}
