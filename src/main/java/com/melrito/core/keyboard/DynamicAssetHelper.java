/*
 * Builds image URLs from per-app asset data and loads them with Glide into the keyboard's buttons,
 * background and navigation bars, using bundled drawables wherever an asset is missing.
 * setDynamicKeyboardViews is the main entry point. It stores the layout, pulls the asset map and
 * app object from ContextDataSingleton and reads the asset indexes. It then runs each init step,
 * which turns the first asset id of an index into a URL, keeps inactive and active Uris in fields
 * and draws the inactive one. The set...Active and set...Inactive methods later swap a button's
 * image from those fields, so they depend on the init steps having run. URLs are made by filling
 * org and asset ids into a template, optionally adding language and aspect-ratio suffixes, then
 * swapping the host and adding a width scale.
 */
package com.melrito.core.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melrito.core.R;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.ContainerModel.ContainerApp;
import com.melrito.core.model.ContextModel.App;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Extensions.Indexes;
import com.melrito.core.model.DictionaryManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAssetHelper {
    private static final String TAG = "DynamicAssetHelper";
    /**
     * Template whose ORG_ID and ASSET_ID placeholders are filled by plain string replace;
     * resizeImageUrl later replaces its host part with the image host.
     */
    private static final String containerBaseUrl = "https://stickers.example/ORG_ID/production/ASSET_ID";
    /**
     * Asset id to asset map from the dictionary manager, filled in the constructor when a manager
     * exists and reloaded in setDynamicKeyboardViews; every init step looks its asset ids up here.
     */
    private HashMap<String, Asset> assetIdToAsset;
    /**
     * Root view holding the buttons; null until setDynamicKeyboardViews runs, which
     * checkIfLayoutNull uses to make the layout-bound setters do nothing.
     */
    private View mLayout;
    /**
     * Each inactive/active pair is filled by its init step; a null Uri makes the matching setter
     * show a bundled drawable instead.
     */
    private Uri globeInactiveUri;
    private Uri globeActiveUri;
    private Uri compilerInactiveUri;
    private Uri compilerActiveUri;
    private Uri backspaceInactiveUri;
    private Uri backspaceActiveUri;
    private Uri shareInactiveUri;
    private Uri shareActiveUri;
    private Uri qwertyInactiveUri;
    private Uri qwertyActiveUri;
    private Uri copyActiveUri;
    private Uri copyInactiveUri;
    private Uri crossUri;
    private Uri playInactiveUri;
    private Uri playActiveUri;
    private Uri pauseUri;
    /**
     * Asset indexes of the first extension entry; stays null if setIndexesObject cannot reach
     * them, which the video and play helpers check for.
     */
    private Indexes mIndexes;
    private DictionaryManager mDictionaryManager;
    /**
     * Needed by buildImageUrl(Asset) for the org id and by the background and nav-bar steps for
     * colors; set by setAppObject.
     */
    private App mApp;
    /**
     * Width scale appended to every resized URL as "?w=".
     */
    private float mResizePercent;
    private Context mContext;

    public DynamicAssetHelper(Context context){
        mContext = context;
        mDictionaryManager = ContextDataSingleton.getInstance().getDictionaryManager();
        if(mDictionaryManager != null){
            assetIdToAsset = mDictionaryManager.getAssetIdToAsset();
        }
        // Density picks the scale: 3.0 gives 0.75, 2.0 gives 0.5, and anything else keeps 1.
        float ratio = context.getResources().getDisplayMetrics().density;
        mResizePercent = 1f;
        // Exact float comparison, so a density such as 2.625 or 1.5 matches neither branch and
        // keeps the scale at 1.
        if(ratio == 3){
            mResizePercent = 0.75f;
        }else if(ratio == 2){
            mResizePercent = 0.5f;
        }
    }

    private String findClosestRatio(DictionaryManager mDictionaryManager, String assetId, Map<String, List<String>> representations) {
        // Only the "aspectratio" key of the representations is read here; a missing map or key
        // gives an empty result.
        List<String> aspectRatios =  representations != null ? representations.get("aspectratio") : null;
        if (aspectRatios != null) {
            String[] imageDimensions = getBaseAssetWidthHeight(mDictionaryManager, assetId);
            if(imageDimensions != null) {
                // The base size is appended as the last entry, the position lookForClosestRatio
                // re-reads from the asset profile instead of parsing.
                aspectRatios.add(imageDimensions[0] + "x" + imageDimensions[1]);
            }

            // Example: screen 1080x1920 (0.5625), list ["1x1","9x16"] plus base "512x512": "1x1"
            // wins first (distance 0.4375), "9x16" then wins with distance 0, and the base ratio
            // 1.0 does not beat it, so "9x16" is returned.
            return lookForClosestRatio(measureScreenRatio(),aspectRatios,mDictionaryManager,assetId);
        }
        // No aspect-ratio list means no suffix; buildAspectRatioRepresentation returns "" for
        // this.
        return "";
    }

    /**
     * Looks through all aspect ratio representations of an asset and returns the one closest to the screen ratio.
     * The last entry of the list is always compared using the asset's base width and height.
     * @param screenWidthHeightRatio screen width divided by screen height
     * @param aspectRatios ratio strings in the form "WIDTHxHEIGHT" from the asset's representations
     */
    private String lookForClosestRatio(float screenWidthHeightRatio, List<String> aspectRatios, DictionaryManager mDictionaryManager, String assetId){

        String closestRatioString;

        // Float.MIN_VALUE is the smallest positive float, so the first parsable entry only
        // replaces the start when its ratio lies strictly between zero and about twice the screen
        // ratio; otherwise the base size string stays.
        float closestRatio = Float.MIN_VALUE;
        String[] imageDimensions = getBaseAssetWidthHeight(mDictionaryManager, assetId);
        closestRatioString = "";
        if(imageDimensions != null ){
            // The default answer is the base size, which buildAspectRatioRepresentation turns into
            // an empty suffix.
            closestRatioString = imageDimensions[0] + "x" + imageDimensions[1];
        }
        for(int i=0; i < aspectRatios.size(); i++){
            String[] ratioSplit;
            // Every entry but the last is parsed from its "WIDTHxHEIGHT" string; the last takes
            // its numbers from the asset profile.
            if(i != aspectRatios.size() - 1){
                ratioSplit = aspectRatios.get(i).split("x");
            }else{
                ratioSplit = getBaseAssetWidthHeight(mDictionaryManager, assetId);
                // Base size unavailable: the loop stops at the last entry and returns the best
                // entry found so far, or "" if none beat the start.
                if(ratioSplit == null){
                    return closestRatioString;
                }
            }
            try{
                // Float division of the two parsed ints, so "16x9" gives about 1.778 and "9x16"
                // gives 0.5625.
                float currentRatio = ((float)Integer.parseInt(ratioSplit[0])/ Integer.parseInt(ratioSplit[1]));
                // Strict comparison, so on a tie the earlier entry is kept.
                if(Math.abs(screenWidthHeightRatio - closestRatio) > Math.abs(screenWidthHeightRatio - currentRatio)){
                    closestRatio = currentRatio;
                    closestRatioString = aspectRatios.get(i);
                }
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        return closestRatioString;
    }

    /**
     * Returns width and height as decimal strings, e.g. {"512","512"}, or null when the asset or
     * its profile is missing or either side is 0.
     */
    private String[] getBaseAssetWidthHeight(DictionaryManager mDictionaryManager, String id){
        Asset asset = getAsset(mDictionaryManager,id);
        if(asset != null && asset.getProfile() != null) {
            String baseAssetWidth = String.valueOf(asset.getProfile().getWidth());
            String baseAssetHeight = String.valueOf(asset.getProfile().getHeight());
            // Zero is detected on the string form, so only an exact value of 0 is rejected.
            if(!baseAssetWidth.equals("0") && !baseAssetHeight.equals("0")){
                return new String[]{baseAssetWidth, baseAssetHeight};
            }
        }
        return null;

    }

    /**
     * Null when the manager, its map or the id is null, or when the id is not in the map.
     */
    private Asset getAsset(DictionaryManager mDictionaryManager, String assetId) {
        if (mDictionaryManager != null && mDictionaryManager.getAssetIdToAsset() != null && assetId != null) {
            return mDictionaryManager.getAssetIdToAsset().get(assetId);
        }
        return null;
    }

    /**
     * "" stands for "no extension"; buildRepresentationUrl treats it as a reason to build the
     * standard URL.
     */
    private String getAssetExtension(DictionaryManager mDictionaryManager, String assetId){
        Asset asset = getAsset(mDictionaryManager, assetId);
        if(asset == null|| asset.getProfile() == null || asset.getProfile().getExt() == null){
            return "";
        }
        return asset.getProfile().getExt();
    }

    /**
     * A null result means no representations, which makes buildImageUrl take the standard URL
     * path.
     */
    private Map<String, List<String>> getRepresentations(DictionaryManager mDictionaryManager, String assetId) {

        if (mDictionaryManager != null && mDictionaryManager.getAssetIdToAsset() != null ) {
            Asset asset = mDictionaryManager.getAssetIdToAsset().get(assetId);
            if(asset == null){
                return null;
            }
            return asset.getRepresentations();
        }
        return null;
    }


    /**
     * Requires mContext to be an Activity, since it is cast to one to reach the window manager.
     * The ratio follows the current orientation: 1080x1920 portrait gives 0.5625 and 1920x1080
     * landscape gives about 1.778.
     */
    public float measureScreenRatio() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d(TAG, "measureScreenRatio: " + (float)metrics.widthPixels/(float)metrics.heightPixels);
        return (float)metrics.widthPixels/(float)metrics.heightPixels;
    }

    /**
     * Returns an empty string if no closest ratio was found or if it equals the asset's base dimensions,
     * otherwise ".aspectratio_" followed by the closest ratio.
     */
    //Aspect Ratio Representation
    public String buildAspectRatioRepresentation(DictionaryManager mDictionaryManager, String assetId, Map<String, List<String>> representationMap) {
        // "" here means no aspect-ratio list, or no base size and no entry closer than the start
        // value.
        String closestRatio = findClosestRatio(mDictionaryManager, assetId, representationMap);
        if (closestRatio.equals("")) {
            return "" ;
        }

        String[] imageDimensions = getBaseAssetWidthHeight(mDictionaryManager, assetId);

        // The closest match is the base size, which the plain file name already serves, so no
        // suffix is added.
        if(imageDimensions != null && closestRatio.equals(imageDimensions[0] + "x" + imageDimensions[1])){
            return "";
        }

        return ".aspectratio_" + closestRatio;
    }

    //Language Representation
    private String buildLangRepresentation(List<String> langList) {
        // No language list requested means no language suffix.
        if(langList == null){
            return "";
        }
        // The stored user language wins; the shared-prefs default sentinel means none was stored,
        // so the device locale's language is used.
        AppUser user = KbPrefs.getInstance().getStoredUserData(mContext);
        String lang = user.getLanguage();
        if(user.getLanguage().equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            lang = java.util.Locale.getDefault().getLanguage();
        }

        if (lang == null){
            return "";
        }

        // Case-insensitive match against the offered languages; e.g. stored "en_US" matches
        // "en_us" and gives ".lang_en".
        for(String testLang : langList){
            if(testLang.toLowerCase().equals(lang.toLowerCase())){
                // Only the part before the first underscore goes into the suffix.
                String[] splitLang = lang.split("_");
                lang = splitLang[0];
                return ".lang_" + lang;
            }
        }

        return "";
    }

    //Representations
    public String buildRepresentationUrl(Map<String, List<String>> repResponse, DictionaryManager mDictionaryManager, ContainerApp container, String assetId) {
        // The extension both gates the representation path and ends the final URL.
        String extension = getAssetExtension(mDictionaryManager, assetId);
        // Uses the org id of the container's first data entry, so that data must be non-empty.
        String result = containerBaseUrl.replace("ORG_ID", container.getData().get(0).getOrgId()).replace("ASSET_ID", assetId);

        if(extension.equals("") || repResponse == null){
            // buildStandardUrl already appends the width scale and swaps the host.
            return buildStandardUrl(mDictionaryManager, container, assetId);
        }

        // Keys mirror the requested representation names so the completeness check below can look
        // each one up.
        HashMap<String, String> repArray = new HashMap<>();

        // An unmatched language leaves no "lang" entry, which later forces the plain URL.
        String lang = buildLangRepresentation(repResponse.get("lang"));
        if(!lang.equals("")) {
            repArray.put("lang", lang);
        }

        // Computed even when no aspect ratio is requested; in that case it yields "" and is not
        // stored.
        String aspectRatio = buildAspectRatioRepresentation(mDictionaryManager, assetId, repResponse);
        // An empty suffix means the base size, which the plain name serves, so it counts as built.
        if(repResponse.get("aspectratio") != null) {
            repArray.put("aspectratio", aspectRatio);
        }

        // Example result before the scale: the filled template for asset "a1", then ".lang_en",
        // then ".aspectratio_9x16", then ".png". Suffixes follow the HashMap's key iteration
        // order.
        StringBuilder urlBuilder = new StringBuilder(result);
        for(String key : repArray.keySet()) {
            urlBuilder.append(repArray.get(key));
        }
        urlBuilder.append(".").append(extension);

        // Only use the representation url if every requested representation could be built
        boolean isEverythingBuilt = true;
        // Any requested key other than "lang" and "aspectratio" never gets an entry, so it also
        // makes the plain URL the result.
        for(String key : repResponse.keySet()) {
            if(repArray.get(key) == null){
                isEverythingBuilt = false;
                break;
            }
        }


        if(isEverythingBuilt) {
            return urlBuilder.toString();
        } else {
            // Plain URL without suffixes and without the width scale; buildImageUrl adds the scale
            // afterwards.
            return result + "." + extension;
        }

    }

    /**
     * Assets with representations go through buildRepresentationUrl and then resizing; assets
     * without any take the standard URL, which is resized inside buildStandardUrl.
     */
    public String buildImageUrl(DictionaryManager mDictionaryManager, ContainerApp container, String assetId) {

        Map<String, List<String>> repMap = getRepresentations(mDictionaryManager, assetId);
        String returnUrl;
        if(repMap == null){
            returnUrl = buildStandardUrl(mDictionaryManager, container, assetId);
        }else{
            returnUrl = buildRepresentationUrl(repMap, mDictionaryManager, container, assetId);
            // When buildRepresentationUrl fell back to buildStandardUrl the URL already holds
            // "?w=", so this pass only swaps the host and adds no second scale.
            returnUrl = resizeImageUrl(returnUrl, mResizePercent);
        }

        return returnUrl;
    }

    /**
     * Takes the org id from mApp, so setAppObject must have run first; it adds no language or
     * aspect-ratio suffix. For asset "a1" with extension "png" at density 3, the result is the
     * image-host URL ending in "a1.png?w=0.75".
     */
    public String buildImageUrl(Asset asset){
        String result = containerBaseUrl.replace("ORG_ID", mApp.getData().get(0).getOrgId());
        result = result + "." + asset.getProfile().getExt();
        result = result.replace("ASSET_ID", asset.getId());
        result = resizeImageUrl(result,mResizePercent);
        return result;
    }

    /**
     * Fills both placeholders, appends the asset's extension and resizes; no representation
     * suffixes are added.
     */
    public String buildStandardUrl(DictionaryManager mDictionaryManager, ContainerApp container, String assetId){
        String result =  containerBaseUrl.replace("ORG_ID", container.getData().get(0).getOrgId()).replace("ASSET_ID", assetId);
        result = result + "." + getAssetExtension(mDictionaryManager, assetId);
        result = resizeImageUrl(result, mResizePercent);

        return result;
    }

    /**
     * Swaps the stickers host for the image host and appends "?w=" plus the scale. A URL that
     * already holds "?w=" only gets the host swap, so a second pass adds no second query. A scale
     * of 0.75 gives "...a1.png?w=0.75", and 1 gives "?w=1.0".
     */
    private String resizeImageUrl(String imageUrl, float resize){
        // The image host is the configured base URL, or the built-in host when none is set.
        String imageHost = KbPrefs.getInstance().get(mContext, KbPrefs.API_BASE_URL);
        // One trailing slash is stripped from a configured host so joining it with the path keeps
        // a single slash.
        imageHost = imageHost.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS) ? "https://images.example" : imageHost.replaceAll("/$", "");

        if(!imageUrl.contains("?w=")) {
            imageUrl = imageUrl.replace("https://stickers.example", imageHost);
            imageUrl = imageUrl + "?w=" + resize;
        }else{
            imageUrl = imageUrl.replace("https://stickers.example", imageHost);
        }
        return imageUrl;
    }

    /**
     * Requires the dictionary manager to be present, since its asset map is read directly here.
     */
    public void setDynamicKeyboardViews(View v) {
        mLayout = v;
        mDictionaryManager = ContextDataSingleton.getInstance().getDictionaryManager();
        assetIdToAsset =  mDictionaryManager.getAssetIdToAsset();
        // mApp must be set before setIndexesObject, which reads the indexes from it.
        setAppObject();


        // Without extension data only the bundled drawables are shown.
        if(EmojiKeyboardView.hasExtensionData()) {
            setIndexesObject();

            // A NullPointerException in any step ends the remaining steps; images already set by
            // earlier steps stay in place.
            try {
                initGlobeButton();
                initQwertyButton();
                initShareButton();
                initKeyboardBackground();
                initTopNav();
                initBottomNav();
                initBackspaceButton();
                initCopyButton();
                initCopyAlt();
                initCompilerButton();
                initCompilerField();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }else{
            setFallbackAssets();
        }
    }

    /**
     * With no context data mApp keeps its previous value.
     */
    private void setAppObject(){
        if(ContextDataSingleton.getInstance().getKbContextData() != null){
            mApp = ContextDataSingleton.getInstance().getKbContextData().getApp();
        }
    }

    private void setIndexesObject(){
        try{
            // Indexes come from the first extension entry's asset edges; on a null link or an
            // empty list mIndexes keeps its previous value.
            mIndexes = mApp.getExtensions().getData().get(0).getEdges().getAssets().getIndexes();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first id of each index list is used. The inactive image is drawn now, and the
     * active Uri is only stored for setGlobeActive.
     */
    private void initGlobeButton() {

        // When no globe asset is set, the bundled selector drawable is shown.
        if(mIndexes.getGlobe() != null && !mIndexes.getGlobe().get(0).equals("")) {
            String assetId = mIndexes.getGlobe().get(0);
            globeInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setGlobeInactive();

        }else{
            ((ImageView) mLayout.findViewById(R.id.globe_icon)).setImageResource(R.drawable.nav_globe);
        }

        // The active image is not drawn here; setGlobeActive shows it on request.
        if(mIndexes.getGlobeActive() != null && !mIndexes.getGlobeActive().get(0).equals("")) {
            String assetId = mIndexes.getGlobeActive().get(0);
            globeActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }

    /**
     * Same steps as the globe button, applied to the qwerty toggle view.
     */
    private void initQwertyButton() {

        if (mIndexes.getKeyboardIcon() != null && !mIndexes.getKeyboardIcon().get(0).equals("")) {
            String assetId = mIndexes.getKeyboardIcon().get(0);
            qwertyInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setQwertyInactive();

        } else {
            ((ImageView) mLayout.findViewById(R.id.qwerty_keyboard)).setImageResource(R.drawable.nav_text_selector);
        }

        if (mIndexes.getKeyboardIconActive() != null && !mIndexes.getKeyboardIconActive().get(0).equals("")) {
            String assetId = mIndexes.getKeyboardIconActive().get(0);
            qwertyActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }

    /**
     * Same steps as the globe button, applied to the share button.
     */
    private void initShareButton() {

        if(mIndexes.getShare() != null && !mIndexes.getShare().get(0).equals("")) {
            String assetId = mIndexes.getShare().get(0);
            shareInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setShareInactive();

        }else{
            ((ImageView)mLayout.findViewById(R.id.share_btn)).setImageResource(R.drawable.nav_share_selector);
        }

        if(mIndexes.getShareActive() != null && !mIndexes.getShareActive().get(0).equals("")) {
            String assetId = mIndexes.getShareActive().get(0);
            shareActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }
    /**
     * For a share view outside the stored layout: it refreshes mApp and mIndexes itself and falls
     * back to the bundled drawable when mIndexes is null.
     */
    public void initVideoShareButton(ImageView view){
        setAppObject();
        setIndexesObject();
        if(mIndexes != null && mIndexes.getShare() != null && !mIndexes.getShare().get(0).equals("")) {
            String assetId = mIndexes.getShare().get(0);
            shareInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setVideoShareInactive(view);

        }else{
            view.setImageResource(R.drawable.nav_share_selector);
        }

        if(mIndexes != null && mIndexes.getShareActive() != null && !mIndexes.getShareActive().get(0).equals("")) {
            String assetId = mIndexes.getShareActive().get(0);
            shareActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }



    /**
     * Same steps as the globe button, applied to the backspace view.
     */
    private void initBackspaceButton() {

        if(mIndexes.getBackspace() != null && !mIndexes.getBackspace().get(0).equals("")) {
            String assetId = mIndexes.getBackspace().get(0);
            backspaceInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setBackspaceInactive();

        }else{
            ((ImageView)mLayout.findViewById(R.id.back_space)).setImageResource(R.drawable.nav_backspace_selector);
        }

        if(mIndexes.getBackspaceActive() != null && !mIndexes.getBackspaceActive().get(0).equals("")) {
            String assetId = mIndexes.getBackspaceActive().get(0);
            backspaceActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }

    /**
     * An InputMethodService context draws into the internal compiler field; any other context
     * draws into the plain compiler field.
     */
    private void initCompilerField() {
        final boolean isInputMethod = mContext instanceof InputMethodService;
        if(mIndexes.getCompilerField() != null && !mIndexes.getCompilerField().get(0).equals("")) {
            String assetId = mIndexes.getCompilerField().get(0);
            Uri uri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            // The SimpleTarget is sized Integer.MAX_VALUE both ways so Glide decodes the bitmap at
            // its own size; it is then set as a background drawable.
            Glide.with(mContext)
                    .load(uri)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(Integer.MAX_VALUE, Integer.MAX_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Wrapping the bitmap as a BitmapDrawable lets it fill the view's
                            // background rather than act as an ImageView source.
                            Drawable background = new BitmapDrawable(resource);
                            if(isInputMethod) {
                                mLayout.findViewById(R.id.internal_compiler_field).setBackground(background);
                            } else {
                                mLayout.findViewById(R.id.compiler_field).setBackground(background);
                            }
                        }
                    });
        }else{
            if(isInputMethod) {
                mLayout.findViewById(R.id.internal_compiler_field).setBackgroundResource(R.drawable.compiler_back);
            } else {
                mLayout.findViewById(R.id.compiler_field).setBackgroundResource(R.drawable.compiler_back);
            }
        }
    }

    /**
     * Checks for null indexes and an empty list before reading the first id. It draws into the
     * same compiler_open_btn view the compiler-button setters use, so the most recent call decides
     * the image.
     */
    public void initCompilerCloseButton(){
        if(mIndexes != null && mIndexes.getCompilerClose() != null && !mIndexes.getCompilerClose().isEmpty() && !mIndexes.getCompilerClose().get(0).equals("")) {
            String assetId = mIndexes.getCompilerClose().get(0);
            crossUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            Glide.with(mContext)
                    .load(crossUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.compiler_open_btn));
        }else{
            ((ImageView)mLayout.findViewById(R.id.compiler_open_btn)).setImageResource(R.drawable.compiler_x);
        }

    }


    /**
     * Fills the shared copy Uris and draws into internal_copy_button.
     */
    private void initCopyButton() {

        if(mIndexes.getCopy() != null && !mIndexes.getCopy().get(0).equals("")) {
            String assetId = mIndexes.getCopy().get(0);
            copyInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setCopyInactive();

        }else{
            ((ImageView)mLayout.findViewById(R.id.internal_copy_button)).setImageResource(R.drawable.compiler_copy_selector);
        }

        if(mIndexes.getCopyActive() != null && !mIndexes.getCopyActive().get(0).equals("")) {
            String assetId = mIndexes.getCopyActive().get(0);
            copyActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }
    /**
     * Uses the same copy indexes and Uri fields as initCopyButton, but draws into the
     * internal_copy_btn view.
     */
    public void initCopyAlt() {

        if(mIndexes.getCopy() != null && !mIndexes.getCopy().get(0).equals("")) {
            String assetId = mIndexes.getCopy().get(0);
            copyInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setCopyAltInactive();

        }else{
            ((ImageView)mLayout.findViewById(R.id.internal_copy_btn)).setImageResource(R.drawable.compiler_copy_selector);
        }

        if(mIndexes.getCopyActive() != null && !mIndexes.getCopyActive().get(0).equals("")) {
            String assetId = mIndexes.getCopyActive().get(0);
            copyActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }

    /**
     * Like initVideoShareButton, it refreshes mApp and mIndexes and works on a passed-in view
     * instead of the stored layout.
     */
    public void initPlayButton(ImageView view) {
        Log.d(TAG, "initPlayButton: ");
        setAppObject();
        setIndexesObject();
        if(mIndexes != null && mIndexes.getPlay() != null && !mIndexes.getPlay().get(0).equals("")) {
            Log.d(TAG, "initPlayButton: play not null");
            String assetId = mIndexes.getPlay().get(0);
            playInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setPlayButtonInactive(view);
        }else{
            Log.d(TAG, "initPlayButton: play null");
            view.setImageResource(R.drawable.video_play_icon);
        }

        if(mIndexes != null && mIndexes.getPlayActive() != null && !mIndexes.getPlayActive().get(0).equals("")) {
            String assetId = mIndexes.getPlayActive().get(0);
            playActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }
    /**
     * It does not refresh mIndexes, so a remote pause image needs an earlier call such as
     * initPlayButton or setDynamicKeyboardViews; otherwise the bundled pause drawable is used.
     */
    public void initPauseButton(ImageView view) {
        Log.d(TAG, "initPauseButton: ");

        if(mIndexes != null && mIndexes.getPause() != null && !mIndexes.getPause().get(0).equals("")) {
            String assetId = mIndexes.getPause().get(0);
            pauseUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            Glide.with(mContext)
                    .load(pauseUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);        }else{
            view.setImageResource(R.drawable.pause);
        }

    }

    /**
     * Same steps as the globe button, applied to compiler_open_btn.
     */
    private void initCompilerButton() {

        if(mIndexes.getCompilerOpen() != null && !mIndexes.getCompilerOpen().get(0).equals("")) {
            String assetId = mIndexes.getCompilerOpen().get(0);
            compilerInactiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            setCompilerButtonInactive();

        }else{
            ((ImageView)mLayout.findViewById(R.id.compiler_open_btn)).setImageResource(R.drawable.compiler_button_selector);
        }

        if(mIndexes.getCompilerOpenActive() != null && !mIndexes.getCompilerOpenActive().get(0).equals("")) {
            String assetId = mIndexes.getCompilerOpenActive().get(0);
            compilerActiveUri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
        }
    }

    /**
     * The background is a remote image when indexed, else a color from the first extension entry,
     * else white.
     */
    private void initKeyboardBackground() {

        if(mIndexes.getKeyboardBackground() != null && !mIndexes.getKeyboardBackground().get(0).equals("")) {
            String assetId = mIndexes.getKeyboardBackground().get(0);
            Uri uri = Uri.parse(buildImageUrl(assetIdToAsset.get(assetId)));
            Glide.with(mContext)
                    .load(uri)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(Integer.MAX_VALUE, Integer.MAX_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable background = new BitmapDrawable(resource);
                            mLayout.findViewById(R.id.background_holder).setBackground(background);
                        }
                    });
        }else{
            // Color.parseColor takes strings like "#RRGGBB" or "#AARRGGBB".
            if(mApp.getExtensions().getData().get(0).getKeyboardBackgroundHex() != null) {
                int hex = Color.parseColor(mApp.getExtensions().getData().get(0).getKeyboardBackgroundHex());
                float hexAlpha = mApp.getExtensions().getData().get(0).getKeyboardBackgroundHexAlpha();
                // An alpha of 0 counts as unset and keeps the parsed color's own alpha. Otherwise
                // it is scaled to 0–255, e.g. 0.5 becomes (int)127.5 = 127.
                if(hexAlpha != 0) {
                    hexAlpha = (int)(hexAlpha * 255);
                    hex = Color.argb((int)hexAlpha, Color.red(hex), Color.green(hex), Color.blue(hex));
                }
                mLayout.findViewById(R.id.background_holder).setBackgroundColor(hex);
            }else{
                mLayout.findViewById(R.id.background_holder).setBackgroundColor(Color.WHITE);
            }
        }
    }

    private void initTopNav() {
        // Null marks "no color", since any int, opaque white (-1) among them, is a color.
        Integer hex = null;
        // Without a hex string the method returns and the bar keeps its current color.
        if(mApp.getExtensions().getData().get(0).getTopNavigationBarHex() != null) {
            hex = Color.parseColor(mApp.getExtensions().getData().get(0).getTopNavigationBarHex());
        }
        float hexAlpha = -1F;
        // An alpha of 0 counts as unset (-1); a value such as 0.8 is scaled to (int)204.0 = 204
        // and replaces the parsed alpha.
        if(mApp.getExtensions().getData().get(0).getTopNavigationBarHexAlpha() != 0) {
            hexAlpha = mApp.getExtensions().getData().get(0).getTopNavigationBarHexAlpha();
        }
        if(hex == null){
            return;
        }
        if(hexAlpha != -1){
            hexAlpha = (int)(hexAlpha * 255);
            hex = Color.argb((int)hexAlpha, Color.red(hex), Color.green(hex), Color.blue(hex));
        }
        // The colored view is custom_nav_compiler.
        mLayout.findViewById(R.id.custom_nav_compiler).setBackgroundColor(hex);
    }

    /**
     * Same color and alpha rules as initTopNav, applied to emoji_container.
     */
    private void initBottomNav() {
        Integer hex = null;
        if(mApp.getExtensions().getData().get(0).getBottomNavigationBarHex() != null) {
            hex = Color.parseColor(mApp.getExtensions().getData().get(0).getBottomNavigationBarHex());
        }

        float hexAlpha = -1F;
        if(mApp.getExtensions().getData().get(0).getBottomNavigationBarHexAlpha() != 0) {
            hexAlpha = mApp.getExtensions().getData().get(0).getBottomNavigationBarHexAlpha();
        }
        if(hex == null){
            return;
        }
        if(hexAlpha != -1){
            hexAlpha = (int)(hexAlpha * 255);
            hex = Color.argb((int)hexAlpha, Color.red(hex), Color.green(hex), Color.blue(hex));
        }
        mLayout.findViewById(R.id.emoji_container).setBackgroundColor(hex);
    }

    /**
     * Every layout-bound setter follows this pattern: do nothing without a layout, load the stored
     * Uri with full disk caching, or else show a bundled drawable.
     */
    public void setGlobeInactive(){
        if(checkIfLayoutNull()){return;}
        if(globeInactiveUri != null) {
            Glide.with(mContext)
                    .load(globeInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.globe_icon));
        }else{
            ((ImageView)mLayout.findViewById(R.id.globe_icon)).setImageResource(R.drawable.nav_globe);
        }

    }

    /**
     * With no active globe asset, the bundled globe drawable is shown, the same one the inactive
     * state uses.
     */
    public void setGlobeActive(){
        if(checkIfLayoutNull()){return;}
        if(globeActiveUri != null) {
            Glide.with(mContext)
                    .load(globeActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.globe_icon));
        }else{
            ((ImageView)mLayout.findViewById(R.id.globe_icon)).setImageResource(R.drawable.nav_globe);
        }
    }

    public void setShareInactive(){
        if(checkIfLayoutNull()){return;}
        if(shareInactiveUri != null) {
            Glide.with(mContext)
                    .load(shareInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.share_btn));
        }else{
            ((ImageView)mLayout.findViewById(R.id.share_btn)).setImageResource(R.drawable.nav_share_unselected);
        }
    }

    public void setShareActive(){
        if(checkIfLayoutNull()){return;}
        if(shareActiveUri != null) {
            Glide.with(mContext)
                    .load(shareActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.share_btn));
        }else{
            ((ImageView)mLayout.findViewById(R.id.share_btn)).setImageResource(R.drawable.nav_share_selected);
        }
    }
    /**
     * No layout check, because the target view is passed in.
     */
    public void setVideoShareInactive(ImageView view){
        if(shareInactiveUri != null) {
            Glide.with(mContext)
                    .load(shareInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }else{
            view.setImageResource(R.drawable.nav_share_unselected);
        }
    }
    /**
     * Without an active image it shows the inactive state, which may itself be a remote image.
     */
    public void setVideoShareActive(ImageView view){
        if(shareActiveUri != null) {
            Glide.with(mContext)
                    .load(shareActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }else{
            setVideoShareInactive(view);
        }
    }

    public void setQwertyInactive(){
        if(checkIfLayoutNull()){return;}
        if(qwertyInactiveUri != null) {
            Glide.with(mContext)
                    .load(qwertyInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.qwerty_keyboard));
        }else{
            ((ImageView)mLayout.findViewById(R.id.qwerty_keyboard)).setImageResource(R.drawable.nav_text_unselected);
        }
    }

    public void setQwertyActive(){
        if(checkIfLayoutNull()){return;}
        if(qwertyActiveUri != null) {
            Glide.with(mContext)
                    .load(qwertyActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.qwerty_keyboard));
        }else{
            ((ImageView)mLayout.findViewById(R.id.qwerty_keyboard)).setImageResource(R.drawable.nav_text_selected);
        }
    }

    public void setCopyInactive(){
        if(checkIfLayoutNull()){return;}
        if(copyInactiveUri != null) {
            Glide.with(mContext)
                    .load(copyInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.internal_copy_button));
        }else{
            ((ImageView)mLayout.findViewById(R.id.internal_copy_button)).setImageResource(R.drawable.compiler_copy_unselected);
        }
    }

    public void setCopyActive(){
        if(checkIfLayoutNull()){return;}
        if(copyActiveUri != null) {
            Glide.with(mContext)
                    .load(copyActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.internal_copy_button));
        }else{
            ((ImageView)mLayout.findViewById(R.id.internal_copy_button)).setImageResource(R.drawable.compiler_copy_selected);
        }
    }

    /**
     * Shows the same copy Uris as setCopyInactive, but on the internal_copy_btn view.
     */
    public void setCopyAltInactive(){
        if(checkIfLayoutNull()){return;}
        if(copyInactiveUri != null) {
            Glide.with(mContext)
                    .load(copyInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.internal_copy_btn));
        }else{
            ((ImageView)mLayout.findViewById(R.id.internal_copy_btn)).setImageResource(R.drawable.compiler_copy_unselected);
        }
    }

    public void setCopyAltActive(){
        if(checkIfLayoutNull()){return;}
        if(copyActiveUri != null) {
            Glide.with(mContext)
                    .load(copyActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.internal_copy_btn));
        }else{
            ((ImageView)mLayout.findViewById(R.id.internal_copy_btn)).setImageResource(R.drawable.compiler_copy_selected);
        }
    }

    /**
     * Draws onto compiler_open_btn, the view initCompilerCloseButton also writes.
     */
    public void setCompilerButtonInactive(){
        if(checkIfLayoutNull()){return;}
        if(compilerInactiveUri != null) {
            ImageView img = (ImageView)mLayout.findViewById(R.id.compiler_open_btn);
            Glide.with(mContext)
                    .load(compilerInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
        }else{
            ((ImageView)mLayout.findViewById(R.id.compiler_open_btn)).setImageResource(R.drawable.compiler_button_unselected);
        }
    }

    public void setCompilerButtonActive(){
        if(checkIfLayoutNull()){return;}
        if(compilerActiveUri != null) {
            Glide.with(mContext)
                    .load(compilerActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.compiler_open_btn));
        }else{
            ((ImageView)mLayout.findViewById(R.id.compiler_open_btn)).setImageResource(R.drawable.compiler_button_selected);
        }
    }
    /**
     * Works on a passed-in view, so no layout check is made.
     */
    public void setPlayButtonInactive(ImageView view){
        if(playInactiveUri != null) {
            Glide.with(mContext)
                    .load(playInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }else{
            view.setImageResource(R.drawable.video_play_icon);
        }
    }
    /**
     * Without an active image it shows the inactive play image.
     */
    public void setPlayButtonActive(ImageView view){
        if(playActiveUri != null) {
            Glide.with(mContext)
                    .load(playActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }else{
            setPlayButtonInactive(view);        }
    }

    public void setBackspaceInactive(){
        if(checkIfLayoutNull()){return;}
        if(backspaceInactiveUri != null) {
            Glide.with(mContext)
                    .load(backspaceInactiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.back_space));
        }else{
            ((ImageView)mLayout.findViewById(R.id.back_space)).setImageResource(R.drawable.nav_backspace_unselected);
        }
    }

    public void setBackspaceActive(){
        if(checkIfLayoutNull()){return;}
        if(backspaceActiveUri != null) {
            Glide.with(mContext)
                    .load(backspaceActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)mLayout.findViewById(R.id.back_space));
        }else{
            ((ImageView)mLayout.findViewById(R.id.back_space)).setImageResource(R.drawable.nav_backspace_selected);
        }
    }

    /**
     * Shows the bundled drawables on the layout's views; it requires mLayout, which
     * setDynamicKeyboardViews sets just before calling it.
     */
    private void setFallbackAssets(){
        Log.d(TAG, "setFallbackAssets: ");
        ((ImageView)mLayout.findViewById(R.id.globe_icon)).setImageResource(R.drawable.nav_globe);
        ((ImageView)mLayout.findViewById(R.id.qwerty_keyboard)).setImageResource(R.drawable.nav_text_selector);
        ((ImageView)mLayout.findViewById(R.id.share_btn)).setImageResource(R.drawable.nav_share_selector);
        ((ImageView)mLayout.findViewById(R.id.back_space)).setImageResource(R.drawable.nav_backspace_selector);
        ((ImageView)mLayout.findViewById(R.id.close_compiler)).setImageResource(R.drawable.compiler_x);
        ((ImageView)mLayout.findViewById(R.id.internal_copy_button)).setImageResource(R.drawable.compiler_copy_selector);
        ((ImageView)mLayout.findViewById(R.id.compiler_open_btn)).setImageResource(R.drawable.compiler_button_selector);
        mLayout.findViewById(R.id.internal_copy_contents_layout).setBackgroundResource(R.drawable.compiler_back);
        mLayout.findViewById(R.id.background_holder).setBackgroundColor(Color.WHITE);
    }
    /**
     * True until setDynamicKeyboardViews has stored a layout, which turns the layout-bound setters
     * into no-ops.
     */
    private boolean checkIfLayoutNull(){
        if(mLayout == null){
            return true;
        }
        return false;
    }
}
