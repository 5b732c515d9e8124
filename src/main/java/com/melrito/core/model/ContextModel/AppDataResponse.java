package com.melrito.core.model.ContextModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app context as the server sends it: one "app" object.
 */
public class AppDataResponse {

    @SerializedName("app")
    @Expose
    private App app;

    public App getApp() {
        return app;
    }
}
