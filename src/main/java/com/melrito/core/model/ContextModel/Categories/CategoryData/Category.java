/*
 * Gson model filled from one JSON category entry and afterwards only read through getters, apart
 * from the selection flag the tab strip sets. Nested objects such as layout, options, links, edges
 * and the per-app channel options come from their own classes. The static ChannelOption holds the
 * share size for a single messaging app. When a key is absent, a field keeps its initializer,
 * because Gson builds the object through its no-argument constructor: the two type strings stay
 * empty and both spacings stay -1.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Data.Links;

import java.util.Map;

/**
 * One tab or sub-category of the keyboard. A null "unlocked" counts as unlocked. "selected" is the
 * tab strip's own state.
 */
public class Category {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("accessibilityLabel")
    @Expose
    private String accessibilityLabel;

    @SerializedName("categoryAssetsType")
    @Expose
    private String categoryAssetsType = "";

    @SerializedName("categoryType")
    @Expose
    private String categoryType = "";

    /**
     * A boxed Integer, so an entry without "orderIndex" shows up as null rather than being read as
     * 0.
     */
    @SerializedName("orderIndex")
    @Expose
    private Integer orderIndex;

    /**
     * A primitive, so a missing "shareSizeHeight" reads as 0.
     */
    @SerializedName("shareSizeHeight")
    @Expose
    private int shareSizeHeight;

    @SerializedName("unlocked")
    @Expose
    private Boolean unlocked;

    /**
     * -1 stays when the key is missing, which keeps an unset spacing distinct from an explicit 0.
     */
    @SerializedName("verticalSpacing")
    @Expose
    private int verticalSpacing = -1;

    @SerializedName("horizontalSpacing")
    @Expose
    private int horizontalSpacing = -1;

    @SerializedName("layout")
    @Expose
    private Layout layout;

    @SerializedName("options")
    @Expose
    private Options options;

    @SerializedName("links")
    @Expose
    private Links links;

    @SerializedName("edges")
    @Expose
    private Edges edges;

    @SerializedName("messagingChannelOptions")
    @Expose
    private Map<String, ChannelOption> messagingChannelOptions;

    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public String getCategoryAssetsType() {
        return categoryAssetsType;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public int getShareSizeHeight() {
        return shareSizeHeight;
    }

    public Boolean getUnlocked() {
        return unlocked;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public Layout getLayout() {
        return layout;
    }

    public Options getOptions() {
        return options;
    }

    public Links getLinks() {
        return links;
    }

    public Edges getEdges() {
        return edges;
    }

    public Map<String, ChannelOption> getMessagingChannelOptions() {
        return messagingChannelOptions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Share size for one messaging app, keyed by its package name with '.' written as '*'.
     */
    public static class ChannelOption {

        /**
         * 0 when the key is absent.
         */
        @SerializedName("shareSize")
        @Expose
        private int shareSize;

        public int getShareSize() {
            return shareSize;
        }
    }
}
