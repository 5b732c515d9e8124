/*
 * Shows a grid of video items where each row offers either a download button with a progress bar
 * or, once the video is stored locally, inline playback and a share action that hands the item to
 * the keyboard service. Binding reads the item's stored local path, resolves it inside the app's
 * private files directory, and switches the row to playback mode only when that file is usable. A
 * download click marks the item as in progress and passes it to FileUtilities to save the cached
 * JSON data and the asset. onEvent takes ContentResponseModel objects posted on the default
 * EventBus, copies their local path into the list element at their position and clears its
 * progress flag. The adapter registers on the bus when a view holder is created and unregisters
 * when it is detached from its RecyclerView.
 */
package com.jalsalix.keyboardmodule.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.jalsalix.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.jalsalix.keyboardmodule.logger.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Adapter over a list owned by the caller; onEvent and the download click write flags and paths
 * into those same element objects, so the caller's list reflects download state.
 */
public class AdapterVideos extends RecyclerView.Adapter<AdapterVideos.AdapterVideosViewHolder> {

    private static final String TAG = "Test";
    private final Context mContext;
    private ContentResponseModel mcontentResponse;
    /**
     * Kept as the reference passed in; the element index is the key that onEvent and the download
     * click use to find a row.
     */
    private final List<ContentResponseModel> mFilteredVideoList;
    /**
     * Cache file name handed to FileUtilities both when reading the cached JSON and when saving
     * the data and the asset.
     */
    private final String mFileName;

    public AdapterVideos(Context context, List<ContentResponseModel> filteredVideoList, String typeVideoContent, String fileName) {
        this.mContext = context;
        this.mFilteredVideoList = filteredVideoList;
        this.mFileName = fileName;

    }

