package com.jalsalix.keyboardmodule.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.google.gson.Gson;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodel.response.appconfig.AppConfigData;
import com.jalsalix.keyboardmodel.response.appconfig.EmotionTabArray;
import com.jalsalix.keyboardmodel.response.appconfig.KeyboardExtension;
import com.jalsalix.keyboardmodule.adapter.AdapterAudios;
import com.jalsalix.keyboardmodule.adapter.AdapterVideos;
import com.jalsalix.keyboardmodule.adapter.RecyclerAdaterEmoji;
import com.jalsalix.keyboardmodule.keyboard.LatinKeyboardView;
import com.jalsalix.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to hold common methods used across ServiceEmojiKeyboard Class
 */

public class ServiceEmojiKeyboardHelper {

    /**
     * One eager instance holds the adapters, content list, buffer and config, shared by every
     * caller.
     */
    private static ServiceEmojiKeyboardHelper ourInstance = new ServiceEmojiKeyboardHelper();
    private RecyclerAdaterEmoji contentAdapterForEmojiGifSticker;
    private AdapterVideos contentAdapterForVideo;
    private AdapterAudios contentAdapterForAudio;
    private static String TAG = ServiceEmojiKeyboardHelper.class.getCanonicalName();
    private String buffer = "";
    private String mWordSeparators;
    private AppConfigData appConfigData;
    private List<ContentResponseModel> contentResponseList;

    public RecyclerAdaterEmoji getContentAdapterForEmojiGifSticker() {
        return contentAdapterForEmojiGifSticker;
    }

    public void setContentAdapterForEmojiGifSticker(RecyclerAdaterEmoji contentAdapterForEmojiGifSticker) {
        this.contentAdapterForEmojiGifSticker = contentAdapterForEmojiGifSticker;
    }

    public AdapterVideos getContentAdapterForVideo() {
        return contentAdapterForVideo;
    }

    public void setContentAdapterForVideo(AdapterVideos contentAdapterForVideo) {
        this.contentAdapterForVideo = contentAdapterForVideo;
    }

    public AdapterAudios getContentAdapterForAudio() {
        return contentAdapterForAudio;
    }

    public void setContentAdapterForAudio(AdapterAudios contentAdapterForAudio) {
        this.contentAdapterForAudio = contentAdapterForAudio;
    }


    public List<ContentResponseModel> getContentResponseList() {
        return contentResponseList;
    }

    public void setContentResponseList(List<ContentResponseModel> contentResponseList) {
        this.contentResponseList = contentResponseList;
    }

    public static ServiceEmojiKeyboardHelper getInstance() {
        return ourInstance;
    }

    private ServiceEmojiKeyboardHelper() {
    }


    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getBuffer() {
        return buffer;
    }

