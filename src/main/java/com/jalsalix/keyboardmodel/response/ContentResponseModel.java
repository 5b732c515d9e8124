package com.jalsalix.keyboardmodel.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One asset of the content API (emoji, gif, sticker, audio or video), as Gson fills it, with the
 * keyboard's own state: the downloaded file's name, the grid position a download was started
 * from (-1 for none) and whether its spinner shows.
 */
public class ContentResponseModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("shareText")
    @Expose
    private String shareText;

    @SerializedName("orderIndex")
    @Expose
    private Integer orderIndex;

    @SerializedName("tones")
    @Expose
    private ArrayList<ContentResponseModel> tones = new ArrayList<>();

    @SerializedName("profile")
    @Expose
    private ProfileModel profileModel;

    private String localPath;
    private int position = -1;
    private boolean pgressShowing;

    /**
     * The asset's profile: the thumbnail image shown for a video.
     */
    public static class ProfileModel {

        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public String getShareText() {
        return shareText;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public ArrayList<ContentResponseModel> getTones() {
        return tones;
    }

    public ProfileModel getProfileModel() {
        return profileModel;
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
        return pgressShowing;
    }

    public void setProgressShowing(boolean progressShowing) {
        this.pgressShowing = progressShowing;
    }
}
