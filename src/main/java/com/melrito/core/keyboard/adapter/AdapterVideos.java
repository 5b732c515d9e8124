/*
 * Binds a list of video assets to grid cells and either plays each one from a local file or starts
 * its download. onBindViewHolder sizes the cell, then setContentToView checks for a usable file.
 * If the file is there, it wires up playback and sharing. If not, it stamps the asset's position
 * and progress flag and starts a save. An Asset posted on the default EventBus reaches onEvent,
 * which clears the flag and rebinds that row so the new local path is picked up. The adapter
 * registers on the bus when it is built and unregisters when it is detached from its RecyclerView.
 */
package com.melrito.core.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrito.core.R;
import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.keyboard.DynamicAssetHelper;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.melrito.core.keyboard.constants.KeyboardConstants;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.viewholders.ImageViewHolder;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.model.ContextModel.Extensions.Data;
import com.melrito.core.model.Events.EventProperties;
import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * The AdapterVideos is a subclass of RecyclerView.Adapter and used
 * to populate data in the recycler view in the grid format
 * for videos.
 *
 */
public class AdapterVideos extends RecyclerView.Adapter<AdapterVideos.AdapterVideosViewHolder> {

    /**
     * Tag for the debug logs written by onEvent and the playback error listener.
     */
    private final String TAG = this.getClass().getCanonicalName();
    private ShareAssetListener mShareAssetListener;
    private final Context mContext;
    private Category mCategory;
    /**
     * Positions stamped on these assets are matched by object identity in onEvent. If the list is
     * reordered before an event arrives, the check fails and the event is ignored.
     */
    private final List<Asset> mFilteredVideoList;
    /**
     * File name passed to saveAndWriteContentAssetFiles for every download this adapter starts.
     */
    private final String mFileName;
    private DynamicAssetHelper mDynamicAssetHelper;

    /**
     * Instantiates a new Adapter videos.
     *
     * @param context                 the context
     * @param category                the category
     * @param shareAssetListener      the share asset listener
     * @param filteredVideoAssetsList the filtered video assets list
     */
    public AdapterVideos(Context context, Category category, ShareAssetListener shareAssetListener, List<Asset> filteredVideoAssetsList) {

        this.mContext = context;
        this.mCategory = category;
        this.mShareAssetListener = shareAssetListener;
        this.mFilteredVideoList = filteredVideoAssetsList;
        this.mFileName = KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA;
        this.mDynamicAssetHelper = new DynamicAssetHelper(mContext);

        try{
            // The isRegistered check keeps a second registration of the same adapter from throwing
            // EventBusException.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }catch(EventBusException e){
            e.printStackTrace();
        }
    }

