/*
 * Fills the tone popup with the tone variants of one asset, each cell an equal share of the popup
 * width. Each image is loaded as a bitmap, shown, and kept on its Asset as PNG bytes. A tap closes
 * the popup, then either inserts the asset into the compiler when it is open or, when a connection
 * exists, shares the local file if present. A missing file is requested from FileUtilities after
 * the adapter registers itself on the default EventBus. The next Asset posted there reaches
 * onEvent, which unregisters and runs shareTone to direct-share, send or insert that asset.
 */
package com.melrito.core.keyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrito.core.R;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.melrito.core.keyboard.customviews.ToneSelector;
import com.melrito.core.keyboard.helper.AppContextHelper;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.model.Events.EventProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class ToneSelectorAdapter extends RecyclerView.Adapter<ToneSelectorAdapter.ToneSelectorViewHolder> {
    private static final String TAG = "ToneSelectorAdapter";
    private Category mCategory;
    private Context mContext;
    /**
     * Extensions checked against EmojiKeyboardView.getAssetExtension to choose
     * attemptDirectSharing over sendImage.
     */
    private ArrayList<String> mSupportedContentTypes;
    private ShareAssetListener mShareAssetListener;
    /**
     * Closed on every tap, and again before any share or insert from shareTone.
     */
    private ToneSelector mToneSelector;
    private final int mToneHeight;
    private final int mToneWidth;
    private ArrayList<Asset> toneAssets;

    class ToneSelectorViewHolder extends RecyclerView.ViewHolder {
        private ImageView toneImgView;
        private final ImageView toneSeparator;

        ToneSelectorViewHolder(View view) {
            super(view);
            this.toneImgView = (ImageView) view.findViewById(R.id.tone_image_view);
            this.toneSeparator = (ImageView) view.findViewById(R.id.separator);
        }
    }

    /**
     * toneAssets.size() is logged here, so toneAssets must be non-null.
     */
    public ToneSelectorAdapter(ToneSelector toneSelector, ShareAssetListener shareAssetListener, Category category, Context context, ArrayList<Asset> toneAssets, int toneWidth, int toneHeight, ArrayList<String> supportedContentTypes) {
        Log.d(TAG, "ToneSelectorAdapter: " + toneHeight);
        Log.d(TAG, "ToneSelectorAdapter: " + toneWidth);
        Log.d(TAG, "ToneSelectorAdapter: " + toneAssets.size());
        this.mCategory = category;
        this.mShareAssetListener = shareAssetListener;
        this.mToneSelector = toneSelector;
        this.mContext = context;
        this.toneAssets = toneAssets;
        this.mToneWidth = toneWidth;
        this.mToneHeight = toneHeight;
        this.mSupportedContentTypes = supportedContentTypes;
    }

    public ToneSelectorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ToneSelectorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_tone_layout, viewGroup, false));
    }

    public void onBindViewHolder(ToneSelectorViewHolder toneSelectorViewHolder, int position) {
        // Only the first cell shows its separator; each bind sets it again, since holders are
        // reused.
        if (position == 0) {
            toneSelectorViewHolder.toneSeparator.setVisibility(View.VISIBLE);
        } else {
            toneSelectorViewHolder.toneSeparator.setVisibility(View.GONE);
        }
        Asset asset = this.toneAssets.get(position);
        String image = asset.getImage();
        // For URLs on that imgix host that carry a query, everything after the last '?' is dropped
        // but the '?' is kept: ".../a.png?w=64&h=64" becomes ".../a.png?".
        if (image.contains("https://snaps.imgix.net") && image.contains("?")) {
            image = image.substring(0, image.lastIndexOf('?') + 1);
        }
        // Cells split mToneWidth evenly at full height. Integer division
        // drops the remainder: 302 across 5 tones gives 60 each. An empty list never binds, so the
        // divisor is never zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.mToneWidth / this.toneAssets.size(), LinearLayout.LayoutParams.MATCH_PARENT);
        toneSelectorViewHolder.toneImgView.setLayoutParams(layoutParams);
        Log.d(TAG, "onBindViewHolder: " + toneSelectorViewHolder.toneImgView.getHeight());
        setContentToView(this.mContext, asset, image, toneSelectorViewHolder.toneImgView, position);
    }

    /**
     * The description comes from the accessibility label, then the text; when neither is set, the
     * view keeps whatever description it had.
     */
    private void setContentToView(final Context context, final Asset asset, String imageUrl, final ImageView imageView, final int position) {
        if (asset.getAccessibilityLabel() != null && !asset.getAccessibilityLabel().equals("")) {
            imageView.setContentDescription(asset.getAccessibilityLabel());
        } else if (!(asset.getText() == null || asset.getText().equals(""))) {
            imageView.setContentDescription(asset.getText());
        }
        // The width is the original size and the height is fixed at 150.
        Glide.with(context).load(imageUrl).asBitmap().override(Target.SIZE_ORIGINAL, 150).listener(new RequestListener<String, Bitmap>() {
            // Returning false lets Glide handle the failure as usual after the trace is printed.
            public boolean onException(Exception exception, String model, Target<Bitmap> target, boolean isFirstResource) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                return false;
            }

            // The bitmap is set here, and true is returned so Glide does not set it again. The PNG
            // bytes stored on the asset come from this decoded bitmap, sized to the 150 height,
            // not from the original file. The quality of 100 is ignored for PNG.
            public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                imageView.setImageBitmap(bitmap);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                asset.setBytes(byteArrayOutputStream.toByteArray());
                return true;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            // The listener is cast to EmojiKeyboardView, so it must be one. The popup closes
            // first. With the compiler open, the asset at the bound position is inserted without
            // any connection check; otherwise sharing needs a connection, and when offline a toast
            // is shown.
            public void onClick(View view) {
                mToneSelector.dismissPopup();
                if (((EmojiKeyboardView) mShareAssetListener).isCompilerOpen) {
                    mShareAssetListener.insertImageIntoCompiler(mCategory, null, toneAssets.get(position));
                } else if (NetworkUtil.isConnectionAvailable(context)) {
                    downloadImageForSharing(getLocalPathOfContent(asset), context, asset);
                } else {
                    ViewUtil.notifyToast(context, context.getString(R.string.cannot_share_offline), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Registration comes before the save request so an Asset posted afterwards reaches onEvent.
     * The isRegistered check skips a second registration, and an EventBusException is only
     * printed.
     */
    private void downloadTone(Asset asset) {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        FileUtilities.saveAndWriteContentAssetFiles(this.mContext, asset, null);
    }

    /**
     * A file that is still missing starts another download and another wait for onEvent. With the
     * file present and the compiler closed, a supported extension goes to attemptDirectSharing and
     * any other to sendImage with a Uri parsed from the local path; with the compiler open the
     * asset is inserted.
     */
    private void shareTone(Asset asset) {
        File fileStreamPath = this.mContext.getFileStreamPath(asset.getLocalPath());
        if (fileStreamPath == null || !fileStreamPath.exists()) {
            downloadTone(asset);
        } else if (!((EmojiKeyboardView) this.mShareAssetListener).isCompilerOpen) {
            if (this.mSupportedContentTypes.contains(EmojiKeyboardView.getAssetExtension(asset))) {
                this.mShareAssetListener.attemptDirectSharing(asset, this.mSupportedContentTypes);
                this.mToneSelector.dismissPopup();
                return;
            }
            this.mToneSelector.dismissPopup();
            this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(asset.getLocalPath()));
        } else {
            this.mToneSelector.dismissPopup();
            this.mShareAssetListener.insertImageIntoCompiler(this.mCategory, null, asset);
        }
    }

    /**
     * Same rule as in the tab adapter: the stored local path, else the file name after the last
     * "/" of the image URL, else "".
     */
    private String getLocalPathOfContent(Asset asset) {
        return (asset.getLocalPath() == null || asset.getLocalPath().length() <= 0) ?
                (asset.getImage() == null || asset.getImage().length() <= 0) ?
                        "" :
                        asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length()) :
                asset.getLocalPath();
    }

    public int getItemCount() {
        return this.toneAssets.size();
    }

    /**
     * Logs the copy event, then records localPath as the local path when it is given. The profile type
     * takes precedence over the asset type. Emoji, image and sticker assets (for profiles, emoji
     * and image) are sent only while the compiler is closed; any other type is always sent.
     * Without a profile type, asset.getType() must be non-null.
     */
    private void sendImage(Asset asset, Context context, String localPath) {
        if (this.mShareAssetListener != null) {
            String id = asset.getId();
            String currentAppPackageName = EmojiKeyboardView.getCurrentAppPackageName();
            EventProperties eventProperties = null;
            if (currentAppPackageName != null) {
                eventProperties = new EventProperties();
                eventProperties.setInApp(currentAppPackageName);
            }
            // The event is logged before any type check, so it is sent even when an open compiler
            // blocks the share.
            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_image_copy", id, this.mCategory.getId(), eventProperties);
            if (localPath != null) {
                asset.setLocalPath(localPath);
            }
            if (asset.getProfile() == null || asset.getProfile().getType() == null) {
                if (asset.getType().equals("emoji") || asset.getType().equals("image") || asset.getType().equals("sticker")) {
                    if (!((EmojiKeyboardView) this.mShareAssetListener).isCompilerOpen) {
                        this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                    }
                } else {
                    this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                }
            } else if (asset.getProfile().getType().equals("emoji") || asset.getProfile().getType().equals("image")) {
                if (!((EmojiKeyboardView) this.mShareAssetListener).isCompilerOpen) {
                    this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
                }
            } else {
                this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(localPath));
            }
        }
    }

    private void downloadImageForSharing(String localPath, Context context, Asset asset) {
        // A share-size option other than -1 replaces the category's height: a category height of
        // 200 with option 320 gives 320, and with option -1 it stays 200.
        int shareSizeHeight = this.mCategory.getShareSizeHeight();
        int shareSizeOption = this.mShareAssetListener.getShareSizeOption(this.mCategory);
        if (shareSizeOption != -1) {
            shareSizeHeight = shareSizeOption;
        }
        // Applied before the file check, so it happens whether the file is sent now or downloaded
        // first.
        AppContextHelper.adjustShareSize(asset, shareSizeHeight);
        if (localPath != null) {
            // An existing file is sent at once. Otherwise the adapter registers and asks
            // FileUtilities to save the asset, and sharing resumes in onEvent.
            File fileStreamPath = context.getFileStreamPath(localPath);
            if (fileStreamPath == null || !fileStreamPath.exists()) {
                try {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                } catch (EventBusException e) {
                    e.printStackTrace();
                }
                FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
                return;
            }
            sendImage(asset, context, localPath);
            return;
        }
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
    }

    /**
     * Runs for any Asset posted on the default bus while the adapter is registered, on the posting
     * thread by default. Unregistering first means one event is handled per registration, and the
     * posted asset, not the tapped one, is shared.
     */
    @Subscribe
    public void onEvent(Asset asset) {
        Log.d(TAG, "onEvent: ");
        EventBus.getDefault().unregister(this);
        shareTone(asset);
    }
}
