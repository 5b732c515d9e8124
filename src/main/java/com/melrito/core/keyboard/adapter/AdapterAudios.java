/*
 * Fills a list with one row per audio asset, each row holding a title, a play button and a
 * download spinner. Tapping play does one of two things: it plays the downloaded file through a
 * single MediaPlayer shared by every row, or it starts a download through FileUtilities. The
 * finished download comes back as an Asset event on the default EventBus, where onEvent finds the
 * row, hides its spinner and plays the file. Tapping the title shares a downloaded asset and logs
 * an analytics event. holderList, player and mLastClickedPosition are the state shared between
 * binding, events and playback; the adapter joins the bus when it creates its first holder and
 * leaves it on detach.
 */
package com.melrito.core.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrito.core.R;
import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.keyboard.DynamicAssetHelper;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.melrito.core.keyboard.constants.KeyboardConstants;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.model.Events.EventProperties;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class AdapterAudios extends RecyclerView.Adapter<AdapterAudios.AdapterAudiosViewHolder>  {

    public final String TAG = this.getClass().getSimpleName();
    /**
     * setItemHeightWidth divides the list's size by one column and three rows, so a 900 by 600
     * list gets rows 900 wide and 200 high.
     */
    private static final int NO_OF_COLUMNS = 1;
    private static final int NO_OF_ROWS = 3;
    private Context mContext;
    private Category mCategory;
    private List<Asset> mAudioList;
    /**
     * File name passed to FileUtilities with every download this adapter starts.
     */
    private final String mFileName;
    /**
     * The list's size in pixels, or -1 to keep each row's inflated layout size.
     */
    private final float mRecyclerViewWidth;
    private final float mRecyclerViewHeight;
    private ShareAssetListener mShareAssetListener;
    private DynamicAssetHelper mDynamicAssetHelper;


    /**
     * The one player for all rows; it is null until a row first plays and again after detach.
     */
    MediaPlayer player = null;
    /**
     * Position whose audio the player holds, or -1 before any row has played; playAudio compares
     * against it to choose between toggling and replacing the player.
     */
    private int mLastClickedPosition = -1;
    /**
     * The holder last bound at each adapter position.
     */
    private SparseArray<AdapterAudiosViewHolder> holderList;

    public AdapterAudios(ShareAssetListener shareAssetListener, Context context, Category content, List<Asset> audiosList, final String showContentTitle, float width, float height) {
        super();
        mContext = context;
        mShareAssetListener = shareAssetListener;
        mCategory = content;
        mAudioList = audiosList;
        mFileName = KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA;
        mRecyclerViewWidth = width;
        mRecyclerViewHeight = height;
        holderList = new SparseArray<>();
        mDynamicAssetHelper = new DynamicAssetHelper(mContext);
    }

    @Override
    public AdapterAudiosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_object_audios, parent, false);
        try {
            // This runs for every new holder; the check means only the first holder registers,
            // since EventBus rejects a subscriber that is already registered by throwing
            // EventBusException.
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException exc) {
            exc.printStackTrace();
        }
        return new AdapterAudiosViewHolder(itemView);
    }

    /**
     * The list is gone: the adapter leaves the bus and its player is released.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the asset.
     */
    @Subscribe
    public void onEvent(Asset asset) {
        // Only assets whose profile type is "audio", compared case-insensitively, are handled; any
        // other asset posted on the default bus is ignored.
        if(asset != null && asset.getProfile() != null && asset.getProfile().getType() != null && asset.getProfile().getType().equalsIgnoreCase("audio")) {
            Log.d(TAG, "onEvent: audio downloaded");
            // The id match only confirms the asset belongs to this list; the row that is updated
            // is the one at the position stored in the asset when its download began (see
            // performHolderClick).
            for (int index = 0; index < mAudioList.size(); index++) {
                if(mAudioList.get(index).getId().equalsIgnoreCase(asset.getId())) {
                    mAudioList.get(asset.getPosition()).setLocalPath(asset.getLocalPath());
                    mAudioList.get(asset.getPosition()).setProgressShowing(false);
                    holderList.get(asset.getPosition()).progressBar.setVisibility(View.GONE);
                    if(mAudioList.get(asset.getPosition()).getLocalPath() != null) {
                        // getFileStreamPath resolves the stored name inside the app's internal
                        // files directory.
                        final File localAssetFile = mContext.getFileStreamPath(mAudioList.get(asset.getPosition()).getLocalPath());
                        if (localAssetFile != null && localAssetFile.exists() && localAssetFile.canRead() && localAssetFile.canWrite()) {
                            // A finished download plays at once, as if its play button had been
                            // tapped.
                            playAudio(localAssetFile, holderList.get(asset.getPosition()), asset.getPosition());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final AdapterAudiosViewHolder holder, final int position) {
        holderList.put(position, holder);
        // A holder that cannot be recycled is never rebound to another position, so the entry kept
        // in holderList stays with its row.
        holder.setIsRecyclable(false);
        Asset audio = mAudioList.get(position);
        // An empty path counts as no path, so that row is treated as not yet downloaded.
        String localContentPath = getLocalPathOfContent(audio);
        setItemHeightWidth(holder.container);
        setContentView(mContext, audio, localContentPath, holder, position);
    }

    private void setItemHeightWidth(final LinearLayout parent) {
        // Either size given as -1 leaves the row's layout params as inflated.
        if (mRecyclerViewHeight != -1f && mRecyclerViewWidth != -1f) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.width = Math.round(mRecyclerViewWidth/NO_OF_COLUMNS);
            params.height = Math.round(mRecyclerViewHeight/NO_OF_ROWS);
            parent.setLayoutParams(params);
        }
    }

    private String getLocalPathOfContent(Asset asset) {
        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0)  {
            return asset.getLocalPath();
        } else return null;
    }

    private void setContentView(final Context context, Asset audio, String localContentPath, final AdapterAudiosViewHolder holder, final int position) {
        // For accessibility, the title is described by the asset's accessibility label, then its
        // text; if both are null or empty, the description is left unchanged.
        if(audio.getAccessibilityLabel() != null && !audio.getAccessibilityLabel().equals("")) {
            holder.audioTitle.setContentDescription(audio.getAccessibilityLabel());
        } else if(audio.getText() != null && !audio.getText().equals("")) {
            holder.audioTitle.setContentDescription(audio.getText());
        }

        // The play icon is reset on every bind, before the row's state is applied.
        mDynamicAssetHelper.initPlayButton(holder.audioPlay);
        holder.audioTitle.setText(mAudioList.get(position).getText());
        Typeface font = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Raleway-Medium.ttf");
        holder.audioTitle.setTypeface(font);
        String color;
        int textSize;
        try {
            // Colour and size come from the first entry of the app's extension data; a null
            // anywhere along this chain falls back to black text at size 12.
            color = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getAudioCellTextColor();
            textSize = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getAudioCellTextSize();
            Log.d(TAG, "Audio adapter " + color + " " + textSize);
        } catch (NullPointerException e) {
            e.printStackTrace();
            color = "#000000";
            textSize = 12;
        }
        holder.audioTitle.setTextColor(Color.parseColor(color));
        // setTextSize without a unit takes scaled pixels.
        holder.audioTitle.setTextSize(textSize);
        // Returning true consumes the whole gesture, so a tap on the play button reaches
        // performHolderClick only through the ACTION_UP branch and never through onClick.
        holder.audioPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mDynamicAssetHelper.setPlayButtonActive((ImageView) view);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mDynamicAssetHelper.initPauseButton((ImageView) view);
                    holder.performHolderClick(view);
                }
                return true;
            }
        });
        // Only the title uses the holder's click listener, which leads to the share path.
        holder.audioTitle.setOnClickListener(holder);

        // Progress visibility follows isProgressShowing; an existing, accessible local file hides
        // the spinner and shows the controls.
        setProgress(audio, holder);
        if(localContentPath != null) {
            final File localAssetFile = context.getFileStreamPath(localContentPath);
            if (localAssetFile != null && localAssetFile.exists() && localAssetFile.canRead() && localAssetFile.canWrite()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.audioPlay.setVisibility(View.VISIBLE);
                holder.audioTitle.setVisibility(View.VISIBLE);
            } else {
                setProgress(audio, holder);
            }
        } else {
            setProgress(audio, holder);
        }
    }

    private void downloadAudio(Asset audio, int pos, AdapterAudiosViewHolder holder) {
        if (NetworkUtil.isConnectionAvailable(mContext)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.audioPlay.setVisibility(View.GONE);
            mAudioList.get(pos).setPosition(pos);
            mAudioList.get(pos).setProgressShowing(true);
            FileUtilities.saveAndWriteContentAssetFiles(mContext, audio, mFileName);
        }
    }

    private void shareAudio(Asset asset) {
        final String assetId = asset.getId();
        // The in-app property is sent only when the keyboard view reports a current package;
        // otherwise the event goes out with null properties.
        final String inApp = EmojiKeyboardView.getCurrentAppPackageName();
        final EventProperties props;
        if(inApp != null) {
            props = new EventProperties();
            props.setInApp(inApp);
        } else {
            props = null;
        }
        //Analytics
        AnalyticsManager.getInstance().sendKeyboardEvents(mContext, "keyboard_audio_copy", assetId, props);
        if (mShareAssetListener != null) {
            // Without a listener, sharing only logs the analytics event.
            mShareAssetListener.sendImage(asset, "", null);
        }
    }


    private void playAudio(final File file, final AdapterAudiosViewHolder holder, int position) {
        // Example: with mLastClickedPosition at -1, a tap on row 2 creates a player for row 2;
        // tapping row 2 again toggles pause and start; tapping row 5 next pauses row 2, resets its
        // icon and replaces the player.
        if(position == mLastClickedPosition) {
            if(player != null) {
                try {
                    if(player.isPlaying()) {
                        player.pause();
                        mDynamicAssetHelper.initPauseButton(holder.audioPlay);
                    } else {
                        player.start();
                        mDynamicAssetHelper.setPlayButtonInactive(holder.audioPlay);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if(player != null && player.isPlaying()) {
                player.pause();
                // holderList gives the previous row's holder so that its icon can be reset.
                mDynamicAssetHelper.setPlayButtonInactive(holderList.get(mLastClickedPosition).audioPlay);
            }

            // The position is recorded before the player is replaced, so the next tap on this row
            // takes the toggle branch.
            mLastClickedPosition = position;
            Uri uri = Uri.parse(file.toString());
            // A new player for each newly chosen row, in place of the last row's, which is
            // released; listeners update this row's button on preparation and completion.
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(mContext, uri);

            // The listeners capture this row's holder, so completion and preparation update only
            // this row's button.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    holder.audioPlay.setVisibility(View.VISIBLE);
                    mDynamicAssetHelper.setPlayButtonInactive(holder.audioPlay);
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    holder.audioPlay.setVisibility(View.VISIBLE);
                    mDynamicAssetHelper.initPauseButton(holder.audioPlay);
                }
            });
        }
    }

    private void setProgress(Asset audio, AdapterAudiosViewHolder holder) {
        // The spinner follows the asset's progress flag, so a download in progress still shows its
        // spinner after the row is bound again.
        if (audio.isProgressShowing()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mAudioList.size();
    }


    /**
     * An inner class, so that clicks can reach the adapter's list, player and helpers.
     */
    public class AdapterAudiosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView audioTitle;
        private ImageView audioPlay;
        private ProgressBar progressBar;
        private LinearLayout container;
        public int duration = -1;

        public AdapterAudiosViewHolder(final View itemView) {
            super(itemView);
            audioTitle = (TextView) itemView.findViewById(R.id.audio_title);
            audioPlay = (ImageView) itemView.findViewById(R.id.audio_play);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            // based on the copy label background color changing progressbar
            String color;
            // Tints the spinner with the copy label background colour, or black when the data
            // holds no usable colour.
            try {
                color = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
                // SRC_IN keeps the spinner's shape and replaces its colour with the given one.
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }
        }

        /**
         * Only the title is wired to this method; the play button calls performHolderClick from
         * its touch listener.
         */
        @Override
        public void onClick(View view) {
            performHolderClick(view);
        }

        /**
         * The row is taken from getLayoutPosition at the moment of the tap. With the file present,
         * play toggles or starts audio and the title shares it. Play with no local path starts a
         * download, or shows a toast when offline. Title with no local path shows a not-downloaded
         * toast.
         */
        public void performHolderClick(View view) {
            if (view.getId() == R.id.audio_play) {
                // Play the downloaded audio, or start downloading it
                if (mAudioList.get(getLayoutPosition()).getLocalPath() != null && mAudioList.get(getLayoutPosition()).getLocalPath().length() > 0) {
                    String localContentPath = mAudioList.get(getLayoutPosition()).getLocalPath();
                    if (localContentPath != null) {
                        final File localAssetFile = mContext.getFileStreamPath(localContentPath);
                        if (localAssetFile != null && localAssetFile.exists() && localAssetFile.canRead() && localAssetFile.canWrite()) {
                            playAudio(localAssetFile, this, getLayoutPosition());
                        }
                    }
                } else {
                    if (NetworkUtil.isConnectionAvailable(mContext)) {
                        progressBar.setVisibility(View.VISIBLE);
                        audioPlay.setVisibility(View.GONE);
                        // The stored position is how onEvent later finds this row when the
                        // download finishes.
                        mAudioList.get(getLayoutPosition()).setPosition(getLayoutPosition());
                        // The flag keeps the spinner visible if the row is bound again before the
                        // download completes.
                        mAudioList.get(getLayoutPosition()).setProgressShowing(true);
                        FileUtilities.saveAndWriteContentAssetFiles(mContext, mAudioList.get(getLayoutPosition()), mFileName);
                    } else {
                        ViewUtil.notifyToast(mContext, mContext.getString(R.string.no_internet_message), Toast.LENGTH_SHORT);
                    }
                }

            } else if (view.getId() == R.id.audio_title) {
                // Share the audio once it has been downloaded
                if (mAudioList.get(getLayoutPosition()).getLocalPath() != null && mAudioList.get(getLayoutPosition()).getLocalPath().length() > 0) {
                    String localContentPath = mAudioList.get(getLayoutPosition()).getLocalPath();
                    if (localContentPath != null) {
                        final File localAssetFile = mContext.getFileStreamPath(localContentPath);
                        // A path that is set but whose file is missing or inaccessible does
                        // nothing here, with no toast.
                        if (localAssetFile != null && localAssetFile.exists() && localAssetFile.canRead() && localAssetFile.canWrite()) {
                            shareAudio(mAudioList.get(getLayoutPosition()));
                        }
                    }
                } else {
                    ViewUtil.notifyToast(mContext, mContext.getString(R.string.not_downloaded), Toast.LENGTH_SHORT);
                }
            }
        }

        private Uri getContentUri(Asset asset) {
            String imagePath = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
            if (imagePath.contains("?")) {
                imagePath = imagePath.substring(0, imagePath.lastIndexOf("?"));
            }
            if(asset.getLocalPath() != null) {
                imagePath = asset.getLocalPath();
                if (imagePath.contains("?")) {
                    imagePath = imagePath.substring(0, imagePath.lastIndexOf("?"));
                }
            }
            return Uri.parse("file://" + mContext.getFilesDir().getAbsolutePath() + "/" + imagePath);
        }

    }

}