    @Override
    public AdapterVideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_object_videos, parent, false);
        // Registration is repeated for every new holder, so the isRegistered check is needed:
        // EventBus throws an EventBusException when the same subscriber registers twice.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException aException) {
            Logger.verbose(TAG, "EventBusException");
            aException.printStackTrace();
        }
        return new AdapterVideosViewHolder(view);
    }

    /**
     * Only a non-null event whose type is "video" (any case) and whose position lies in [0, size)
     * changes anything. For example, with 5 items, position 3 updates item 3, while -1 or 5 is
     * ignored. Only the local path is copied from the event; the event object itself is not
     * stored.
     */
    @Subscribe
    public void onEvent(ContentResponseModel contentResponseModel) {

        if (contentResponseModel != null) {

            if (contentResponseModel.getType().equalsIgnoreCase("video")) {
                if (contentResponseModel.getPosition() != -1 && contentResponseModel.getPosition() < mFilteredVideoList.size()) {
                    mFilteredVideoList.get(contentResponseModel.getPosition()).setLocalPath(contentResponseModel.getLocalPath());
                    mFilteredVideoList.get(contentResponseModel.getPosition()).setProgressShowing(false);
                    // The full refresh rebinds the row, where setContentToView now finds the local
                    // file and shows the play and share buttons instead of the progress bar.
                    notifyDataSetChanged();
                }
            }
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
        // Holders are never recycled, so each row keeps its own VideoView and the listeners
        // attached to it below.
        holder.setIsRecyclable(false);
        final ContentResponseModel contentResponseModelObject = mFilteredVideoList.get(position);
        String serverUrlPath = contentResponseModelObject.getImage();
        // Null until a download has stored a non-empty local path on the item.
        String localPathOfContent = getLocalPathOfContent(contentResponseModelObject);
        Logger.debug(TAG, "URL Video: " + serverUrlPath);
        Logger.verbose(TAG, "Local video: " + localPathOfContent);

        // The thumbnail is loaded only for items with a profile model; otherwise the thumbnail
        // view keeps the visibility set in the layout.
        if (contentResponseModelObject.getProfileModel() != null) {
            String serverThumbnail = contentResponseModelObject.getProfileModel().getThumbnail();
            Logger.debug(TAG, "URL thumbnail: " + serverThumbnail);

            setContentToThumbnailView(mContext, serverThumbnail, holder.thumbnail);
        }
        setContentToView(mContext, contentResponseModelObject, localPathOfContent, serverUrlPath, holder, position);
    }

    private void setContentToThumbnailView(Context mContext, String serverThumbnail, ImageView thumbnail) {
        thumbnail.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.ALL keeps both the original download and the resized result in Glide's
        // disk cache.
        Glide.with(mContext).load(serverThumbnail).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbnail);

    }

    private void setContentToView(Context context, final ContentResponseModel contentResponseModelObject,
                                  final String localPathOfContent,
                                  String serverUrlPath, final AdapterVideosViewHolder holder, final int position) {

        // Sets the progress or download state first, so any row that has no usable local file ends
        // up in that state.
        setProgress(contentResponseModelObject, holder);

        if (localPathOfContent != null) {
            // getFileStreamPath resolves a bare file name inside the app's private files
            // directory, so the stored local path has to be a name without path separators.
            File localPathFile = context.getFileStreamPath(localPathOfContent);
            // All four checks must pass before playback mode is shown; a file that exists but is
            // not both readable and writable leaves the row in the download state.
            if (localPathFile != null && localPathFile.exists() && localPathFile.canRead() && localPathFile.canWrite()) {

                Logger.debug(TAG, "local path exists");
                holder.progressbar.setVisibility(View.GONE);
                holder.downloadBtn.setVisibility(View.GONE);
                holder.playBtn.setVisibility(View.VISIBLE);
                holder.playBtn.setAlpha(1);
                holder.shareVideo.setVisibility(View.VISIBLE);
                playVideo(localPathFile, holder, position);
                shareVideo(holder, contentResponseModelObject);

            } else {
                Logger.debug(TAG, "localPathFile null");
                setProgress(contentResponseModelObject, holder);
            }
        } else {
            Logger.debug(TAG, "localPathOfContent null");
            setProgress(contentResponseModelObject, holder);
        }
        // The listener is attached on every bind, including rows already downloaded, where the
        // button is hidden.
        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click does nothing, and the download button stays
                // visible.
                if (NetworkUtil.isConnectionAvailable(mContext)) {
                    Logger.debug(TAG, "Save for " + position + " clicked");
                    holder.downloadBtn.setVisibility(View.GONE);
                    holder.progressbar.setVisibility(View.VISIBLE);
                    // The position stored on the item is the index that onEvent checks on incoming
                    // models to find this row again.
                    mFilteredVideoList.get(position).setPosition(position);
                    // Because setProgress reads this flag on every bind, the rebind triggered next
                    // keeps showing the progress bar until onEvent clears the flag.
                    mFilteredVideoList.get(position).setProgressShowing(true);
                    notifyDataSetChanged();
                    // The current cached list is read first so that saveUpdatedJsonContentData
                    // receives it together with this item.
                    List<ContentResponseModel> cachedJsonData = FileUtilities.getDataFromLocalCache(mContext,mFileName);
                    // SAVE CONTENT JSON DATA TO STORAGE
                    FileUtilities.saveUpdatedJsonContentData(mContext, cachedJsonData, contentResponseModelObject, mFileName);
                    // SAVE CONTENT ASSET TO STORAGE
                    FileUtilities.saveAndWriteContentAssetFiles(mContext, contentResponseModelObject, mFileName);
                }
            }


        });


    }

    /**
     * Shows either the download progress or the download button
     *
     * @param contentResponseModelObject
     * @param holder
     */
    private void setProgress(ContentResponseModel contentResponseModelObject, AdapterVideosViewHolder holder) {
        if (contentResponseModelObject.isProgressShowing()) {
            holder.progressbar.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
        } else {
            holder.progressbar.setVisibility(View.GONE);
            holder.downloadBtn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * sharing video messages to keyboard
     *
     * @param holder
     * @param contentResponseModelObject
     */
    private void shareVideo(AdapterVideosViewHolder holder, final ContentResponseModel contentResponseModelObject) {
        // A tap records a "keyboard_video_copy" analytics event with the item id, then sends the
        // item and its text to the keyboard with a null Uri.
        holder.shareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String assetId = contentResponseModelObject.getId();
                AnalyticsManager.getInstance().sendKeyboardEvents(mContext,"keyboard_video_copy",assetId, null);
                ServiceEmojiKeyboard.sendImage(contentResponseModelObject, contentResponseModelObject.getText(), null);

            }
        });
    }

    /**
     * Sets up video playback and the play button click listener
     *
     * @param localPathFile
     * @param holder
     */
    private void playVideo(File localPathFile, final AdapterVideosViewHolder holder, final int position) {
        try {

            // The absolute file path is parsed into a Uri with no scheme; any exception from
            // parsing or setting the source leaves the view without a video.
            Uri video = Uri.parse(localPathFile.toString());
            holder.videoView.setVideoURI(video);

        } catch (Exception e) {
        }

        // After playback ends, the view is moved back to 100 ms and the play button and thumbnail
        // are shown again, so the row looks as it did before play.
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                holder.videoView.seekTo(100);
                holder.playBtn.setVisibility(View.VISIBLE);
                holder.playBtn.setAlpha(1);
                holder.thumbnail.setVisibility(View.VISIBLE);
            }
        });

        // Returning true marks every error as handled, which keeps MediaPlayer from calling the
        // completion listener afterwards. Only MEDIA_ERROR_UNKNOWN stops and releases the player;
        // a server-died error is only logged.
        holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Logger.debug(TAG, "Media Error,Server Died" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Logger.debug(TAG, "Media Error,Error Unknown " + extra);
                        mp.stop();
                        mp.release();
                        break;

                }
                return true;
            }

        });

        // The play button toggles playback. When the video is not playing, a tap starts it, hides
        // the thumbnail and sets the button's alpha to 0; the button stays clickable, so the next
        // tap pauses and sets the alpha back to 1.
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The prepared listener is set again on each tap, before start is called;
                // holder.duration stays -1 until a prepare completes after such a tap.
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Getting the duration of the video
                        holder.duration = holder.videoView.getDuration();


                        holder.videoView.start();
                        holder.videoView.pause();
                        holder.videoView.seekTo(100);
                    }
                });
                try {
                    if (!holder.videoView.isPlaying()) {
                        holder.videoView.start();
                        holder.playBtn.setAlpha(0);
                        holder.thumbnail.setVisibility(View.GONE);
                    } else {
                        holder.videoView.pause();
                        holder.playBtn.setAlpha(1);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Returns null for both a null and an empty stored path, so callers only have to test for
     * null.
     */
    private String getLocalPathOfContent(ContentResponseModel contentResponseModelObject) {
        String localPathOfContent = null;

        if (contentResponseModelObject.getLocalPath() != null && contentResponseModelObject.getLocalPath().length() > 0) {
            localPathOfContent = contentResponseModelObject.getLocalPath();
        }

        return localPathOfContent;
    }

    @Override
    public int getItemCount() {
        return mFilteredVideoList.size();
    }


    /**
     * Holder for one grid cell; duration starts at -1 and is filled from the VideoView once a
     * prepare completes after a play tap.
     */
    public class AdapterVideosViewHolder extends RecyclerView.ViewHolder {
        public int duration = -1;
        private VideoView videoView;
        private ImageButton downloadBtn;
        private ImageButton playBtn;
        private ProgressBar progressbar;
        private ImageView thumbnail;
        private ImageView shareVideo;

        public AdapterVideosViewHolder(View itemView) {
            super(itemView);
            videoView = (VideoView) itemView.findViewById(R.id.grid_item_video);
            downloadBtn = (ImageButton) itemView.findViewById(R.id.download_btn);
            playBtn = (ImageButton) itemView.findViewById(R.id.play_btn);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            shareVideo = (ImageView) itemView.findViewById(R.id.iv_video_share);

        }
    }

}
