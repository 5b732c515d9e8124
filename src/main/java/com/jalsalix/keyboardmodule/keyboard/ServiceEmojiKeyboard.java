/*
 * Runs an Android input method that switches between a text keyboard and a panel of emoji,
 * sticker, GIF, video and audio content, and shares chosen items into the app in the foreground.
 * onCreateInputView builds the view, registers on the default EventBus and starts a content fetch
 * for the selected tab. onEvent then receives a content list, and setContentInKeyboard picks the
 * grid or list adapter that shows it. Key presses arrive in onKey and are mostly handed to
 * ServiceEmojiKeyboardHelper, which also receives the field's extracted text through setBuffer. A
 * compiler strip collects images in rows of three, which mergeImages draws onto one JPEG and
 * sendImage shares; the static share and image methods use the static self field, so
 * onCreateInputView must have run first.
 */
package com.jalsalix.keyboardmodule.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodel.response.appconfig.AppConfigData;
import com.jalsalix.keyboardmodel.response.appconfig.EmotionTabArray;
import com.jalsalix.keyboardmodel.response.appconfig.KeyboardExtension;
import com.jalsalix.keyboardmodule.KeyboardConfigFeatures;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.jalsalix.keyboardmodule.Utils.MiscUtils;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.jalsalix.keyboardmodule.adapter.AdapterAudios;
import com.jalsalix.keyboardmodule.adapter.AdapterVideos;
import com.jalsalix.keyboardmodule.adapter.RecyclerAdaterEmoji;
import com.jalsalix.keyboardmodule.adapter.TabNavAdapater;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.jalsalix.keyboardmodule.customviews.ToneSelector;
import com.jalsalix.keyboardmodule.database.Verifier;
import com.jalsalix.keyboardmodule.gesture.ContentGestureDetector;
import com.jalsalix.keyboardmodule.helper.KeyboardHelper;
import com.jalsalix.keyboardmodule.helper.PermissionHelper;
import com.jalsalix.keyboardmodule.helper.ServiceEmojiKeyboardHelper;
import com.jalsalix.keyboardmodule.helper.SpellCheckerHelper;
import com.jalsalix.keyboardmodule.interfaces.onTabClickedListener;
import com.jalsalix.keyboardmodule.permissionmanager.ActivityDialogTheme;
import com.jalsalix.keyboardmodule.service.Services;
import com.jalsalix.keyboardmodule.storage.KeyboardPreferences;
import com.melrito.core.keyboard.keyboard.EmojiKeyboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as its own KeyboardView key listener and as the tab-click listener given to TabNavAdapater,
 * so key presses and tab taps both land in this instance.
 */
public class ServiceEmojiKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener, onTabClickedListener {

    private static SharedPreferences settings;
    /**
     * Static so the static share methods and other classes can read them without an instance;
     * importSettings refreshes each of them, on input view creation and on every onWindowShown.
     */
    public static boolean HAPTIC_FEEDBACK;
    public static boolean AUTO_ENABLED;
    public static boolean AUTO_CORRECT;
    /**
     * Obtained in onCreateInputView; every vibrate call in this class is guarded by
     * HAPTIC_FEEDBACK, and the static sendImage methods reach it through this static field.
     */
    private static Vibrator key_vib;

    /**
     * The running service, stored in onCreateInputView; static methods use it as the Context and
     * some cast it back to ServiceEmojiKeyboard, so they depend on that method having run.
     */
    private static Context self;
    /**
     * Key code 10 is the newline character's code; onKey treats it as Enter and also fires the
     * editor's done action.
     */
    private static final int enterButton = 10;
    /**
     * Key code that onKey uses to hide the letter keys and show the content panel.
     */
    private static final int emojiButton = 300;
    private static String TAG = ServiceEmojiKeyboard.class.getCanonicalName();

    /**
     * True while the compiler strip is open; the compiler open and close buttons set it, and
     * setContentInKeyboard resets it to false when it shows GIF, video or audio content.
     */
    public static boolean is_visible = false;
    public static String deviceName;
    public static String deviceMan;
    private ImageView ivCross;
    private String share_text;

    private HorizontalScrollView mHorizontalScrollView;
    private ScrollView mScrollView;

    private TextView mCopyBtn;
    private LinearLayout main_layout;
    private LinearLayout nav;
    private LinearLayout ll;
    private FrameLayout mOverLay;
    private LinearLayout mContentsLinearLayout;

    private ImageView audio_button, emoji_keyboard, arrow;
    private ImageView back_space;

    /**
     * Text typed but not yet committed; onKey commits it at a word separator, handleBackspace
     * trims it, and onStartInputView and onFinishInput empty it.
     */
    private StringBuilder mComposing = new StringBuilder();
    private boolean mPredictionOn;
    private boolean mCompletionOn;
    private CompletionInfo[] mCompletions;
    private LatinKeyboardView mInputView;
    private boolean mCapsLock;
    private long mLastShiftTime;
    private long mMetaState;
    private HorizontalScrollView check_container;
    private int mLastDisplayWidth;
    private FrameLayout gridWrapper;
    private ContentGestureDetector detector;
    /**
     * Latest non-empty content list accepted by onEvent, held statically.
     */
    public static List<ContentResponseModel> contentResponseModels;
    RelativeLayout custom_textview_parent;
    TextView title_text;
    private RecyclerView gridRecyclerView ,mRecyclerView;
    private RecyclerView.LayoutManager recylerLayoutManager;
    private AdapterVideos mVideoAdapter;
    private AdapterAudios mAudioAdapter;
    private RecyclerAdaterEmoji mEmojisAdapter;
    private final int recyclerGridColumnNumForEmoji = 6, recyclerGridColumnNumForGIF = 2, recyclerGridColumnNumForStickers = 3;
    ImageView iv_nav_compiler;
    RelativeLayout custom_nav_compiler;
    private RecyclerView mTabRecycler;
    private onTabClickedListener mTabclickedListener;
    private SharedPreferences mPrefs;

    private AppConfigData mappConfigData;
    /**
     * Index of the selected tab in the config's emotion tab list after initializeTabRecycler drops
     * hidden tabs; it is saved in KeyboardPreferences as a decimal string and used by every
     * content fetch.
     */
    private int mEmotionPosition = 0;
    private Keyboard mSymbolsKeyboard;
    private Keyboard mSymbolsShiftedKeyboard;
    private Keyboard mQwertyKeyboard;
    private Verifier verify;

    private View layout_2;
    private Services keyboardService;
    private float scale;
    private SpellCheckerHelper spellChecker;
    private int currentColumn;
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Replaced by the section name of each clicked tab; the video and audio adapters receive it.
     */
    private String mFileSelctionName = "content_json.txt";
    /**
     * Output canvas size chosen by mergeImages; the height applies to each row of the strip.
     */
    int bitmap_width =0,bitmap_height=0;
    /**
     * Written on the UI thread by the backspace touch and long-click listeners and read on the
     * Timer thread, hence volatile so the timer sees the release.
     */
    volatile boolean isBackButtonPressed=false;


