package com.melrito.core.model.ContainerModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContainerModel.Data.Edges.Edges;

/**
 * The container app itself: its organisation, privacy policy and the ids of its screen images.
 */
public class Data {

    @SerializedName("orgId")
    @Expose
    private String orgId;

    @SerializedName("privacyPolicyUrl")
    @Expose
    private String privacyPolicyUrl;

    @SerializedName("edges")
    @Expose
    private Edges edges;

    public String getOrgId() {
        return orgId;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public Edges getEdges() {
        return edges;
    }
}
