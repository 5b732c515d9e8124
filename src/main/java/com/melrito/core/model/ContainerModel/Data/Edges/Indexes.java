/*
 * Holds twelve Gson-mapped lists of Strings, one per JSON key such as "_id" and the image keys.
 * Eight of those keys also name fields in Maps, where each maps to an object instead of a list.
 * Every list starts empty, so an absent key reads as an empty list. Only id has a setter; Gson
 * writes the other fields directly through reflection.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Indexes {

    /**
     * An explicit JSON null for a key replaces the empty default with null, so callers cannot rely
     * on any list being non-null.
     */
    @SerializedName("_id")
    @Expose
    private List<String> id = new ArrayList<>();

    @SerializedName("enableImageActive")
    @Expose
    private List<String> enableImageActive = new ArrayList<>();

    @SerializedName("enableImage")
    @Expose
    private List<String> enableImage = new ArrayList<>();

    @SerializedName("selectImageActive")
    @Expose
    private List<String> selectImageActive = new ArrayList<>();


    @SerializedName("selectImage")
    @Expose
    private List<String> selectImage = new ArrayList<>();

    @SerializedName("containerImages")
    @Expose
    private List<String> containerImages = new ArrayList<>();

    @SerializedName("privacyPolicyImageActive")
    @Expose
    private List<String> privacyPolicyImageActive = new ArrayList<>();

    @SerializedName("privacyPolicyImage")
    @Expose
    private List<String> privacyPolicyImage = new ArrayList<>();

    @SerializedName("shareImageActive")
    @Expose
    private List<String> shareImageActive = new ArrayList<>();

    @SerializedName("shareImage")
    @Expose
    private List<String> shareImage = new ArrayList<>();

    @SerializedName("howToInstallImage")
    @Expose
    private List<String> howToInstallImage = new ArrayList<>();

    @SerializedName("howToInstallImageActive")
    @Expose
    private List<String> howToInstallImageActive = new ArrayList<>();

    /**
     * Replaces the list reference outright; later getId calls return exactly what was passed, null
     * included.
     */
    public void setId(List<String> id) {
        this.id = id;
    }

    /**
     * Each getter returns the stored list itself, not a copy, so a caller's add or remove changes
     * this object's state.
     */
    public List<String> getShareImageActive() {
        return shareImageActive;
    }

    public List<String> getShareImage() {
        return shareImage;
    }

    public List<String> getId() {
        return id;
    }

    public List<String> getEnableImageActive() {
        return enableImageActive;
    }

    public List<String> getEnableImage() {
        return enableImage;
    }

    public List<String> getSelectImageActive() {
        return selectImageActive;
    }

    public List<String> getSelectImage() {
        return selectImage;
    }

    public List<String> getContainerImages() {
        return containerImages;
    }

    public List<String> getPrivacyPolicyImageActive() {
        return privacyPolicyImageActive;
    }

    public List<String> getPrivacyPolicyImage() {
        return privacyPolicyImage;
    }

    public List<String> getHowToInstallImage() {
        return howToInstallImage;
    }

    public List<String> getHowToInstallImageActive() {
        return howToInstallImageActive;
    }

}