    @Override
    public AdapterVideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutIdForListItem = R.layout.grid_object_videos;
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(layoutIdForListItem, parent, false);
        return new AdapterVideosViewHolder(view);
    }


    /**
     * No thread mode is given, so this runs on whatever thread posts the event.
     */
    @Subscribe
    public void onEvent(Asset asset){

        // Only video assets with a position other than -1 are handled. The position indexes
        // mFilteredVideoList and is stamped in setContentToView before the download starts; an
        // asset that is not this list's at that position belongs to another adapter's list.
        if(asset != null && asset.getProfile()!=null && asset.getProfile().getType()!=null && asset.getProfile().getType().equalsIgnoreCase("video") && asset.getPosition()!=-1
                && asset.getPosition() < mFilteredVideoList.size() && mFilteredVideoList.get(asset.getPosition()) == asset){
            Log.d(TAG, "onEvent: position: "+asset.getPosition());
            mFilteredVideoList.get(asset.getPosition()).setLocalPath(asset.getLocalPath());
            // Clearing the flag lets a later bind start a new download if the file still turns out
            // unusable.
            mFilteredVideoList.get(asset.getPosition()).setProgressShowing(false);
            // Rebinds only this row, so setContentToView runs again with the asset's new local
            // path.
            notifyItemChanged(asset.getPosition());
        }

    }

    /**
     * The list is gone, so its adapter leaves the bus.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindViewHolder(final AdapterVideosViewHolder holder, final int position) {

        // A non-recyclable holder is not reused for another position, so a video view and its
        // listeners stay with the asset they were set up for.
        holder.setIsRecyclable(false);
        final Asset asset = mFilteredVideoList.get(position);
        // Null when the asset has no local path yet, which sends setContentToView to its download
        // branch.
        final String localPath = getLocalPathOfContent(asset);

        // The cell size comes from the listener's current recycler height and this category.
        ImageViewHolder.setImageViewWidthHeight(holder.videoWrapper,mShareAssetListener.getRecyclerViewHeight(),mCategory);

        setContentToView(mContext, asset, localPath, holder, position);



    }

    private void setContentToView(final Context context, final Asset asset, String localPath, final AdapterVideosViewHolder holder, int position) {

        // The accessibility label is preferred over the asset text. If both are null or empty, no
        // content description is set.
        if (asset.getAccessibilityLabel() != null && !asset.getAccessibilityLabel().equals("")) {
            holder.videoView.setContentDescription(asset.getAccessibilityLabel());
        } else if (asset.getText() != null && !asset.getText().equals("")) {
            holder.videoView.setContentDescription(asset.getText());
        }

        File file = null;
        if (localPath != null) {
            // localPath is resolved as a file name inside the app's private files directory.
            file = context.getFileStreamPath(localPath);
        }

        // A file that is missing, unreadable or unwritable is treated as not downloaded.
        if (file != null && file.exists() && file.canRead() && file.canWrite()) {
            holder.progressbar.setVisibility(View.GONE);
            holder.playBtn.setVisibility(View.VISIBLE);
            mDynamicAssetHelper.initPlayButton(holder.playBtn);
            holder.playBtn.setAlpha(1.0f);
            holder.shareVideo.setVisibility(View.VISIBLE);
            mDynamicAssetHelper.initVideoShareButton(holder.shareVideo);
            playVideo(file, holder);

            setShareClickListener(holder, asset);
        } else if (!asset.isProgressShowing()) { // Video Saving code goes here; a download under way is not started again
            if (NetworkUtil.isConnectionAvailable(mContext)) {
                // The position stamped here lets onEvent find the row later. For example, the
                // asset at row 3 gets position 3, and an event carrying that same object with
                // position 3 rebinds row 3. The progress flag stops later binds from starting a
                // second download.
                mFilteredVideoList.get(position).setPosition(position);
                mFilteredVideoList.get(position).setProgressShowing(true);
                FileUtilities.saveAndWriteContentAssetFiles(mContext, asset, mFileName);
            } else {
                // The progress flag is left unset, so the next bind of this row tries the download
                // again.
                Toast.makeText(context, context.getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setShareClickListener(final AdapterVideosViewHolder holder,final Asset assetObject){
        // A touch listener is used so the button can show a pressed state on ACTION_DOWN.
        // Returning true consumes the gesture, which ensures ACTION_UP is delivered here.
        holder.shareVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDynamicAssetHelper.setVideoShareActive(holder.shareVideo);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release feedback
                    mDynamicAssetHelper.setVideoShareInactive(holder.shareVideo);
                    String assetId = assetObject.getId();
                    EventProperties eventProperties = null;
                    // The in-app property is attached only when the current app's package name is
                    // known; otherwise the event is sent with null properties.
                    String packageName = EmojiKeyboardView.getCurrentAppPackageName();
                    if(packageName!=null){
                        eventProperties = new EventProperties();
                        eventProperties.setInApp(packageName);
                    }
                    AnalyticsManager.getInstance().sendKeyboardEvents(mContext, "keyboard_video_copy", assetId, eventProperties);

                    if (mShareAssetListener != null) {
                        // No Uri is passed, only the asset and its share text.
                        mShareAssetListener.sendImage(assetObject, assetObject.getShareText(),null);
                    }
                }
                return true;
            }
        });
    }


    private void playVideo(File file, final AdapterVideosViewHolder holder) {
        try {
            Uri video = Uri.parse(file.toString());
            holder.videoView.setVideoURI(video);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // Event listener for the video
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After playback ends, the video returns to 100 ms and the play button is shown
                // again, so the next tap starts it from there.
                holder.videoView.seekTo(100);
                holder.playBtn.setVisibility(View.VISIBLE);
                mDynamicAssetHelper.initPlayButton(holder.playBtn);
                holder.playBtn.setAlpha(1.0f);
            }
        });

        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // Event listener when the video will be prepared
            @Override
            public void onPrepared(MediaPlayer mp) {
                holder.duration = holder.videoView.getDuration();
                // Starting and immediately pausing leaves the prepared video at rest. If it is
                // still under 80 ms, it is moved to 100 ms, the same point the completion listener
                // returns to.
                mp.start();
                mp.pause();
                if (mp.getCurrentPosition() < 80) {
                    mp.seekTo(100);
                }
            }
        });

        holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() { // Event listener for playback errors
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true reports every error as handled to the player view. Only
                // MEDIA_ERROR_UNKNOWN also stops the player.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    Log.d(TAG, "Media Error,Server Died" + extra);
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    Log.d(TAG, "Media Error,Error Unknown " + extra);
                    mp.stop();
                }
                return true;
            }
        });

        holder.playBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDynamicAssetHelper.setPlayButtonActive(holder.playBtn);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mDynamicAssetHelper.setPlayButtonInactive(holder.playBtn);
                    try {
                        // The same button both plays and pauses. Alpha 0 hides it while the video
                        // plays but keeps it touchable, so a tap on the invisible button pauses
                        // the video.
                        if (!holder.videoView.isPlaying()) {
                            holder.videoView.start();
                            holder.playBtn.setAlpha(0f);
                        } else {
                            holder.videoView.pause();
                            holder.playBtn.setAlpha(1.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Gets local path of content. If it doesn't have local path return null
     *
     * @param asset the asset
     * @return the local path of content
     */
    private String getLocalPathOfContent(Asset asset) {
        String localPath = null;
        // An empty local path is treated the same as null.
        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
            localPath = asset.getLocalPath();
        } else { // There is no local path
            localPath = null;
        }
        return localPath;
    }

    @Override
    public int getItemCount() {
        return mFilteredVideoList.size();
    }

    class AdapterVideosViewHolder extends RecyclerView.ViewHolder {

        private TextureVideoView videoView;
        private ImageButton playBtn;
        private ProgressBar progressbar;
        private ImageView shareVideo;
        /**
         * Stays -1 until the prepared listener stores the real duration.
         */
        int duration= -1;
        private FrameLayout videoWrapper;

        AdapterVideosViewHolder(View itemView) {
            super(itemView);
            // View ids come from the grid_object_videos layout inflated in onCreateViewHolder.
            videoView = (TextureVideoView) itemView.findViewById(R.id.grid_item_video);
            playBtn = (ImageButton) itemView.findViewById(R.id.play_btn);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            shareVideo = (ImageView) itemView.findViewById(R.id.iv_video_share);
            videoWrapper = (FrameLayout) itemView.findViewById(R.id.video_wrapper);

            try {
                // The spinner is tinted with the copy-label background color of the first
                // extension data entry. No entry or no usable color falls back to black.
                Data data = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0);
                String color = data.getCopyLabelBackgroundColor();
                progressbar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
                // Any of the caught failures, such as a missing extension entry or a color string
                // that Color.parseColor rejects, leaves the spinner black.
                progressbar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
