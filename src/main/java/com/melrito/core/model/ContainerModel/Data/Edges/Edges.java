/*
 * Gson fills its one field from the "assets" key; getAssets returns null when that key is absent.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Edges {

    @SerializedName("assets")
    @Expose
    private EdgesAssets assets;

    public EdgesAssets getAssets() {
        return assets;
    }
}