    /**
     * Helper function to play the click sound for a key; the Done key plays no sound.
     */
    public void playClick(Context context, int keyCode) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Code 32 is space and 10 is newline; Done plays no sound.
        switch (keyCode) {
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
                break;
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                break;
        }
    }

    /**
     * Helper function to handle vibration click event on the keyboard.
     *
     * @param context    Context
     * @param keyCode    ASCII value of key
     * @param key_vib    Vibrator
     */
    public void vibrateClick(Context context, int keyCode, Vibrator key_vib) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Durations are in milliseconds: 15 for space, Done and newline, 25 for other keys, and
        // none for delete.
        switch (keyCode) {
            case 32:
                key_vib.vibrate(15);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                key_vib.vibrate(15);
                break;
            case Keyboard.KEYCODE_DELETE:
                break;
            default:
                key_vib.vibrate(25);
                break;
        }
    }


    /**
     * Getter to return word separator string
     */
    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * Helper function that takes a character and determines whether the specified character is a SEPARATOR.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        // With no separator string set, no character counts as a separator; the code is cut to a
        // 16-bit char before the lookup.
        return separators != null && separators.contains(String.valueOf((char) code));
    }

    /**
     * Helper function that commit any text being composed in to the editor.
     */
    public void commitTyped(boolean mCompletionOn, StringBuilder mComposing, InputConnection inputConnection) {
        // Empty composing text commits nothing.
        if (mComposing.length() > 0) {
            inputConnection.commitText(mComposing, 1);
            // The composing text is cleared after the commit so that it is not committed a second
            // time.
            mComposing.setLength(0);
            updateCandidates(mCompletionOn, mComposing);
        }
    }

    /**
     * Helper function to update suggestion String list.
     *
     * @param mCompletionOn display completion suggestions as a list, when extracted
     *                      mode only to show Extracted Text might be a good option.
     * @param mComposing    A String builder with the text that has yet to be committed
     */
    public void updateCandidates(boolean mCompletionOn, StringBuilder mComposing) {
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(mComposing.toString());
            }
        }
    }

    /**
     * Helper function that handles special key events
     */
    public void sendKey(ServiceEmojiKeyboard serviceEmojiKeyboardContext, int keyCode) {
        switch (keyCode) {
            case 10:
                // Enter goes out as a key event rather than as text, so the editor handles it as a
                // key press.
                keyDownUp(serviceEmojiKeyboardContext, KeyEvent.KEYCODE_ENTER);
                break;
            default:
                // Digits are sent as key events; '7' (55) maps to 55 - 48 + KEYCODE_0, which is
                // KEYCODE_7. Other codes are committed as a single character, with the cursor
                // after it.
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(serviceEmojiKeyboardContext, keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    serviceEmojiKeyboardContext.getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Helper function that handles interaction with CURRENT INPUT CONNECTION by sending key events
     */
    public void keyDownUp(ServiceEmojiKeyboard serviceEmojiKeyboardContext, int keyEventCode) {
        // A down event is always followed by its matching up event; the connection must not be
        // null.
        serviceEmojiKeyboardContext.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        serviceEmojiKeyboardContext.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Helper function to shift keyboard
     * If it is SYMBOL KEYBOARD then IT WILL SHIFTKEYBOARD SYMBOL KEYBOARD and vice versa.
     * If it is NORMAL KEYBOARD keyboard then IT WILL SHIFT Keys OF KEYBOARD
     */
    public void handleShift(LatinKeyboardView mInputView, Keyboard mQwertyKeyboard, Keyboard mSymbolsKeyboard, Keyboard mSymbolsShiftedKeyboard, boolean mCapsLock, long mLastShiftTime) {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        // On the alphabet keyboard caps lock keeps shift on, otherwise each press toggles it; any
        // other keyboard is left unchanged.
        if (mQwertyKeyboard == currentKeyboard) {
            // Alphabet keyboard
            checkToggleCapsLock(mLastShiftTime, mCapsLock);
            mInputView.setShifted(mCapsLock || !mInputView.isShifted());
        } else if (currentKeyboard == mSymbolsKeyboard) {
            mSymbolsKeyboard.setShifted(true);
            mInputView.setKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            mSymbolsShiftedKeyboard.setShifted(false);
            mInputView.setKeyboard(mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);
        }
    }


    /**
     * Placeholder for toggling CAPSLOCK/SHIFT; currently only reads the current time.
     */
    private void checkToggleCapsLock(long mLastShiftTime, boolean mCapsLock) {
        long now = System.currentTimeMillis();

    }

    /**
     * Helper function that handles Done Key
     */
    public void handleClose(boolean mCompletionOn, StringBuilder mComposing, ServiceEmojiKeyboard context, LatinKeyboardView mInputView) {
        commitTyped(mCompletionOn, mComposing, context.getCurrentInputConnection());
        mInputView.closing();
    }


    /**
     * Helper function that commits a typed character, applying the first spell-check suggestion on space.
     */
    public void handleCharacter(ServiceEmojiKeyboard serviceEmojiKeyboardContext, LatinKeyboardView mInputView, Keyboard mQwertyKeyboard, int letter_count, SpellCheckerHelper spellChecker, int primaryCode, int[] keyCodes, boolean mCapslock) {
        // Upper-casing applies only while the input view is shown and shifted.
        if (serviceEmojiKeyboardContext.isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }

        // Spell check on space; any failure is ignored
        try {
            letter_count = letter_count + 1;

            // Correction runs only for a space (32), only while the static auto-correct flag is
            // on, and only when a spell checker was passed in.
            if (primaryCode == 32 && ServiceEmojiKeyboard.AUTO_CORRECT && spellChecker != null) {
                if (serviceEmojiKeyboardContext.getCurrentInputConnection() != null && !ServiceEmojiKeyboard.deviceMan.equals("HTC")) {
                    ExtractedText et = serviceEmojiKeyboardContext.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                    // Both requests ask for as many characters as the whole field holds, so the
                    // spell checker sees all text before and after the cursor; x and y of the
                    // returned point are then used as the start and end offsets of the word to
                    // replace.
                    Point word_range = spellChecker.extractValidPosition(serviceEmojiKeyboardContext.getCurrentInputConnection().getTextBeforeCursor(et.text.toString().length(), 0).toString(), serviceEmojiKeyboardContext.getCurrentInputConnection().getTextAfterCursor(et.text.toString().length(), 0).toString());
                    String first_suggestion = spellChecker.getFirstSuggestion();
                    int new_selection = word_range.x;
                    if (first_suggestion != "") {
                        String new_string = et.text.toString().substring(0, word_range.x) + first_suggestion + et.text.toString().substring(word_range.y, et.text.toString().length());
                        new_selection += first_suggestion.length();
                        // Deleting the full text length on both sides of the cursor clears the
                        // field, so the commit below replaces all of it rather than inserting a
                        // second copy.
                        serviceEmojiKeyboardContext.getCurrentInputConnection().deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
                        serviceEmojiKeyboardContext.getCurrentInputConnection().commitText(new_string, 0);
                        // The cursor is placed explicitly after the suggestion, because the commit
                        // with position 0 leaves it at the start of the inserted text.
                        serviceEmojiKeyboardContext.getCurrentInputConnection().setSelection(new_selection, new_selection);
                    }
                }
            }
        } catch (Exception e) {

        }

        // The character is committed after the correction, so a space lands at the selection set
        // above, just after the corrected word.
        serviceEmojiKeyboardContext.getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
        // Shift state is refreshed after the commit so that the editor's caps mode reflects the
        // new cursor position.
        updateShiftKeyState(serviceEmojiKeyboardContext, mInputView, mQwertyKeyboard, mCapslock);

        // The buffer mirrors the whole field after each character; with no connection, or on the
        // excluded manufacturer, it keeps its previous value.
        if (serviceEmojiKeyboardContext.getCurrentInputConnection() != null && !ServiceEmojiKeyboard.deviceMan.equals("HTC")) {
            if (serviceEmojiKeyboardContext.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0) != null) {
                String extracted_text = serviceEmojiKeyboardContext.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                setBuffer(extracted_text);
            }
        }
    }

    /**
     * Helper function to update SHIFT state
     */
    public void updateShiftKeyState(ServiceEmojiKeyboard context, LatinKeyboardView mInputView, Keyboard mQwertyKeyboard, boolean mCapsLock) {
        EditorInfo ei = context.getCurrentInputEditorInfo();
        // Only the alphabet keyboard follows the editor's caps mode; the symbol layouts keep the
        // shift state set in handleShift.
        if (ei != null && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            int caps = context.getCurrentInputConnection().getCursorCapsMode(ei.inputType);
            // Caps lock forces shift on; otherwise shift follows whether the editor asks for
            // capitals at the cursor.
            mInputView.setShifted(mCapsLock || (caps != 0));
        }
    }

    public List<ContentResponseModel> getFilteredContentResponseModelList(String type, List<ContentResponseModel> contentResponseModelList) {
        List<ContentResponseModel> typeSpecificResponseModelList = new ArrayList<>();
        // The result is always a new list; a null input gives an empty list, and types match
        // case-insensitively. An element with a null type throws.
        if (contentResponseModelList != null) {

            for (ContentResponseModel contentResponseModelObject : contentResponseModelList) {
                if (contentResponseModelObject.getType().equalsIgnoreCase(type)) {
                    typeSpecificResponseModelList.add(contentResponseModelObject);
                }
            }
        }
        return typeSpecificResponseModelList;
    }


    /**
     * initialize the content for the given type
     * type can be Emoji/Gif/Sticker
     *
     * @param context           Context
     * @param mEmojisAdapter    RecyclerAdaterEmoji
     * @param typeOfContent     String
     * @param keyboardExtension KeyboardExtension
     */
    public void initializeTypeSpecificAdapter(Context context, RecyclerAdaterEmoji mEmojisAdapter, List<ContentResponseModel> contentResponseModels, String typeOfContent, KeyboardExtension keyboardExtension) {
        List<ContentResponseModel> filteredTypeSpecificContentResponseList = ServiceEmojiKeyboardHelper.getInstance().getFilteredContentResponseModelList(typeOfContent, contentResponseModels);
        // Each initializer replaces the shared content list, so the list always belongs to the
        // type initialized last.
        setContentResponseList(filteredTypeSpecificContentResponseList);
        mEmojisAdapter = new RecyclerAdaterEmoji(context, filteredTypeSpecificContentResponseList, typeOfContent, keyboardExtension);
        // The new adapter is kept in this singleton and is reached through its getter.
        setContentAdapterForEmojiGifSticker(mEmojisAdapter);
    }

    /**
     * initialize the video content for the given type
     *
     * @param context          Context
     * @param contentAdapter   AdapterVideos
     * @param typeVideoContent String
     * @param fileName         String
     */
    public void initializeTypeVideoAdapter(Context context, AdapterVideos contentAdapter, List<ContentResponseModel> contentResponseModels, String typeVideoContent, String fileName) {
        List<ContentResponseModel> filteredTypeSpecificContentResponseList = ServiceEmojiKeyboardHelper.getInstance().getFilteredContentResponseModelList(typeVideoContent, contentResponseModels);
        setContentResponseList(filteredTypeSpecificContentResponseList);
        contentAdapter = new AdapterVideos(context, filteredTypeSpecificContentResponseList, typeVideoContent, fileName);
        setContentAdapterForVideo(contentAdapter);
    }

    /**
     * @param self          Context
     * @param mAudioAdapter AdapterAudios
     * @param typeOfContent String
     * @param fileName      String
     * @param audiofont     EmotionTabArray
     */
    public void initializeTypeAudioAdapter(Context self, AdapterAudios mAudioAdapter, List<ContentResponseModel> contentResponseModels, String typeOfContent, String fileName, EmotionTabArray audiofont) {
        List<ContentResponseModel> filteredTypeSpecificContentResponseList = ServiceEmojiKeyboardHelper.getInstance().getFilteredContentResponseModelList(typeOfContent, contentResponseModels);
        setContentResponseList(filteredTypeSpecificContentResponseList);
        mAudioAdapter = new AdapterAudios(self, filteredTypeSpecificContentResponseList, typeOfContent, fileName, audiofont);
        setContentAdapterForAudio(mAudioAdapter);
    }

    /**
     * To setup and load general keyboard data with list of emotion types
     *
     * @param context Context
     */
    public void initializeKeyboardSetup(Context context) {
        // The config is parsed once per process and then reused; if reading fails, Gson returns
        // null for the null string, so the next call tries again.
        if (getAppConfigData() == null) {
            Gson gsonConvertJsonToModel = new Gson();
            String readableJsonString = readAppConfigJsonFromAssets(context);
            AppConfigData appConfigMaster = gsonConvertJsonToModel.fromJson(readableJsonString, AppConfigData.class);
            setAppConfigData(appConfigMaster);
        }
    }

    /**
     * App Config Data Getter; the data is read from Json and converted to model, so everything can be done dynamically
     *
     * @return AppConfigData
     */
    public AppConfigData getAppConfigData() {
        return appConfigData;
    }

    /**
     * App Config Data Setter; the data is read from Json and converted to model, so everything can be done dynamically
     *
     * @param appConfigData AppConfigData
     */
    private void setAppConfigData(AppConfigData appConfigData) {
        this.appConfigData = appConfigData;
    }

    /**
     * Function to read Json from assets
     *
     * @return readable Json String
     */
    private String readAppConfigJsonFromAssets(Context context) {

        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream;
        StringBuilder out = null;
        String readableJsonAppConfig = null;
        try {
            inputStream = assetManager.open("app-config.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            out = new StringBuilder();
            String line = null;
            // Lines are joined without line breaks; this keeps the JSON valid, because line breaks
            // between JSON tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            readableJsonAppConfig = out.toString();
            reader.close();
        } catch (IOException e) {
            // On a read error this returns null.
            e.printStackTrace();
        }

        return readableJsonAppConfig;
    }
}
