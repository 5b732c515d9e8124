package com.melrito.core.model.ContextModel.Categories.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of assets, with the tones of those assets under "tones" in the same shape.
 */
public class Data {

    @SerializedName("data")
    @Expose
    private List<Asset> data = null;

    @SerializedName("tones")
    @Expose
    private Data tones;

    public List<Asset> getData() {
        return data;
    }

    public void setData(List<Asset> data) {
        this.data = data;
    }

    public Data getTones() {
        return tones;
    }
}
