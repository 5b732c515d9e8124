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

/**
 * Fills the tone selector popup with one cell per tone asset. A tap closes the popup and inserts
 * the tone into the compiler or shares it.
 */
public class ToneSelectorAdapter extends RecyclerView.Adapter<ToneSelectorAdapter.ToneSelectorViewHolder> {
    private static final String TAG = "ToneSelectorAdapter";
    private Category mCategory;
    private Context mContext;
    private ArrayList<String> mSupportedContentTypes;
    private ShareAssetListener mShareAssetListener;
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

    public ToneSelectorAdapter(ToneSelector toneSelector, ShareAssetListener shareAssetListener, Category category, Context context, ArrayList<Asset> arrayList, int toneWidth, int toneHeight, ArrayList<String> arrayList2) {
        Log.d(TAG, "ToneSelectorAdapter: " + toneHeight);
        Log.d(TAG, "ToneSelectorAdapter: " + toneWidth);
        Log.d(TAG, "ToneSelectorAdapter: " + arrayList.size());
        this.mCategory = category;
        this.mShareAssetListener = shareAssetListener;
        this.mToneSelector = toneSelector;
        this.mContext = context;
        this.toneAssets = arrayList;
        this.mToneWidth = toneWidth;
        this.mToneHeight = toneHeight;
        this.mSupportedContentTypes = arrayList2;
    }

