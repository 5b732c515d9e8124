/*
 * Hosts an EmojiKeyboardView and turns each keyboard callback into a local broadcast that carries
 * the action and its payload. Other components use these broadcasts to act on typed characters,
 * deletes, chosen assets and submitted text. The host activity must implement
 * ContainerFragmentListener, because onCreateView uses it for the close button, app data and the
 * asset dictionary. onCreateView runs the keyboard's start steps, and onDestroy runs the matching
 * finish and destroy steps.
 */
package com.melrito.core.container;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.core.R;
import com.melrito.core.keyboard.interfaces.EmojiKeyboardListener;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KeyboardFragment extends Fragment
		implements EmojiKeyboardListener {

	private EmojiKeyboardView mInputView;
	/**
	 * Action names for the broadcasts below, while the *_KEY constants name their extras;
	 * receivers must register for these exact strings.
	 */
	public static final String SUBMIT_TEXT_INTENT = "submit intent";
	public static final String SEND_ASSET_INTENT = "asset intent";
	public static final String TYPE_CHARACTER_INTENT = "type intent";
	public static final String DELETE_INTENT = "delete intent";
	public static final String SUBMIT_INTENT_KEY = "submitted text";
	public static final String ASSET_ID_INTENT_KEY = "asset id";
	public static final String CHARACTER_INTENT_KEY = "character";

	private ContainerFragmentListener listener;
	private ImageView closeButton;
	private static final String TAG = "KeyboardFragment";
	private View layoutView;

	public static KeyboardFragment newInstance() {
		return new KeyboardFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.emoji_keyboard, container, false);
		mInputView = (EmojiKeyboardView) layoutView.findViewById(R.id.keyboard);
		mInputView.setInputView(mInputView);
		// Initialises the keyboard with the whole inflated layout and this fragment as its
		// listener, then runs its start-input step with a null editor info and its window-shown
		// step.
		mInputView.initKeyboard(getContext(), layoutView, this);
		mInputView.onStartInputView(null);
		mInputView.onWindowShown();
		closeButton = (ImageView) layoutView.findViewById(R.id.content_wall_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing is left to the host activity, which is known only if it implemented
				// ContainerFragmentListener when onAttach ran.
				listener.handleKeyboardClose();
			}
		});
		setCloseButtonImage();
		// post data again, since this is a new view
		EventBus.getDefault().post(listener.getAppData());
		EventBus.getDefault().post(listener.getAppUser());
		return layoutView;
	}

	/**
	 * The image comes from the first compiler-close asset id. Null or no ids, or an empty first
	 * id, use the bundled drawable.
	 */
	private void setCloseButtonImage() {
		try {
			// Any link in this getter chain can throw NullPointerException, and the catch below
			// handles that by showing the bundled drawable.
			List<String> assetIds = listener.getAppData().getApp().getExtensions().getData().get(0).getEdges().getAssets().getIndexes().getCompilerClose();
			Log.d(TAG, "setCloseButtonImage: " + assetIds);
			if (assetIds == null || assetIds.isEmpty() || assetIds.get(0).equals("")) {
				closeButton.setImageResource(R.drawable.compiler_x);
			} else {
				Log.d(TAG, "setCloseButtonImage: ");
				String assetId = assetIds.get(0);
				// If the id is not in the dictionary, asset is null and asset.getImage() throws,
				// which lands in the catch and shows the bundled drawable.
				Asset asset = listener.getDictionaryManager().getAssetIdToAsset().get(assetId);
				Glide.with(getContext())
						.load(asset.getImage())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(closeButton);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			closeButton.setImageResource(R.drawable.compiler_x);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mInputView.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down in three steps that mirror the start steps in onCreateView: finish the input
		// view, finish input, then destroy.
		mInputView.onFinishInputView();
		mInputView.onFinishInput();
		mInputView.onDestroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ContainerFragmentListener) {
			listener = (ContainerFragmentListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped on detach so the fragment keeps no reference to the activity.
		listener = null;
	}

	@Override
	public void delete() {
		Intent intent = new Intent(DELETE_INTENT);
		// A local broadcast reaches only receivers registered with LocalBroadcastManager in this
		// app process.
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	@Override
	public void sendAsset(Asset asset) {
		Intent intent = new Intent(SEND_ASSET_INTENT);
		// Only the asset's id travels in the broadcast.
		intent.putExtra(ASSET_ID_INTENT_KEY, asset.getId());
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

	}

	@Override
	public void typeCharacter(String character) {
		Intent intent = new Intent(TYPE_CHARACTER_INTENT);
		intent.putExtra(CHARACTER_INTENT_KEY, character);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

	}

	@Override
	public void closeKeyboard() {

	}

	@Override
	public void submitText(String text) {
		Intent intent = new Intent(SUBMIT_TEXT_INTENT);
		// A null text still sends the broadcast, just without the SUBMIT_INTENT_KEY extra, so
		// receivers must allow that extra to be absent.
		if (text != null) {
			intent.putExtra(SUBMIT_INTENT_KEY, text);
		}
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}
}