    /**
     * The default EventBus calls this for each posted list of ContentResponseModel once
     * onCreateInputView has registered the service. The first item's type picks the view index:
     * emoji 0, sticker 1, gif 2, video 3, audio 6, anything else 0; setContentInKeyboard then
     * clamps and shows it.
     */
    @Subscribe
    public void onEvent(List<ContentResponseModel> contentResponseList) {
        // An empty list hides the spinner and only shows a toast; the previously stored list and
        // panel stay as they were.
        if (contentResponseList.size() == 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Toast.makeText(self, "Data is not available, please try later", Toast.LENGTH_LONG).show();
        } else {
            // Without the write-storage permission a non-empty list is dropped with no message.
            if (isReadStorageAllowed() && contentResponseList != null) {
                contentResponseModels = contentResponseList;
                // Re-reads the saved tab so mEmotionPosition matches the tab that the audio branch
                // of setContentInKeyboard looks up.
                if (!KeyboardPreferences.getInstance(self).getStoredValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION).equalsIgnoreCase(KeyboardPreferences.DEFAULT_VALUE_SHARED_PREFS)) {
                    mEmotionPosition = Integer.parseInt(KeyboardPreferences.getInstance(self).getStoredValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION));
                }
                if(contentResponseModels.get(0) != null) {
                    switch (contentResponseModels.get(0).getType()) {
                        case "emoji":
                            setContentInKeyboard(0, contentResponseModels);
                            break;
                        case "sticker":
                            setContentInKeyboard(1, contentResponseModels);
                            break;
                        case "gif":
                            setContentInKeyboard(2, contentResponseModels);
                            break;
                        case "audio":
                            setContentInKeyboard(6, contentResponseModels);
                            break;
                        case "video":
                            setContentInKeyboard(3, contentResponseModels);
                            break;
                        default:
                            setContentInKeyboard(0, contentResponseModels);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds the input view only when write-storage permission is granted; otherwise it returns
     * null and onWindowShown opens ActivityDialogTheme. The order matters: the helper loads the
     * app config before the views are bound, because initializeViewComponents reads
     * mappConfigData, and makeKeyboards runs before the view is given mQwertyKeyboard.
     */
    @Override
    public View onCreateInputView() {
        View view = null;
        super.onCreateInputView();
        self = this;
        mPrefs = getSharedPreferences("keyboard_sharedprefs", Context.MODE_PRIVATE);
        if (PermissionHelper.isWriteStorageAllowed(self)) {
            ServiceEmojiKeyboardHelper.getInstance().initializeKeyboardSetup(self);
            mappConfigData = ServiceEmojiKeyboardHelper.getInstance().getAppConfigData();
            verify = new Verifier(this);
            layout_2 = getLayoutInflater().inflate(R.layout.emoji_keyboard, null);
            deviceName = Build.MODEL;
            deviceMan = Build.MANUFACTURER;
            scale = getApplicationContext().getResources().getDisplayMetrics().density;
            currentColumn = 0;
            try {
                // The isRegistered check prevents a second registration when the input view is
                // recreated, since EventBus rejects an already registered subscriber; any
                // EventBusException here is only logged.
                if(!EventBus.getDefault().isRegistered(self))
                    EventBus.getDefault().register(self);
            } catch (EventBusException e) {
                e.printStackTrace();
            }
            keyboardService = new Services(self);
            initializeViewComponents(layout_2, self);
            makeKeyboards();
            mInputView.setOnKeyboardActionListener(this);
            mInputView.setKeyboard(mQwertyKeyboard);
            importSettings();
            // Opening the compiler shows the strip of collected images and hides its own nav
            // button; the close button below also clears every collected image.
            iv_nav_compiler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToneSelector.getInstance(self).dismissPopup();
                    AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_compiler_open", null, null);

                    is_visible = true;
                    custom_textview_parent.setVisibility(View.VISIBLE);
                    custom_nav_compiler.setVisibility(View.GONE);
                }
            });
            ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToneSelector.getInstance(self).dismissPopup();
                    AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_compiler_close", null, null);

                    clearImages();
                    is_visible = false;
                    custom_textview_parent.setVisibility(View.GONE);
                    custom_nav_compiler.setVisibility(View.VISIBLE);
                }
            });
            // Returns to the letter keys by hiding the content grid, tab bar and title layout and
            // showing the keyboard view.
            emoji_keyboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToneSelector.getInstance(self).dismissPopup();
                    AnalyticsManager.getInstance().sendKeyboardEvents(self, "qwerty_launch", null, null);

                    if (HAPTIC_FEEDBACK) key_vib.vibrate(25);
                    gridWrapper.setVisibility(View.GONE);
                    nav.setVisibility(View.GONE);
                    mInputView.setVisibility(View.VISIBLE);
                    main_layout.setVisibility(View.GONE);
                }
            });
            mCopyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToneSelector.getInstance(self).dismissPopup();
                    AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_compiler_copy", null, null);

                    mergeImages();
                }
            });
            // The gesture layout uses the detector directly as its touch listener; the grid gets
            // it through registerGestureDetectorToView.
            gridWrapper.setOnTouchListener(detector);
            // Falls back to a fixed default link when the config has none; callShareData inserts
            // whichever text ends up here.
            if (mappConfigData != null && mappConfigData.getShareLink() != null) {
                share_text = mappConfigData.getShareLink();
            } else {
                share_text = "https://link.example/keyboard";
            }
            // Fetched after the listeners above are attached, which is fine because they only read
            // it when tapped.
            key_vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A tap deletes the newest image from the compiler strip if the strip has any rows,
            // otherwise it deletes text like the keyboard's delete key.
            back_space.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToneSelector.getInstance(self).dismissPopup();
                    if (mContentsLinearLayout != null && mContentsLinearLayout.getChildCount() > 0) {
                        deleteBitmap();
                    } else {
                        handleBackspace();
                    }
                }
            });
            // Returning false lets the click and long-click listeners still receive the gesture;
            // the click deletes. ACTION_UP, or a cancelled touch, is what stops the repeat timer.
            back_space.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            isBackButtonPressed=false;
                            break;
                    }
                    return false;
                }
            });
            back_space.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isBackButtonPressed=true;
                    // Repeats backspace every 50 ms, about 20 deletions a second, starting at
                    // once. The timer cancels itself on the first tick after ACTION_UP clears
                    // isBackButtonPressed. The task runs on the Timer's own thread, so each
                    // deletion is posted to the UI thread.
                    final Timer t = new Timer();
                    // keep deleting while the backspace key stays pressed
                    t.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (isBackButtonPressed) {
                                back_space.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleBackspace();
                                    }
                                });
                            } else {
                                t.cancel();
                            }
                        }
                    },0,50);
                    return false;
                }
            });
            // Hides the compiler and alphabet buttons when those features are switched off.
            populateFeature();
            KeyboardHelper keyboardHelper = new KeyboardHelper(self);
            // Initial fetch for the saved tab; the tag query joins the brand slug and the tab's
            // tag names with a comma, so slug "brand" and tags "love,smile" give
            // "brand,love,smile".
            keyboardHelper.fetchKeyboardData(self, mappConfigData.getBrandSlug() + "," + mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getTagNames(),
                    mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getSectionName());
            view = layout_2;
        }
        return view;
    }

    /**
     * Only ever hides these buttons; showing the compiler button again is left to
     * setNavCompilerVisibility.
     */
    private void populateFeature() {
        if (!KeyboardConfigFeatures.COMPILER_FEATURE && iv_nav_compiler != null)
            iv_nav_compiler.setVisibility(View.GONE);
        if (!KeyboardConfigFeatures.KEYBOARD_ALPHABET_FEATURE && emoji_keyboard != null)
            emoji_keyboard.setVisibility(View.GONE);
    }

    /**
     * Unregisters from EventBus so no later event reaches the destroyed service; self is null only
     * if onCreateInputView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (self != null) EventBus.getDefault().unregister(self);
    }

    /**
     * Loading indicator shown while a fetch is pending; onEvent and setContentInKeyboard hide it
     * once content or an empty result arrives.
     */
    private LinearLayout progressBar;

    /**
     * Binds the views of the inflated layout, then styles the title, attaches the gesture
     * detector, wires the share button and builds the tab bar. These later steps read
     * mappConfigData and layout_2, so both must be set before this runs.
     */
    private void initializeViewComponents(View layout, Context context) {
        progressBar = (LinearLayout)layout.findViewById(R.id.progressbar);
        mInputView = (LatinKeyboardView) layout.findViewById(R.id.keyboard);
        nav = (LinearLayout) layout.findViewById(R.id.emoji_container);
        main_layout = (LinearLayout) layout.findViewById(R.id.main_layout);
        gridWrapper = (FrameLayout) layout.findViewById(R.id.gesture_layout);
        custom_textview_parent = (RelativeLayout) layout.findViewById(R.id.custom_textview_parent);
        mCopyBtn = (TextView)layout.findViewById(R.id.copy_btn);
        mScrollView = (ScrollView) layout.findViewById(R.id.scroll);
        ivCross =(ImageView) layout.findViewById(R.id.ivCross);
        mContentsLinearLayout = (LinearLayout)layout.findViewById(R.id.copy_contents_layout);
        back_space = (ImageView) layout.findViewById(R.id.back_space);
        custom_nav_compiler = (RelativeLayout) layout.findViewById(R.id.custom_nav_compiler);
        title_text = (TextView) layout.findViewById(R.id.title_text);
        iv_nav_compiler = (ImageView) layout.findViewById(R.id.iv_nav_compiler);
        emoji_keyboard = (ImageView) layout.findViewById(R.id.emoji_keyboard);
        gridRecyclerView = (RecyclerView) layout.findViewById(R.id.gridView1);
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        mOverLay = (FrameLayout) layout.findViewById(R.id.share_overlay);
        check_container = (HorizontalScrollView) layout.findViewById(R.id.picker_outline);

        setTitleTextStyle();
        registerGestureDetectorToView(gridRecyclerView, context);
        shareData();
        initializeTabRecycler();
    }

    /**
     * Shows or hides the share button according to the config; a tap runs callShareData.
     */
    private void shareData() {
        ImageView shareBtn = (ImageView) layout_2.findViewById(R.id.btn_share);
        if (mappConfigData.getKeyboardExtension().getShareVisibility()) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callShareData();
            }
        });
    }

    /**
     * Applies the configured background image, title colour, title size and title font; each
     * setting that is missing or empty is skipped, leaving the layout's defaults.
     */
    private void setTitleTextStyle() {

        String backgroundImg = mappConfigData.getKeyboardExtension().getKeyboardNavBar();
        if ((backgroundImg != null) && !backgroundImg.equalsIgnoreCase("")) {
            int resourceId = -1;
            try {
                Resources res = self.getResources();
                resourceId = res.getIdentifier(backgroundImg, "drawable", self.getPackageName()); // get from app resources thre resource id of any name dynamically
            } catch (Exception ex) {
            }
            // getIdentifier returns 0 for a name it does not know, so any result that is not
            // positive uses the bundled background.
            if (resourceId > 0) {
                main_layout.setBackgroundResource(resourceId);
            } else {
                main_layout.setBackgroundResource(R.drawable.jordan_kb_bg);
            }
        }

        String color = mappConfigData.getKeyboardExtension().getEmotionTabCommonConfig().getTitleFontColor();
        if ((color != null) && !color.equalsIgnoreCase("")) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for a string it cannot parse.
            title_text.setTextColor(Color.parseColor(color));
        }

        int fontSize = mappConfigData.getKeyboardExtension().getEmotionTabCommonConfig().getTitleFontSize();
        // Zero means unset; the one-argument setTextSize takes scaled pixels.
        if (fontSize != 0) {
            title_text.setTextSize(fontSize);
        }

        String fontName = mappConfigData.getKeyboardExtension().getEmotionTabCommonConfig().getTitleFontName();
        if ((fontName != null) && !fontName.equalsIgnoreCase("")) {
            // Loads the font from the assets folder, so a name of title.ttf reads fonts/title.ttf.
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            if (typeface != null) {
                title_text.setTypeface(typeface);
            }
        }

        // Uses the same configured image name as the main layout background, this time for the tab
        // bar.
        String navBarImg = mappConfigData.getKeyboardExtension().getKeyboardNavBar();
        if ((navBarImg != null) && !navBarImg.equalsIgnoreCase("")) {
            int resourceId = -1;
            try {
                Resources res = self.getResources();
                resourceId = res.getIdentifier(navBarImg, "drawable", self.getPackageName()); // get from app resources thre resource id of any name dynamically
            } catch (Exception ex) {
            }
            // Only -1, which remains when the lookup threw, selects the default tab bar
            // background.
            if (resourceId != -1) {
                nav.setBackgroundResource(resourceId);
            } else {
                nav.setBackgroundResource(R.drawable.keyboard_background);
            }
        }
    }

    /**
     * Shows the compiler button for emoji and sticker content only when the config enables the
     * compiler; the GIF, video and audio branches hide it instead.
     */
    private void setNavCompilerVisibility() {
        if (mappConfigData.getKeyboardExtension().getCompiler()) {
            iv_nav_compiler.setVisibility(View.VISIBLE);
        } else {
            iv_nav_compiler.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the horizontal tab bar from the config's emotion tabs, removing hidden ones first,
     * then marks the saved tab as selected.
     */
    private void initializeTabRecycler() {
        mTabRecycler = (RecyclerView) layout_2.findViewById(R.id.recycler_tab);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTabRecycler.setLayoutManager(mLinearLayoutManager);
        ArrayList<EmotionTabArray> array = (ArrayList<EmotionTabArray>) mappConfigData.getKeyboardExtension().getEmotionTabArray();

        // The index advances only when nothing is removed, because a removal shifts the next entry
        // into slot i; for [shown, hidden, hidden, shown] it removes slot 1 twice and ends with
        // two tabs.
        int i = 0;
        while (i < array.size()){
            if(!array.get(i).getVisible()){
                array.remove(i);
            } else {
                i++;
            }
        }
        // The saved position indexes the filtered list, so it is restored only after the removals.
        mEmotionPosition = 0;
        if (!KeyboardPreferences.getInstance(self).getStoredValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION).equalsIgnoreCase(KeyboardPreferences.DEFAULT_VALUE_SHARED_PREFS)) {
            mEmotionPosition = Integer.parseInt(KeyboardPreferences.getInstance(self).getStoredValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION));
        }
        array.get(mEmotionPosition).setSelected(true);
        mTabRecycler.setAdapter(new TabNavAdapater(self, this, array));
    }

    /**
     * Shows the spinner, records the tab's section name and position, saves the position as a
     * string so later showings and configuration changes restore it, and starts a fetch with that
     * tab's tag query.
     */
    @Override
    public void onTabclicked(int layoutPosition, EmotionTabArray emotionTabArray) {
        progressBar.setVisibility(View.VISIBLE);
        mFileSelctionName = emotionTabArray.getSectionName();
        mEmotionPosition = layoutPosition;
        KeyboardPreferences.getInstance(self).putValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION, String.valueOf(layoutPosition));
        String brandslug = mappConfigData.getBrandSlug();
        KeyboardHelper keyboardHelper = new KeyboardHelper(self);
        keyboardHelper.fetchKeyboardData(self, brandslug + "," + emotionTabArray.getTagNames(), emotionTabArray.getSectionName());
    }

    /**
     * Inserts the share link into the focused field unless the field's extracted text already
     * contains it, so repeated taps add it once; when no extracted text is available nothing is
     * inserted.
     */
    private void callShareData() {
        ToneSelector.getInstance(self).dismissPopup();
        AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_inline_share", null, null);
        if (HAPTIC_FEEDBACK) key_vib.vibrate(25);
        ExtractedText txt = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
        if (txt != null && !String.valueOf(txt.text).contains(share_text)) {
            getCurrentInputConnection().commitText(share_text, share_text.length());
        }
    }

    /**
     * Resets composing and completion state for a new field and picks the layout from the field's
     * input class; the meta state is kept only when the same field restarts.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        mComposing.setLength(0);
        ServiceEmojiKeyboardHelper.getInstance().updateCandidates(mCompletionOn, mComposing);
        if (!restarting) {
            mMetaState = 0;
        }
        mPredictionOn = true;
        mCompletionOn = true;
        mCompletions = null;

        Keyboard currentKeyboard;
        // Number, date and phone fields get the symbols layout; text fields and every other class
        // get qwerty.
        switch (attribute.inputType&InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                currentKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = mQwertyKeyboard;
                mPredictionOn = true;
                int variation = attribute.inputType &  InputType.TYPE_MASK_VARIATION;
                // Prediction is off for passwords, email addresses and URIs; an email field, for
                // example, is TYPE_CLASS_TEXT with the TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                // variation.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    mPredictionOn = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    mPredictionOn = false;
                }

                // When the editor does its own auto-completion, prediction is off and completions
                // are shown only in fullscreen mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                    mCompletionOn = isFullscreenMode();
                }

                updateShiftKeyState(attribute);
                break;

            default:
                currentKeyboard = mQwertyKeyboard;
        }
        // mInputView is null when onCreateInputView returned early for lack of permission.
        if (mInputView != null) {
            mInputView.setKeyboard(currentKeyboard);
            mInputView.closing();
        }
        // Re-applies the feature switches because the same views persist from one field to the
        // next.
        populateFeature();
    }

    /**
     * Runs each time the keyboard appears: without permission it redirects to the permission
     * dialog, otherwise it fetches content for the saved tab and refreshes settings.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();

        // The window is hidden and ActivityDialogTheme is started; NEW_TASK is required because
        // the start comes from a service rather than an activity.
        if (!PermissionHelper.isWriteStorageAllowed(self)) {
            hideWindow();
            Intent activityDialogIntent = new Intent(self, ActivityDialogTheme.class);
            activityDialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(activityDialogIntent);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            String tagNames = mappConfigData.getBrandSlug() + "," + mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getTagNames();
            KeyboardHelper keyboardHelper = new KeyboardHelper(self);
            keyboardHelper.fetchKeyboardData(self, tagNames, mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getSectionName());
            AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_launched", null, null);
            importSettings();
            if(check_container != null)
                check_container.setVisibility(View.GONE);
            // The spell checker is created once, on the first showing that has an input
            // connection, and keeps that connection.
            if(spellChecker == null && getCurrentInputConnection() != null)
                spellChecker = new SpellCheckerHelper(self,(LinearLayout)layout_2.findViewById(R.id.spell_check_picker), getCurrentInputConnection());
            // letter_count is passed to handleCharacter for each character key and starts from
            // zero on each showing.
            letter_count=0;
        }
    }

    private void resetBuffers(){
    }

    /**
     * Dismisses the tone popup before the window hides, logs the close and hides the suggestion
     * strip; onWindowShown also calls this when permission is missing.
     */
    @Override
    public void hideWindow() {
        ToneSelector.getInstance(self).dismissPopup();
        super.hideWindow();
        if (self != null) {
            AnalyticsManager.getInstance().sendKeyboardEvents(self, "keyboard_close", null, null);
            if(check_container != null)
                check_container.setVisibility(View.GONE);
        }
    }


    /**
     * Drops uncommitted text when the field loses focus, updates the candidates and hides their
     * view.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        mComposing.setLength(0);
        ServiceEmojiKeyboardHelper.getInstance().updateCandidates(mCompletionOn, mComposing);
        setCandidatesViewShown(false);
        if (mInputView != null) {
            mInputView.closing();
        }
    }


    /**
     * After a rotation or similar change, restores the saved tab and fetches its content again;
     * nothing happens before onCreateInputView has set self.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mEmotionPosition = 0;
        if (self != null) {
            if (!KeyboardPreferences.getInstance(self).getStoredValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION).equalsIgnoreCase(KeyboardPreferences.DEFAULT_VALUE_SHARED_PREFS)) {
                mEmotionPosition = Integer.parseInt(KeyboardPreferences.getInstance(self).getStoredValue(self, KeyboardPreferences.LAST_SELECTED_EMOJI_POSITION));
            }
            String tagnames = mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getTagNames();
            String selectionName = mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getSectionName();
            String brandslug = mappConfigData.getBrandSlug();
            KeyboardHelper keyboardHelper = new KeyboardHelper(self);
            keyboardHelper.fetchKeyboardData(self, brandslug + "," + tagnames, selectionName);
        }

    }

    /**
     * Adds one content image to the compiler strip. The file is read from the files directory
     * under the last path segment of the image URL, so a URL ending in /img/heart.png loads
     * <filesDir>/heart.png. The context must be this service because it is cast to
     * ServiceEmojiKeyboard, and the emoji adapter is created here only if none exists yet.
     */
    public static void addImageBitmap(final Context self,  List<ContentResponseModel> contentResponseModelList, ContentResponseModel contentModel, Boolean isFromConfigChange, String typeOfContent, KeyboardExtension mkeyBoardExtension) {
        URL url = null;
        try {
            url = new URL(contentModel.getImage());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            Uri screenshotUri = Uri.parse("file://" + self.getFilesDir().getAbsolutePath() + "/" + url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length()));
            try {
                Bitmap bitmap_start = MediaStore.Images.Media.getBitmap(self.getContentResolver(), screenshotUri);
                bitmap_start.copy(Bitmap.Config.ARGB_8888, true);
                ((ServiceEmojiKeyboard) self).addImage(bitmap_start, false);
                if(((ServiceEmojiKeyboard) self).mEmojisAdapter == null)
                    ((ServiceEmojiKeyboard) self).mEmojisAdapter = new RecyclerAdaterEmoji(self,contentResponseModelList,typeOfContent, mkeyBoardExtension);

            } catch (IOException e) {
                // A missing or unreadable local file shows the packaging warning toast instead of
                // adding an image.
                e.printStackTrace();
                ViewUtil.notifyToast(self,self.getResources().getString(R.string.error_packaging_warning), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Appends an image to the compiler strip, which holds rows of three images, each row in its
     * own horizontal scroller. Nothing is added while there are 4 rows and the last holds 3, which
     * caps the strip at 12 images.
     */
    private void addImage(Bitmap bitmap_start,boolean isFromText) {
        if(mContentsLinearLayout.getChildCount() != 4 || ll.getChildCount()!=3){

            // A new row is inflated when there is none yet or the current row is full; the 4th
            // image, for example, finds 3 in the row, 3 % 3 == 0, and starts row two.
            if(ll == null || ll.getChildCount()%3 == 0) {
                LayoutInflater inflater = LayoutInflater.from(self);
                View v = inflater.inflate(R.layout.image_layout,null,false);
                mHorizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontal_scroll_parent);
                ll = (LinearLayout) v.findViewById(R.id.img_layout_parent);
                mContentsLinearLayout.addView(v);
            }
            final ImageView img = new ImageView(self);
            // Each image is a 35 dp square, converted to pixels with the screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtil.dps_to_pix(35, scale), ViewUtil.dps_to_pix(35, scale));
            // Images added from text overlap the previous one by 10 dp through a negative left
            // margin; the first image of a row gets no offset.
            if(isFromText){
                if(ll !=null && ll.getChildCount() != 0)
                    lp.setMargins(ViewUtil.dps_to_pix(-10, scale), 0, 0, 0);
                else
                    lp.setMargins(ViewUtil.dps_to_pix(0, scale), 0, 0, 0);
            }
            img.setLayoutParams(lp);
            img.setPadding(0,ViewUtil.dps_to_pix(2, scale),0,ViewUtil.dps_to_pix(2, scale));
            // mergeImages later reads this bitmap back through the ImageView's drawable.
            img.setImageBitmap(Bitmap.createBitmap(bitmap_start));
            ll.addView(img);
            // Both scrolls wait 100 ms so the new image has been laid out and has a position; the
            // row scrolls to it and the outer list scrolls to its bottom.
            mHorizontalScrollView.postDelayed(new Runnable() {
                public void run() {
                    mHorizontalScrollView.smoothScrollTo(img.getLeft(), img.getTop());
                }
            }, 100L);
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100L);
        }
    }

    /**
     * Creates the qwerty, symbols and shifted-symbols keyboards; once they exist, a later call
     * rebuilds them only when getMaxWidth differs from the recorded width.
     */
    private void makeKeyboards() {
        if (mQwertyKeyboard != null) {
            int currentDisplayWidth = getMaxWidth();
            if (currentDisplayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = currentDisplayWidth;
        }
        mQwertyKeyboard = new EmojiKeyboard(this, R.xml.qwerty);
        mSymbolsKeyboard = new EmojiKeyboard(this, R.xml.symbols);
        mSymbolsShiftedKeyboard = new EmojiKeyboard(this, R.xml.symbols_shift);
    }

    /**
     * Reads settings from a preferences file named after the last package segment, so package
     * a.b.keys reads file keys; spell check, autocorrect and predictive piping default to off,
     * haptic feedback to on.
     */
    public void importSettings() {
        settings = getSharedPreferences(getPackageName().substring(getPackageName().lastIndexOf('.') + 1), Context.MODE_PRIVATE);
        AUTO_ENABLED = settings.getBoolean(getResources().getString(R.string.pref_spellcheck_key), false);
        AUTO_CORRECT = settings.getBoolean(getResources().getString(R.string.pref_autocorrect_key), false);
        HAPTIC_FEEDBACK = settings.getBoolean(getResources().getString(R.string.pref_haptic_key), true);
        if (keyboardService != null)
            keyboardService.setPredictivePiping(settings.getBoolean(getResources().getString(R.string.pref_ppiping_key), false));
    }


    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Every key plays a click and, with haptics on, vibrates before dispatch. Word separators
     * commit pending text first, so typing "hi" then space commits "hi" and then sends the space.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        ServiceEmojiKeyboardHelper.getInstance().playClick(self, primaryCode);
        if (HAPTIC_FEEDBACK) ServiceEmojiKeyboardHelper.getInstance().vibrateClick(self, primaryCode, key_vib);
        if (ServiceEmojiKeyboardHelper.getInstance().isWordSeparator(primaryCode)) {
            if (mComposing.length() > 0)
                ServiceEmojiKeyboardHelper.getInstance().commitTyped(mCompletionOn, mComposing, getCurrentInputConnection());
            ServiceEmojiKeyboardHelper.getInstance().sendKey((ServiceEmojiKeyboard) self, primaryCode);
            // Shift is re-evaluated after a separator because the editor's caps mode can change,
            // for example after a full stop and space.
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            ServiceEmojiKeyboardHelper.getInstance().handleShift(mInputView, mQwertyKeyboard, mSymbolsKeyboard, mSymbolsShiftedKeyboard, mCapsLock, mLastShiftTime);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            ServiceEmojiKeyboardHelper.getInstance().handleClose(mCompletionOn, mComposing, (ServiceEmojiKeyboard) self, mInputView);
        } else if (primaryCode == LatinKeyboardView.KEYCODE_OPTIONS) {
            // ignored key code
        } else if (primaryCode == enterButton) {
            // Enter fires the editor's done action and then still sends a real Enter key press.
            getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_DONE);
            keyDownUp(KeyEvent.KEYCODE_ENTER);
            if (check_container != null) {
                check_container.setVisibility(View.GONE);
            }
        } else if (primaryCode == emojiButton) {
            // Shows the content panel in place of the letter keys and hides the suggestion strip.
            nav.setVisibility(View.VISIBLE);
            main_layout.setVisibility(View.VISIBLE);
            gridWrapper.setVisibility(View.VISIBLE);
            mInputView.setVisibility(View.GONE);
            if (check_container != null) {
                check_container.setVisibility(View.GONE);
            }
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {
            // Either symbols layout goes back to qwerty and qwerty goes to symbols; the symbols
            // layout is always shown unshifted.
            Keyboard current = mInputView.getKeyboard();
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                current = mQwertyKeyboard;
            } else {
                current = mSymbolsKeyboard;
            }
            mInputView.setKeyboard(current);
            if (current == mSymbolsKeyboard) {
                current.setShifted(false);
            }
        } else {
            // Any other code is a character; the helper receives the current caps lock state and
            // letter count.
            ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) self, mInputView, mQwertyKeyboard, letter_count, spellChecker, primaryCode, keyCodes, mCapsLock);
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * The detector's overridden callbacks are all empty, so swipes over the grid trigger nothing
     * in this class. The listener returns false so the RecyclerView still handles its own
     * scrolling and clicks.
     */
    private void registerGestureDetectorToView(View view, Context mContext) {

        detector = new ContentGestureDetector(mContext) {

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onDown(float x_offset) {
            }

            @Override
            public void onMove(float x_offset) {
            }

            @Override
            public void notMoving() {
            }
        };

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                detector.getGestureDetector().onTouchEvent(arg1);
                return false;
            }
        });
    }


    /**
     * Mutable holder for one string, starting empty, with a package-private constructor.
     */
    public class TextBuffer{

        private String buffer="";

        TextBuffer(){
            return;
        }

        public void setBuffer(String s){
            this.buffer=s;
        }

        public String getBuffer(){
            return this.buffer;
        }
    }

    /**
     * Deletes from the composing text when there is any, otherwise sends a delete key to the
     * editor. With two or more composed characters it drops the last and re-sets the composition,
     * so "cat" becomes "ca"; with exactly one it commits empty text, ending the composition.
     */
    private void handleBackspace() {
        final int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(mComposing, mComposing.length());
            ServiceEmojiKeyboardHelper.getInstance().updateCandidates(mCompletionOn, mComposing);

        } else if (length > 0) {
            mComposing.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            ServiceEmojiKeyboardHelper.getInstance().updateCandidates(mCompletionOn, mComposing);
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }

        // Afterwards it refreshes shift and copies the field's full extracted text into the
        // helper's buffer, except on devices from one listed manufacturer.
        updateShiftKeyState(getCurrentInputEditorInfo());
        if(getCurrentInputConnection()!= null && !deviceMan.equals("HTC")){
            if(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(),0) != null) {
                String extracted_text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                ServiceEmojiKeyboardHelper.getInstance().setBuffer(extracted_text);
            }
        }
    }

    /**
     * Sends a down then an up event with the same code so the editor sees one complete key press.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }


    /**
     * Checks the write-storage permission through ContextCompat.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(self, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Applies only while qwerty is showing; shift turns on when caps lock is set or the editor's
     * cursor caps mode is non-zero, as at the start of a sentence.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (attr != null && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            int caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            mInputView.setShifted(mCapsLock || caps != 0);
        }
    }

    /**
     * Empties the strip; with ll left at 0 children, the next addImage starts a fresh row because
     * 0 % 3 == 0. Nothing happens if no image was ever added.
     */
    private void clearImages() {
        if (ll != null && mContentsLinearLayout != null) {
            ll.removeAllViews();
            mContentsLinearLayout.removeAllViews();
        }
    }

    /**
     * Shows a content list for a view index clamped to 0..columnCount-1, so audio's 6 becomes 5
     * and reaches the audio branch, while 4 matches no branch and changes no view. Emoji and
     * stickers share a grid of 4 horizontal rows, GIFs use a vertical grid whose column count
     * comes from setLayoutManagerCount, and video and audio use a horizontal list.
     */
    public void setContentInKeyboard(int currentIndex, List<ContentResponseModel> contentResponseModelList) {
        // Passes the current keyboard's height to the tone popup; this reads mInputView's
        // keyboard, which onCreateInputView sets.
        ToneSelector.getInstance(self).setKeyboardHeight(mInputView.getKeyboard().getHeight());
        AnalyticsManager.getInstance().sendKeyboardEvents(self, "qwerty_close", null, null);

        if (HAPTIC_FEEDBACK) key_vib.vibrate(25);
        currentColumn = currentIndex;
        if (currentColumn > columnCount - 1)
            currentColumn = columnCount - 1;
        else if (currentColumn < 0)
            currentColumn = 0;

        switch (currentColumn) {

            case 0:
                // The helper builds or refreshes the adapter and the result is read back from it;
                // a null adapter leaves the grid hidden and the spinner showing.
                ServiceEmojiKeyboardHelper.getInstance().initializeTypeSpecificAdapter(self, mEmojisAdapter,contentResponseModelList, "emoji", mappConfigData.getKeyboardExtension());
                mEmojisAdapter = ServiceEmojiKeyboardHelper.getInstance().getContentAdapterForEmojiGifSticker();
                setNavCompilerVisibility();
                title_text.setText("EMOJI");
                if (mEmojisAdapter != null) {
                    gridRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    recylerLayoutManager = new GridLayoutManager(self, 4, LinearLayoutManager.HORIZONTAL, false);
                    gridRecyclerView.setLayoutManager(recylerLayoutManager);
                    gridRecyclerView.setAdapter(mEmojisAdapter);
                    mEmojisAdapter.notifyDataSetChanged();
                } else {
                    gridRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                // Stickers use the same emoji adapter type and title as emoji.
                ServiceEmojiKeyboardHelper.getInstance().initializeTypeSpecificAdapter(self, mEmojisAdapter,contentResponseModelList, "emoji", mappConfigData.getKeyboardExtension());
                mEmojisAdapter = ServiceEmojiKeyboardHelper.getInstance().getContentAdapterForEmojiGifSticker();
                setNavCompilerVisibility();
                title_text.setText("EMOJI");
                if (mEmojisAdapter != null) {
                    gridRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    recylerLayoutManager = new GridLayoutManager(self, 4, LinearLayoutManager.HORIZONTAL, false);
                    gridRecyclerView.setLayoutManager(recylerLayoutManager);
                    gridRecyclerView.setAdapter(mEmojisAdapter);
                    mEmojisAdapter.notifyDataSetChanged();
                } else {
                    gridRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case 2: // Gif
                ServiceEmojiKeyboardHelper.getInstance().initializeTypeSpecificAdapter(self, mEmojisAdapter,contentResponseModelList, "gif", mappConfigData.getKeyboardExtension());
                mEmojisAdapter = ServiceEmojiKeyboardHelper.getInstance().getContentAdapterForEmojiGifSticker();
                title_text.setText("GIFS");
                // GIFs close the compiler strip and hide its button.
                is_visible = false;
                custom_nav_compiler.setVisibility(View.VISIBLE);
                iv_nav_compiler.setVisibility(View.GONE);
                custom_textview_parent.setVisibility(View.GONE);

                if (mEmojisAdapter != null) {
                    gridRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    recylerLayoutManager = new GridLayoutManager(self, setLayoutManagerCount());
                    gridRecyclerView.setLayoutManager(recylerLayoutManager);
                    gridRecyclerView.setAdapter(mEmojisAdapter);
                    mEmojisAdapter.notifyDataSetChanged();
                } else {
                    gridRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                ServiceEmojiKeyboardHelper.getInstance().initializeTypeVideoAdapter(self, mVideoAdapter,contentResponseModelList, "video", mFileSelctionName);
                mVideoAdapter = ServiceEmojiKeyboardHelper.getInstance().getContentAdapterForVideo();
                title_text.setText("VIDEOS");
                is_visible = false;
                custom_nav_compiler.setVisibility(View.VISIBLE);
                iv_nav_compiler.setVisibility(View.GONE);
                custom_textview_parent.setVisibility(View.GONE);

                // The grid and spinner are hidden before the adapter check; the null branch below
                // shows the spinner again.
                gridRecyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                if (mVideoAdapter != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mRecyclerView.setAdapter(mVideoAdapter);
                    mVideoAdapter.notifyDataSetChanged();
                } else {
                    gridRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case 5:
                // The audio adapter also receives the selected tab from the config.
                ServiceEmojiKeyboardHelper.getInstance().initializeTypeAudioAdapter(self, mAudioAdapter,contentResponseModelList, "audio", mFileSelctionName, mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition));
                mAudioAdapter = ServiceEmojiKeyboardHelper.getInstance().getContentAdapterForAudio();

                title_text.setText("AUDIOS");
                is_visible = false;
                custom_nav_compiler.setVisibility(View.VISIBLE);
                iv_nav_compiler.setVisibility(View.GONE);
                custom_textview_parent.setVisibility(View.GONE);

                if (mAudioAdapter != null) {
                    gridRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    mRecyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mRecyclerView.setAdapter(mAudioAdapter);
                    mAudioAdapter.notifyDataSetChanged();

                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    gridRecyclerView.setVisibility(View.GONE);
                    mOverLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Picks the GIF grid's column count from the selected tab's cell size, ignoring case:
     * "largeRectange" 2, "mediumSquare" 3, anything else or null 6.
     */
    private int setLayoutManagerCount() {
        int layoutCount = 6;
        String cellsize = mappConfigData.getKeyboardExtension().getEmotionTabArray().get(mEmotionPosition).getCellSize();
        if (cellsize != null) {
            if (cellsize.equalsIgnoreCase("largeRectange")) {
                layoutCount = 2;
            } else if (cellsize.equalsIgnoreCase("mediumSquare")) {
                layoutCount = 3;
            } else if (cellsize.equalsIgnoreCase("smallSquare")) {
                layoutCount = 6;
            } else {
                layoutCount = 6;
            }
        }
        return layoutCount;
    }

    /**
     * Shares one content file into the app in the foreground. The file is the model's local path
     * under the files directory, or pathOfFile when that is null, and is copied out with
     * FileUtilities.copyToExternal before being attached.
     */
    public static void sendImage(ContentResponseModel contentResponseModel, String promojis, Uri pathOfFile) {
        if (HAPTIC_FEEDBACK) key_vib.vibrate(25);
        Uri screenshotUri;
        if (contentResponseModel.getLocalPath() != null) {
            screenshotUri = Uri.parse("file://" + self.getFilesDir().getAbsolutePath() + "/" + contentResponseModel.getLocalPath());
        } else {
            screenshotUri = Uri.parse("file://" + self.getFilesDir().getAbsolutePath() + "/" + pathOfFile);
        }

        String topApp = Services.getRunningApp(self);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUtilities.copyToExternal(self, screenshotUri));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String sendingText = contentResponseModel.getShareText();
        // A missing share text is sent as an empty string in both the standard text extra and
        // sms_body.
        if (sendingText == null)
            sendingText = "";
        sendIntent.putExtra(Intent.EXTRA_TEXT, sendingText);
        sendIntent.putExtra("sms_body", sendingText);
        sendIntent.setType("image/*,video/*");

        String deviceMan = Build.MANUFACTURER;
        // A chooser is used on two listed manufacturers or when the foreground app is unknown;
        // otherwise the intent goes straight to an activity of the foreground app.
        if (deviceMan.equals("HTC") || deviceMan.equals("LGE") || topApp == null) {
            Intent new_intent = Intent.createChooser(sendIntent, "ShareTask via");
            new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(new_intent);
        } else {
            boolean sent_file = false;
            // Looks through the activities that accept the intent for one in the foreground app's
            // package; the first match gets the intent and the typing buffer is cleared. With no
            // match a warning toast shows and nothing is sent.
            List<ResolveInfo> resolveInfos = self.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resolveInfos) {
                if (topApp.equals(info.activityInfo.packageName)) {
                    sent_file = true;
                    ServiceEmojiKeyboardHelper.getInstance().setBuffer("");
                    sendIntent.setPackage(info.activityInfo.packageName);
                    self.startActivity(sendIntent);
                    break;
                }
            }
            if (!sent_file) {
                ViewUtil.notifyToast(self, self.getResources().getString(R.string.cannot_stream_warning), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Draws every image in the strip onto one white JPEG, row by row, saves it as bitmap.jpeg and
     * shares it. A single row gets a canvas sized to its count: 1 image 250x250, 2 or 3 images
     * 500x250, otherwise 700x200. With several rows each row is 700x200, stacked, so 3 rows give
     * 700x600.
     */
    private void mergeImages() {

        if(mContentsLinearLayout.getChildCount() > 0) {
            Paint paint = new Paint();

            if(mContentsLinearLayout.getChildCount() == 1 && ll.getChildCount() == 1){
                bitmap_width= 250;bitmap_height = 250;
            }else if(mContentsLinearLayout.getChildCount()== 1 && (ll.getChildCount() == 2 || ll.getChildCount() == 3)){
                bitmap_width= 500;bitmap_height = 250;
            }else if(mContentsLinearLayout.getChildCount() == 1 && (ll.getChildCount() == 4 ||ll.getChildCount() == 5 || ll.getChildCount() == 0) ){
                bitmap_width= 700;bitmap_height = 200;
            }
            else{
                bitmap_width = 700;
                bitmap_height = 200;

            }
            Bitmap combinedBitmap = Bitmap.createBitmap(bitmap_width, bitmap_height * mContentsLinearLayout.getChildCount(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(combinedBitmap);
            canvas.drawColor(Color.WHITE);
            for (int i = 0; i < mContentsLinearLayout.getChildCount(); i++) {
                HorizontalScrollView scrollView = (HorizontalScrollView) mContentsLinearLayout.getChildAt(i);
                LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);

                int left = 30;
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    ImageView iv = (ImageView) linearLayout.getChildAt(j);
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) iv.getDrawable());
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    int newWidth ;
                    int newHeight ;
                    int top ;
                    // For a single row the image size also follows the count, 1 image 190, 2
                    // images 220, 3 images 147, 4 images 160, otherwise 128, centred vertically;
                    // with two images top = (250-220)/2 = 15 and the lefts are 30 and 250.
                    if(mContentsLinearLayout.getChildCount() == 1 && ll.getChildCount() == 1){
                        newWidth = 190;
                        newHeight = 190;
                        top = (bitmap_height-newHeight)/2;
                    }else if(mContentsLinearLayout.getChildCount() == 1 && ll.getChildCount() ==2){
                        newWidth = 220;
                        newHeight = 220;
                        top = (bitmap_height-newHeight)/2;
                    }else if(mContentsLinearLayout.getChildCount() == 1 && ll.getChildCount() == 4) {
                        newWidth = 160;
                        newHeight = 160;
                        top = (bitmap_height-newHeight)/2;
                    }else if(mContentsLinearLayout.getChildCount() == 1 && ll.getChildCount() == 3) {
                        newWidth = 147;
                        newHeight = 147;
                        top = (bitmap_height-newHeight)/2;
                    }
                    else if(mContentsLinearLayout.getChildCount() == 1 && (ll.getChildCount() == 5 || ll.getChildCount() == 0)) {
                        newWidth = 128;
                        newHeight = 128;
                        top = (bitmap_height-newHeight)/2;
                    }
                    else{
                        newWidth = 128;
                        newHeight = 128;
                        // With several rows, top = (200-128)/2 + 72*i + 128*i = 36 + 200*i, so row
                        // 1 starts at 236, inside its own 200-pixel band.
                        top = (bitmap_height-newHeight)/2 + (bitmap_height-newHeight)*i + newHeight*i ;
                    }
                    int width_new = bitmap.getWidth();
                    int height_new = bitmap.getHeight();
                    // Each axis is scaled on its own to the target square, so a non-square image
                    // is stretched to fit.
                    float scaleWidth = ((float) newWidth) / width_new;
                    float scaleHeight = ((float) newHeight) / height_new;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap resizedBitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, width_new, height_new, matrix, false);
                    canvas.drawBitmap(resizedBitmap, left, top, paint);
                    // Images sit side by side with no gap, starting 30 px from the left edge.
                    left = left + newWidth;
                }
            }
            try {
                // MODE_PRIVATE replaces any earlier bitmap.jpeg; a write failure is only logged
                // and the share below still runs.
                FileOutputStream fos = self.openFileOutput("bitmap.jpeg", Context.MODE_PRIVATE);
                combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sendImage("bitmap.jpeg");
        }
    }

    /**
     * Shares a file from the files directory, as mergeImages does with bitmap.jpeg. One listed
     * manufacturer goes through create_file, an unknown foreground app gets a chooser, two listed
     * packages get the intent with no package set, and any other app is targeted directly.
     */
    public static void sendImage(String localPath) {
        if (HAPTIC_FEEDBACK) key_vib.vibrate(25);
        Uri screenshotUri = Uri.parse("file://" + self.getFilesDir().getAbsolutePath() + "/" + localPath);
        String topApp = Services.getRunningApp(self);
        String category = "";
        JSONObject pair = new JSONObject();
        try {
            pair.put("Category", category);
            pair.put("SharingTo", topApp);
        } catch (Exception e) {

        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUtilities.copyToExternal(self, screenshotUri));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String sendingText = "";
        sendIntent.putExtra(Intent.EXTRA_TEXT, sendingText);
        sendIntent.putExtra("sms_body", sendingText);
        sendIntent.setType("image/*");
        String deviceMan = Build.MANUFACTURER;
        if (deviceMan.equals("HTC")) {
            create_file(screenshotUri);
        } else if (topApp == null) {
            Intent new_intent = Intent.createChooser(sendIntent, "Share via");
            new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(new_intent);
        } else if (topApp.equals("com.android.mms") || topApp.equals("com.lenovo.ideafriend")) {
            self.startActivity(sendIntent);
        } else {
            sendIntent.setPackage(topApp);
            self.startActivity(sendIntent);
        }
    }


    /**
     * Copies an image to a folder on external storage named after the last package segment and
     * opens a chooser for it. The extension comes from the path: .gif if it contains ".gif", else
     * .jpg if it contains ".jpg", else .png.
     */
    private static void create_file(Uri path) {
        try {
            String extension = ".png";
            if (path.getPath().contains(".gif"))
                extension = ".gif";
            else if (path.getPath().contains(".jpg"))
                extension = ".jpg";
            String sd_folder = self.getPackageName().substring(self.getPackageName().lastIndexOf('.') + 1);
            String path_name = path.getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_name);
            File filepath = Environment.getExternalStorageDirectory();

            File dir = new File(filepath.getAbsolutePath() + "/" + sd_folder + "/");
            dir.mkdirs();
            File file = new File(dir, "/temp_" + MiscUtils.generateRandom(30) + extension);
            if (!extension.equalsIgnoreCase(".png") && !extension.equalsIgnoreCase(".jpg")) {
                // GIFs are copied as they are, other images are re-encoded
                try {
                    File new_file = new File(path.getPath());
                    InputStream in = new FileInputStream(new_file);
                    String destination = dir.getPath() + "/temp_" + MiscUtils.generateRandom(30) + extension;
                    OutputStream out = new FileOutputStream(destination);
                    // Copies in 1 KB chunks until read returns no more bytes; the copy goes to its
                    // own randomly named destination, not to file.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/gif");
                    Uri uri;
                    uri = Uri.fromFile(new File(destination));
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent new_intent = Intent.createChooser(share, "Share via");
                    new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    self.startActivity(new_intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri uri;
                try {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    OutputStream output = new FileOutputStream(file);

                    // PNG and JPEG sources are decoded and re-encoded at quality 100, while the
                    // share type stays image/jpeg for both.
                    if (extension.equalsIgnoreCase(".png"))
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    else
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.flush();
                    output.close();
                    uri = Uri.fromFile(file);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent new_intent = Intent.createChooser(share, "Share via");
                    new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    self.startActivity(new_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Failures in either branch are only logged, and then no chooser opens.
            e.printStackTrace();
        }
    }

    /**
     * Removes the newest image, the last one in the last row; a row left empty is removed too, so
     * this path never keeps an empty row at the end.
     */
    private void deleteBitmap() {
        if (mContentsLinearLayout.getChildCount() > 0) {
            final HorizontalScrollView scrollView = (HorizontalScrollView) mContentsLinearLayout.getChildAt(mContentsLinearLayout.getChildCount() - 1);
            final LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
                // Scrolls to the new last image only when at least two images remain in the row.
                if (linearLayout.getChildCount() > 1) {
                    scrollView.postDelayed(new Runnable() {
                        public void run() {
                            scrollView.smoothScrollTo(linearLayout.getChildAt(linearLayout.getChildCount() - 1).getLeft(),
                                    linearLayout.getChildAt(linearLayout.getChildCount() - 1).getTop());
                        }
                    }, 100L);
                }
            }
            // The outer list scrolls back to its bottom after the empty row is removed.
            if (linearLayout.getChildCount() == 0) {
                mContentsLinearLayout.removeViewAt(mContentsLinearLayout.getChildCount() - 1);
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100L);
            }
        }
    }
    /**
     * Upper bound used by setContentInKeyboard: any index above 5 becomes 5.
     */
    private int columnCount = 6;
    private int letter_count=0;
}
