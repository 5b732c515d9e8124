package com.melrito.core.keyboard.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class EmojiKeyboard extends Keyboard {

    public EmojiKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
            XmlResourceParser parser) {
        return new Key(res, parent, x, y, parser);
    }

    /**
     * Scales the height and vertical position of every key.
     * @param factor double by which key heights and positions are multiplied
     */
    public void changeKeyHeight(double factor) {
        List<Keyboard.Key> keys = getKeys();
        int keyHeight = 0;

        for (Keyboard.Key key : keys) {
            // The casts truncate, so 53 * 1.5 = 79.5 becomes 79; heights and positions are
            // truncated separately.
            key.height = (int) (key.height * factor);
            key.y = (int) (key.y * factor);
            keyHeight = key.height;
        }
        // This is the last key's scaled height, or 0 when the keyboard has no keys.
        setKeyHeight(keyHeight);
        // Called only for its side effect; the returned array is discarded.
        getNearestKeys(0, 0);
    }
}
