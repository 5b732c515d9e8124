package com.melrito.core.keyboard.keyboard;

import android.Manifest;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalix.keyboardmodule.KeyboardConfigFeatures;
import com.melrito.core.R;
import com.melrito.core.container.PushUserRegistration;
import com.melrito.core.keyboard.AnimatedGifEncoder;
import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.keyboard.DynamicAssetHelper;
import com.melrito.core.keyboard.GridSpacingItemDecoration;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.MiscUtils;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.melrito.core.keyboard.adapter.AdapterAudios;
import com.melrito.core.keyboard.adapter.AdapterVideos;
import com.melrito.core.keyboard.adapter.CommonAssetsAdapter;
import com.melrito.core.keyboard.adapter.CommonSubCategoryAdapter;
import com.melrito.core.keyboard.adapter.TabNavAdapater;
import com.melrito.core.keyboard.analytics.AnalyticsManager;
import com.melrito.core.keyboard.constants.KeyboardConstants;
import com.melrito.core.keyboard.customviews.TextViewLetterGothicStdBold;
import com.melrito.core.keyboard.helper.KeyboardHelper;
import com.melrito.core.keyboard.helper.PermissionHelper;
import com.melrito.core.keyboard.helper.ServiceEmojiKeyboardHelper;
import com.melrito.core.keyboard.interfaces.EmojiKeyboardListener;
import com.melrito.core.keyboard.interfaces.PushNotifactionRegistrationInit;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.permissionmanager.ActivityDialogTheme;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.AppUserModel.AppUserResponse;
import com.melrito.core.model.AppUserModel.ContentKey;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.Assets.Profile;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Layout;
import com.melrito.core.model.DictionaryManager;
import com.melrito.core.model.Events.EventProperties;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class EmojiKeyboardView extends KeyboardView
        implements KeyboardView.OnKeyboardActionListener, PushNotifactionRegistrationInit, ShareAssetListener {

    /**
     * Static, so every instance sees it; beginSetUpFromResponse fills it with the top-level asset
     * list from the context data when storage access is granted and that list is not null.
     */
    public static List<Asset> sAssets;
    /**
     * True while the compiler panel is open. initKeyboard starts it at true outside an input
     * method, where the compiler panel is part of the layout from the start.
     */
    public boolean isCompilerOpen;
    /**
     * Both set from Build in initKeyboard; deviceMan is checked in handleBackspace before reading
     * the field's text.
     */
    public static String deviceName;
    public static String deviceMan;
    /**
     * Sent to the listener by a long press on the cancel key; onKey accepts this code and does
     * nothing with it.
     */
    static final int KEYCODE_OPTIONS = -100;
    /**
     * Static switch read before each vibration; importSettings reloads it from preferences, with
     * true when the setting was never saved.
     */
    public static boolean HAPTIC_FEEDBACK;
    public static final int LISTENER_TYPE_ON_CLICK = 0;
    /**
     * Key in the default SharedPreferences; while it reads false, checkForPushNotificationToken
     * starts the registration service on each initKeyboard.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    /**
     * Id and local path given to assets built here (merged compiler image, compiled GIF); the path
     * is also the file name written under the app's files directory.
     */
    public static final String CUSTOM_ASSET_ID = "custom asset id";
    public static final String CUSTOM_ASSET_PATH = "custom asset path";
    /**
     * Static, so the vibrator fetched in the latest initKeyboard is used by every instance.
     */
    private static Vibrator key_vib;
    /**
     * Key code of the enter key in the keyboard XML; previews are off for it, and
     * loadBumpBuilderLayout relabels it ADD.
     */
    private static final int enterButton = 10;
    /**
     * Key code that leaves the qwerty keyboard and brings back the emoji grid and bottom
     * navigation.
     */
    private static final int emojiButton = 300;
    /**
     * Replaced with a fresh TextBuffer on each initKeyboard; sendGIF is the only writer.
     */
    private static TextBuffer buffer;
    /**
     * Set by calculateRecyclerViewWidthHeight: width is the screen width in pixels, height a fixed
     * dp value for the orientation converted to pixels. Tab widths and adapter cell sizes derive
     * from them.
     */
    private static float sRecyclerViewWidthPx;
    private static float sRecyclerViewHeightPx;
    /**
     * Swaps the pressed and released images of the nav buttons and skins the layout from the
     * downloaded assets.
     */
    private DynamicAssetHelper mDynamicAssetHelper;
    /**
     * The bounds rects below are captured on ACTION_DOWN in the parent's coordinates; ACTION_UP
     * acts only when the release point, shifted into the same coordinates, is still inside, so
     * sliding off a button cancels its action.
     */
    private Rect mQwertyNavBounds;
    private Rect mShareNavBounds;
    private Rect mGlobeBounds;
    private Rect mBackspaceBounds;
    private Rect mCompilerCopyBounds;
    private Rect mCompilerBtnBounds;
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added; without
     * the removal each grid switch would stack another decoration and widen the gaps.
     */
    private GridSpacingItemDecoration mGridItemDecorator;
    private RecyclerView gridRecyclerView;
    private static String TAG = ServiceEmojiKeyboard.class.getCanonicalName();
    private EmojiKeyboardListener mListener;
    private ImageView back_space;
    TextView title_text;
    private TextView back_button;
    private TextView audio_sub_cat_title;
    private TextView audio_listen_text;

    /**
     * The KeyboardView that actually draws the qwerty and symbol keys; setInputView must provide
     * it before initKeyboard, which calls it directly and returns it.
     */
    private EmojiKeyboardView mInputView;
    private LinearLayout audio_header;
    private RecyclerView audio_list;
    /**
     * Static package name of the app being typed into, set in onWindowShown; while it is null,
     * sharing goes through a chooser instead of targeting one app.
     */
    private static String mCurrentAppPackageName;
    private FrameLayout gridWrapper;
    /**
     * Volatile because the backspace Timer thread reads it while the UI thread sets it on release.
     */
    volatile boolean isBackButtonPressed = false;

    private DictionaryManager mDictionaryManager;
    /**
     * Static list of MIME subtypes the current field accepts, such as "gif" for "image/gif";
     * recreated in initKeyboard and refilled on each onStartInputView.
     */
    private static ArrayList<String> mSupportedContentTypes;

    ImageView openCompilerBtn;
    private ImageView qwerty_keyboard;

    private HorizontalScrollView check_container;
    RelativeLayout compilerClosedViewGroup;
    /**
     * Both lists collect what sharing created (external copies and MediaStore rows) for the
     * delayed clean-up in onFinishInputView.
     */
    private ArrayList<File> filesToDelete;
    private ArrayList<Uri> mediaStoreUrisToDelete;
    private ImageView closeCompilerBtn;
    LinearLayout compilerOpenViewGroup;
    private ScrollView compilerField;
    /**
     * Display density, used to turn a dp margin into pixels for the audio adapter width.
     */
    private float scale;

    //Will only be set to true if keyboard is being used as input method
    private boolean isInputMethod;
    /**
     * Compiler switch from the first extension's data. It is false until beginSetUpFromResponse
     * reads it, so initializeViewComponents hides the compiler button during the first
     * initKeyboard.
     */
    private boolean isCompilerOn;
    private ImageView title_image;
    private LinearLayout bottomNav;
    private View layout;

    /**
     * The two readiness flags let the two EventBus events arrive in either order; setup runs on
     * whichever arrives second.
     */
    private boolean kbContextReady = false;
    private boolean appUserContextReady = false;
    private Context context;

    /**
     * Caps lock state and the time of the last shift tap, used by checkToggleCapsLock to detect a
     * double tap.
     */
    private boolean mCapsLock;
    private long mLastShiftTime;
    private Keyboard mQwertyKeyboard;
    private Keyboard mSymbolsKeyboard;
    private Keyboard mSymbolsShiftedKeyboard;
    private LinearLayout main_layout;
    private int mOrientation;

    private LinearLayout progressBar;
    private LinearLayout bump_builder_layout;
    private RelativeLayout rl_gif_create;
    EditText edt_gif_creator;
    /**
     * While true, typed characters and backspace edit the GIF caption field instead of the host
     * app.
     */
    private boolean is_gif_creator_selected = false;
    private ImageView ivBack_gif_creator;
    private ImageView check_1, check_2, check_3;
    private FrameLayout frame1, frame2, frame3;
    private ImageView gifFrame1, gifFrame2, gifFrame3;
    private TextViewLetterGothicStdBold frame1_text, frame2_text, frame3_text, add_text, bump_builder_btn;
    private FrameLayout frame4, frame5;
    private ImageView globe_button;
    private ImageView share_btn;
    /**
     * Marks which GIF frame the caption being typed belongs to; set by a frame's click and cleared
     * when its text is committed or the editor is left.
     */
    private boolean is_first_frame = false, is_second_frame = false, is_third_frame = false;
    private int letter_count = 0;
    /**
     * Category orderIndex saved when switching to qwerty, so the emoji key can bring that category
     * back.
     */
    private String mPreviousPosition;
    /**
     * Tab position of the selected category; onTabclicked stores an adapter position in it, the
     * setup paths an orderIndex read from KbPrefs.
     */
    private int mEmotionPosition = 0;
    /**
     * Number of images in the compiler grid; reported with the copy analytics event and spoken in
     * the content description.
     */
    private int mCompilerFieldCount = 0;
    private ProgressBar progressbar_bump;

    private GridLayout mCompilerGrid;
    private ImageView mCopyBtn;

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before initKeyboard, which calls methods on the view given here.
     */
    public void setInputView(EmojiKeyboardView emojiKeyboardView) {
        mInputView = emojiKeyboardView;
    }

    /**
     * Reads the context field, so it depends on initKeyboard having run. A long press on space
     * opens the system keyboard picker, as the globe button does.
     */
    protected boolean onLongPress(Keyboard.Key key) {
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        } else if (key.codes[0] == ' ') {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showInputMethodPicker();
            return true;
        } else {
            return super.onLongPress(key);
        }
    }

    /**
     * Any exception thrown while the base class draws is swallowed, so a failed frame draws
     * nothing instead of crashing the keyboard.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }

    }

    /**
     * Key previews are turned off for space, delete, shift and enter.
     */
    public void onPress(int primaryCode) {
        // onRelease turns previews back on for every key but delete, so the preview is off only
        // while one of these keys is held.
        if (primaryCode == ' ' || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == Keyboard.KEYCODE_SHIFT
                || primaryCode == enterButton)
            mInputView.setPreviewEnabled(false);
    }

    /**
     * Delete keeps previews off after release; any other key re-enables them for the next press.
     */
    public void onRelease(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            mInputView.setPreviewEnabled(false);
        } else {
            mInputView.setPreviewEnabled(true);
        }
    }

    /**
     * Called by mInputView for each key. The order of the checks matters: special codes first,
     * then caption typing in the GIF builder, then typing into the host app, and only outside an
     * input method the listener.
     */
    public void onKey(int primaryCode, int[] keyCodes) {

        // The click sound is played for every key, before haptics and dispatch.
        ServiceEmojiKeyboardHelper.getInstance().playClick(context, primaryCode);

        //Vibrate if Haptic Feedback is set to on
        if (HAPTIC_FEEDBACK) {
            ServiceEmojiKeyboardHelper.getInstance().vibrateClick(primaryCode, key_vib);
        }

        // Backspace and shift share their handlers with the on-screen backspace button and the GIF
        // frames.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();

        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();

        } else if (primaryCode == KEYCODE_OPTIONS) {
            // ignored key code
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Inside an input method the helper closes the keyboard window; in an app the listener
            // decides.
            if (isInputMethod) {
                ServiceEmojiKeyboardHelper.getInstance().handleClose(mInputView);
            } else {
                mListener.closeKeyboard();

            }

        } else if (primaryCode == enterButton) {
            // Enter in an input method, outside the GIF builder, does both an editor action and a
            // key press; in the GIF builder it commits the caption; otherwise the listener
            // submits.
            if (!is_gif_creator_selected && isInputMethod) {
                Log.i(TAG, "In enter button");
                if (isInputMethod) {
                    ((ServiceEmojiKeyboard) context).getCurrentInputConnection()
                            .performEditorAction(EditorInfo.IME_ACTION_DONE);
                    // Both are sent because a field may react to the editor action or to the ENTER
                    // key event, depending on the app.
                    keyDownUp(KeyEvent.KEYCODE_ENTER);

                    if (check_container != null)
                        check_container.setVisibility(GONE);
                }


            } else if (is_gif_creator_selected) {
                // Same path as the ADD text button: copies the caption to the active frame and
                // returns to the builder.
                bump_builder_add_text();
            } else {
                // Reached outside an input method when the GIF builder is not active.
                mListener.submitText(null);
            }

        } else if (primaryCode == emojiButton) {

            // The emoji key undoes loadQwertyKeyboard: the grid and navigation come back and the
            // key view hides.
            bottomNav.setVisibility(VISIBLE);
            main_layout.setVisibility(VISIBLE);
            if (hasOpenedContainer)
                layout.findViewById(R.id.background_holder).setVisibility(VISIBLE);
            gridWrapper.setVisibility(View.VISIBLE);
            mInputView.setVisibility(View.GONE);

            if (check_container != null)
                check_container.setVisibility(GONE);

            // Coming back from qwerty restores the saved category. When nothing was saved, the
            // first tab shown is used.
            if (KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equals("-1")) {
                if (mPreviousPosition != null) {
                    KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION, mPreviousPosition);
                } else {
                    if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories() != null) {
                        if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory() != null) {
                            KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION, String.valueOf(getShownCategoryOrderIndex(-1)));
                        }
                    }
                }
            }

            // After the saved position has been repaired, inflateLastSelectedCategorySubCategory
            // rebuilds the grid from it.
            AnalyticsManager.getInstance().sendKeyboardEvents(context, "qwerty_close", null, null);
            inflateLastSelectedCategorySubCategory();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {
            //Change keyboard for symbols
            Keyboard current = mInputView.getKeyboard();
            Keyboard nextKeyboard;
            // Either symbols layout goes back to qwerty; qwerty goes to the unshifted symbols
            // layout, reset to unshifted in case shift was left on from an earlier visit.
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                nextKeyboard = mQwertyKeyboard;
            } else {
                nextKeyboard = mSymbolsKeyboard;
            }
            mInputView.setKeyboard(nextKeyboard);
            if (nextKeyboard == mSymbolsKeyboard) {
                nextKeyboard.setShifted(false);
            }
        } else if (is_gif_creator_selected && isInputMethod) {
            // Caption typing: the character is appended to the caption field with the caret at the
            // end, and is also passed to the helper.
            if (mInputView != null) {
                if (mInputView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
            }
            // Works one char at a time; a key code above the char range would be truncated by the
            // cast.
            edt_gif_creator.setText(edt_gif_creator.getText().toString() + String.valueOf((char) primaryCode));
            int position = edt_gif_creator.length();
            Editable etext = edt_gif_creator.getText();
            Selection.setSelection(etext, position);
            ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) context, mInputView, mQwertyKeyboard, primaryCode, mCapsLock, is_gif_creator_selected);

            // After the first caption letter, shift is forced on and handleShift toggles it off,
            // so only the first letter is capitalised. Example: typing "h" with shift on gives
            // "H", then the keys go lowercase.
            if (position == 1) {
                mInputView.setShifted(true);
                handleShift();
            }

        } else if (isInputMethod) {
            // Normal typing into the host app, with the caps lock state passed along.
            ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) context, mInputView, mQwertyKeyboard, primaryCode, mCapsLock, is_gif_creator_selected);

        } else {
            //App is being used as the keyboard
            mListener.typeCharacter(String.valueOf((char) primaryCode));
        }
    }

    /**
     * The text and swipe callbacks of OnKeyboardActionListener are left empty, so those gestures
     * do nothing here.
     */
    public void onText(CharSequence text) {

    }

    public void swipeLeft() {

    }

    public void swipeRight() {

    }

    public void swipeDown() {

    }

    public void swipeUp() {

    }

    /**
     * Posted on EventBus after the keyboard data is fetched. The readiness flags are only ever set
     * to true, so once both events have been seen, each later event of either kind runs setup
     * again.
     */
    @Subscribe
    public void onEvent(AppDataResponse response) {
        Log.d(TAG, "onEvent: appContext");
        ContextDataSingleton.getInstance().setKbContextData(response);
        kbContextReady = true;

        // Setup waits for the user data too, because the category and asset lists are filtered by
        // the user's content keys.
        if (appUserContextReady)
            beginSetUpFromResponse();
    }

    /**
     * Second half of the readiness pair; the user's content keys decide which locked categories
     * and assets are shown.
     */
    @Subscribe
    public void onEvent(AppUserResponse response) {
        Log.d(TAG, "onEvent: appUserContext");
        ContextDataSingleton.getInstance().setAppUserData(response);
        appUserContextReady = true;

        if (kbContextReady)
            beginSetUpFromResponse();
    }

    /**
     * Builds the tab strip first, then, only with storage access, skins the layout and restores
     * the last category. Without the permission the tabs are built but the grid stays as it was.
     */
    private void beginSetUpFromResponse() {
        // Nothing is built when no context data was stored.
        if (ContextDataSingleton.getInstance().getKbContextData() != null) {
            initializeTabRecycler();

            // Requires the categories and assets objects to exist; only the final data list may be
            // null.
            List<Asset> emojiCase = ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData();
            boolean isStorageAllowed = isReadStorageAllowed();
            // Checks the write-external-storage permission, which sharing needs to copy files out.
            if (isStorageAllowed) {

                mDynamicAssetHelper.setDynamicKeyboardViews(layout);

                if (emojiCase != null) {

                    // Shared statically for other classes that look up assets.
                    sAssets = emojiCase;

                    // KbPrefs holds the orderIndex of the last category as a string, or "-1" while
                    // qwerty is shown, or the default marker when nothing was saved.
                    if (!KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equalsIgnoreCase(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
                        mEmotionPosition = Integer.parseInt(KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION));
                    }

                    // Uses KbPrefs directly rather than mEmotionPosition to decide what to show.
                    inflateLastSelectedCategorySubCategory();

                    // Takes the compiler flag from the first extension, so at least one extension
                    // entry must exist here.
                    isCompilerOn = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCompiler();
                }
            }
        }
    }

    /**
     * Result of checkKBAccess; also decides whether background_holder is shown when panels are
     * switched.
     */
    private boolean hasOpenedContainer = false;

    /**
     * Decides from three KbPrefs flags whether the keyboard may be used, and if not, replaces it
     * with a message and a button to open the container app. Runs at init and on each
     * onWindowShown.
     */
    private void checkKBAccess(Context context, View layout) {

        hasOpenedContainer = KbPrefs.getInstance().getBool(context, KbPrefs.HAS_OPENED_CONTAINER);
        boolean hasAgreedToTOS = KbPrefs.getInstance().getBool(context, KbPrefs.TERMS_OF_SERVICE);
        boolean hasAcceptedTOSBefore = KbPrefs.getInstance().getBool(context, KbPrefs.ACCEPTED_TOS);

        /*
        Account for potential changes in TOS.
        If user hasn't agreed to the potential TOS, no access to the keyboard until they do.
         */
        if (hasAgreedToTOS) {
            // After agreeing to the terms, access also needs the earlier acceptance flag. Example:
            // agreed true, accepted-before false, opened true gives no access and the terms
            // message; with agreed false, the opened flag alone decides.
            hasOpenedContainer = (hasAcceptedTOSBefore && hasOpenedContainer);

        }

        // Without access the keyboard, background and top share bar are hidden and only the prompt
        // is visible.
        if (!hasOpenedContainer) {
            layout.findViewById(R.id.background_holder).setVisibility(GONE);
            layout.findViewById(R.id.keyboard).setVisibility(GONE);
            layout.findViewById(R.id.rlTopShare).setVisibility(GONE);
            TextView message = (TextView) layout.findViewById(R.id.container_app_message);
            // The terms message is shown when the user has agreed once; otherwise the user is
            // asked to open the app.
            message.setText(hasAgreedToTOS ? R.string.tos_container_message : R.string.open_container_message);
            layout.findViewById(R.id.open_container_layout).setVisibility(View.VISIBLE);

            layout.findViewById(R.id.open_container_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is named by its class name string, so renaming that class
                    // breaks this button without a compile error.
                    ComponentName componentName = new ComponentName(context.getApplicationContext(), "com.melrito.core.container.ContainerActivity");

                    // A service context starts an activity only in a new task.
                    Intent intent = new Intent().setComponent(componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            });
        } else
            layout.findViewById(R.id.open_container_layout).setVisibility(GONE);
    }

    /**
     * Entry point that must run once before any other call. Order matters: the context is stored
     * first, isInputMethod is set before the views are looked up (the view set depends on it), and
     * the keyboards exist before mInputView gets this as its listener.
     */
    public EmojiKeyboardView initKeyboard(Context context, View layout, EmojiKeyboardListener listener) {
        this.context = context;

        // Runs before isInputMethod is set; it only reads preferences and the layout.
        checkKBAccess(context, layout);

        this.mListener = listener;
        // Inside an input method the context is the service itself; that is why other methods cast
        // it to ServiceEmojiKeyboard.
        isInputMethod = this.context instanceof InputMethodService;
        // In an app the compiler panel is visible from the start, so it is marked open.
        if (!isInputMethod) {
            isCompilerOpen = true;
        }

        // A builder with nothing enabled yields a VM policy that detects nothing; this replaces
        // the process-wide policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Starts the push registration service when the token has not been sent yet.
        checkForPushNotificationToken();
        mDynamicAssetHelper = new DynamicAssetHelper(this.context);
        filesToDelete = new ArrayList<>();
        mediaStoreUrisToDelete = new ArrayList<>();
        // Created here rather than at declaration, so compiler calls before initKeyboard would
        // meet null.
        assetsInCompiler = new ArrayList<>();

        // Recreated on each init; onStartInputView fills it.
        mSupportedContentTypes = new ArrayList<>();

        this.layout = layout;

        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;
        scale = this.context.getApplicationContext().getResources().getDisplayMetrics().density;

        //Register to receive updates regarding the new Context
        try {
            // EventBus throws when the same subscriber registers twice, so the check lets
            // initKeyboard run again on the same instance.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException ebe) {
            ebe.printStackTrace();
        }
        // Looks up the views; openCompilerBtn, mCopyBtn and the other fields wired below come from
        // here.
        initializeViewComponents(this.layout);

        // Previews start off; onPress and onRelease manage them afterwards.
        mInputView.setPreviewEnabled(false);
        // Fresh static buffer for this instance.
        buffer = new TextBuffer();
        // mInputView shows qwerty afterwards, because no keyboard was current yet.
        makeKeyboards();
        mInputView.setOnKeyboardActionListener(this);

        bump_builder_layout = (LinearLayout) this.layout.findViewById(R.id.bump_builder_layout);
        rl_gif_create = (RelativeLayout) this.layout.findViewById(R.id.rl_gif_create);
        edt_gif_creator = (EditText) this.layout.findViewById(R.id.edt_gif_creator);
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/Raleway-Medium.ttf");
        edt_gif_creator.setTypeface(font);
        ivBack_gif_creator = (ImageView) this.layout.findViewById(R.id.ivBack_gif_creator);
        check_1 = (ImageView) this.layout.findViewById(R.id.check_1);
        check_2 = (ImageView) this.layout.findViewById(R.id.check_2);
        check_3 = (ImageView) this.layout.findViewById(R.id.check_3);

        // Fetched per init and stored statically for the vibration calls.
        key_vib = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // Leaving the caption editor without committing: all frame flags are cleared, so a later
        // enter commits to no frame.
        ivBack_gif_creator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_layout.setVisibility(VISIBLE);
                if (hasOpenedContainer)
                    layout.findViewById(R.id.background_holder).setVisibility(VISIBLE);
                bump_builder_layout.setVisibility(VISIBLE);
                bottomNav.setVisibility(VISIBLE);
                is_gif_creator_selected = false;

                // The checks are redundant with the plain assignment but leave the flags false
                // either way.
                if (is_first_frame)
                    is_first_frame = false;
                if (is_second_frame)
                    is_second_frame = false;
                if (is_third_frame)
                    is_third_frame = false;
                rl_gif_create.setVisibility(GONE);
                mInputView.setVisibility(GONE);
            }
        });

        // Loads the haptic setting now; onWindowShown reloads it on each show.
        importSettings();

        // Compiler toggle: ACTION_DOWN highlights and records bounds; ACTION_UP toggles only
        // inside the bounds. Example: view spanning 100 to 160 in its parent, release at x=30
        // gives 130, inside; release at x=-10 gives 90, outside, so nothing toggles.
        openCompilerBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // event.getX is relative to the view, so adding getLeft and getTop puts the
                    // release point in the same parent coordinates as these bounds.
                    mCompilerBtnBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    if (!isCompilerOpen)
                        mDynamicAssetHelper.setCompilerButtonActive();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The button keeps its active image only while the panel is visible.
                    if (compilerOpenViewGroup.getVisibility() == View.GONE) {
                        mDynamicAssetHelper.setCompilerButtonInactive();
                    }

                    // mCompilerBtnBounds is null if no ACTION_DOWN reached this view first.
                    if (mCompilerBtnBounds != null && mCompilerBtnBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        if (isCompilerOpen) {
                            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_close", null, null);
                            // Transitions are begun before the visibility change so the slide and
                            // the grid resize are animated.
                            TransitionManager.beginDelayedTransition(compilerOpenViewGroup, new Slide(Gravity.START));
                            TransitionManager.beginDelayedTransition(gridRecyclerView, new ChangeBounds());
                            // Closing empties the grid and its asset list, so reopening starts
                            // blank.
                            clearImages();

                            isCompilerOpen = false;
                            updateCompilerContentDescription();
                            compilerOpenViewGroup.setVisibility(View.GONE);
                            mDynamicAssetHelper.setCompilerButtonInactive();
                        } else {
                            TransitionManager.beginDelayedTransition(compilerOpenViewGroup, new Slide(Gravity.START));
                            TransitionManager.beginDelayedTransition(gridRecyclerView, new ChangeBounds());
                            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_open", null, null);
                            isCompilerOpen = true;
                            compilerField.setVisibility(View.VISIBLE);
                            compilerOpenViewGroup.setVisibility(View.VISIBLE);
                            mDynamicAssetHelper.initCompilerCloseButton();
                        }
                    }
                }
                // Consuming every event is needed to keep receiving ACTION_UP for this touch.
                return true;
            }
        });

        // The close button does what the toggle does when open, and also shows the closed group
        // again.
        closeCompilerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_close", null, null);
                clearImages();
                isCompilerOpen = false;

                updateCompilerContentDescription();
                compilerOpenViewGroup.setVisibility(View.GONE);
                compilerClosedViewGroup.setVisibility(View.VISIBLE);
                if (isCompilerOn && isInputMethod)
                    openCompilerBtn.setVisibility(View.VISIBLE);
            }
        });

        // The qwerty button does nothing outside an input method, where initializeViewComponents
        // hides it.
        qwerty_keyboard.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Still returns true outside an input method, so touches on the button are
                // consumed.
                if (isInputMethod) {


                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDynamicAssetHelper.setQwertyActive();
                        mQwertyNavBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mDynamicAssetHelper.setQwertyInactive();

                        if (mQwertyNavBounds != null && mQwertyNavBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                            loadQwertyKeyboard();
                        }
                    }
                }
                return true;
            }
        });

        // Copy button: the analytics event is sent only when the compiler has images, then the
        // count is reset and the images are merged and shared.
        mCopyBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isInputMethod)
                        mDynamicAssetHelper.setCopyActive();
                    else
                        mDynamicAssetHelper.setCopyAltActive();
                    mCompilerCopyBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isInputMethod) {
                        mDynamicAssetHelper.setCopyInactive();
                    } else {
                        mDynamicAssetHelper.setCopyAltInactive();
                    }

                    if (mCompilerCopyBounds != null && mCompilerCopyBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // A copy of an empty compiler sends no event; mergeCompilerImages then
                        // does nothing either.
                        if (mCompilerFieldCount > 0) {
                            EventProperties properties = new EventProperties();
                            properties.setCompilerImageCount(mCompilerFieldCount);
                            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_copy", null, properties);
                        }

                        // The count is reset before the merge, so the description reflects an
                        // empty field.
                        mCompilerFieldCount = 0;
                        updateCompilerContentDescription();
                        // mergeCompilerImages clears the grid and the compiler asset list itself.
                        mergeCompilerImages();
                    }
                }
                return true;
            }
        });

        // Held backspace repeats through a Timer; the listener runs for every touch event.
        back_space.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Images are removed instead of text only when the compiler is open and holds
                // images.
                final boolean deleteFromCompiler = mCompilerGrid.getChildCount() > 0 && isCompilerOpen;
                // A new Timer object is built for every event, but only ACTION_DOWN schedules one.
                final Timer timer = new Timer();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDynamicAssetHelper.setBackspaceActive();
                    mBackspaceBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    isBackButtonPressed = true;
                    // The first run has no delay, so one backspace happens on touch down. After
                    // that it repeats every 75 ms while the key is held. The timer stops itself on
                    // the first tick after ACTION_UP, or a cancelled touch, clears
                    // isBackButtonPressed. Each touch
                    // creates its own Timer, and deleteFromCompiler is fixed at the moment of the
                    // press.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (isBackButtonPressed) {
                                if (deleteFromCompiler) {
                                    // Runs on the Timer thread; deleteBitmap posts the view
                                    // removal to the main thread.
                                    deleteBitmap();
                                } else {
                                    // Views may only be changed on the UI thread, as in
                                    // deleteBitmap.
                                    new Handler(context.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleBackspace();
                                        }
                                    });
                                }
                            } else {//button released
                                timer.cancel();
                            }
                        }
                    }, 0, 75);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mDynamicAssetHelper.setBackspaceInactive();
                    // Clearing the flag stops the repeat on the Timer's next tick; ACTION_CANCEL
                    // is handled too, so a stolen touch does not keep deleting.
                    isBackButtonPressed = false;
                }
                return true;
            }
        });

        // Back from a sub-category to its parent category: the sub-category marker is cleared and
        // the parent's sub-category grid is rebuilt.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back_button.setVisibility(GONE);
                title_image.setVisibility(VISIBLE);
                audio_header.setVisibility(GONE);
                openCompilerBtn.setVisibility(GONE);
                if (isInputMethod) {
                    compilerOpenViewGroup.setVisibility(GONE);
                }
                gridRecyclerView.setVisibility(VISIBLE);

                // Clearing the saved sub-category keeps the next restore from reopening it.
                KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_SUB_CAT, KbPrefs.DEFAULT_VALUE_SHARED_PREFS);
                // Falls back to orderIndex 0 when no category was saved.
                int position = 0;
                if (!KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS))
                    position = Integer.parseInt(KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION));

                // The category title is an image loaded from its URL and cached on disk by Glide.
                Glide.with(context).load(getCategoryObjectFromOrderIndex(position).getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(title_image);

                inflateSubCategories(getCategoryObjectFromOrderIndex(position), getSubCategoryData(position));
            }
        });

        // Share button: pressed look on ACTION_DOWN, share only when released inside the button.
        share_btn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDynamicAssetHelper.setShareActive();
                    mShareNavBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mDynamicAssetHelper.setShareInactive();

                    if (mShareNavBounds != null && mShareNavBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        callShareData();
                    }
                }
                return true;
            }
        });

        // The globe opens the system keyboard picker; it acts only inside an input method.
        globe_button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isInputMethod) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDynamicAssetHelper.setGlobeActive();
                        mGlobeBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mDynamicAssetHelper.setGlobeInactive();

                        if (mGlobeBounds != null && mGlobeBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                            InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showInputMethodPicker();
                        }
                    }
                }
                return true;
            }
        });

        // The GIF builder and feature switches are set up after the nav listeners;
        // calculateRecyclerViewWidthHeight must run before initializeTabRecycler uses the sizes.
        intializeGifBuilder();
        populateFeature();
        calculateRecyclerViewWidthHeight();

        // Returns the key view, not this, for the host to use.
        return mInputView;
    }

    /**
     * Rebuilds the content area from KbPrefs. Position -1 means either nothing saved or qwerty
     * last shown; an input method then shows qwerty, an app falls back to orderIndex 0. A saved
     * sub-category is reopened only if its parent is still among the shown tabs.
     */
    private void inflateLastSelectedCategorySubCategory() {
        // The video path removes the animator, so other paths restore it.
        if (gridRecyclerView.getItemAnimator() == null) {
            gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        // Parsing "-1" also yields -1, so a saved qwerty marker and an empty preference take the
        // same path.
        int position = -1;
        if (!KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS))
            position = Integer.parseInt(KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION));

        //No category saved while running as the input method: show the qwerty keyboard
        if (position == -1 && context instanceof ServiceEmojiKeyboard) {
            // ServiceEmojiKeyboard is the input method context, so the keyboard reopens on qwerty
            // when no category is saved.
            loadQwertyKeyboard();
        } else {
            // An app has no qwerty mode, so it starts with orderIndex 0.
            if (position == -1) {
                position = 0;
            }

            // Only a category among the tabs shown (unlocked for this user) is restored, with its
            // sub-category.
            int shownPosition = getShownCategoryOrderIndex(position);
            // If the saved category was replaced by another shown tab, its sub-category is
            // dropped. Example: saved 5 is locked, first shown tab is 2, so position becomes 2 and
            // the sub-category is ignored.
            String sub_cat = shownPosition == position ? KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_SUB_CAT) : KbPrefs.DEFAULT_VALUE_SHARED_PREFS;
            position = shownPosition;
            // A saved sub-category reopens its grid with the back button instead of the title
            // image.
            if (!sub_cat.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
                back_button.setVisibility(VISIBLE);
                back_button.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));

                String textColorString;
                try {
                    // The back label takes the first extension's copy label color, with black when
                    // any link of the chain is null.
                    textColorString = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    textColorString = "#000000";
                }

                back_button.setTextColor(Color.parseColor(textColorString));
                title_image.setVisibility(GONE);
                // Returns null for an id no longer in the data, and then the grid is left as it
                // was.
                Category emoji = getSubCategoryFromId(sub_cat);
                if (emoji != null) {
                    progressBar.setVisibility(GONE);
                    // A sub-category with audio assets opens the audio list; any other type opens
                    // the asset grid.
                    if (emoji.getCategoryAssetsType() != null && emoji.getCategoryAssetsType().equals("audio")) {
                        inflateAudioAssets(getSubCategoryAssets(emoji), emoji);
                    } else
                        inflateAssets(emoji, getSubCategoryAssets(emoji));

                }


            } else {
                // Top-level category path. The compiler button shows only for a category without
                // sub-categories, inside an input method, with the compiler switched on.
                Category emoji = getCategoryObjectFromOrderIndex(position);
                if (emoji != null) {
                    if ((emoji.getLinks().getCategories() != null && !emoji.getLinks().getCategories().isEmpty()) || !isInputMethod || !isCompilerOn) {
                        openCompilerBtn.setVisibility(GONE);
                    } else
                        openCompilerBtn.setVisibility(VISIBLE);

                    Glide.with(context).load(emoji.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(title_image);

                }
                // Checks run in a fixed order: GIF builder, video, audio, sub-categories, assets;
                // anything else gets an empty grid.
                if (null != emoji && emoji.getCategoryType().equals("gifBuilder")) {
                    progressBar.setVisibility(GONE);
                    Glide.with(context).load(emoji.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(title_image);
                    loadBumpBuilderLayout();
                } else if (emoji != null && emoji.getCategoryAssetsType().equals("video")) {
                    back_button.setVisibility(GONE);
                    title_image.setVisibility(VISIBLE);
                    inflateVideoAssets(emoji, getCategoryAssets(position));
                } else if (emoji != null && emoji.getCategoryAssetsType().equals("audio")) {
                    title_image.setVisibility(VISIBLE);
                    inflateAudioAssets(getCategoryAssets(position), emoji);
                } else if (emoji != null && emoji.getLinks() != null && emoji.getLinks().getCategories() != null) {
                    back_button.setVisibility(GONE);
                    title_image.setVisibility(VISIBLE);
                    Glide.with(context).load(emoji.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(title_image);
                    inflateSubCategories(emoji, getSubCategoryData(position));
                } else if (emoji != null && emoji.getLinks() != null && emoji.getLinks().getAssets() != null) {
                    back_button.setVisibility(GONE);
                    title_image.setVisibility(VISIBLE);
                    inflateAssets(emoji, getCategoryAssets(position));

                } else if (emoji != null && emoji.getCategoryType().isEmpty() && emoji.getCategoryAssetsType().equals("image")) {
                    gridRecyclerView.setAdapter(null);
                    progressBar.setVisibility(GONE);
                } else {
                    gridRecyclerView.setAdapter(null);
                    progressBar.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Returns the orderIndex when its category is among the tabs shown, else the first tab's
     * orderIndex, or -1 when no tab is shown.
     */
    private int getShownCategoryOrderIndex(int orderIndex) {
        // Uses the same sort and unlock filter as the tab strip, so the index returned always
        // belongs to a visible tab.
        List<Category> shown = checkContentKeysForCategoryUnlocks(MiscUtils.sortContentByOrderIndex(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory()));
        for (Category category : shown) {
            if (category.getOrderIndex() == orderIndex) {
                return orderIndex;
            }
        }
        return shown.isEmpty() ? -1 : shown.get(0).getOrderIndex();
    }

    /**
     * Returns Category object with specified orderIndex. Returns null if not found.
     */
    private Category getCategoryObjectFromOrderIndex(int order_index) {
        // Searches the unsorted list; with duplicate orderIndex values, the first in list order
        // wins.
        for (int i = 0; i < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().size(); i++) {
            if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().get(i).getOrderIndex() == order_index) {
                return ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().get(i);
            }
        }

        return null;
    }

    /**
     * Inflate the List of Asset objects from the assets listed inside
     * the Category directly.
     */
    private ArrayList<Asset> getCategoryAssets(int orderIndex) {
        // Builds the category's asset list in the order of its edge ids, looking each id up in the
        // top-level asset pool. An id missing from the pool is skipped; a repeated id is added
        // twice.
        ArrayList<Asset> assets = new ArrayList<>();

        Category category = getCategoryObjectFromOrderIndex(orderIndex);
        // A null category makes this throw.
        if (category.getEdges().getAssets() != null) {
            // Each lookup scans the whole pool and stops at the first match.
            for (String id : category.getEdges().getAssets().getIndexes().getOrderIndex()) {
                for (int i = 0; i < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData().size(); i++) {
                    if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData().get(i).getId().equals(id)) {
                        assets.add(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getAssets().getData().get(i));
                        break;
                    }
                }
            }
        }

        return assets;
    }

    /**
     * Reads the flag from the default SharedPreferences; this method never writes it.
     */
    private void checkForPushNotificationToken() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sentTokenToServer = prefs.getBoolean(SENT_TOKEN_TO_SERVER, false);
        // The flag stays false until something else sets it, so the service starts again on each
        // init until then.
        if (!sentTokenToServer) {
            initPushNotificationService();
        }
    }

    private void initPushNotificationService() {
        Intent push_intent = new Intent(context, PushUserRegistration.class);
        context.startService(push_intent);
    }

    @Override
    public AppUser buildAppUser() {
        AppUser new_user = new AppUser();
        new_user.setTimezone(TimeZone.getDefault().getID());
        new_user.setDeviceCarrier(getOperatorname());
        new_user.setDeviceOS("android");
        new_user.setDeviceManufacturer(Build.MANUFACTURER);
        new_user.setDeviceModel(Build.MODEL);
        new_user.setDeviceOSVersion(getAndroidVersion());
        new_user.setDeviceScreenDimensions(getDimension());
        new_user.setLocale(Locale.getDefault().getDisplayLanguage());

        return new_user;
    }

    /**
     * Formatted as height then width; a 1080 by 1920 portrait screen gives "1920*1080".
     */
    public String getDimension() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Both values follow the orientation at call time.
        return height + "*" + width;
    }

    /**
     * The SDK level comes first, then the release name in parentheses.
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Needs the telephony service; returns the name of the current network operator.
     */
    public String getOperatorname() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Switches to the key view. The saved category is moved into mPreviousPosition and KbPrefs
     * gets "-1", the marker the emoji key and the restore path look for.
     */
    private void loadQwertyKeyboard() {

        // when qwerty is clicked we just show the Qwerty keyboard.
        List<Keyboard.Key> keys = mQwertyKeyboard.getKeys();
        // Starts shifted, so the first letter typed is upper case.
        mInputView.setShifted(true);
        Keyboard.Key shiftKey = null;
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }

        // Leaving caps lock on would keep every letter upper case after the switch.
        mCapsLock = false;

        if (shiftKey != null) {
            shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
        }
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "qwerty_launch", null, null);
        gridWrapper.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        main_layout.setVisibility(GONE);
        if (hasOpenedContainer)
            layout.findViewById(R.id.background_holder).setVisibility(GONE);
        bottomNav.setVisibility(GONE);

        // Only a real orderIndex is remembered; an existing "-1" or the default marker would
        // overwrite a useful mPreviousPosition.
        if (!KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equals("-1") && !KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            mPreviousPosition = KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION);
        }

        // Written last so the checks above read the old value.
        KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION, "-1");

    }

    /**
     * Recomputes the content area size from the current orientation; landscape uses a shorter
     * grid.
     */
    private void calculateRecyclerViewWidthHeight() {
        mOrientation = context.getResources().getConfiguration().orientation;

        // 170 dp for portrait, 110 for landscape.
        int recyclerViewHeight = (mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 110 : 170);

        // The width is the full screen width in pixels, so all tab and audio widths assume the
        // keyboard spans the screen.
        DisplayMetrics device = context.getApplicationContext().getResources().getDisplayMetrics();
        // Converted with ViewUtil.dpToPixels from the dp value chosen above.
        sRecyclerViewHeightPx = ViewUtil.dpToPixels(recyclerViewHeight);
        sRecyclerViewWidthPx = device.widthPixels;
    }

    /**
     * Must pair with the register in initKeyboard so the bus drops this instance.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up shared views, then picks one of two compiler view sets by isInputMethod, so
     * isInputMethod must be set first.
     */
    private void initializeViewComponents(View layout) {
        progressBar = (LinearLayout) layout.findViewById(R.id.progressbar);
        progressbar_bump = (ProgressBar) layout.findViewById(R.id.progressbar_bump);
        bottomNav = (LinearLayout) layout.findViewById(R.id.emoji_container);
        main_layout = (LinearLayout) layout.findViewById(R.id.main_layout);
        gridWrapper = (FrameLayout) layout.findViewById(R.id.gesture_layout);
        back_space = (ImageView) layout.findViewById(R.id.back_space);
        title_text = (TextView) layout.findViewById(R.id.title_text);
        back_button = (TextView) layout.findViewById(R.id.back_button);
        audio_listen_text = (TextView) layout.findViewById(R.id.audio_listen_text);
        title_image = (ImageView) layout.findViewById(R.id.title_image);
        openCompilerBtn = (ImageView) layout.findViewById(R.id.compiler_open_btn);
        qwerty_keyboard = (ImageView) layout.findViewById(R.id.qwerty_keyboard);
        gridRecyclerView = (RecyclerView) layout.findViewById(R.id.gridView1);
        audio_header = (LinearLayout) layout.findViewById(R.id.ll_audio_header);
        audio_sub_cat_title = (TextView) layout.findViewById(R.id.txtAudioCategory);
        audio_list = (RecyclerView) layout.findViewById(R.id.lvAudioList);
        share_btn = (ImageView) layout.findViewById(R.id.share_btn);
        globe_button = (ImageView) layout.findViewById(R.id.globe_icon);
        check_container = (HorizontalScrollView) layout.findViewById(R.id.picker_outline);
        compilerClosedViewGroup = (RelativeLayout) layout.findViewById(R.id.custom_nav_compiler);
        closeCompilerBtn = (ImageView) layout.findViewById(R.id.close_compiler);

        // In an app the compiler is a large always-open panel using the compiler_view_group views,
        // and the globe, qwerty, close and open buttons are hidden.
        if (!isInputMethod) { //Inflate compilerViewGroup for external app and set up the front end
            compilerOpenViewGroup = (LinearLayout) layout.findViewById(R.id.compiler_view_group);
            compilerField = (ScrollView) layout.findViewById(R.id.scroll);
            mCompilerGrid = (GridLayout) layout.findViewById(R.id.copy_contents_layout);
            mCopyBtn = (ImageView) layout.findViewById(R.id.internal_copy_btn);
            globe_button.setVisibility(GONE);
            qwerty_keyboard.setVisibility(GONE);
            compilerOpenViewGroup.setVisibility(VISIBLE);
            mCopyBtn.setVisibility(VISIBLE);
            layout.findViewById(R.id.copy_btn).setVisibility(GONE);
            closeCompilerBtn.setVisibility(GONE);
            openCompilerBtn.setVisibility(GONE);

            LinearLayout.LayoutParams compilerLayoutParams = (LinearLayout.LayoutParams) compilerOpenViewGroup.getLayoutParams();
            // Zero height with weight 1 makes the panel take the height left over in its
            // LinearLayout.
            compilerLayoutParams.height = 0;
            compilerLayoutParams.weight = 1;

            // Margins are 16 dp, converted to pixels.
            int imageMargin = ViewUtil.dpToPixels(16);
            compilerLayoutParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);

            RelativeLayout.LayoutParams compilerFieldLayoutParams = (RelativeLayout.LayoutParams) compilerField.getLayoutParams();
            // These values are raw pixels, not dp, so the field height varies with screen density.
            compilerFieldLayoutParams.height = 800;
            compilerFieldLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            compilerFieldLayoutParams.setMargins(0, 16, 0, 16);

            // The area under the panel gets a fixed 250 dp height.
            LinearLayout.LayoutParams under_compiler_open_layout_params = (LinearLayout.LayoutParams) (layout.findViewById(R.id.under_compiler_open_layout).getLayoutParams());
            under_compiler_open_layout_params.height = ViewUtil.dpToPixels(250);

            RelativeLayout.LayoutParams main_layout_params = (RelativeLayout.LayoutParams) (layout.findViewById(R.id.main_layout).getLayoutParams());
            main_layout_params.height = LinearLayout.LayoutParams.MATCH_PARENT;

            layout.findViewById(R.id.main_layout).setLayoutParams(main_layout_params);


            layout.findViewById(R.id.under_compiler_open_layout).setLayoutParams(under_compiler_open_layout_params);

            compilerOpenViewGroup.setLayoutParams(compilerLayoutParams);
            compilerField.setLayoutParams(compilerFieldLayoutParams);
        } else {
            // Inside an input method the internal_* views are used and the panel starts closed
            // behind the open button.
            compilerOpenViewGroup = (LinearLayout) layout.findViewById(R.id.internal_compiler_view_group);
            compilerField = (ScrollView) layout.findViewById(R.id.internal_scroll);
            mCompilerGrid = (GridLayout) layout.findViewById(R.id.internal_copy_contents_layout);
            mCopyBtn = (ImageView) layout.findViewById(R.id.internal_copy_button);
            openCompilerBtn.setVisibility(VISIBLE);
        }

        // isCompilerOn is still false during the first initKeyboard, so this hides the button;
        // later paths show it again once the data enables the compiler.
        if (!isCompilerOn) {
            openCompilerBtn.setVisibility(GONE);
        }
    }

    /**
     * Sizes the four fixed nav buttons and the tab strip so they share the screen width, then
     * fills the strip with the sorted, unlocked categories.
     */
    private void initializeTabRecycler() {
        // Stops when the data has not arrived, as on a rotation before the first fetch.
        if (ContextDataSingleton.getInstance() == null || ContextDataSingleton.getInstance().getKbContextData() == null) {
            return;
        }

        // Counts all categories, including locked ones that the strip later hides.
        int categoryCount = ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory().size();
        // Adds the four fixed buttons (backspace, share, qwerty, globe) to the slot count.
        int emotionItemCount = categoryCount + 2 + 1 + 1;
        // Example: 1080 px and 8 categories gives 12 slots and a width of 90 px.
        float itemWidth = (float) Math.floor(sRecyclerViewWidthPx / emotionItemCount);

        // One params object is shared by all four buttons, so they all get the same width.
        ViewGroup.LayoutParams params = back_space.getLayoutParams();
        params.width = (int) itemWidth;

        back_space.setLayoutParams(params);
        share_btn.setLayoutParams(params);
        qwerty_keyboard.setLayoutParams(params);
        globe_button.setLayoutParams(params);

        RecyclerView tabRecycler = (RecyclerView) layout.findViewById(R.id.recycler_tab);
        ViewGroup.MarginLayoutParams tabRecyclerParams = (ViewGroup.MarginLayoutParams) tabRecycler.getLayoutParams();
        // The strip gets what the four buttons leave: 1080 - 4 * 90 = 720 px in the example, room
        // for the 8 tabs.
        tabRecyclerParams.width = (int) (sRecyclerViewWidthPx - (itemWidth * 4));

        tabRecycler.setLayoutParams(tabRecyclerParams);

        LinearLayoutManager layoutHorizontal = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        tabRecycler.setLayoutManager(layoutHorizontal);

        //Check if the position of selected tab is saved.
        // In that case get the position and set the first category
        // item to selected state.
        mEmotionPosition = -1;

        // mEmotionPosition starts at -1 and takes the saved orderIndex when one exists; the tab
        // with that orderIndex is marked selected.
        if (!(KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION).equalsIgnoreCase(KbPrefs.DEFAULT_VALUE_SHARED_PREFS))) {
            mEmotionPosition = Integer.parseInt(KbPrefs.getInstance().get(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION));
        }

        //get sorted categories
        List<Category> mCategories = MiscUtils.sortContentByOrderIndex(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getCategory());

        //check categories for unlocked content
        mCategories = checkContentKeysForCategoryUnlocks(mCategories);

        // With the qwerty marker "-1" no tab is marked.
        if (mEmotionPosition != -1) {
            for (int i = 0; i < mCategories.size(); i++) {
                if (mCategories.get(i).getOrderIndex() == mEmotionPosition) {
                    mCategories.get(i).setSelected(true);
                }
            }
        }

        // The adapter gets this as its listener, so tab taps come back to onTabclicked.
        TabNavAdapater tabNavAdapater = new TabNavAdapater(context, this, mCategories, (int) itemWidth);
        tabRecycler.setAdapter(tabNavAdapater);
    }

    /**
     * Keeps the input order. A category whose unlocked flag is null or true is shown; a locked one
     * only when a content key of type "categories" lists its id.
     */
    private List<Category> checkContentKeysForCategoryUnlocks(List<Category> mCategories) {
        List<Category> categories = new ArrayList<>();
        List<String> unlockedCategoryIds = getUnlockedIdsFromContentKeys("categories");

        for (Category category : mCategories) {
            // A null flag counts as unlocked for categories.
            if (category.getUnlocked() == null || category.getUnlocked()) {
                categories.add(category);
            } else {
                //locked categories are only shown when a content key unlocks them
                if (unlockedCategoryIds.contains(category.getId())) {
                    categories.add(category);
                }
            }
        }

        return categories;
    }

    /**
     * Keeps the input order. An asset is kept when its unlocked flag is true, or when a content
     * key of type "assets" lists its id; a null flag therefore needs a key, unlike categories.
     */
    private ArrayList<Asset> checkContentKeysForAssetUnlocks(ArrayList<Asset> assets) {
        ArrayList<Asset> unlockedAssets = new ArrayList<>();

        ArrayList<String> contentKeyAssetIds = new ArrayList<>();

        contentKeyAssetIds.addAll(getUnlockedIdsFromContentKeys("assets"));

        for (Asset asset : assets) {
            // Each kept asset is added once even if several keys list it.
            if (asset.getUnlocked() != null && asset.getUnlocked()) {
                unlockedAssets.add(asset);
            } else {
                if (contentKeyAssetIds.contains(asset.getId())) {
                    Log.d(TAG, "unlocking asset " + asset.getId());
                    unlockedAssets.add(asset);
                }

            }
        }

        return unlockedAssets;
    }

    /**
     * Collects content ids from every content key whose type matches, ignoring case; duplicates
     * are kept.
     */
    private List<String> getUnlockedIdsFromContentKeys(String contentTypeToFind) {
        try {
            // Any null link in the user data chain ends up in the catch below.
            List<ContentKey> contentKeys = ContextDataSingleton.getInstance().getAppUserData().getAppUsers().getContentkeys().getData();

            List<String> contentIds = new ArrayList<>();

            for (ContentKey contentKey : contentKeys) {

                // Compared case-insensitively, so "Assets" and "assets" both match.
                if (contentKey.getContentType().equalsIgnoreCase(contentTypeToFind)) {
                    contentIds.addAll(contentKey.getContentIds());
                }
            }

            return contentIds;
        } catch (NullPointerException npe) {
            // Missing user data means no unlocks rather than an error.
            return new ArrayList<>();
        }
    }

    /**
     * Tab tap from TabNavAdapater. Closes any open compiler that cannot hold the new category's
     * content, saves the new category and clears the saved sub-category, then builds the content
     * with the same dispatch order as the restore path.
     */
    @Override
    public void onTabclicked(int pos, int orderIndex, Category category) {
        // Without a connection only a toast is shown; the tab still opens from the stored data.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        if (gridRecyclerView.getItemAnimator() == null) {
            gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        // pos is the adapter position, while KbPrefs below gets the orderIndex; with locked
        // categories hidden, the two can differ.
        mEmotionPosition = pos;
        bottomNav.setVisibility(VISIBLE);
        main_layout.setVisibility(View.VISIBLE);
        if (hasOpenedContainer)
            layout.findViewById(R.id.background_holder).setVisibility(View.VISIBLE);
        gridWrapper.setVisibility(VISIBLE);
        mInputView.setVisibility(GONE);

        if (check_container != null)
            check_container.setVisibility(GONE);

        // The compiler button is hidden for categories with sub-categories, for non-image assets
        // and outside an input method; it is not shown here otherwise.
        if (((category.getLinks().getCategories() != null && !category.getLinks().getCategories().isEmpty()) ||
                !category.getCategoryAssetsType().equalsIgnoreCase("image") ||
                !isInputMethod)) {
            openCompilerBtn.setVisibility(GONE);
        }


        back_button.setVisibility(GONE);
        audio_header.setVisibility(GONE);

        // Inside an input method an open compiler is closed and emptied when the new category has
        // sub-categories or non-image assets.
        if (isInputMethod) {
            if (compilerOpenViewGroup.getVisibility() == View.VISIBLE) {
                // Switching between image categories keeps the compiler and its images.
                if ((category.getLinks().getCategories() != null && !category.getLinks().getCategories().isEmpty()) || !category.getCategoryAssetsType().equalsIgnoreCase("image")) {
                    AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_close", null, null);
                    clearImages();
                    isCompilerOpen = false;
                    compilerOpenViewGroup.setVisibility(View.GONE);
                    compilerClosedViewGroup.setVisibility(View.VISIBLE);
                }
            }
        } else {
            closeCompilerBtn.setVisibility(GONE);
        }

        AnalyticsManager.getInstance().sendKeyboardEvents(context, "category_launch", category.getId(), null);

        gridRecyclerView.setVisibility(View.VISIBLE);

        // Saving the orderIndex and clearing the sub-category makes the next restore reopen this
        // tab's top level.
        KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_SUB_CAT, KbPrefs.DEFAULT_VALUE_SHARED_PREFS);
        KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_EMOJI_POSITION, String.valueOf(category.getOrderIndex()));

        // The spinner shows until one of the branches below fills the grid and hides it.
        progressBar.setVisibility(View.VISIBLE);

        title_image.setVisibility(VISIBLE);
        Glide.with(context).load(category.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(title_image);

        // Dispatch order: GIF builder first, then video, audio, sub-categories, assets, else an
        // empty grid.
        if (category.getCategoryType().equals("gifBuilder")) {
            loadBumpBuilderLayout();
        } else if (category.getCategoryAssetsType().equals("video")) {
            back_button.setVisibility(GONE);
            title_image.setVisibility(VISIBLE);
            inflateVideoAssets(category, getCategoryAssets(category.getOrderIndex()));
        } else if (category.getCategoryAssetsType().equals("audio")) {
            //audio
            title_image.setVisibility(VISIBLE);
            inflateAudioAssets(getCategoryAssets(category.getOrderIndex()), category);
        } else if (category.getLinks() != null && category.getLinks().getCategories() != null) {
            inflateSubCategories(category, getSubCategoryData(category.getOrderIndex()));
        } else if (category.getLinks() != null && category.getLinks().getAssets() != null) {
            inflateAssets(category, getCategoryAssets(category.getOrderIndex()));

        } else if (category.getCategoryType().isEmpty() && category.getCategoryAssetsType().equals("image")) {
            progressBar.setVisibility(GONE);

            gridRecyclerView.setAdapter(null);
        } else {
            progressBar.setVisibility(GONE);

            gridRecyclerView.setAdapter(null);
        }
    }

    /**
     * Shows the GIF builder. The qwerty keyboard's enter key is relabelled ADD; makeKeyboards
     * builds new keyboards, so the label lasts only until it runs again.
     */
    private void loadBumpBuilderLayout() {
        //relabel the enter key as ADD
        for (Keyboard.Key k : mQwertyKeyboard.getKeys()) {
            // Every key with the enter code is relabelled.
            if (k.codes[0] == enterButton) {
                k.label = "ADD";
            }
        }

        gridWrapper.setVisibility(View.GONE);
        bottomNav.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        share_btn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        main_layout.setVisibility(View.VISIBLE);
        if (hasOpenedContainer)
            layout.findViewById(R.id.background_holder).setVisibility(View.VISIBLE);
        bump_builder_layout.setVisibility(View.VISIBLE);
        // The builder types captions on qwerty, so qwerty is made current while the key view is
        // still hidden.
        mInputView.setKeyboard(mQwertyKeyboard);
    }

    /**
     * Finds the three GIF frames, their texts and check marks, and wires the frame, ADD and build
     * buttons. Frame N's click opens the caption editor for it; ADD or enter commits the caption.
     */
    private void intializeGifBuilder() {
        frame1 = (FrameLayout) layout.findViewById(R.id.frame1);
        frame2 = (FrameLayout) layout.findViewById(R.id.frame2);
        frame3 = (FrameLayout) layout.findViewById(R.id.frame3);
        // frame4 and frame5 are built with weight 180 and centred, and only stored in fields here.
        frame4 = new FrameLayout(context);
        LinearLayout.LayoutParams params_frame4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 180);
        params_frame4.gravity = Gravity.CENTER;
        frame4.setLayoutParams(params_frame4);
        frame5 = new FrameLayout(context);
        LinearLayout.LayoutParams params_frame5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 180);
        params_frame5.gravity = Gravity.CENTER;
        frame5.setLayoutParams(params_frame5);

        frame1_text = (TextViewLetterGothicStdBold) layout.findViewById(R.id.frame1_text);
        frame2_text = (TextViewLetterGothicStdBold) layout.findViewById(R.id.frame2_text);
        frame3_text = (TextViewLetterGothicStdBold) layout.findViewById(R.id.frame3_text);

        gifFrame1 = (ImageView) layout.findViewById(R.id.gif_frame_1);
        gifFrame2 = (ImageView) layout.findViewById(R.id.gif_frame_2);
        gifFrame3 = (ImageView) layout.findViewById(R.id.gif_frame_3);

        add_text = (TextViewLetterGothicStdBold) layout.findViewById(R.id.add_text);
        // Called before bump_builder_btn is found below; it does nothing while the caption field
        // is empty.
        bump_builder_add_text();
        // Same steps as bump_builder_add_text, run from the ADD text instead of the enter key. An
        // empty caption is ignored, so the editor stays open.
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_gif_creator.getText().toString().length() > 0) {
                    if (is_first_frame) {
                        frame1_text.setText(edt_gif_creator.getText().toString());
                        if (frame1_text.getText().toString().length() > 0) {
                            check_1.setVisibility(VISIBLE);
                        } else {
                            check_1.setVisibility(GONE);
                        }

                        is_first_frame = false;
                    }
                    if (is_second_frame) {
                        frame2_text.setText(edt_gif_creator.getText().toString());
                        if (frame2_text.getText().toString().length() > 0) {
                            check_2.setVisibility(VISIBLE);
                        } else {
                            check_2.setVisibility(GONE);
                        }
                        is_second_frame = false;
                    }
                    if (is_third_frame) {
                        frame3_text.setText(edt_gif_creator.getText().toString());
                        if (frame3_text.getText().toString().length() > 0) {
                            check_3.setVisibility(VISIBLE);
                        } else {
                            check_3.setVisibility(GONE);
                        }
                        is_third_frame = false;
                    }
                    main_layout.setVisibility(VISIBLE);
                    if (hasOpenedContainer)
                        layout.findViewById(R.id.background_holder).setVisibility(VISIBLE);
                    bump_builder_layout.setVisibility(VISIBLE);
                    bottomNav.setVisibility(VISIBLE);

                    is_gif_creator_selected = false;

                    rl_gif_create.setVisibility(GONE);
                    mInputView.setVisibility(GONE);
                    edt_gif_creator.setText("");

                    if (frame1_text.getText().toString().length() > 0 && frame2_text.getText().toString().length() > 0 && frame3_text.getText().toString().length() > 0) {
                        bump_builder_btn.setClickable(true);
                        bump_builder_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.bump_builder));
                    } else {
                        bump_builder_btn.setClickable(false);
                        bump_builder_btn.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
        // Frame 1 opens the caption editor: the builder and navigation hide, the key view shows,
        // and typing goes to the caption field.
        frame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bump_builder_layout.setVisibility(GONE);
                main_layout.setVisibility(GONE);
                layout.findViewById(R.id.background_holder).setVisibility(GONE);
                bottomNav.setVisibility(GONE);
                is_gif_creator_selected = true;
                mInputView.setVisibility(VISIBLE);
                // Shift is set off and handleShift toggles it on, so the caption starts with a
                // capital when qwerty is current.
                mInputView.setShifted(false);
                handleShift();
                rl_gif_create.setVisibility(VISIBLE);
                edt_gif_creator.requestFocus();
                edt_gif_creator.setText("");
                is_first_frame = true;
            }
        });
        // Frame 2 does the same as frame 1 for the second caption.
        frame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bump_builder_layout.setVisibility(GONE);
                main_layout.setVisibility(GONE);
                layout.findViewById(R.id.background_holder).setVisibility(GONE);
                bottomNav.setVisibility(GONE);
                is_gif_creator_selected = true;
                rl_gif_create.setVisibility(VISIBLE);
                mInputView.setVisibility(VISIBLE);
                mInputView.setShifted(false);
                handleShift();
                edt_gif_creator.requestFocus();
                edt_gif_creator.setText("");
                is_second_frame = true;
            }
        });
        // Frame 3 does the same for the third caption, except that it shows background_holder
        // instead of hiding it.
        frame3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bump_builder_layout.setVisibility(GONE);
                main_layout.setVisibility(GONE);
                layout.findViewById(R.id.background_holder).setVisibility(VISIBLE);
                bottomNav.setVisibility(GONE);
                is_gif_creator_selected = true;
                rl_gif_create.setVisibility(VISIBLE);
                mInputView.setVisibility(VISIBLE);
                mInputView.setShifted(false);
                handleShift();
                edt_gif_creator.requestFocus();
                edt_gif_creator.setText("");
                is_third_frame = true;
            }
        });
        // Starts transparent; bump_builder_add_text gives it its background once all three
        // captions exist.
        bump_builder_btn = (TextViewLetterGothicStdBold) layout.findViewById(R.id.bump_builder_btn);
        bump_builder_btn.setBackgroundColor(Color.TRANSPARENT);
        bump_builder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: GIF BUILDER");
                // The three captions are checked again here, so a click with a caption missing
                // does nothing.
                if (frame1_text.getText().toString().length() > 0 && frame2_text.getText().toString().length() > 0 && frame3_text.getText().toString().length() > 0) {
                    Log.d(TAG, "onClick: building");
                    new create_builder_gif().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    /**
     * All the work runs in onPreExecute, on the UI thread: the GIF is built and sent there, and
     * doInBackground returns at once.
     */
    private class create_builder_gif extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressbar_bump.setVisibility(View.VISIBLE);
            bump_builder_btn.setAlpha(0.2f);
            super.onPreExecute();
            // The progress bar and dimmed button are set before the synchronous build;
            // onPostExecute undoes both.
            bump_builder_gif();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressbar_bump.setVisibility(View.GONE);
            bump_builder_btn.setAlpha(1.0f);
            super.onPostExecute(aVoid);
        }

        /**
         * Returns immediately, so onPostExecute follows soon after onPreExecute finishes.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    /**
     * Assets in the compiler, in the same order as the grid's child views; added with each image,
     * the last removed on each deleteBitmap, cleared when the compiler is cleared or merged.
     */
    private ArrayList<Asset> assetsInCompiler;

    /**
     * Encodes each compiler asset's bytes as one frame of a GIF, saves it as the custom asset,
     * shares it and empties the asset list.
     */
    private void buildCompilerGif() {
        byte[] gif_bytes = generateGifFromAssets(assetsInCompiler);
        Asset asset = new Asset();
        asset.setBytes(gif_bytes);
        asset.setId(CUSTOM_ASSET_ID);
        asset.setLocalPath(CUSTOM_ASSET_PATH);
        Profile profile = new Profile();
        profile.setType("gif");
        asset.setProfile(profile);
        // The file is written before sendImage resolves its path.
        FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);

        sendImage(asset, "", Uri.parse(asset.getLocalPath()));

        // Only the asset list is cleared; the grid views stay.
        assetsInCompiler.clear();
    }

    /**
     * Looks up the current app's share size in the category's messaging channel options, whose
     * keys are package names with dots replaced by '*'. Returns -1 when the app is unknown,
     * options are missing, no entry matches, or the size is 0.
     */
    @Override
    public int getShareSizeOption(Category category) {
        int default_share_size = -1;
        if (mCurrentAppPackageName == null)
            return default_share_size;

        // Example: "com.example.chat" becomes "com*example*chat".
        String formattedName = mCurrentAppPackageName.replace('.', '*');
        Log.d(TAG, "starred package name: " + formattedName);

        if (category.getMessagingChannelOptions() == null)
            return default_share_size;

        // The map is read twice; the second read returns the same entry.
        if (category.getMessagingChannelOptions().get(formattedName) != null) {
            int share_size = category.getMessagingChannelOptions().get(formattedName).getShareSize();
            // A size of 0 is treated as absent and the default -1 is returned.
            if (share_size != 0) {
                Log.d(TAG, "getShareSizeOption: share height found: " + share_size);
                return share_size;
            } else {
                Log.d(TAG, "getShareSizeOption: size is zero");
            }
        }

        return default_share_size;
    }

    /**
     * Sub-category tap from CommonSubCategoryAdapter: shows the back button in the theme color,
     * saves the sub-category id, then fills the grid or audio list.
     */
    @Override
    public void onSubCategoryClicked(Category emoji) {
        progressBar.setVisibility(View.VISIBLE);

        back_button.setVisibility(VISIBLE);
        back_button.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
        String textColorString;
        try {
            textColorString = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            textColorString = "#000000";
        }

        back_button.setTextColor(Color.parseColor(textColorString));
        title_image.setVisibility(GONE);
        // Saved so the restore path can reopen this sub-category.
        KbPrefs.getInstance().putValue(context, KbPrefs.LAST_SELECTED_SUB_CAT, emoji.getId());

        // The check assumes the asset type is not null.
        if (emoji.getCategoryAssetsType().equals("audio")) {
            inflateAudioAssets(getSubCategoryAssets(emoji), emoji);
        } else
            inflateAssets(emoji, getSubCategoryAssets(emoji));
    }

    /**
     * Shows audio assets in a horizontal grid with a header; locked assets are filtered first, and
     * the image grid is hidden while the list shows.
     */
    private void inflateAudioAssets(ArrayList<Asset> assets, Category category) {
        // The filtered list replaces the argument, so the adapter sees only unlocked assets.
        assets = checkContentKeysForAssetUnlocks(assets);

        bump_builder_layout.setVisibility(View.GONE);
        // Two rows in landscape, three in portrait.
        int column = ((mOrientation == Configuration.ORIENTATION_LANDSCAPE) ? 2 : 3);
        GridLayoutManager layoutManager = new GridLayoutManager(context, column, LinearLayoutManager.HORIZONTAL, false);

        audio_header.setVisibility(VISIBLE);
        audio_sub_cat_title.setVisibility(VISIBLE);
        back_button.setVisibility(GONE);

        String textColorString;
        try {
            textColorString = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getAudioCellTextColor();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            textColorString = "#000000";
        }

        audio_sub_cat_title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
        audio_sub_cat_title.setTextColor(Color.parseColor(textColorString));

        audio_listen_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Medium.ttf"));
        audio_listen_text.setTextColor(Color.parseColor(textColorString));

        gridRecyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        audio_list.setLayoutManager(layoutManager);

        // Cell width is the screen width less 30 dp (30 times the density).
        AdapterAudios adapter = new AdapterAudios(this, context, category, assets, KeyboardConstants.FILE_NAME_OFFLINE_APP_DATA, sRecyclerViewWidthPx - (30 * scale), sRecyclerViewHeightPx);
        audio_list.setAdapter(adapter);

    }

    /**
     * Sub-category assets come from a separate pool than top-level ones; ids follow the link
     * order, missing ids are skipped and duplicates repeat.
     */
    private ArrayList<Asset> getSubCategoryAssets(Category emoji) {
        ArrayList<Asset> assets = new ArrayList<>();
        if (emoji.getLinks() != null && emoji.getLinks().getAssets() != null) {
            for (String id : emoji.getLinks().getAssets()) {
                // Each lookup scans the sub-category pool and stops at the first match.
                for (int i = 0; i < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getAssets().getData().size(); i++) {
                    if (ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getAssets().getData().get(i).getId().equals(id)) {
                        assets.add(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getAssets().getData().get(i));
                        break;
                    }
                }
            }
        }
        return assets;
    }

    /**
     * First sub-category with the given id, or null; a null id would throw on equals.
     */
    private Category getSubCategoryFromId(String subCat) {
        for (int i = 0; i < ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().size(); i++) {
            if (subCat.equals(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(i).getId())) {
                return ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(i);
            }
        }
        return null;
    }

    /**
     * Collects the parent's linked sub-categories and sorts them by orderIndex, so the link order
     * does not matter.
     */
    private List<Category> getSubCategoryData(int orderIndex) {
        List<Category> subCategories = new ArrayList<>();

        Category category = getCategoryObjectFromOrderIndex(orderIndex);

        // A null links list makes this throw; callers reach it for categories with links.
        for (String catId : category.getLinks().getCategories()) {
            for (int i = 0; i < ContextDataSingleton.getInstance()
                    .getKbContextData().getApp().getCategories().getSubCategories().getCategory().size(); i++) {
                // No break here, so every pool entry with a linked id is added, duplicates
                // included.
                if (ContextDataSingleton.getInstance()
                        .getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(i).getId().equals(catId)) {
                    subCategories.add(ContextDataSingleton.getInstance().getKbContextData().getApp().getCategories().getSubCategories().getCategory().get(i));
                }
            }
        }

        // Sorting is by orderIndex, as for the tab strip.
        return MiscUtils.sortContentByOrderIndex(subCategories);
    }

    /**
     * Fills the grid with a category's unlocked assets. The compiler button is shown for image,
     * emoji and sticker categories, then, with more than one asset, the first asset's type can
     * show or hide it.
     */
    private void inflateAssets(final Category category, ArrayList<Asset> assets) {
        // Filtering happens before everything else, so counts and the first-asset check use
        // unlocked assets only.
        assets = checkContentKeysForAssetUnlocks(assets);

        final Layout layout = category.getLayout();

        final int horizontal_spacing = category.getHorizontalSpacing();
        final int vertical_spacing = category.getVerticalSpacing();

        // Resets the button image when the panel is closed.
        if (compilerOpenViewGroup.getVisibility() == GONE)
            mDynamicAssetHelper.setCompilerButtonInactive();

        String categoryAssetType = category.getCategoryAssetsType();
        // The category type can only show the button here; hiding is left to the first-asset
        // check.
        if (categoryAssetType.equals("image") || categoryAssetType.equals("emoji") || categoryAssetType.equals("sticker")) {
            if (isCompilerOn && isInputMethod) {
                openCompilerBtn.setVisibility(VISIBLE);
            }
        }

        bump_builder_layout.setVisibility(View.GONE);
        // The horizontal grid's span count is the layout's cells high, so it sets the number of
        // rows.
        int column = layout.getCellsHigh();
        GridLayoutManager layoutManager = new GridLayoutManager(context, column, LinearLayoutManager.HORIZONTAL, false);
        gridRecyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        gridRecyclerView.setLayoutManager(layoutManager);
        // The old decoration is removed so spacing from the previous category is not added on top.
        if (mGridItemDecorator != null) {
            gridRecyclerView.removeItemDecoration(mGridItemDecorator);
        }

        mGridItemDecorator = new GridSpacingItemDecoration(column, horizontal_spacing, vertical_spacing);
        gridRecyclerView.addItemDecoration(mGridItemDecorator);

        // Single-asset lists skip this check. When the first asset has a profile type, only emoji
        // and image keep the button; without one, the asset type also allows sticker.
        if (assets != null && assets.size() > 1) {
            if (assets.get(0).getProfile() != null && assets.get(0).getProfile().getType() != null) {
                if (assets.get(0).getProfile().getType().equals("emoji") || assets.get(0).getProfile().getType().equals("image")) {
                    if (isInputMethod && isCompilerOn) {
                        openCompilerBtn.setVisibility(VISIBLE);
                    }
                } else {
                    openCompilerBtn.setVisibility(GONE);
                }
            } else {
                if (assets.get(0).getType().equals("emoji") || assets.get(0).getType().equals("image") || assets.get(0).getType().equals("sticker")) {
                    if (isInputMethod && isCompilerOn) {
                        openCompilerBtn.setVisibility(VISIBLE);
                    }
                } else {
                    openCompilerBtn.setVisibility(GONE);
                }
            }
        }
        // The adapter gets this as listener for sharing and compiler inserts, plus the recycler
        // height for cell sizing.
        CommonAssetsAdapter adapter = new CommonAssetsAdapter(context, this, category, assets, layout, sRecyclerViewHeightPx, horizontal_spacing, vertical_spacing);
        gridRecyclerView.setAdapter(adapter);

    }

    /**
     * Fills the grid with sub-category tiles laid out by the parent's layout and spacing; taps
     * come back to onSubCategoryClicked.
     */
    private void inflateSubCategories(final Category category, final List<Category> subCategories) {
        bump_builder_layout.setVisibility(View.GONE);

        // Rows are the parent's cells high, as for assets.
        int column = category.getLayout().getCellsHigh();
        GridLayoutManager layoutManager = new GridLayoutManager(context, column, LinearLayoutManager.HORIZONTAL, false);

        if (mGridItemDecorator != null) {
            gridRecyclerView.removeItemDecoration(mGridItemDecorator);
        }

        mGridItemDecorator = new GridSpacingItemDecoration(column, category.getHorizontalSpacing(), category.getVerticalSpacing());
        gridRecyclerView.addItemDecoration(mGridItemDecorator);
        gridRecyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        gridRecyclerView.setLayoutManager(layoutManager);
        CommonSubCategoryAdapter subCategoryAdapter = new CommonSubCategoryAdapter(context, category, subCategories, this);
        gridRecyclerView.setAdapter(subCategoryAdapter);

    }

    /**
     * Shows video assets in the grid; the compiler button is hidden because the compiler takes
     * images only.
     */
    private void inflateVideoAssets(Category category, ArrayList<Asset> assets) {
        assets = checkContentKeysForAssetUnlocks(assets);

        bump_builder_layout.setVisibility(View.GONE);
        int column = category.getLayout().getCellsHigh();

        openCompilerBtn.setVisibility(GONE);

        progressBar.setVisibility(View.GONE);
        gridRecyclerView.setVisibility(View.VISIBLE);
        // The animator is removed for video; the other paths put a DefaultItemAnimator back when
        // none is set.
        gridRecyclerView.setItemAnimator(null);

        if (mGridItemDecorator != null) {
            gridRecyclerView.removeItemDecoration(mGridItemDecorator);
        }

        mGridItemDecorator = new GridSpacingItemDecoration(column, category.getHorizontalSpacing(), category.getVerticalSpacing());
        gridRecyclerView.addItemDecoration(mGridItemDecorator);

        GridLayoutManager manager = new GridLayoutManager(context, column, LinearLayoutManager.HORIZONTAL, false);
        AdapterVideos adapter = new AdapterVideos(context, category, this, assets);
        gridRecyclerView.setLayoutManager(manager);
        gridRecyclerView.setAdapter(adapter);
    }

    /**
     * Shares the first extension's share text: typed into the field inside an input method, or
     * sent with a text send intent in an app.
     */
    private void callShareData() {
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_inline_share", null, null);
        if (HAPTIC_FEEDBACK) {
            key_vib.vibrate(KeyboardConstants.VIBRATE_LONG);
        }

        String shareText = "";

        // Without extension text the empty string is used.
        if (hasExtensionData()) {
            if (ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getKeyboardShareText() != null) {
                shareText = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getKeyboardShareText();
            }
        }

        /*
        If using Keyboard Service, insert the share text into the app's editText.
        When running in app, share it through an intent.
         */
        if (context instanceof InputMethodService) {
            // Any null from the connection or service is caught and only logged.
            try {
                ExtractedText et = ((InputMethodService) context).getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                if (et != null) {
                    // Text already in the field is not committed again. With the empty default
                    // text the field always contains it, so nothing is committed.
                    if (!String.valueOf(et.text).contains(shareText)) {
                        ((InputMethodService) context).getCurrentInputConnection().commitText(shareText, shareText.length());
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // The new-task flag is needed to start an activity from a non-activity context.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");
            String deviceManufacturer = Build.MANUFACTURER;

            //HTC and LG devices, or an unknown current app, always go through the chooser
            if (deviceManufacturer.equals("HTC") || deviceManufacturer.equals("LGE") || mCurrentAppPackageName == null) {
                // The two manufacturers named in the condition, or an unknown current app, get the
                // system chooser instead of the default handler.
                Intent chooserIntent = Intent.createChooser(sendIntent, "ShareTask via");
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooserIntent);
            } else {
                context.startActivity(sendIntent);
            }
        }
    }

    /**
     * True when the first extension exists; the chain of getters must be non-null.
     */
    public static boolean hasExtensionData() {
        return !ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().isEmpty();
    }

    /**
     * Called as each input view starts: popups of the key view close, feature switches reapply,
     * and the accepted MIME subtypes are recomputed for the new field.
     */
    public void onStartInputView(@Nullable EditorInfo info) {
        if (mInputView != null) {
            // closing() dismisses any key popup left from the previous field.
            mInputView.closing();
        }
        populateFeature();

        // Cleared even outside an input method, where the list then stays empty.
        if (mSupportedContentTypes != null) {
            mSupportedContentTypes.clear();
        }

        if (isInputMethod) {
            checkForContentSupport(info);
        }

    }

    private void checkForContentSupport(EditorInfo info) {
        for (String mime : EditorInfoCompat.getContentMimeTypes(info)) {
            // A type without a slash gives lastIndexOf -1, so the whole string is kept.
            int slashIndex = mime.lastIndexOf("/");
            String mimeType = mime.substring(slashIndex + 1);
            Log.d(TAG, "checkForContentSupport: " + mimeType);

            mSupportedContentTypes.add(mimeType);
        }
    }

    /**
     * Static; other classes read the same list this instance fills.
     */
    public static ArrayList<String> getSupportedContentTypes() {
        return mSupportedContentTypes;
    }

    /**
     * Static; null until onWindowShown runs inside an input method.
     */
    public static String getCurrentAppPackageName() {
        return mCurrentAppPackageName;
    }

    /**
     * Deletes the temporary shared files and their MediaStore entries.
     * This will run 3 minutes after input finishes.
     */
    public void onFinishInputView() {
        // A new HandlerThread per call runs the delayed clean-up off the UI thread and quits
        // itself when done.
        final HandlerThread handlerThread = new HandlerThread("fileDeletion");
        handlerThread.start();
        Handler backgroundHandler = new Handler(handlerThread.getLooper());

        backgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 180 * 1000 ms, three minutes, after the call, so apps receiving the shared
                // files have time to read them.
                for (File f : filesToDelete) {
                    if (!f.delete()) {
                        Log.d(TAG, "Finish Input: ERROR deleting file " + f.getPath());
                    }
                    // Rescanning a deleted path makes the media scanner drop its entry; older
                    // platforms get the scan broadcast instead.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, null);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(f));
                        getContext().sendBroadcast(intent);
                    }
                }

                // Removes the rows that sendContent registered in MediaStore.
                for (Uri uri : mediaStoreUrisToDelete) {
                    context.getContentResolver().delete(uri, null, null);
                }
                // its work done, the thread ends
                handlerThread.quit();
            }
        }, 180 * 1000);
    }

    /**
     * Runs each time the keyboard window opens: re-checks access, closes the compiler, and with
     * storage access fetches fresh data and records the current app. Any NullPointerException
     * stops the rest and is only logged.
     */
    public void onWindowShown() {
        try {

            // Access is re-checked so accepting the terms in the app takes effect on the next
            // show.
            checkKBAccess(context, layout);

            int compilerVisibility = compilerOpenViewGroup.getVisibility();

            // An open compiler is emptied on each show; inside an input method it is also closed.
            if (compilerVisibility == VISIBLE) {
                AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_compiler_close", null, null);
                clearImages();
                if (isInputMethod) {
                    //set this here, otherwise it will still be set if openCompilerBtn is eventually clicked
                    isCompilerOpen = false;
                    compilerOpenViewGroup.setVisibility(GONE);
                }
                compilerClosedViewGroup.setVisibility(VISIBLE);
            }

            // Fetching requires the write-storage permission, since data and media are written to
            // storage.
            boolean isStorageAllowed = PermissionHelper.isWriteStorageAllowed(context);
            if (isStorageAllowed) {
                progressBar.setVisibility(View.VISIBLE);
                // The fetched data and user context come back as EventBus events, which trigger
                // the setup in onEvent.
                KeyboardHelper keyboardHelper = new KeyboardHelper(context);
                keyboardHelper.fetchKeyboardData();
                keyboardHelper.fetchAppUserContext();
                // The package name of the current field's app decides targeted sharing and share
                // sizes.
                if (context instanceof ServiceEmojiKeyboard) {
                    mCurrentAppPackageName = ((ServiceEmojiKeyboard) context).getCurrentInputEditorInfo().packageName;
                    Log.d(TAG, "onWindowShown: " + mCurrentAppPackageName);
                }

                // The launch event records the app name, which can be null outside an input
                // method.
                EventProperties properties = new EventProperties();
                properties.setInApp(mCurrentAppPackageName);
                AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_launched", null, properties);

                //Lets check for shared preferences
                importSettings();
                // The picker outline is hidden on each show, as on close.
                if (check_container != null)
                    check_container.setVisibility(GONE);
            } else if (context instanceof ServiceEmojiKeyboard) {
                // Without storage permission the input method hides and asks for it on a screen
                // of its own, as the older input method did.
                ((ServiceEmojiKeyboard) context).requestHideSelf(0);
                // The new-task flag is needed to start the permission activity from a service.
                context.startActivity(new Intent(context, ActivityDialogTheme.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        } catch (NullPointerException ne) {
            // A null anywhere in this method, such as a missing view or editor info, is only
            // logged.
            ne.printStackTrace();
        }
    }

    /**
     * Sends the close event and hides the picker outline; nothing else is reset.
     */
    public void hideWindow() {
        AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_close", null, null);

        if (check_container != null)
            check_container.setVisibility(GONE);
    }

    /**
     * closing() dismisses any key popup when input ends.
     */
    public void onFinishInput() {
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    /**
     * Handles device rotating
     */
    public void onConfigurationChanged(Configuration configuration) {
        // Resets the tab position; the restore below reads KbPrefs, not this field.
        mEmotionPosition = 0;
        mOrientation = configuration.orientation;
        // Sizes must be recomputed first, since the tab strip and grids use them.
        calculateRecyclerViewWidthHeight();

        // Rebuilds the tab strip for the new width.
        initializeTabRecycler();
        // Reapplies the downloaded skin only when a dictionary manager exists in the singleton.
        if (ContextDataSingleton.getInstance().getDictionaryManager() != null) {
            mDynamicAssetHelper.setDynamicKeyboardViews(layout);
        }

        // The grid is rebuilt only when context data has arrived.
        if (ContextDataSingleton.getInstance().getKbContextData() != null) {
            inflateLastSelectedCategorySubCategory();
        }

        // New keyboards are built for the new configuration, keeping the same layout current.
        makeKeyboards();
    }

    /**
     * Holds one string; sendGIF is the only code here that writes it.
     */
    private class TextBuffer {
        private String buffer = "";

        void setBuffer(String s) {
            buffer = s;
        }

        TextBuffer() {

        }
    }

    @Override
    public void insertImageIntoCompiler(Category emoji, List<Asset> assets, Asset asset) {
        byte[] bytes = asset.getBytes();
        asset.setCategoryId(emoji.getId());
        // Asset list and grid stay in step only for assets with bytes.
        if (bytes != null) {
            assetsInCompiler.add(asset);
            // BitmapFactory returns null for bytes it cannot decode, and the cell is then added
            // empty.
            addImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null));
        }
    }

    /**
     * Add the bitmap as a square ImageView in the next compiler grid cell
     */
    private void addImage(Bitmap img) {
        // Four columns inside an input method, six in an app.
        if (isInputMethod) {
            mCompilerGrid.setColumnCount(4);
        } else {
            mCompilerGrid.setColumnCount(6);
        }

        // The next cell follows the last: column is the child count modulo the column count, row a
        // new one when that column is 0. Example: 4 columns and 5 children give column 1 in the
        // last row; 4 children give column 0 in a new row.
        int childCount = mCompilerGrid.getChildCount();
        int column = childCount % mCompilerGrid.getColumnCount();
        // getRowCount grows with the specs used, so passing it opens a new row.
        int row = (childCount % mCompilerGrid.getColumnCount() == 0) ? mCompilerGrid.getRowCount() : mCompilerGrid.getRowCount() - 1;
        GridLayout.Spec rowSpec = GridLayout.spec(row);
        GridLayout.Spec colSpec = GridLayout.spec(column);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);

        // Cells are square, a column's share of the grid width. Example: 800 px wide, 4 columns,
        // 200 px cells; before the grid is laid out the width is 0.
        int gridSquareWidth = (mCompilerGrid.getWidth() / mCompilerGrid.getColumnCount());
        params.width = gridSquareWidth;
        params.height = gridSquareWidth;

        ImageView imgView = new ImageView(context);
        imgView.setLayoutParams(params);
        imgView.setImageBitmap(img);
        mCompilerGrid.addView(imgView);
        mCompilerFieldCount++;


        // Scrolling is delayed 100 ms so the new row has been laid out before the field scrolls to
        // the bottom.
        compilerField.postDelayed(new Runnable() {
            public void run() {
                compilerField.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Rebuilds the three keyboards and shows the new copy of the one that was shown, or qwerty
     * when none was. Shift state is not carried over.
     */
    private void makeKeyboards() {
        String current = "";
        Keyboard shownKeyboard = mInputView.getKeyboard();
        // Identity is checked against the old objects before they are replaced.
        if (shownKeyboard != null && mQwertyKeyboard != null && mSymbolsShiftedKeyboard != null && mSymbolsKeyboard != null) {
            if (shownKeyboard == mQwertyKeyboard) {
                current = "qwerty";
            } else if (shownKeyboard == mSymbolsKeyboard) {
                current = "symbol";
            } else if (shownKeyboard == mSymbolsShiftedKeyboard) {
                current = "symbolShifted";
            }
        }

        // All three are rebuilt together so the identity checks in onKey and handleShift keep
        // matching.
        mQwertyKeyboard = new EmojiKeyboard(context, R.xml.qwerty);
        mSymbolsKeyboard = new EmojiKeyboard(context, R.xml.symbols);
        mSymbolsShiftedKeyboard = new EmojiKeyboard(context, R.xml.symbols_shift);

        if (current.equals("qwerty")) {
            mInputView.setKeyboard(mQwertyKeyboard);
        } else if (current.equals("symbol")) {
            mInputView.setKeyboard(mSymbolsKeyboard);
        } else if (current.equals("symbolShifted")) {
            mInputView.setKeyboard(mSymbolsShiftedKeyboard);
        } else {
            // Also reached on the first call, when nothing was shown.
            mInputView.setKeyboard(mQwertyKeyboard);
        }
    }

    /**
     * Reads the haptic setting from a preferences file named after the last segment of the package
     * name.
     */
    public void importSettings() {
        // Example: package "com.example.keyboard" reads the file "keyboard"; a missing value means
        // haptics on.
        HAPTIC_FEEDBACK = context.getSharedPreferences(context.getPackageName().substring(context.getPackageName().lastIndexOf('.') + 1), Context.MODE_PRIVATE).getBoolean(context.getResources().getString(R.string.pref_haptic_key), true);
    }

    /**
     * The feature switches of KeyboardConfigFeatures hide the compiler and qwerty buttons when off.
     */
    private void populateFeature() {
        // Each switch is checked only when its button exists, since this runs both during init and
        // on each new field.
        if (!KeyboardConfigFeatures.COMPILER_FEATURE && openCompilerBtn != null)
            openCompilerBtn.setVisibility(View.GONE);
        if (!KeyboardConfigFeatures.KEYBOARD_ALPHABET_FEATURE && qwerty_keyboard != null)
            qwerty_keyboard.setVisibility(View.GONE);
    }

    /**
     * Deletes one character from the host field (or via the listener), syncs the helper's buffer
     * with the field text, trims the GIF caption when the builder is active, and refreshes the
     * shift key.
     */
    private void handleBackspace() {
        if (isInputMethod) {
            keyDownUp(KeyEvent.KEYCODE_DEL);
            // Backspace drops a one-shot shift: shift follows caps lock only.
            updateShiftKeyState(((ServiceEmojiKeyboard) context).getCurrentInputEditorInfo());
        } else {
            mListener.delete();
        }


        String bufferValue = "";

        if (isInputMethod) {
            // The field text is not read when deviceMan is the manufacturer named here; the helper
            // buffer then becomes empty.
            if (((ServiceEmojiKeyboard) context).getCurrentInputConnection() != null && !deviceMan.equals("HTC")) {

                if (((ServiceEmojiKeyboard) context).getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0) != null) {

                    try {
                        bufferValue = ((ServiceEmojiKeyboard) context).getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();

                    } catch (NullPointerException e) {
                        e.printStackTrace();


                        // A failed read ends the method, so caption and shift updates are skipped
                        // for this press.
                        return;
                    }

                }
            }
        }

        // The helper's buffer mirrors the field text after the delete.
        ServiceEmojiKeyboardHelper.getInstance().setBuffer(bufferValue);


        // In the GIF builder the caption loses its last character, with the caret kept at the end.
        if (is_gif_creator_selected) {
            if ( edt_gif_creator.length() > 0) {
                edt_gif_creator.setText(edt_gif_creator.getText().toString().substring(0, edt_gif_creator.length() - 1));
                int position = edt_gif_creator.length();
                Editable etext = edt_gif_creator.getText();
                Selection.setSelection(etext, position);
            }
            // An emptied caption turns shift back on, as when a frame opens, so the next letter is
            // a capital.
            if (edt_gif_creator.length() == 0) {
                mInputView.setShifted(false);
                handleShift();
            }
        }

        // Finds the shift key of whichever keyboard is shown; the last match wins.
        List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
        Keyboard.Key shiftKey = null;
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }
        if (shiftKey != null) {
            if (!mInputView.isShifted() && !mCapsLock) {
                shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
            } else if (mCapsLock) {
                shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
            } else {
                shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_shift);
            }
        }
    }

    /**
     * Shift on qwerty toggles shift or, on a double tap, caps lock; on the symbol layouts it
     * switches between the plain and shifted symbol keyboards.
     */
    private void handleShift() {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        List<Keyboard.Key> keys = currentKeyboard.getKeys();
        Keyboard.Key shiftKey = null;
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }
        // Double-tap detection runs before the new shift state is computed.
        if (mQwertyKeyboard == currentKeyboard) {
            checkToggleCapsLock();
            // Caps lock keeps shift on. Example: first tap sets shift on; a second tap within 800
            // ms turns caps lock on and shift stays on; a third tap turns caps lock off and shift
            // off.
            mInputView.setShifted(mCapsLock || !mInputView.isShifted());

            if (!mCapsLock && shiftKey != null) {
                if (mInputView.isShifted()) {
                    shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                } else {
                    shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                }
            }
        } else if (currentKeyboard == mSymbolsKeyboard) {
            // Symbols go to the shifted symbols layout and the flags of both layouts are set.
            mSymbolsKeyboard.setShifted(true);
            mInputView.setKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            // Shifted symbols go back to the plain symbols layout, both unshifted.
            mSymbolsShiftedKeyboard.setShifted(false);
            mInputView.setKeyboard(mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);
        }

        // Refreshes the shift key image from the final state.
        if (mInputView.isShifted() || mCapsLock) {
            if (shiftKey != null) {
                if (mCapsLock) {
                    shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                } else {
                    shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
                }
            }
        } else {
            if (shiftKey != null) {
                shiftKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_shift);
            }
        }
    }

    /**
     * Set whether or not the shift key is on
     */
    private void checkToggleCapsLock() {


        // Turns caps lock off when it was on and shift is on; turns it on when two taps come
        // within 800 ms; otherwise records this tap's time. Resetting the time to 0 keeps a third
        // quick tap from counting as another double tap.
        long now = System.currentTimeMillis();
        if (mCapsLock && mInputView.isShifted()) {
            mCapsLock = !mCapsLock;
        } else if (mLastShiftTime + 800 > now) {
            mCapsLock = !mCapsLock;
            mLastShiftTime = 0;
        } else {
            mLastShiftTime = now;
        }
    }

    /**
     * Sends a full press and release of one key code. It casts the context to the input method
     * service, so it may run only inside an input method.
     */
    private void keyDownUp(int keyEventCode) {
        InputConnection ic = ((ServiceEmojiKeyboard) context).getCurrentInputConnection();
        // With no current connection nothing is sent.
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }
    }

    /**
     * Checks the write-external-storage permission; setup is skipped without it.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs after a backspace: on qwerty, shift is set to the caps lock state, dropping any
     * one-shot shift.
     */
    private void updateShiftKeyState(EditorInfo editorInfo) {
        if (editorInfo != null && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            mInputView.setShifted(mCapsLock);
        }
    }

    /**
     * Empties the compiler grid, its asset list and the count; the content description is left as
     * it was.
     */
    private void clearImages() {
        if (mCompilerGrid != null) {
            mCompilerGrid.removeAllViews();
            assetsInCompiler.clear();
            mCompilerFieldCount = 0;
        }
    }

    /**
     * Return whether or not the asset has been processed
     * A jpeg asset is only sent as content when the field supports jpeg
     */
    private boolean checkForJpeg(Asset sAsset, String extension, ArrayList<String> supportedContentTypes) {
        // The jpg and jpeg spellings are treated as the same on both sides. Example: extension
        // "JPG" with a field that lists "jpeg" is sent.
        if ((extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"))
                && (supportedContentTypes.contains("jpeg") || supportedContentTypes.contains("jpg"))) {
            sendContent(sAsset);
            return true;
        }
        return false;
    }

    /**
     * Return whether or not the asset was shared directly into the messaging app,
     * which happens when the field supports the asset's extension.
     */
    public boolean attemptDirectSharing(Asset sAsset, ArrayList<String> supportedContentTypes) {

        // Vibrates even when the asset turns out not to be sent directly.
        if (HAPTIC_FEEDBACK) {
            key_vib.vibrate(KeyboardConstants.VIBRATE_LONG);
        }

        String extensionType = "";

        // An asset with id "GIF" is treated as a gif whatever its profile says.
        if (sAsset.getId().equals("GIF")) {
            extensionType = "gif";
        } else {
            extensionType = getAssetExtension(sAsset);
        }

        if (extensionType != null && checkForJpeg(sAsset, extensionType, supportedContentTypes)) {
            return true;
        } else if (supportedContentTypes.contains(extensionType)) {
            sendContent(sAsset);
            return true;
        }

        return false;
    }

    /**
     * Return the asset's extension, taken from its profile or else from its image URL
     */
    public static String getAssetExtension(Asset asset) {
        // The profile's extension wins; otherwise the text after the last dot of the image URL,
        // without any query.
        String extension = "";

        if (asset.getProfile() != null && asset.getProfile().getExt() != null) {
            extension = asset.getProfile().getExt();
        } else {
            // Example: an image URL ending "sticker.gif?w=2" gives "gif?w=2" and then "gif". A URL
            // without a dot gives the whole string.
            extension = asset.getImage().substring(asset.getImage().lastIndexOf('.') + 1);
            if (extension.contains("?")) {
                extension = extension.substring(0, extension.lastIndexOf('?'));
            }
        }

        return extension;
    }

    /**
     * Inside an input method, direct commit is tried first. Otherwise the asset is registered in
     * MediaStore and sent with a send intent, aimed at the current app when known.
     */
    public void sendImage(Asset sAsset, String shareText, Uri localUri) {

        // Outside an input method direct sharing is never attempted.
        if (isInputMethod && attemptDirectSharing(sAsset, mSupportedContentTypes)) {
            return;
        }

        // The MediaStore URI can be read by the receiving app without file access.
        Uri mediaStoreUri = insertIntoMediaStore(sAsset);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, mediaStoreUri);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.putExtra("sms_body", shareText);
        // One type string names both image and video patterns.
        sendIntent.setType("image/*,video/*");

        String deviceManufacturer = Build.MANUFACTURER;

        //HTC and LG devices, or an unknown current app, always go through the chooser
        if (deviceManufacturer.equals("HTC") || deviceManufacturer.equals("LGE") || mCurrentAppPackageName == null) {
            // The two manufacturers named in the condition, or an unknown current app, get the
            // chooser.
            Intent chooserIntent = Intent.createChooser(sendIntent, "ShareTask via");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        } else {

            /*
            Only send to the current app if it can handle the intent.
            Otherwise the user is informed that the app is not available.
             */
            boolean isStreamSuccessful = false;
            // The current app is used only if it has an activity that accepts this intent;
            // otherwise the warning toast is shown and nothing is sent.
            List<ResolveInfo> availableActivities = context.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ai : availableActivities) {
                if (mCurrentAppPackageName.equals(ai.activityInfo.packageName)) {
                    isStreamSuccessful = true;
                    ServiceEmojiKeyboardHelper.getInstance().setBuffer("");
                    sendIntent.setPackage(mCurrentAppPackageName);
                    context.startActivity(sendIntent);
                    break;
                }
            }

            if (!isStreamSuccessful) {
                ViewUtil.notifyToast(context, context.getResources().getString(R.string.cannot_stream_warning), Toast.LENGTH_SHORT);
            }
        }
    }

    private void mergeCompilerImages() {
        // An empty grid merges nothing.
        if (mCompilerGrid.getChildCount() > 0) {
            Log.d(TAG, "mergeCompilerImages: percent " + ((float) mCompilerGrid.getChildCount() / (float) mCompilerGrid.getColumnCount()));
            Log.d(TAG, "mergeCompilerImages: assigned width " + (int) ((float) compilerField.getChildAt(0).getWidth() / (mCompilerGrid.getColumnCount() / mCompilerGrid.getChildCount())));
            Log.d(TAG, "mergeCompilerImages: assigned width " + ((float) compilerField.getChildAt(0).getWidth() / (mCompilerGrid.getColumnCount() / mCompilerGrid.getChildCount())));

            // The scroll view's single child is the content that gets drawn into the bitmap.
            int compilerFieldWidth = compilerField.getChildAt(0).getWidth();

            // With fewer images than columns, the width shrinks by the integer quotient of columns
            // over images. Example: 4 columns and width 800: one image gives 800 / 4 = 200 px; two
            // give 400; three give 4 / 3 = 1, so the full 800.
            Bitmap b = Bitmap.createBitmap(mCompilerGrid.getChildCount() < mCompilerGrid.getColumnCount() ? ((int) ((float) compilerField.getChildAt(0).getWidth() / (mCompilerGrid.getColumnCount() / mCompilerGrid.getChildCount()))) : compilerFieldWidth, compilerField.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // A white background replaces transparency, which JPEG cannot store.
            c.drawColor(Color.WHITE);
            compilerField.getChildAt(0).draw(c);

            //Save this bitmap to the app's files
            FileOutputStream evalFos = null;
            // A failed write is only logged; sharing below still goes ahead.
            try {
                // The merged image is written to the app-private file CUSTOM_ASSET_PATH, so
                // getContentUri resolves the asset below to that file under getFilesDir().
                evalFos = context.openFileOutput(CUSTOM_ASSET_PATH, Context.MODE_PRIVATE);
                // Quality 100 is the highest JPEG quality.
                b.compress(Bitmap.CompressFormat.JPEG, 100, evalFos);
                evalFos.close();
            } catch (IOException io) {
                io.printStackTrace();
            }

            // The same image is compressed again to bytes for the asset object.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmap_bytes = baos.toByteArray();
            Asset asset = new Asset();
            asset.setId(CUSTOM_ASSET_ID);
            asset.setBytes(bitmap_bytes);
            Profile profile = new Profile();
            profile.setExt("jpeg");
            profile.setType("image");
            asset.setProfile(profile);
            asset.setLocalPath(CUSTOM_ASSET_PATH);

            FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);

            // The asset id and profile make sendImage treat it as a jpeg image.
            sendImage(asset, "", Uri.parse(asset.getLocalPath()));
            mCompilerGrid.removeAllViews();

            // Analytics must run before the asset list is cleared, since one event is sent per
            // asset.
            bookCompilerShares();

            assetsInCompiler.clear();
        }
    }

    /**
     * Sends one copy event per compiler asset, with asset and category ids and, when known, the
     * current app.
     */
    private void bookCompilerShares() {
        if (assetsInCompiler == null) {
            return;
        }

        // Null entries are skipped.
        for (int i = 0; i < assetsInCompiler.size(); i++) {
            Asset asset = assetsInCompiler.get(i);
            if (asset != null) {
                String assetId = asset.getId();
                String categoryId = asset.getCategoryId();
                String eventName = "keyboard_image_copy";
                String currentAppPackageName = getCurrentAppPackageName();
                EventProperties properties = null;

                // Without a current app the event goes out with no properties.
                if (currentAppPackageName != null) {
                    properties = new EventProperties();
                    properties.setInApp(currentAppPackageName);
                }

                AnalyticsManager.getInstance().sendKeyboardEvents(context, eventName, assetId, categoryId, properties);
            }
        }
    }

    /**
     * Called from the backspace Timer thread. The count check runs there, while the removal is
     * posted to the main thread, because views may only be changed on it.
     */
    private void deleteBitmap() {
        // An empty grid posts nothing.
        if (mCompilerGrid.getChildCount() > 0) {
            Handler handler = new Handler(context.getMainLooper());

            // Each post removes the last view and the matching last asset.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // The count drops with each removal, keeping the copy analytics in step with
                    // the grid.
                    mCompilerFieldCount--;
                    mCompilerGrid.removeViewAt(mCompilerGrid.getChildCount() - 1);
                    // the deleted image's asset goes with it, so a copy books only what is left
                    if (!assetsInCompiler.isEmpty()) {
                        assetsInCompiler.remove(assetsInCompiler.size() - 1);
                    }

                }
            });
        }
    }

    /**
     * Commits the caption field to the frame being edited, marks it done, and returns to the
     * builder. Empty captions are ignored and the editor stays open.
     */
    private void bump_builder_add_text() {
        if (edt_gif_creator.getText().toString().length() > 0) {
            if (is_first_frame) {
                frame1_text.setText(edt_gif_creator.getText().toString());
                if (frame1_text.getText().toString().length() > 0) {
                    check_1.setVisibility(VISIBLE);
                } else {
                    check_1.setVisibility(GONE);
                }

                is_first_frame = false;
            }
            if (is_second_frame) {
                frame2_text.setText(edt_gif_creator.getText().toString());
                if (frame2_text.getText().toString().length() > 0) {
                    check_2.setVisibility(VISIBLE);
                } else {
                    check_2.setVisibility(GONE);
                }
                is_second_frame = false;
            }
            if (is_third_frame) {
                frame3_text.setText(edt_gif_creator.getText().toString());
                if (frame3_text.getText().toString().length() > 0) {
                    check_3.setVisibility(VISIBLE);
                } else {
                    check_3.setVisibility(GONE);
                }
                is_third_frame = false;
            }
            main_layout.setVisibility(VISIBLE);
            if (hasOpenedContainer)
                layout.findViewById(R.id.background_holder).setVisibility(VISIBLE);
            bump_builder_layout.setVisibility(VISIBLE);
            bottomNav.setVisibility(VISIBLE);

            is_gif_creator_selected = false;

            rl_gif_create.setVisibility(GONE);
            mInputView.setVisibility(GONE);
            edt_gif_creator.setText("");

            // The build button is enabled and styled only when all three frames have text.
            if (frame1_text.getText().toString().length() > 0 && frame2_text.getText().toString().length() > 0 && frame3_text.getText().toString().length() > 0) {
                bump_builder_btn.setClickable(true);
                bump_builder_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.bump_builder));
            } else {
                bump_builder_btn.setClickable(false);
                bump_builder_btn.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Snapshots the three caption frames, adds a blank fourth frame, writes them as a GIF under
     * external storage and shares it.
     */
    private void bump_builder_gif() {
        Bitmap b1 = getBitmap(frame1);
        Bitmap b2 = getBitmap(frame2);
        Bitmap b3 = getBitmap(frame3);
        // 540 by 270 ARGB_8888 starts fully transparent, so the last frame is blank.
        Bitmap b4 = Bitmap.createBitmap(540, 270, Bitmap.Config.ARGB_8888);
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder is named after the last segment of the package name, as for importSettings.
        String folderName = context.getPackageName().substring(context.getPackageName().lastIndexOf('.') + 1);
        File folder = new File(extStorageDirectory + "/" + folderName + "/Created_GIF/");
        // An existing folder is emptied and recreated, so only the newest GIF is kept.
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            // Only plain files are deleted; a subfolder would make the folder delete fail, leaving
            // the folder in place.
            for (final File file : folder.listFiles())
                if (!file.isDirectory())
                    file.delete();

            folder.delete();
            folder.mkdirs();
        }
        // The timestamp in the name makes each build a new file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File gifFile = new File(folder, "new_" + timeStamp + ".gif");

        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(b1);
        bitmaps.add(b2);
        bitmaps.add(b3);
        bitmaps.add(b4);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(gifFile);
            fileOutputStream.write(generateGIF(bitmaps));
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmaps.clear();
        // A failed write is only logged and the file is still sent.
        sendGIF(gifFile);
        // The bitmaps are recycled only after the GIF has been encoded and sent.
        b1.recycle();
        b2.recycle();
        b3.recycle();
        b4.recycle();
    }

    /**
     * Renders the frame through its drawing cache and copies the bitmap before the cache is turned
     * off again.
     */
    public Bitmap getBitmap(FrameLayout frameLayout) {
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        // The copy is taken while the cache is enabled, since turning the cache off destroys it.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
        frameLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Encodes the bitmaps into one GIF in memory, in list order.
     */
    public byte[] generateGIF(List<Bitmap> images) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder e = new AnimatedGifEncoder();
        e.start(bos);
        for (int i = 0; i < images.size(); i++) {
            // Delay 1000 and repeat 1 are passed to AnimatedGifEncoder before every frame, so all
            // frames share them.
            e.setDelay(1000);
            e.setRepeat(1);
            e.addFrame(images.get(i));
        }
        e.finish();
        return bos.toByteArray();
    }

    /**
     * Decodes each asset's bytes into a frame; every asset needs bytes.
     */
    private byte[] generateGifFromAssets(List<Asset> assets) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Asset a : assets) {
            // Undecodable bytes give a null bitmap.
            bitmaps.add(BitmapFactory.decodeByteArray(a.getBytes(), 0, a.getBytes().length));
        }

        return generateGIF(bitmaps);
    }

    /**
     * Shares the GIF file with a send intent, aimed at the current app when it can take the
     * intent.
     */
    public void sendGIF(File gifFile) {
        if (HAPTIC_FEEDBACK) {
            key_vib.vibrate(KeyboardConstants.VIBRATE_LONG);
        }
        // The file URI points at the external folder written by bump_builder_gif.
        Uri gifUri = Uri.fromFile(gifFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, gifUri);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.putExtra("sms_body", "");
        sendIntent.setType("image/*");
        String deviceManufacturer = Build.MANUFACTURER;

        //HTC and LG devices, or an unknown current app, always go through the chooser
        if (deviceManufacturer.equals("HTC") || deviceManufacturer.equals("LGE") || mCurrentAppPackageName == null) {
            // The two manufacturers named in the condition, or an unknown current app, get the
            // chooser.
            Intent chooserIntent = Intent.createChooser(sendIntent, "Share via");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        } else {
            // Same targeting rule as sendImage; a missing handler in the current app gives the
            // warning toast.
            boolean isStreamSuccessful = false;
            List<ResolveInfo> availableActivities = context.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ai : availableActivities) {
                Log.i("ServiceEmojiKeyboard", "Good Process: " + ai.activityInfo.packageName);
                if (mCurrentAppPackageName.equals(ai.activityInfo.packageName)) {
                    isStreamSuccessful = true;
                    // Clears this class's text buffer, where sendImage clears the helper's buffer.
                    buffer.setBuffer("");
                    sendIntent.setPackage(ai.activityInfo.packageName);
                    context.startActivity(sendIntent);
                    break;
                }
            }

            if (!isStreamSuccessful) {
                ViewUtil.notifyToast(context, context.getResources().getString(R.string.cannot_stream_warning), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Adapters read the grid height computed by calculateRecyclerViewWidthHeight.
     */
    @Override
    public float getRecyclerViewHeight() {
        return sRecyclerViewHeightPx;
    }

    /**
     * Update the content description of the compiler field with number of emoji to help those using screen readers
     */
    private void updateCompilerContentDescription() {
        // Example: a count of 3 appends "with 3 emoji pasted." to the field description; the copy
        // button text is refreshed only when the count is not 0.
        if (mCompilerFieldCount != 0) {
            compilerField.setContentDescription(context.getString(R.string.compiler_field_description) + " with " + mCompilerFieldCount + " emoji pasted.");
            mCopyBtn.setContentDescription(context.getString(R.string.copy_btn_description) + mCompilerFieldCount + " emoji");
        } else {
            compilerField.setContentDescription(context.getString(R.string.compiler_field_description));
        }
    }

    /**
     * Commits the asset into the field as rich content, then any share text, and queues the
     * MediaStore row for deletion. Casts the context, so it runs only inside an input method.
     */
    public void sendContent(Asset asset) {
        // MediaStore gives the content URI that the receiving app reads.
        Uri imageUri = insertIntoMediaStore(asset);
        Log.d(TAG, "sendContent: URI = " + imageUri.getPath());
        Log.d(TAG, "sendContent: current app = " + mCurrentAppPackageName);
        String assetName = asset.getId();
        // The clip carries the asset's own type, as attemptDirectSharing matched it; jpg is
        // labelled image/jpeg.
        String extension = asset.getId().equals("GIF") ? "gif" : getAssetExtension(asset).toLowerCase();
        // The profile type wins over the asset type, as in insertIntoMediaStore.
        String kind = asset.getProfile() != null && asset.getProfile().getType() != null ? asset.getProfile().getType() : asset.getType();
        // Video and audio keep their kind; all else is image. Example: extension "jpg" with type
        // "sticker" gives "image/jpeg"; "mp4" with type "video" gives "video/mp4".
        String mimeType = ("video".equals(kind) || "audio".equals(kind) ? kind : "image") + "/" + (extension.equals("jpg") ? "jpeg" : extension);
        InputContentInfoCompat inputContentInfoCompat = new InputContentInfoCompat(imageUri, new ClipDescription(assetName, new String[]{mimeType}), null);
        InputConnection inputConnection = ((ServiceEmojiKeyboard) context).getCurrentInputConnection();
        EditorInfo editorInfo = ((ServiceEmojiKeyboard) context).getCurrentInputEditorInfo();
        int flags = 0;

        // On newer platforms the read grant travels with the commit; older ones need an explicit
        // grant to the current app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            context.grantUriPermission(mCurrentAppPackageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The commit's result is not checked; the text commit below runs either way.
        InputConnectionCompat.commitContent(inputConnection, editorInfo, inputContentInfoCompat, flags, null);

        // Share text goes on a new line after the content; otherwise an empty commit is made.
        if (asset.getShareText() != null && !asset.getShareText().equals("")) {
            ((ServiceEmojiKeyboard) context).getCurrentInputConnection().commitText("\n" + asset.getShareText(), 0);
        } else {
            ((ServiceEmojiKeyboard) context).getCurrentInputConnection().commitText("", 0);
        }

        // Queued for the delayed clean-up in onFinishInputView.
        mediaStoreUrisToDelete.add(imageUri);
    }

    /**
     * Maps an asset to a file URI under the app's files directory, named from the image URL's last
     * segment, or from the asset's local path when it has one.
     */
    private Uri getContentUri(Asset asset) {
        String fileName = "";
        if (asset.getImage() != null) {
            // Example: an image URL ending "/cat.png?v=3" gives "cat.png" after the query is cut
            // below.
            fileName = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
        }
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("?"));
        }

        // A local path overrides the URL name, as for the custom assets with CUSTOM_ASSET_PATH.
        if (asset.getLocalPath() != null) {
            fileName = asset.getLocalPath();
            if (fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("?"));
            }
        }

        //Creates full path (assumes path is already unique)
        return Uri.parse("file://" + context.getFilesDir().getAbsolutePath() + "/" + fileName);
    }

    /**
     * Picks the MediaStore table by the profile type, or else the asset type; audio goes to the
     * video table. Other types return the private file URI unchanged.
     */
    private Uri insertIntoMediaStore(Asset asset) {
        Uri uri = getContentUri(asset);
        Log.d(TAG, "insertIntoMediaStore: URI = " + uri.getPath());
        String type = "";
        if (asset.getProfile() != null && asset.getProfile().getType() != null) {
            type = asset.getProfile().getType();
        } else {
            type = asset.getType();
        }

        // A null type would throw in this switch.
        switch (type) {
            case "gif":
            case "image":
            case "emoji":
            case "sticker":
                uri = insertImageIntoMediaStore(asset, uri);
                break;
            case "video":
            case "audio":
                uri = insertVideoIntoMediaStore(asset, uri);
                break;
            // Unknown types are shared by their file URI.
            default:
                //do nothing
        }

        return uri;
    }

    /**
     * Uses the asset's external file when it has one; otherwise copies it out and queues the copy
     * for deletion. An existing MediaStore row for the path is reused; otherwise a new row is
     * inserted.
     */
    private Uri insertImageIntoMediaStore(Asset asset, Uri uri) {
        // A file already outside the app is not queued, so it is not deleted later.
        if (asset.getExternalFilePath() != null) {
            uri = asset.getExternalFilePath();
        } else {
            // The copy's path is what MediaStore will know the file by.
            uri = FileUtilities.copyToExternal(context, asset, uri);
            //uri is now external
            filesToDelete.add(new File(uri.getPath()));
        }

        String localPath = uri.getPath();
        Log.d(TAG, "insertImageIntoMediaStore: localUri = " + localPath);
        // Looks for a row whose DATA column equals the path, so the same file is not registered
        // twice.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "= ?",
                new String[]{localPath}, null);

        // The cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            String id = cursor.getString(idIndex);

            Uri idUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            // The row id appended to the images URI gives the content URI.
            return Uri.withAppendedPath(idUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Only the path is stored; insert returns the new row's URI.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, localPath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Same steps as insertImageIntoMediaStore against the video table, also used for audio.
     */
    private Uri insertVideoIntoMediaStore(Asset asset, Uri uri) {
        if (asset.getExternalFilePath() != null) {
            uri = asset.getExternalFilePath();
        } else {
            uri = FileUtilities.copyToExternal(context, asset, uri);
            filesToDelete.add(new File(uri.getPath()));
        }

        String localPath = uri.getPath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "= ?",
                new String[]{localPath}, null);

        // An existing row for the path is reused by id.
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            String id = cursor.getString(idIndex);

            Uri idUri = Uri.parse("content://media/external/video/media");
            cursor.close();
            return Uri.withAppendedPath(idUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A new row is registered with only its path.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, localPath);
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
