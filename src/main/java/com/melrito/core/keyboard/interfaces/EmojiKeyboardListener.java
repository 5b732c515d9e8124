/*
 * Callbacks a keyboard uses to send assets or text, type characters, delete and close.
 */
package com.melrito.core.keyboard.interfaces;

import com.melrito.core.model.ContextModel.Categories.Assets.Asset;

public interface EmojiKeyboardListener {
    void sendAsset(Asset asset);
    void typeCharacter(String str);
    void submitText(String messageText);
    void closeKeyboard();
    void delete();
}
