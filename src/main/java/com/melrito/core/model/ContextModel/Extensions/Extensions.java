package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The keyboard's look (data[0]) and the assets its nav buttons and compiler use.
 */
public class Extensions {

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    @SerializedName("assets")
    @Expose
    private com.melrito.core.model.ContextModel.Categories.Assets.Data assets;

    public List<Data> getData() {
        return data;
    }

    public com.melrito.core.model.ContextModel.Categories.Assets.Data getAssets() {
        return assets;
    }
}
