/*
 * Displays emoji, GIF or sticker items in a grid and sends the tapped item to the keyboard
 * service. The content type string given to the constructor picks one item layout for the whole
 * adapter. Each bind loads the image from the app's private files directory when a file exists
 * under the item's local path or under a name taken from its image URL. Otherwise it loads the
 * server URL through Glide and asks FileUtilities to store the asset. A tap either closes an open
 * tone popup or records analytics and adds or sends the item. A long click on an emoji with tones
 * opens the shared ToneSelector popup when the keyboard extension enables it.
 */
package com.jalsalix.keyboardmodule.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodel.response.appconfig.KeyboardExtension;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.jalsalix.keyboardmodule.customviews.ToneSelector;
import com.jalsalix.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.jalsalix.keyboardmodule.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The item list is shared with the caller; a tap writes the resolved local path back onto the
 * tapped element.
 */
public class RecyclerAdaterEmoji extends RecyclerView.Adapter<RecyclerAdaterEmoji.ContentViewHoler> {

    private float scale = 0;
    private String TAG = RecyclerAdaterEmoji.class.getCanonicalName();
    private Context self;
    private List<ContentResponseModel> contentResponseList;
    private KeyboardExtension mKeyboardExtension;
    /**
     * Compared without regard to case against the emoji, gif and sticker string resources to
     * choose the cell layout.
     */
    String typeOfContent;

