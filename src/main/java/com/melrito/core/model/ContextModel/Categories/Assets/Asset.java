/*
 * Gson fills the @Expose fields from the content JSON, with representations mapping each key to a
 * list of strings and edges leading on to indexes. The keyboard then keeps its own state through
 * the setters. That state is the downloaded file's path, the grid position a download started
 * from, whether its spinner shows, bytes held in memory and a Uri. originalImage is neither
 * @Expose nor transient, so whether Gson reads or writes it depends on how the Gson instance is
 * built.
 */
package com.melrito.core.model.ContextModel.Categories.Assets;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges.Edges;

import java.util.List;
import java.util.Map;

/**
 * One piece of content (emoji, image, sticker, gif, audio, video, tone). The transient fields are
 * the keyboard's own state and never come from or go to JSON. A null "unlocked" counts as locked.
 */
public class Asset {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("shareText")
    @Expose
    private String shareText;

    @SerializedName("accessibilityLabel")
    @Expose
    private String accessibilityLabel;

    @SerializedName("imgixQuery")
    @Expose
    private String imgixQuery;

    @SerializedName("categoryId")
    @Expose
    private String categoryId;

    /**
     * Boxed, so an absent key stays null rather than false; unboxing a null value throws
     * NullPointerException.
     */
    @SerializedName("unlocked")
    @Expose
    private Boolean unlocked;

    @SerializedName("profile")
    @Expose
    private Profile profile;

    /**
     * Keys and lists come as the JSON gives them; null when the key is absent.
     */
    @SerializedName("representations")
    @Expose
    private Map<String, List<String>> representations;

    @SerializedName("edges")
    @Expose
    private Edges edges;

    private String originalImage;
    private transient String localPath;
    /**
     * -1 means no grid position has been recorded.
     */
    private transient int position = -1;
    private transient boolean progressShowing;
    /**
     * Kept only in memory; being transient, Gson neither reads nor writes it.
     */
    private transient byte[] bytes;
    private transient Uri externalFilePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getShareText() {
        return shareText;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public String getImgixQuery() {
        return imgixQuery;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the raw Boolean, so callers can tell an absent value from false.
     */
    public Boolean getUnlocked() {
        return unlocked;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Map<String, List<String>> getRepresentations() {
        return representations;
    }

    public Edges getEdges() {
        return edges;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isProgressShowing() {
        return progressShowing;
    }

    public void setProgressShowing(boolean progressShowing) {
        this.progressShowing = progressShowing;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Uri getExternalFilePath() {
        return externalFilePath;
    }

    public void setExternalFilePath(Uri externalFilePath) {
        this.externalFilePath = externalFilePath;
    }
}
