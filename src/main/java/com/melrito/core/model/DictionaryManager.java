/*
 * Builds four lookup maps from an app data response and an optional container app, so callers can
 * resolve assets and categories by id without scanning lists. buildAppDataDictionaries must run
 * before any getter is useful: until then every getter returns null, and each call replaces all
 * four maps with fresh ones. Assets are indexed first so that the category passes can resolve
 * linked asset ids. Top-level categories and then subcategories are indexed with their asset lists
 * and the reverse links. Container assets are added last, to the asset map only.
 */
package com.melrito.core.model;

import android.util.Log;

import com.melrito.core.model.ContainerModel.ContainerApp;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DictionaryManager {
    /**
     * Maps a category id to its assets in link order. An entry is null when a linked id had no
     * asset in assetIdToAsset at the time the category was processed.
     */
    private HashMap<String, List<Asset>> catIdToAssets;
    private HashMap<String, Category> catIdToCategory;
    /**
     * Maps an asset id to every category that links it, top-level categories first and then
     * subcategories. A category that lists the same id twice appears twice.
     */
    private HashMap<String, List<Category>> assetIdToCategories;
    private HashMap<String, Asset> assetIdToAsset;

    /**
     * Every level of the getApp() chains used below must be non-null, or this throws
     * NullPointerException part way through and leaves the maps partly built.
     */
    public void buildAppDataDictionaries(AppDataResponse appDataResponse, ContainerApp containerApp) {
        catIdToAssets = new HashMap<>();
        catIdToCategory = new HashMap<>();
        assetIdToCategories = new HashMap<>();
        assetIdToAsset = new HashMap<>();

        // Three asset passes write into one map, so on a repeated id the later pass wins:
        // extension assets replace subcategory assets, which replace category assets.
        for(Asset currentAsset : appDataResponse.getApp().getCategories().getAssets().getData()) {
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }

        for(Asset currentAsset : appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData()) {
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }

        for(Asset currentAsset : appDataResponse.getApp().getExtensions().getAssets().getData()) {
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }

        // This pass relies on assetIdToAsset already being filled by the passes above.
        for(Category currentCategory : appDataResponse.getApp().getCategories().getCategory()) {
            catIdToCategory.put(currentCategory.getId(), currentCategory);
            List<Asset> assets = new ArrayList<>();
            if(currentCategory.getLinks().getAssets() != null) {
                for(String assetId : currentCategory.getLinks().getAssets()) {
                    // An id with no asset adds null to the list instead of being skipped.
                    assets.add(assetIdToAsset.get(assetId));
                    List<Category> categories = assetIdToCategories.get(assetId);

                    // The first category that links an asset creates its list, and the put stores
                    // it so later categories append to the same list.
                    if(categories == null) {
                        categories = new ArrayList<>();
                    }

                    categories.add(currentCategory);
                    assetIdToCategories.put(assetId, categories);
                }
            }

            // A category whose asset links are null still gets an entry, mapped to an empty list.
            catIdToAssets.put(currentCategory.getId(), assets);
        }

        // A subcategory that shares an id with a top-level category replaces that category's
        // entries in catIdToCategory and catIdToAssets, while its links are appended to the
        // reverse lists. For example, if category c1 links a1 and subcategory c1 links a2, then
        // catIdToAssets maps c1 to [a2], while a1 still lists the first c1.
        for(Category currentCategory : appDataResponse.getApp().getCategories().getSubCategories().getCategory()) {
            catIdToCategory.put(currentCategory.getId(), currentCategory);
            List<Asset> assets = new ArrayList<>();
            if(currentCategory.getLinks().getAssets() != null) {
                for(String assetId : currentCategory.getLinks().getAssets()) {
                    assets.add(assetIdToAsset.get(assetId));
                    List<Category> categories = assetIdToCategories.get(assetId);

                    if(categories == null) {
                        categories = new ArrayList<>();
                    }

                    categories.add(currentCategory);
                    assetIdToCategories.put(assetId, categories);
                }
            }

            catIdToAssets.put(currentCategory.getId(), assets);
        }

        // The container is optional. Returning here leaves all four maps fully built from the app
        // data.
        if(containerApp == null || containerApp.getAssets() == null) {
            return;
        }

        Log.d("Dictionary Manager", "buildAppDataDictionaries: " + containerApp.getAssets().getAssets().size());
        // Container assets become resolvable by id and replace any earlier asset with the same id,
        // but they never appear in catIdToAssets or assetIdToCategories. The inner asset list must
        // be non-null, because the log line above already calls size on it.
        for(Asset currentAsset : containerApp.getAssets().getAssets()) {
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }
    }

    /**
     * The getters return the manager's own maps, so changes a caller makes are seen by every other
     * caller until the next build.
     */
    public HashMap<String, List<Asset>> getCatIdToAssets() {
        return catIdToAssets;
    }

    public HashMap<String, Category> getCatIdToCategory() {
        return catIdToCategory;
    }

    public HashMap<String, List<Category>> getAssetIdToCategories() {
        return assetIdToCategories;
    }

    public HashMap<String, Asset> getAssetIdToAsset() {
        return assetIdToAsset;
    }
}
