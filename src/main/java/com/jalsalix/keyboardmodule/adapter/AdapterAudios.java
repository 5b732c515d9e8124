/*
 * Fills a RecyclerView with audio items, each row showing a styled title and either a download
 * button or a progress bar, or play and share buttons once the audio file exists in app storage. A
 * download tap marks the item as in progress, saves the updated JSON cache and starts writing the
 * asset through FileUtilities. The result comes back as a ContentResponseModel posted on the
 * default EventBus, which the adapter joins when it first creates a row and leaves when detached.
 * That event fills in the item's local path and clears its progress flag, and the full rebind then
 * makes the row playable. Players are cached per list position and released on detach.
 */
package com.jalsalix.keyboardmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodel.response.appconfig.EmotionTabArray;
import com.jalsalix.keyboardmodel.response.appconfig.TextConfig;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.jalsalix.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.jalsalix.keyboardmodule.logger.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class AdapterAudios extends RecyclerView.Adapter<AdapterAudios.AdapterAudiosViewHolder> {

    public static final String TAG = "audio Test";
    private Context mContext;
    /**
     * Held by reference, not copied, so the setLocalPath, setProgressShowing and setPosition calls
     * change the caller's items too; indexes into this list are the keys for events and players.
     */
    private List<ContentResponseModel> mAudioList;
    /**
     * Name of the local cache file that the download click reads and rewrites through
     * FileUtilities.
     */
    private final String mFileName;
    /**
     * Optional; when it is null or has no TextConfig, titles keep the layout's styling.
     */
    private EmotionTabArray mAudioFont;
    /**
     * One player per row, made on the row's first playable bind and released with the list.
     */
    private final SparseArray<MediaPlayer> mPlayers = new SparseArray<>();


    public AdapterAudios(Context context, List<ContentResponseModel> filteredAudioList, String typeOfContent, String fileName, EmotionTabArray audioFont) {
        mContext = context;
        mAudioList = filteredAudioList;
        mFileName = fileName;
        mAudioFont = audioFont;
    }

    @Override
    public AdapterAudiosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_object_audios, parent, false);
        try {

            // onCreateViewHolder runs for many rows, so the isRegistered check keeps register from
            // being called twice for the same adapter.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            Logger.debug(TAG, "EventBusException");
            e.printStackTrace();
        }

        return new AdapterAudiosViewHolder(view);
    }

    @Subscribe
    public void onEvent(ContentResponseModel contentResponseList) {
        // Only audio events whose position lies inside the list apply; events at -1 or past the
        // end are dropped. Example: with five items, an event of type "Audio" at position 3 sets
        // item 3's local path and hides its spinner, while an event at position 5 is ignored.
        if (contentResponseList != null && contentResponseList.getType().equalsIgnoreCase("audio") && contentResponseList.getPosition() != -1
                && contentResponseList.getPosition() < mAudioList.size()) {
            mAudioList.get(contentResponseList.getPosition()).setLocalPath(contentResponseList.getLocalPath());
            mAudioList.get(contentResponseList.getPosition()).setProgressShowing(false);
            // Rebinds every row, so the updated row goes through setContentView again and finds
            // its file.
            notifyDataSetChanged();
        }

    }


    /**
     * The list is gone: it leaves the bus and its players are released.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
        // Released players cannot be reused, so the map is cleared and a later bind creates new
        // ones.
        for (int i = 0; i < mPlayers.size(); i++) {
            mPlayers.valueAt(i).release();
        }
        mPlayers.clear();
    }

    @Override
    public void onBindViewHolder(final AdapterAudiosViewHolder holder, final int position) {

        // Each bound row attaches its row's MediaPlayer and click listeners to this holder, so the
        // holder is kept out of the recycle pool.
        holder.setIsRecyclable(false);
        final ContentResponseModel contentResponseModelObject = mAudioList.get(position);
        String serverUrlPath = contentResponseModelObject.getImage();
        String localPathOfContent = getLocalPathOfContent(contentResponseModelObject);
        Logger.debug(TAG, "URL Video: " + serverUrlPath);
        Logger.debug(TAG, "Local video: " + localPathOfContent);

        setContentView(mContext, contentResponseModelObject, localPathOfContent, serverUrlPath, holder, position);

    }

    private String getLocalPathOfContent(ContentResponseModel contentResponseModelObject) {
        String localPathOfContent = null;

        // A null path and an empty path both give null, which the caller treats as not downloaded:
        // "" yields null and the row shows its download button.
        if (contentResponseModelObject.getLocalPath() != null && contentResponseModelObject.getLocalPath().length() > 0) {
            localPathOfContent = contentResponseModelObject.getLocalPath();
        }


        return localPathOfContent;
    }

    private void setContentView(final Context context, final ContentResponseModel contentResponseModelObject, final String localPathOfContent, String serverUrlPath, final AdapterAudiosViewHolder holder, final int position) {

        // Without share text the title keeps whatever text the view already had.
        if(contentResponseModelObject.getShareText()!=null)
        {
            holder.audioTitle.setText(contentResponseModelObject.getShareText());
        }

        // Apply the configured title color, size and font, if any
        if (mAudioFont != null && mAudioFont.getTextConfig() != null) {
            TextConfig audioStyle = mAudioFont.getTextConfig();
            String color = audioStyle.getColor();
            // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException
            // on a color string it does not know.
            if (color != null && !color.equalsIgnoreCase("")) {
                holder.audioTitle.setTextColor(Color.parseColor(color));
            }
            int fontSize = audioStyle.getFontSize();
            // Zero means no size is configured; other values go to setTextSize, which reads them
            // as scaled pixels.
            if (fontSize != 0) {
                holder.audioTitle.setTextSize(fontSize);
            }
            String fontName = audioStyle.getFont();
            if (fontName != null && !fontName.equalsIgnoreCase("")) {
                // Fonts are read from the assets fonts folder, so a font name "Title.ttf" loads
                // "fonts/Title.ttf".
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName);
                if (typeface != null) {
                    holder.audioTitle.setTypeface(typeface);
                }
            }
        }

        // Shows the spinner or the download button from the item's progress flag; the playable
        // branch below then hides both.
        setProgress(contentResponseModelObject, holder);

        if (localPathOfContent != null) {
            // getFileStreamPath resolves the name inside the app's private files directory, so the
            // stored local path must be a bare file name with no separators.
            final File localPathFile = context.getFileStreamPath(localPathOfContent);
            // The row becomes playable only if the file exists and is both readable and writable;
            // otherwise it stays in its download or progress state.
            if (localPathFile != null && localPathFile.exists() && localPathFile.canRead() && localPathFile.canWrite()) {
                Logger.debug(TAG, "local path exists");
                holder.progressBar.setVisibility(View.GONE);
                holder.audioDownload.setVisibility(View.GONE);
                holder.audioPlay.setVisibility(View.VISIBLE);
                holder.audioPlay.setAlpha(1.0f);
                holder.audioShare.setVisibility(View.VISIBLE);
                holder.audioShare.setVisibility(View.VISIBLE);

                // The row's MediaPlayer is made on its first playable bind and reused after.
                playAudio(localPathFile,holder,position);
                shareAudio(holder, contentResponseModelObject);

            } else {
                Logger.debug(TAG, "localPathFile null");
                setProgress(contentResponseModelObject, holder);

            }

        } else {
            Logger.debug(TAG, "localPathOfContent null");
            setProgress(contentResponseModelObject, holder);

        }

        // Set on every bind, even when the button is hidden because the file is already local.
        holder.audioDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection the tap does nothing and the row keeps its download button.
                if (NetworkUtil.isConnectionAvailable(mContext))
                {
                    Logger.debug(TAG, "Save for " + position + " clicked");
                    holder.audioDownload.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // Storing the index lets the later EventBus event name the row to update; the
                    // progress flag survives the rebind triggered next, so the spinner stays until
                    // the event clears it.
                    mAudioList.get(position).setPosition(position);
                    mAudioList.get(position).setProgressShowing(true);
                    notifyDataSetChanged();
                    FileUtilities.saveUpdatedJsonContentData(mContext, FileUtilities.getDataFromLocalCache(mContext,mFileName), contentResponseModelObject, mFileName);
                    FileUtilities.saveAndWriteContentAssetFiles(mContext, contentResponseModelObject, mFileName);
                }



            }
        });

    }

    private void setTitleTextStyle() {

    }

    private void shareAudio(AdapterAudiosViewHolder holder, final ContentResponseModel contentResponseModelObject) {
        // Attached only in the playable branch, so sharing is reachable only once the file is
        // local.
        holder.audioShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceEmojiKeyboard.sendImage(contentResponseModelObject,contentResponseModelObject.getText(),null);
            }
        });

    }

    private void playAudio(File localPathFile, final AdapterAudiosViewHolder holder, final int position) {


        // Players are keyed by adapter position, so binding the same position again reuses the
        // existing player instead of creating another.
        MediaPlayer player = mPlayers.get(position);
        try {

            // The plain file path is parsed with no scheme and passed to MediaPlayer.create; any
            // exception leaves player null, and the method returns below.
            Uri video = Uri.parse(localPathFile.toString());
            if (player == null) {
                player = MediaPlayer.create(mContext, video);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // MediaPlayer.create returns null when the file cannot be played
        if (player == null) {
            return;
        }
        mPlayers.put(position, player);

        final MediaPlayer finalPlayer = player;
        final MediaPlayer preparedPlayer = player;
        // Listeners are set again on each bind so that they refer to the holder now showing this
        // position.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                // Playback hides the icon through its alpha, so completion sets it back to fully
                // visible for the next tap.
                holder.audioPlay.setVisibility(View.VISIBLE);
                holder.audioPlay.setAlpha(1.0f);
                Logger.debug(TAG, "completion");
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error(TAG, "error" + what + extra);

                // Returning false marks the error as not handled, so the player then calls the
                // completion listener, which restores the play icon.
                return false;
            }
        });


        holder.audioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                preparedPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.pause();
                        Logger.debug(TAG, "prepared");

                    }
                });

                try {
                    // Each tap toggles: a stopped or paused player starts and the icon turns
                    // transparent, while a playing one pauses and the icon returns; exceptions
                    // from the player are logged.
                    if (!finalPlayer.isPlaying()) {
                        finalPlayer.start();
                        holder.audioPlay.setAlpha(0.0f);
                    } else {
                        finalPlayer.pause();
                        holder.audioPlay.setAlpha(1.0f);
                    }
                } catch (Exception e1) {
                    Logger.error(TAG, "play failed " + e1);
                }
            }
        });
    }

    private void setProgress(ContentResponseModel contentResponseModelObject, AdapterAudiosViewHolder holder) {
        // The flag set by the download click and cleared by onEvent decides which of the two views
        // is shown.
        if (contentResponseModelObject.isProgressShowing()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.audioDownload.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.audioDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mAudioList.size();
    }


    public class AdapterAudiosViewHolder extends RecyclerView.ViewHolder {


        public int duration = -1;
        private AppCompatImageView audioShare, audioDownload, audioPlay;
        private AppCompatTextView audioTitle;
        private  ProgressBar progressBar;

        public AdapterAudiosViewHolder(View itemView) {
            super(itemView);

            // The ids come from grid_object_audios; the casts require these views to be these
            // widget types.
            audioShare = (AppCompatImageView) itemView.findViewById(R.id.audio_share);
            audioDownload = (AppCompatImageView) itemView.findViewById(R.id.audio_download);
            audioTitle = (AppCompatTextView) itemView.findViewById(R.id.audio_title);
            audioPlay = (AppCompatImageView) itemView.findViewById(R.id.audio_play);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressbar);


        }

    }

}