    public ToneSelectorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ToneSelectorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_tone_layout, viewGroup, false));
    }

    public void onBindViewHolder(ToneSelectorViewHolder toneSelectorViewHolder, int i) {
        // Only the first cell shows its separator. Both branches are needed because holders are
        // recycled.
        if (i == 0) {
            toneSelectorViewHolder.toneSeparator.setVisibility(View.VISIBLE);
        } else {
            toneSelectorViewHolder.toneSeparator.setVisibility(View.GONE);
        }
        Asset asset = (Asset) this.toneAssets.get(i);
        String image = asset.getImage();
        // For this host, everything after the last "?" is dropped while the "?" itself is kept:
        // "x/y.png?w=64" becomes "x/y.png?".
        if (image.contains("https://snaps.imgix.net") && image.contains("?")) {
            image = image.substring(0, image.lastIndexOf('?') + 1);
        }
        // Cells split mToneWidth evenly at full height (-1 is MATCH_PARENT). Integer division
        // drops the remainder: 302 across 5 tones gives 60 each. An empty list never binds, so the
        // divisor is never zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.mToneWidth / this.toneAssets.size(), -1);
        toneSelectorViewHolder.toneImgView.setLayoutParams(layoutParams);
        Log.d(TAG, "onBindViewHolder: " + toneSelectorViewHolder.toneImgView.getHeight());
        setContentToView(this.mContext, asset, image, toneSelectorViewHolder.toneImgView, i);
    }

    private void setContentToView(Context context, final Asset asset, String str, final ImageView imageView, final int i) {
        if (asset.getAccessibilityLabel() != null && !asset.getAccessibilityLabel().equals("")) {
            imageView.setContentDescription(asset.getAccessibilityLabel());
        } else if (!(asset.getText() == null || asset.getText().equals(""))) {
            imageView.setContentDescription(asset.getText());
        }
        // The width uses Glide's original-size marker and the height is fixed at 150.
        Glide.with(context).load(str).asBitmap().override(Integer.MIN_VALUE, 150).listener(new RequestListener<String, Bitmap>() {
            public boolean onException(Exception exception, String str, Target<Bitmap> target, boolean z) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                return false;
            }

            // The bitmap is set here and true is returned so Glide does not set it again. Its PNG
            // bytes are stored on the asset; PNG ignores the quality of 100.
            public boolean onResourceReady(Bitmap bitmap, String str, Target<Bitmap> target, boolean z, boolean z2) {
                imageView.setImageBitmap(bitmap);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                asset.setBytes(byteArrayOutputStream.toByteArray());
                return true;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        final Context context3 = context;
        imageView.setOnClickListener(new View.OnClickListener() {
            // The popup closes first. With the compiler open the tone is inserted. Otherwise
            // sharing needs a connection, and a toast is shown when offline.
            public void onClick(View view) {
                ToneSelectorAdapter.this.mToneSelector.dismissPopup();
                if (((EmojiKeyboardView) ToneSelectorAdapter.this.mShareAssetListener).isCompilerOpen) {
                    ToneSelectorAdapter.this.mShareAssetListener.insertImageIntoCompiler(ToneSelectorAdapter.this.mCategory, null, (Asset) ToneSelectorAdapter.this.toneAssets.get(i));
                } else if (NetworkUtil.isConnectionAvailable(context3)) {
                    ToneSelectorAdapter.this.downloadImageForSharing(ToneSelectorAdapter.this.getLocalPathOfContent(asset), context3, asset);
                } else {
                    ViewUtil.notifyToast(context3, context3.getString(R.string.cannot_share_offline), 0);
                }
            }
        });
    }

    /**
     * Registering before the save starts lets an Asset event posted for it reach onEvent. The
     * isRegistered check avoids a second registration, which EventBus rejects with
     * EventBusException.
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
     * A missing file restarts the download. A present file is inserted into an open compiler,
     * shared directly when its extension is supported, or sent as an image otherwise. The popup is
     * dismissed in every branch except the download.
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
     * Same rule as the tab icons: the stored local path, else the file name after the last "/" of
     * the image URL, else "".
     */
    private String getLocalPathOfContent(Asset asset) {
        String str = "";
        return (asset.getLocalPath() == null || asset.getLocalPath().length() <= 0) ?
                (asset.getImage() == null || asset.getImage().length() <= 0) ?
                        str :
                        asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length()) :
                asset.getLocalPath();
    }

    public int getItemCount() {
        return this.toneAssets.size();
    }

    /**
     * Logs the copy event, then records str as the local path when it is given. The profile type
     * takes precedence over the asset type. Emoji, image and sticker assets (for profiles, emoji
     * and image) are sent only while the compiler is closed; any other type is always sent.
     * Without a profile type, asset.getType() must be non-null.
     */
    private void sendImage(Asset asset, Context context, String str) {
        if (this.mShareAssetListener != null) {
            String id = asset.getId();
            String currentAppPackageName = EmojiKeyboardView.getCurrentAppPackageName();
            EventProperties eventProperties = null;
            if (currentAppPackageName != null) {
                eventProperties = new EventProperties();
                eventProperties.setInApp(currentAppPackageName);
            }
            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_image_copy", id, this.mCategory.getId(), eventProperties);
            if (str != null) {
                asset.setLocalPath(str);
            }
            if (asset.getProfile() == null || asset.getProfile().getType() == null) {
                if (asset.getType().equals("emoji") || asset.getType().equals("image") || asset.getType().equals("sticker")) {
                    if (!((EmojiKeyboardView) this.mShareAssetListener).isCompilerOpen) {
                        this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(str));
                    }
                } else {
                    this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(str));
                }
            } else if (asset.getProfile().getType().equals("emoji") || asset.getProfile().getType().equals("image")) {
                if (!((EmojiKeyboardView) this.mShareAssetListener).isCompilerOpen) {
                    this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(str));
                }
            } else {
                this.mShareAssetListener.sendImage(asset, asset.getShareText(), Uri.parse(str));
            }
        }
    }

    private void downloadImageForSharing(String str, Context context, Asset asset) {
        // The share height comes from the category unless the listener returns an option other
        // than -1. It is applied to the asset before any download or send.
        int shareSizeHeight = this.mCategory.getShareSizeHeight();
        int shareSizeOption = this.mShareAssetListener.getShareSizeOption(this.mCategory);
        if (shareSizeOption != -1) {
            shareSizeHeight = shareSizeOption;
        }
        AppContextHelper.adjustShareSize(asset, shareSizeHeight);
        // An existing local file is sent at once. Otherwise this adapter registers and the asset
        // is saved, with sharing continuing in onEvent.
        if (str != null) {
            File fileStreamPath = context.getFileStreamPath(str);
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
            sendImage(asset, context, str);
            return;
        }
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e2) {
            e2.printStackTrace();
        }
        FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
    }

    @Subscribe
    public void onEvent(Asset asset) {
        Log.d(TAG, "onEvent: ");
        EventBus.getDefault().unregister(this);
        shareTone(asset);
    }
}
