/*
 * Reports whether this app's own keyboard is enabled and whether it is the current default
 * keyboard, by matching the app's package name against InputMethodManager's lists.
 * isKeyboardSelected finds the app's entry through getInputMethodInfoOf and compares its id with
 * the secure DEFAULT_INPUT_METHOD setting.
 */
package com.melrito.core.container;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class InputMethodUtils {

	/**
	 * Reads only the enabled list, so a keyboard that is installed but disabled gives false.
	 */
	public static boolean isKeyboardEnabled(Context context, InputMethodManager inputMethodManager) {
		String packageName = context.getPackageName();
		List<InputMethodInfo> inputMethods = inputMethodManager.getEnabledInputMethodList();
		for (InputMethodInfo info : inputMethods) {
			if (packageName.equals(info.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isKeyboardSelected(Context context, InputMethodManager inputMethodManager) {
		InputMethodInfo inputMethodInfo = getInputMethodInfoOf(context.getPackageName(), inputMethodManager);
		final String selectedInputMethodId =
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		return inputMethodInfo != null && inputMethodInfo.getId().equals(selectedInputMethodId);
	}

	@Nullable
	public static InputMethodInfo getInputMethodInfoOf(String packageName, InputMethodManager inputMethodManager) {
		List<InputMethodInfo> imList = inputMethodManager.getInputMethodList();
		for (InputMethodInfo inputMethodInfo : imList) {
			if (packageName.equals(inputMethodInfo.getPackageName())) {
				return inputMethodInfo;
			}
		}
		return null;
	}
}
