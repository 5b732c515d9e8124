/*
 * Serves the emoji keyboard input service through a single shared instance. It gives key feedback
 * (a sound and a vibration per key code), sends text or key events to the current input
 * connection, keeps the shift state in step with caps lock, and looks up the tone assets an asset
 * lists in its isToneOf index. It also holds one text buffer for all callers: handleCharacter
 * fills it with the editor's extracted text, and an Enter key event clears it. Callers pass in the
 * service, view and keyboard on every call, so the helper keeps no reference to them.
 */
package com.melrito.core.keyboard.helper;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.melrito.core.R;
import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.keyboard.constants.KeyboardConstants;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.keyboard.ServiceEmojiKeyboard;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;

import java.util.ArrayList;
import java.util.List;

public class ServiceEmojiKeyboardHelper {

    /**
     * Created eagerly. The private constructor prevents other instances, so every caller shares
     * this one buffer.
     */
    private static ServiceEmojiKeyboardHelper ourInstance = new ServiceEmojiKeyboardHelper();
    /**
     * Starts empty. It is set from the editor's extracted text and reset to empty on Enter.
     */
    private String buffer = "";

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
     * Space, Enter and delete each get their own system sound effect. KEYCODE_DONE plays nothing,
     * and any other code plays the standard click.
     */
    public void playClick(Context context, int key) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (key) {
            case ' ':
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
                break;
            case '\n':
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
     * Space, Enter and KEYCODE_DONE vibrate for VIBRATE_SHORT. Delete does not vibrate, and any
     * other code vibrates for VIBRATE_LONG.
     */
    public void vibrateClick(int primaryCode, Vibrator vibrator) {
        switch (primaryCode) {
            case ' ':
                vibrator.vibrate(KeyboardConstants.VIBRATE_SHORT);
                break;
            case Keyboard.KEYCODE_DONE:
            case '\n':
                vibrator.vibrate(KeyboardConstants.VIBRATE_SHORT);
                break;
            case Keyboard.KEYCODE_DELETE:
                break;
            default:
                vibrator.vibrate(KeyboardConstants.VIBRATE_LONG);
                break;
        }
    }

    /**
     * Commits the composing text, passing its length as the cursor position, and then empties the
     * builder. Nothing happens when the builder is already empty.
     */
    public void commitTyped(boolean mCompletionOn, StringBuilder mComposing, InputConnection inputConnection) {
        if (mComposing.length() > 0) {
            inputConnection.commitText(mComposing, mComposing.length());
            mComposing.setLength(0);
            updateCandidates(mCompletionOn, mComposing);
        }
    }

    public void updateCandidates(boolean mCompletionOn, StringBuilder mComposing) {
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(mComposing.toString());

            }
        }
    }

    /**
     * Enter becomes an Enter key event, and the digits '0' to '9' become the matching KEYCODE_0 to
     * KEYCODE_9 event. Any other code is committed as one character. Example: '7' is 55, so 55 -
     * 48 + KEYCODE_0 gives KEYCODE_7.
     */
    public void sendKey(ServiceEmojiKeyboard serviceEmojiKeyboard, int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(serviceEmojiKeyboard, KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(serviceEmojiKeyboard, keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    serviceEmojiKeyboard.getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Sends a down event and then an up event for the same code, so the editor sees a complete key
     * press. Enter also resets the buffer to empty.
     */
    public void keyDownUp(ServiceEmojiKeyboard serviceEmojiKeyboard, int keyEventCode) {
        serviceEmojiKeyboard.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        serviceEmojiKeyboard.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));

        if (keyEventCode == KeyEvent.KEYCODE_ENTER) {
            setBuffer("");
        }
    }

    public void handleClose(EmojiKeyboardView mInputView) {
        mInputView.closing();
    }


    /**
     * The code is upper-cased only when the input view is shown and shifted and the key was not
     * handled elsewhere. An unhandled key is committed and the shift state updated. Then, except
     * where EmojiKeyboardView.deviceMan is "HTC", the buffer is replaced with the editor's full
     * extracted text. A handled key only updates the shift state. Every path ends by setting the
     * shift key's icon.
     */
    public void handleCharacter(ServiceEmojiKeyboard serviceEmojiKeyboard, EmojiKeyboardView mInputView, Keyboard
            mQwertyKeyboard, int primaryCode, boolean mCapsLock, boolean keyHandlerHandled) {
        if (serviceEmojiKeyboard.isInputViewShown()) {
            if (mInputView.isShifted() && !keyHandlerHandled) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }

        if (!keyHandlerHandled) {
            serviceEmojiKeyboard.getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);


            updateShiftKeyState(serviceEmojiKeyboard, mInputView, mQwertyKeyboard, mCapsLock);

            if (serviceEmojiKeyboard.getCurrentInputConnection() != null) {
                if (!EmojiKeyboardView.deviceMan.equals("HTC")) {
                    // Extracted text is requested twice: the first request is only a non-null
                    // check, and the second supplies the text.
                    if (serviceEmojiKeyboard.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0) != null) {
                        setBuffer(serviceEmojiKeyboard.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                    }
                }
            }
        } else {
            updateShiftKeyState(serviceEmojiKeyboard, mInputView, mQwertyKeyboard, mCapsLock);
        }


        // Scans every key and keeps the last one whose first code is KEYCODE_SHIFT. The current
        // keyboard must have such a key, because shiftKey is dereferenced below.
        List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
        Keyboard.Key shiftKey = null;
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }
        // Each branch sets R.drawable.ic_shift, so the icon is the same in every shift and caps
        // lock state.
        if (!mInputView.isShifted() && !mCapsLock) {
            shiftKey.icon = serviceEmojiKeyboard.getResources().getDrawable(R.drawable.ic_shift);
        } else if (mCapsLock) {
            shiftKey.icon = serviceEmojiKeyboard.getResources().getDrawable(R.drawable.ic_shift);
        } else {
            shiftKey.icon = serviceEmojiKeyboard.getResources().getDrawable(R.drawable.ic_shift);
        }
    }

    /**
     * Helper to set the shift state of our keyboard to the caps lock state
     * when an editor is attached and the given keyboard is shown.
     */
    public void updateShiftKeyState(ServiceEmojiKeyboard serviceEmojiKeyboard, EmojiKeyboardView mInputView, Keyboard
            mQwertyKeyboard, boolean mCapsLock) {
        // The keyboard check compares references, so a different Keyboard object with the same
        // layout does not match. With caps lock off, this call clears shift after each character
        // that handleCharacter commits.
        EditorInfo attr = serviceEmojiKeyboard.getCurrentInputEditorInfo();
        if (attr != null && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {

            mInputView.setShifted(mCapsLock);

        }
    }

    /**
     * Collects matches from the category tones and then from the sub-category tones, in isToneOf
     * order for each. An asset missing any link from edges down to isToneOf yields an empty list.
     * An ID found in both tone lists, or listed twice in isToneOf, is added more than once.
     */
    public List<Asset> getTonesList(Asset asset) {
        List<Asset> tonesData = new ArrayList<>();
        if (asset.getEdges() != null) {
            if (asset.getEdges().getAssets() != null) {
                if (asset.getEdges().getAssets().getIndexes() != null) {
                    if (asset.getEdges().getAssets().getIndexes().getIsToneOf() != null) {
                        searchTonesInCategories(asset, tonesData);
                        searchTonesInSubCategories(asset, tonesData);
                    }
                }
            }
        }
        Log.d("TONES", "getTonesList: " + tonesData.size());
        return tonesData;
    }

    private void searchTonesInCategories(Asset asset, List<Asset> tonesData) {
        // Reads the context data held by ContextDataSingleton. Its categories, assets and tones
        // must all be non-null.
        AppDataResponse mKbContextData = ContextDataSingleton.getInstance().getKbContextData();

        List<String> isToneOf = asset.getEdges().getAssets().getIndexes().getIsToneOf();

        // For each wanted ID every tone is compared, so the work is the number of IDs times the
        // number of tones, and each match is appended.
        for (String isTone : isToneOf) {
            for (Asset tonesAsset : mKbContextData.getApp().getCategories().getAssets().getTones().getData()) {
                if (isTone.equals(tonesAsset.getId())) {
                    tonesData.add(tonesAsset);
                }
            }
        }
    }

    private void searchTonesInSubCategories(Asset asset, List<Asset> tonesData) {
        // Runs the same search as searchTonesInCategories, over the sub-category tones, which must
        // also be non-null.
        AppDataResponse mKbContextData = ContextDataSingleton.getInstance().getKbContextData();

        List<String> isToneOf = asset.getEdges().getAssets().getIndexes().getIsToneOf();

        for (String isTone : isToneOf) {
            for (Asset tonesAsset : mKbContextData.getApp().getCategories()
                    .getSubCategories().getAssets().getTones().getData()) {
                if (isTone.equals(tonesAsset.getId())) {
                    tonesData.add(tonesAsset);
                }
            }
        }
    }

}
