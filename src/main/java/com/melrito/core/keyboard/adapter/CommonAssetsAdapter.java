package com.melrito.core.keyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrito.core.R;
import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.melrito.core.keyboard.customviews.ToneSelector;
import com.melrito.core.keyboard.helper.AppContextHelper;
import com.melrito.core.keyboard.helper.ServiceEmojiKeyboardHelper;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.viewholders.ImageViewHolder;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.Assets.Profile;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Layout;
import com.melrito.core.model.ContextModel.Extensions.Extensions;
import com.melrito.core.model.Events.EventProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * The CommonAssetsAdapter is a child class of RecyclerView.Adapter
 * which is responsible for populating the data in recycler view.
 * It is a common adapter which works for collection, emoji and
 * Recent section.
 *
 */
public class CommonAssetsAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private final String TAG = CommonAssetsAdapter.class.getCanonicalName();
    private final Context mContext;
    private ShareAssetListener mShareAssetListener;
    private Category mCategory;
    private final List<Asset> mList;
    private final float mRecyclerViewHeight;
    private final Layout mLayout;
    private final int mHorizontalSpacing;
    private Extensions mKeyboardExtensions;
    private final int mVerticalSpacing;

    /**
     * Instantiates a new Common assets adapter.
     *
     * @param context                 the context
     * @param shareAssetListener      the share asset listener
     * @param category                the category
     * @param list                    the list
     * @param layout                  the layout
     * @param recyclerViewHeight      the recycler view height
     * @param horizontalSpacing       the horizontal spacing
     * @param verticalSpacing         the vertical spacing
     */
    public CommonAssetsAdapter(Context context, ShareAssetListener shareAssetListener,
                               Category category, List<Asset> list, Layout layout, float recyclerViewHeight,
                               int horizontalSpacing, int verticalSpacing) {

        this.mContext = context;
        this.mShareAssetListener = shareAssetListener;
        this.mCategory = category;
        this.mList = list;
        this.mRecyclerViewHeight = recyclerViewHeight;
        this.mLayout = layout;
        // Extensions are read once here. A null anywhere along this chain throws from the
        // constructor, because nothing catches it.
        this.mKeyboardExtensions = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions();
        this.mHorizontalSpacing = horizontalSpacing;
        this.mVerticalSpacing = verticalSpacing;
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutIdForListItem = R.layout.grid_object_image;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(layoutIdForListItem, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        final Asset asset = mList.get(position);
        final String localPath = getLocalPathOfContent(asset);

        String url = asset.getImage();

        // The returned layout params are kept to size the tone popup on long press.
        ViewGroup.LayoutParams layoutParams = ImageViewHolder.setImageViewWidthHeight(holder.imageViewWrapper,mShareAssetListener.getRecyclerViewHeight(),mCategory);
        setContentToView(mContext, asset, localPath, url, holder.imageView, layoutParams, holder);
    }

    /**
     * Gets local path of content. If asset has local path return it
     * otherwise make a name by using url and return it.
     *
     * @param asset the asset
     * @return the local path of content
     */
    private String getLocalPathOfContent(Asset asset) {
        String localPath = "";
        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
            localPath = asset.getLocalPath();
        } else if (asset.getImage() != null && asset.getImage().length() > 0) {
            // With no local path, the file name becomes the text after the last slash of the image
            // URL. For example, "a/b/smile.png" gives "smile.png", and "a/y.png?v=2" keeps
            // "y.png?v=2". A URL without a slash is used whole.
            localPath = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
        }
        // This method never returns null: it gives an empty string when neither a local path nor
        // an image is set.
        return localPath;
    }

    /**
     * Gets set content to View. It is responsible to show file to the user.
     *
     * @param context                     the context
     * @param asset                       the asset
     * @param localPath                   the local path
     * @param url                         the url
     * @param imageView                   the image view
     */
    private void setContentToView(final Context context, final Asset asset, final String localPath, final String url, final ImageView imageView, final ViewGroup.LayoutParams layoutParams, final ImageViewHolder holder) {
        imageView.setVisibility(View.VISIBLE);

        if (asset.getAccessibilityLabel() != null && !asset.getAccessibilityLabel().equals("")) {
            imageView.setContentDescription(asset.getAccessibilityLabel());
        } else if (asset.getText() != null && !asset.getText().equals("")) {
            imageView.setContentDescription(asset.getText());
        }

        String type = mCategory.getCategoryAssetsType();
        // The category type must be non-null. Image, emoji and sticker load as bitmaps, and any
        // other type except "mixed" loads as a gif.
        if(type.equals("image") || type.equals("emoji") || type.equals("sticker")){
            loadImage(context, asset, url, imageView, holder);
        } else if (type.equals("mixed")){
            // In a mixed category, an asset without a profile gets no image request at all.
            Profile profile = asset.getProfile();
            if (profile != null) {
                String ext = profile.getExt();
                if (ext != null && ext.equals("gif")) {
                    loadGif(context, url, imageView, holder);
                } else {
                    loadImage(context, asset, url, imageView, holder);
                }
            }
        } else {
            loadGif(context, url, imageView, holder);
        }

        imageView.setOnClickListener(new View.OnClickListener() { // Set the event listener for the recyclerView item
            @Override
            public void onClick(View v) {
                //Check if the compiler is open
                if (((EmojiKeyboardView) mShareAssetListener).isCompilerOpen && asset.getProfile() != null && "image".equals(asset.getProfile().getType())) {
                    mShareAssetListener.insertImageIntoCompiler(mCategory, null, mList.get(holder.getAdapterPosition()));
                    return;
                } else if (NetworkUtil.isConnectionAvailable(mContext)) { // Check whether internet is available or not
                    downloadImageForSharing(localPath, context, asset);
                } else { // Show the internet Message
                    ViewUtil.notifyToast(mContext, mContext.getString(R.string.cannot_share_offline), Toast.LENGTH_SHORT);
                }
            }
        });

        // A row bound before to an image asset drops that asset's long-press handler.
        imageView.setOnLongClickListener(null);
        if (asset.getProfile() != null && asset.getProfile().getType() != null) {
            // Only image assets get a long-press handler. The tone popup opens only when the asset
            // has child tones; its background is white unless the first extension data entry gives
            // a color.
            if (asset.getProfile().getType().equals("image")) { // Set the long click listener for the recyclerView item
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        List<Asset> toneAssets = ServiceEmojiKeyboardHelper.getInstance().getTonesList(asset);

                        if (toneAssets.size() > 0) { // Check if it has any childAssets
                            String toneBackgroundColor = "#ffffff"; // White color by default for Tone background color
                            if (EmojiKeyboardView.hasExtensionData() && mKeyboardExtensions.getData().get(0).getToneBackgroundColor() != null) {
                                toneBackgroundColor = mKeyboardExtensions.getData().get(0).getToneBackgroundColor();
                            }
                            ToneSelector toneSelector = new ToneSelector(mShareAssetListener);
                            // The popup takes the item's width and height from the params set
                            // during bind.
                            toneSelector.openPopup(context, mCategory, imageView, toneBackgroundColor, toneAssets, asset, layoutParams.width, layoutParams.height);
                        }
                        return true;
                    }
                });
            }
        }

    }

    /**
     * This method is used to set image from url.
     *
     * @param context   the context
     * @param asset     the asset
     * @param url       the url
     * @param imageView the image view
     */
    public void loadImage(final Context context, final Asset asset, final String url, final ImageView imageView, final ImageViewHolder holder) {
        Glide.with(context).load(url)
                .asBitmap()
                .override(Target.SIZE_ORIGINAL, 150)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the request is retried once with the original image URL. The
                        // retry stops there, because that call's url then equals
                        // getOriginalImage(), and the progress bar is hidden. Returning false lets
                        // Glide apply its own failure handling to the target.
                        if(!TextUtils.equals(url, asset.getOriginalImage())){
                            loadImage(context, asset, asset.getOriginalImage(), imageView, holder);
                        } else {
                            holder.imageProgress.setVisibility(View.GONE);
                        }
                        Log.d(TAG, "loadImage onException: "+url);
                        Log.d(TAG, "loadImage onException: trying "+asset.getOriginalImage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The progress bar is hidden on success, or once the retry failed too.
                        holder.imageProgress.setVisibility(View.GONE);
                        // Returning true means Glide does not set the resource itself, so the
                        // bitmap is set here. A PNG copy is kept on the asset, and PNG ignores the
                        // quality value of 100.
                        imageView.setImageBitmap(resource);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        asset.setBytes(stream.toByteArray());
                        return true;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * This method is used to set gif from url.
     *
     * @param context   the context
     * @param url       the url
     * @param imageView the image view
     */
    public void loadGif(final Context context, final String url, final ImageView imageView, final ImageViewHolder holder) {
        Glide.with(context).load(url)
                .override(Target.SIZE_ORIGINAL, 150)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A gif load hides the progress bar on failure as well as on success.
                        holder.imageProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.imageProgress.setVisibility(View.GONE);
                        // Load the animated gif into the view

                        Glide.with(context).load(url).override(Target.SIZE_ORIGINAL, 150).into(imageView);
                        return true;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The EventBus class calls this method in the same thread which posted the
     * event, it unregisters the EventBus and send the image to main application.
     *
     * @param asset at the recycler view has been clicked
     */
    @Subscribe
    public void onEvent(Asset asset) {
        // Unregister from EventBus; the next download registers it again.
        EventBus.getDefault().unregister(this);
        // Any Asset posted on the default bus while this adapter is registered is shared,
        // whichever item started the download.
        sendImage(asset,mContext);
    }

    /**
     * Method for sending image to Main Application.
     *
     * @param asset   Asset object
     * @param context the context
     */
    private void sendImage(Asset asset, Context context) {
        // Without a listener nothing is sent, and the analytics event is skipped as well.
        if (mShareAssetListener != null) {
            String assetId = asset.getId();
            EventProperties eventProperties = null;
            String packageName = EmojiKeyboardView.getCurrentAppPackageName();
            if(packageName!=null){
                eventProperties = new EventProperties();
                eventProperties.setInApp(packageName);
            }
            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_image_copy", assetId, mCategory.getId(), eventProperties);
            // Send to Main Application ShareAssetListener
            String localPath = getLocalPathOfContent(asset);
            // This check always passes, because getLocalPathOfContent never returns null; the
            // derived file name is written back onto the asset.
            if (localPath != null) { // If asset has local path
                asset.setLocalPath(localPath);
            }

            // The profile type decides first. Emoji and image assets are not shared while the
            // compiler is open, and every other type is always shared. Without a profile,
            // asset.getType() is used and must be non-null.
            if (asset.getProfile() != null && asset.getProfile().getType() != null) {
                if (asset.getProfile().getType().equals("emoji") || asset.getProfile().getType().equals("image")) { // If type is either emoji or image
                    if (!((EmojiKeyboardView) mShareAssetListener).isCompilerOpen) { // If compiler is not open call shareImage method
                        // A bare file name parses to a relative Uri with no scheme.
                        mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                    }
                } else { // If type isn't emoji or image then only call shareImage method
                    mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                }
            } else { // If asset.getProfile() is null then only call shareImage method
                if (asset.getType().equals("emoji") || asset.getType().equals("image") || asset.getType().equals("sticker")) { // If type is either emoji, image or sticker
                    if (!((EmojiKeyboardView) mShareAssetListener).isCompilerOpen) { // If compiler is not open call shareImage method
                        mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                    }
                } else { // If type isn't emoji, image or sticker then only call shareImage method
                    mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                }
            }

        }
    }

    /**
     * Method for downloading image for sharing.
     *
     * @param localPath localPath of asset
     * @param context   the context
     * @param asset     Asset object
     */
    private void downloadImageForSharing(String localPath, Context context, Asset asset) {
        // A share size option of -1 leaves the asset's share size unchanged.
        int option = mShareAssetListener.getShareSizeOption(mCategory);
        if (option != -1) {
            AppContextHelper.adjustShareSize(asset, option);
        }
        // This branch always runs, because localPath is never null. An existing file is shared at
        // once; otherwise the download starts and onEvent completes the share.
        if (localPath != null) { // It has local path
            // Check whether file is present or not
            File file = context.getFileStreamPath(localPath);
            if (file != null && (file.exists())) { // File exists
                sendImage(asset, context);
            } else { // File doesn't exists
                try{
                    // Registration comes before the save, so a completion posted during or right
                    // after it is received. onEvent unregisters again after each share.
                    if(!EventBus.getDefault().isRegistered(this)){
                        EventBus.getDefault().register(this);
                    }
                }catch(EventBusException e){
                    e.printStackTrace();
                }
                // Here the file name argument is null, where the video adapter passes its own
                // name.
                FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
            }
        } else { // It doesn't have local path
            try{
                if(!EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().register(this);
                }
            }catch(EventBusException e){
                e.printStackTrace();
            }
            FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
        }
    }
}
