/*
 * Holds a container payload made of a data array of Data items, an appvars object and an assets
 * object, each bound by Gson to its annotated JSON key. DictionaryManager reads
 * getAssets().getAssets() to add container assets to its asset lookup, and it checks assets for
 * null before doing so.
 */
package com.melrito.core.model.ContainerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContainerModel.AppVars.AppVars;
import com.melrito.core.model.ContainerModel.Assets.Assets;
import com.melrito.core.model.ContainerModel.Data.Data;

import java.util.List;

public class ContainerApp {
    @Expose
    @SerializedName("data")
    private List<Data> data = null;

    @Expose
    @SerializedName("appvars")
    private AppVars appvars;

    @Expose
    @SerializedName("assets")
    private Assets assets;

    public AppVars getAppvars() {
        return appvars;
    }

    public void setAppvars(AppVars appvars) {
        this.appvars = appvars;
    }


    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }
}
