/*
 * An asset's edges as Gson reads them: only the "assets" key, left null when the JSON lacks it.
 */
package com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges;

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
