/*
 * Groups eight Gson-mapped objects under keys such as "_id" and "enableImage", the same keys
 * Indexes holds as String lists. Each nested class carries one or more fixed keys. Id carries all
 * nine of those keys at once, so a key can be read either through getId or through its own field.
 * Fields start null and stay null when a key is missing, so each getter's result needs a null
 * check before its own getter is called.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    /**
     * Takes the whole Id object, whose nine keys cover the keys of all seven other nested types
     * here.
     */
    @SerializedName("_id")
    @Expose
    private Id id;

    @SerializedName("enableImageActive")
    @Expose
    private EnableImageActive enableImageActive;

    @SerializedName("enableImage")
    @Expose
    private EnableImage enableImage;

    @SerializedName("selectImageActive")
    @Expose
    private SelectImageActive selectImageActive;

    @SerializedName("selectImage")
    @Expose
    private SelectImage selectImage;

    /**
     * The only nested type here with Integer values; the others hold Strings.
     */
    @SerializedName("containerImages")
    @Expose
    private ContainerImages containerImages;

    @SerializedName("privacyPolicyImageActive")
    @Expose
    private PrivacyPolicyImageActive privacyPolicyImageActive;

    @SerializedName("privacyPolicyImage")
    @Expose
    private PrivacyPolicyImage privacyPolicyImage;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public EnableImageActive getEnableImageActive() {
        return enableImageActive;
    }

    public void setEnableImageActive(EnableImageActive enableImageActive) {
        this.enableImageActive = enableImageActive;
    }

    public EnableImage getEnableImage() {
        return enableImage;
    }

    public void setEnableImage(EnableImage enableImage) {
        this.enableImage = enableImage;
    }

    public SelectImageActive getSelectImageActive() {
        return selectImageActive;
    }

    public void setSelectImageActive(SelectImageActive selectImageActive) {
        this.selectImageActive = selectImageActive;
    }

    public SelectImage getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(SelectImage selectImage) {
        this.selectImage = selectImage;
    }

    public ContainerImages getContainerImages() {
        return containerImages;
    }

    public void setContainerImages(ContainerImages containerImages) {
        this.containerImages = containerImages;
    }

    public PrivacyPolicyImageActive getPrivacyPolicyImageActive() {
        return privacyPolicyImageActive;
    }

    public void setPrivacyPolicyImageActive(PrivacyPolicyImageActive privacyPolicyImageActive) {
        this.privacyPolicyImageActive = privacyPolicyImageActive;
    }

    public PrivacyPolicyImage getPrivacyPolicyImage() {
        return privacyPolicyImage;
    }

    public void setPrivacyPolicyImage(PrivacyPolicyImage privacyPolicyImage) {
        this.privacyPolicyImage = privacyPolicyImage;
    }

}
