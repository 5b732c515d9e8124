/*
 * Loads the app's context data (categories and assets) for an app ID. It prefers a fresh network
 * response and falls back to the JSON cached in KbPrefs when offline, on an unsuccessful reply, or
 * on a transport failure. Each delivered response first passes through changeImageUrl, which
 * rewrites every image asset's URL: it records the original URL, sets a width parameter from the
 * share size height of the category that lists the asset, and appends the asset's own query. The
 * result goes to the receiver stored by the latest getContextContentAppData call, so that call
 * must come before any callback fires.
 */
package com.melrito.core.keyboard.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.network.NetworkManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppContextHelper extends BaseHelper {
    private static final String TAG = "AppContextHelper";
    /**
     * Receiver of the result. It is overwritten on each request, so overlapping requests all
     * report to the latest caller.
     */
    private IContextAppDataAPIResponse mIContextAppDataAPIResponse;


    AppContextHelper(Context context) {
        super(context);
    }

    /**
     * Offline, the cached copy is delivered synchronously before this returns, and if there is no
     * cache the receiver is not called. Online, the result arrives later on the Retrofit callback.
     */
    void getContextContentAppData(IContextAppDataAPIResponse iContextAppDataAPIResponse, String appID){

        mIContextAppDataAPIResponse = iContextAppDataAPIResponse;

        if (NetworkUtil.isConnectionAvailable(mContext)) {

            NetworkManager.getInstance(mContext).getContextAppDataContentAPI(mContentResponseReceivedCallback, appID);

        }else {

            setDataFromOldResponse();
        }
    }

    private Callback<JsonObject> mContentResponseReceivedCallback = new Callback<JsonObject>() {

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            // A null response returns without consulting the cache, so the receiver is not called.
            if (response == null)
                return;
            if (response.isSuccessful() && response.body() != null) {
                Gson gson = new Gson();
                AppDataResponse appDataResponse;
                String storedContext = KbPrefs.getInstance().get(mContext, KbPrefs.APP_CONTEXT_JSON_RESPONSE);

                // Only a body that differs from the cached text is written back. In the else case
                // the two strings are equal, so both branches parse the same JSON.
                if (!storedContext.equals(response.body().toString())) {
                    KbPrefs.getInstance().putValue(mContext, KbPrefs.APP_CONTEXT_JSON_RESPONSE, response.body().toString());

                    appDataResponse = gson.fromJson(response.body(), AppDataResponse.class);
                } else
                    appDataResponse = gson.fromJson(storedContext, AppDataResponse.class);

                mIContextAppDataAPIResponse.onContextAppDataAPIResponseReceived(changeImageUrl(appDataResponse));

            } else {
                Log.d(TAG, "onResponse: "+response.raw().toString());
                setDataFromOldResponse();
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {

            t.printStackTrace();
            setDataFromOldResponse();

        }
    };

    private void setDataFromOldResponse() {

        Log.d(TAG, "setDataFromOldResponse: ");

        Gson gson = new Gson();
        String storedContext = KbPrefs.getInstance().get(mContext, KbPrefs.APP_CONTEXT_JSON_RESPONSE);

        // A null value or DEFAULT_VALUE_SHARED_PREFS counts as having no cache, and then nothing
        // is delivered.
        if (storedContext != null && !storedContext.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {

            Log.d(TAG, "setDataFromOldResponse: FOUND STORED CONTEXT");

            AppDataResponse appDataResponse = gson.fromJson(storedContext, AppDataResponse.class);

            mIContextAppDataAPIResponse.onContextAppDataAPIResponseReceived(changeImageUrl(appDataResponse));

        } else
            Log.d(TAG, "setDataFromOldResponse: NO STORED CONTEXT");

    }

    /**
     * Mutates the given response and returns the same object. The top-level categories and their
     * assets are processed first, then the sub-category ones, each pair only when its assets node
     * exists. A response without categories passes through unchanged, but getApp() must not be
     * null.
     */
    public AppDataResponse changeImageUrl(AppDataResponse appDataResponse) {
        if (appDataResponse.getApp().getCategories() != null) {
            if (appDataResponse.getApp().getCategories().getAssets() != null) {
                List<Category> icCategories = appDataResponse.getApp().getCategories().getCategory();
                List<Asset> icAssets = appDataResponse.getApp().getCategories().getAssets().getData();
                changeAssetUrl(icCategories, icAssets);
                appDataResponse.getApp().getCategories().getAssets().setData(icAssets);
            }
            if (appDataResponse.getApp().getCategories().getSubCategories() != null) {
                if (appDataResponse.getApp().getCategories().getSubCategories().getAssets() != null) {
                    List<Category> tcCategories = appDataResponse.getApp().getCategories().getSubCategories().getCategory();
                    List<Asset> tcAssets = appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData();
                    changeAssetUrl(tcCategories, tcAssets);
                    appDataResponse.getApp().getCategories().getSubCategories().getAssets().setData(tcAssets);
                }
            }
        }
        return appDataResponse;
    }

    private void changeAssetUrl(List<Category> categories, List<Asset> assets) {

        // Maps each asset ID to the share size height of a category whose order index lists it. If
        // several categories list the same ID, the last one in the list wins.
        HashMap<String, Integer> keyIndexHashMap = new HashMap<>();
        for (Category tcCategory : categories) {
            int index = tcCategory.getShareSizeHeight();

            // Categories with no asset edges or no indexes add nothing to the map. getEdges()
            // itself must not be null.
            if(tcCategory.getEdges().getAssets()==null)
                continue;
            if(tcCategory.getEdges().getAssets().getIndexes()==null)
                continue;
            for (String key : tcCategory.getEdges().getAssets().getIndexes().getOrderIndex()) {
                keyIndexHashMap.put(key, index);
            }
        }

        for (Asset asset : assets) {

            // The profile's type takes precedence over the asset's own type. Only "image" assets
            // are rewritten, and the chosen type must not be null.
            String type = (asset.getProfile()!=null && asset.getProfile().getType()!=null) ? asset.getProfile().getType() : asset.getType();

            if (type.equals("image")) {

                // The original is saved before resizing and the query are applied, so it keeps the
                // URL as delivered.
                setOriginalImageUrl(asset);

                // An asset that no category lists keeps its share size.
                if (keyIndexHashMap.get(asset.getId()) != null) {
                    adjustShareSize(asset, keyIndexHashMap.get(asset.getId()));
                }

                // The asset query is appended after resizing, so it comes after the width
                // parameter.
                setImgixQuery(asset);

            }
        }
    }

    private void setOriginalImageUrl(Asset asset) {
        asset.setOriginalImage(asset.getImage()); //always set original image
    }

    /**
     * Handles two cases. A URL on the API's sticker host has that host prefix replaced and gets
     * "?w=" plus the height. A URL that already has "?w=" has its width parameter swapped. With
     * height 200, "x/a.png?w=100&h=50" takes wParam "?w=100" (from the last '?' to the last '&')
     * and becomes "x/a.png?w=200&h=50". "x/a.png?w=100" takes everything from '?' onward and
     * becomes "x/a.png?w=200". Any other URL is stored back unchanged.
     */
    public static void adjustShareSize(Asset asset, int shareSizeHeight) {
        String url = asset.getImage();
        if (url.contains("https://stickers.snaps.photo")) { //from the API
            url = url.replace("https://stickers.snaps.photo", "https://snaps.imgix.net");
            url += "?w=" + shareSizeHeight;
        } else if (url.contains("?w=")) {
            String wParam = "";
            int indexOfQuestionMark = url.lastIndexOf("?");
            if (url.contains("&")) {  //with both w and h
                int indexOfAmpersand = url.lastIndexOf("&");
                if (indexOfQuestionMark != -1 && indexOfAmpersand != -1) //with both
                    wParam = url.substring(indexOfQuestionMark, indexOfAmpersand);
            } else { //just have w
                if (indexOfQuestionMark != -1)
                    wParam = url.substring(indexOfQuestionMark);
            }

            if (!wParam.equals(""))
                url = url.replace(wParam, "?w=" + shareSizeHeight);
        }
        asset.setImage(url);
    }

    /**
     * Picks the joiner from whether each side already has '?'. Examples: URL "x?w=200" with query
     * "?q=1" gives "x?w=200&q=1", because every '?' in the query becomes '&'. "x" with "?q=1"
     * gives "x?q=1". "x?w=200" with "q=1" gives "x?w=200&q=1". "x" with "q=1" gives "x?q=1". A
     * null or empty query leaves the URL as is.
     */
    private void setImgixQuery(Asset a) {

        String url = a.getImage();
        String imgixQuery = a.getImgixQuery();

        if (imgixQuery != null && !imgixQuery.equals("")) {
            if (imgixQuery.contains("?") && url.contains("?"))    //yes there are parameters and the query will merge
                url += imgixQuery.replace('?', '&');
            else if (imgixQuery.contains("?") && !url.contains("?"))  //just add the query
                url += imgixQuery;
            else if (!imgixQuery.contains("?") && url.contains("?")) //merge
                url += "&" + imgixQuery;
            else    //add "?"
                url += "?" + imgixQuery;
        }
        a.setImage(url);
    }

    /**
     * Receives the processed context data, called either from the network callback or
     * synchronously from the cache path.
     */
    interface IContextAppDataAPIResponse {
        void onContextAppDataAPIResponseReceived(AppDataResponse mAppDataResponse);
    }


}
