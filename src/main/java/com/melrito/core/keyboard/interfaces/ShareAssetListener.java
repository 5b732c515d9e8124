/*
 * Callbacks for sharing an asset or image, inserting an image with its category and asset list,
 * reacting to subcategory and tab clicks, and supplying a per-category share size option and the
 * list height.
 */
package com.melrito.core.keyboard.interfaces;

import android.net.Uri;

import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.util.ArrayList;
import java.util.List;

public interface ShareAssetListener {
    void sendImage(Asset asset, String file, Uri currentShareUri);
    boolean attemptDirectSharing(Asset sharingAsset, ArrayList<String> imagesList);
    void insertImageIntoCompiler(final Category category, final List<Asset> assetList, final Asset asset);
    void onSubCategoryClicked(Category category);
    void onTabclicked(int sub, int tab, Category category);

    int getShareSizeOption(Category category);

    float getRecyclerViewHeight();
}
