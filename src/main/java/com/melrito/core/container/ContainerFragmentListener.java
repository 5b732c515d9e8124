/*
 * Callbacks a hosting activity implements so container fragments can read the container app,
 * downloaded bitmaps and raw bytes, user and app data, the keyboard's enabled and selected state
 * and the terms-of-service flag, and can report keyboard open and close and landing clicks.
 */
package com.melrito.core.container;

import android.graphics.Bitmap;
import android.view.View;

import com.melrito.core.keyboard.DynamicAssetHelper;
import com.melrito.core.model.AppUserModel.AppUserResponse;
import com.melrito.core.model.ContainerModel.ContainerApp;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.DictionaryManager;

import java.util.HashMap;

public interface ContainerFragmentListener {
  void closeKeyboard();
  void handleKeyboardOpen();
  ContainerApp getContainerApp();
  DictionaryManager getDictionaryManager();
  DynamicAssetHelper getDynamicAssetHelper();
  AppDataResponse getAppData();
  View.OnTouchListener surfaceHiddenUserData();
  boolean isKbSelected();
  boolean isKbEnabled();
  boolean isContentWallEnabled();
  void handleKeyboardClose();
  HashMap<String, Bitmap> getBitmaps();
  void handleLandingClick();
  HashMap<String, byte[]> getByteArrayMap();
  AppUserResponse getAppUser();
  boolean hasTOS();
}