    public RecyclerAdaterEmoji(Context self, List<ContentResponseModel> contentResponseList, String typeOfContent, KeyboardExtension keyBoardExtension) {
        this.self = self;
        this.contentResponseList = contentResponseList;
        this.typeOfContent = typeOfContent;
        mKeyboardExtension = keyBoardExtension;
        scale = self.getResources().getDisplayMetrics().density;

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so the layout depends only on typeOfContent
        // and never on the item.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerAdaterEmoji.ContentViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (typeOfContent.equalsIgnoreCase(self.getResources().getString(R.string.emoji))) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_object_small, parent, false);
        } else if (typeOfContent.equalsIgnoreCase(self.getResources().getString(R.string.gif))) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_object_gifs, parent, false);
        } else if (typeOfContent.equalsIgnoreCase(self.getResources().getString(R.string.sticker))) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_object_large, parent, false);
        }
        return new ContentViewHoler(view);
    }

    @Override
    public void onBindViewHolder(final ContentViewHoler holder, final int position) {

        // Every bind closes any open tone popup, so refreshing the grid also hides it.
        ToneSelector.getInstance(self).dismissPopup();

        // Holders are not reused, so the tone arrow made visible below never carries over to
        // another item.
        holder.setIsRecyclable(false);
        final ContentResponseModel contentResponseModelObject = contentResponseList.get(position);
        // Binding needs getTones() to be non-null, because it is both logged and sized here.
        Logger.debug(TAG, "tones Data"+contentResponseModelObject.getTones().toString());

        if(contentResponseModelObject.getTones().size()>0 ){
            holder.toneBag.setVisibility(View.VISIBLE);
        }


        String serverUrlPath = contentResponseModelObject.getImage();
        String localPathOfContent = getLocalPathOfContent(contentResponseModelObject);

        setContentToView(self, contentResponseModelObject, localPathOfContent, serverUrlPath, holder.imageView, holder.view, contentResponseModelObject.getTones());

    }

    /**
     * Resolution order: a non-empty stored local path; otherwise the part of the image URL after
     * its first "production/" marker, for example ".../production/abc.png" gives "abc.png";
     * otherwise the result stays empty when the item has no image. A URL without the marker splits
     * into one element, the index-1 read throws and is caught, and null is returned.
     */
    private String getLocalPathOfContent(ContentResponseModel contentResponseModelObject) {
        String localPathOfContent = "";
        if (contentResponseModelObject.getLocalPath() != null && contentResponseModelObject.getLocalPath().length() > 0) {
            localPathOfContent = contentResponseModelObject.getLocalPath();
        } else {
            if (contentResponseModelObject.getImage() != null && contentResponseModelObject.getImage().length() > 0) {
                // SEPARATE NAME OF FILE ONLY
                String fileName = null;
                String[] splitUrlString = contentResponseModelObject.getImage().split("production/");
                try {
                    fileName = splitUrlString[1];

                    Logger.debug(TAG, "" + fileName);

                } catch (ArrayIndexOutOfBoundsException aException) {

                }
                localPathOfContent = fileName;
            }
        }
        return localPathOfContent;
    }

    @Override
    public int getItemCount() {
        return contentResponseList.size();
    }


    public class ContentViewHoler extends RecyclerView.ViewHolder {
        View view;
        private ImageView imageView;
        private ImageView toneBag;

        public ContentViewHoler(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.grid_item_image);
            toneBag = (ImageView) itemView.findViewById(R.id.tone_selector_arrow);
            view = itemView;

        }


    }


    private void setContentToView(final Context self, final ContentResponseModel contentResponseModelObject, final String localPathOfContent, String serverUrlPath, final ImageView imageView, View view, final ArrayList<ContentResponseModel> tones) {
        imageView.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        // Null only when the image URL had no "production/" marker.
        if (localPathOfContent != null) {
            File localPathFile = self.getFileStreamPath(localPathOfContent);
            // Only existence is checked here, unlike the video adapter, which also requires the
            // file to be readable and writable.
            if (localPathFile != null && localPathFile.exists()) {
                // The width follows the source while the height is requested at 150 px.
                Glide.with(self).load(localPathFile).override(Target.SIZE_ORIGINAL, 150).into(imageView);
            } else {
                // The save is requested again on every bind until the file exists locally, with a
                // null cache file name.
                Glide.with(self).load(serverUrlPath).override(Target.SIZE_ORIGINAL, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                FileUtilities.saveAndWriteContentAssetFiles(self, contentResponseModelObject, null);
            }
        } else {
            Glide.with(self).load(serverUrlPath).override(Target.SIZE_ORIGINAL, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            FileUtilities.saveAndWriteContentAssetFiles(self, contentResponseModelObject, null);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the tone popup is showing only dismisses the popup; the item is not
                // sent.
                if (ToneSelector.getInstance(self).isPopupShowing()) {
                    ToneSelector.getInstance(self).dismissPopup();
                } else {

                    String assetId = contentResponseModelObject.getId();
                    AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_image_copy", assetId, null);

                    // The resolved name, whether stored or derived from the URL, is written back
                    // onto the item before it is sent, so later binds use it as the stored local
                    // path.
                    if (localPathOfContent != null) {
                        contentResponseModelObject.setLocalPath(localPathOfContent);
                    }
                    // A URL without the "production/" marker gives no file name, and no Uri.
                    Uri pathOfFile = localPathOfContent != null ? Uri.parse(localPathOfContent) : null;
                    // Type matching here uses equals and is case-sensitive, unlike the layout
                    // choice. Emoji and stickers go to addImageBitmap with the whole list while
                    // the keyboard service reports it is visible; all other cases go to sendImage
                    // with the Uri built from the name.
                    if (contentResponseModelObject.getType().equals(self.getResources().getString(R.string.emoji)) || contentResponseModelObject.getType().equals(self.getResources().getString(R.string.sticker))) {

                        if (ServiceEmojiKeyboard.is_visible) {
                            ServiceEmojiKeyboard.addImageBitmap(self, contentResponseList, contentResponseModelObject, false, typeOfContent, mKeyboardExtension);
                        } else {
                            ServiceEmojiKeyboard.sendImage(contentResponseModelObject, contentResponseModelObject.getText(), pathOfFile);
                        }
                    } else {
                        ServiceEmojiKeyboard.sendImage(contentResponseModelObject, contentResponseModelObject.getText(), pathOfFile);
                    }
                }
            }
        });

        // for long click actions start
        if (contentResponseModelObject.getType().equals(self.getResources().getString(R.string.emoji)) && mKeyboardExtension.getToneSelectorVisibility() && contentResponseModelObject.getTones() != null && contentResponseModelObject.getTones().size() > 0) {
            // Returning true consumes the long press, so no click is also delivered for it.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Any popup already open is closed first, so only one tone popup is shown at a
                    // time.
                    ToneSelector.getInstance(self).dismissPopup();

                    ToneSelector.getInstance(self).openPopup(self, imageView, mKeyboardExtension.getToneSelector_background(), tones, contentResponseModelObject);
                    return true;
                }
            });
        }


        // for long click actions end

    }

    /**
     * Returns a value from 1 to range inclusive; for example, range 3 gives 1, 2 or 3.
     * Random.nextInt throws for a range of zero or less.
     */
    private int getRandom(int range) {
        Random rand = new Random();
        return rand.nextInt(range) + 1;
    }

}
