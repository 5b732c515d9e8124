/*
 * Holds two string-keyed maps of AssetInfo, read from the assets and categories JSON objects. Gson
 * builds each map from that object's member names, so the keys are whatever strings the response
 * uses. An absent object leaves its map null.
 */
package com.melrito.core.model.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ResponseContentKeys {
    @Expose
    @SerializedName("assets")
    private Map<String, AssetInfo> assets;

    @Expose
    @SerializedName("categories")
    private Map<String, AssetInfo> categories;

    public Map<String, AssetInfo> getAssets() {
        return assets;
    }

    public void setAssets(Map<String, AssetInfo> assets) {
        this.assets = assets;
    }

    public Map<String, AssetInfo> getCategories() {
        return categories;
    }

    public void setCategories(Map<String, AssetInfo> categories) {
        this.categories = categories;
    }
}
