/*
 * Wraps the JSON "data" array of Asset objects for Gson; the list starts empty, so a missing key
 * yields an empty list instead of null.
 */
package com.melrito.core.model.ContainerModel.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;

import java.util.ArrayList;
import java.util.List;

public class Assets {

    @SerializedName("data")
    @Expose
    private List<Asset> data = new ArrayList<>();

    public List<Asset> getAssets() {
        return data;
    }

    public void setAssets(List<Asset> data) {
        this.data = data;
    }
}
