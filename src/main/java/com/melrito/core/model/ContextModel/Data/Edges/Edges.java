/*
 * Gson-bound holder for one nested object read from the "assets" key; it only stores and returns
 * that reference.
 */
package com.melrito.core.model.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Extensions.EdgesAssets;

public class Edges {

    /**
     * Stays null when the JSON has no "assets" key, so callers must check before reading through
     * it.
     */
    @SerializedName("assets")
    @Expose
    private EdgesAssets assets;

    /**
     * 
     * @return
     *     The assets
     */
    public EdgesAssets getAssets() {
        return assets;
    }

    /**
     * 
     * @param assets
     *     The assets
     */
    public void setAssets(EdgesAssets assets) {
        this.assets = assets;
    }

}
