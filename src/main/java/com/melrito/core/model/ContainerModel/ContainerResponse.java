package com.melrito.core.model.ContainerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.AppDataResponse;

import java.util.HashMap;

/**
 * Response that carries one container app under containerapps and a map of app context responses
 * under appContexts, keyed by JSON member name. It has getters only.
 */
public class ContainerResponse {
    @Expose
    @SerializedName("containerapps")
    private ContainerApp containerapps;

    @Expose
    @SerializedName("appContexts")
    private HashMap<String, AppDataResponse> appContexts;

    public ContainerApp getContainerapp() { return containerapps; }
    public HashMap<String, AppDataResponse> getAppContexts() { return appContexts; }
}
