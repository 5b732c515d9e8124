/*
 * Shows the setup screen that leads the user to enable this keyboard in system settings and then
 * choose it in the input method picker. The host activity is expected to implement
 * ContainerFragmentListener; onAttach stores it, and setAssets reads container data and downloaded
 * bitmaps from it once the view exists. With terms of service a single step button shows only the
 * current step; otherwise separate enable and select buttons both appear, and without container
 * data bundled drawables are used. Each button's touch listener swaps pressed images and fires its
 * click handler only when the finger is lifted inside the button.
 */
package com.melrito.core.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrito.core.R;
import com.melrito.core.keyboard.Utils.ViewUtil;

/**
 * This is part of the container dialog/activity that "enables" the keyboard or "selects" the
 * keyboard
 */

public class EnableFragment extends Fragment{

  /**
   * Button frames in parent coordinates, captured by the touch listeners on ACTION_DOWN and tested
   * on ACTION_UP to decide whether the release counts as a click.
   */
  private Rect enableBounds;
  private Rect selectBounds;
  private ImageView backgroundImage;
  private ImageView enableButton;
  private ImageView selectButton;
  private ImageView setupStepBtn;

  private ContainerFragmentListener listener;

  public static EnableFragment newInstance(){
    return new EnableFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

    View rootView = inflater.inflate(R.layout.fragment_enable, container, false);

    backgroundImage = (ImageView) rootView.findViewById(R.id.enable_bg);
    enableButton = (ImageView) rootView.findViewById(R.id.step_one_btn);
    selectButton = (ImageView) rootView.findViewById(R.id.step_two_btn);
    setupStepBtn = (ImageView) rootView.findViewById(R.id.setup_step_btn);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setAssets();
  }

  private void setAssets() {

    // Downloaded images need both the container app and the byte-array map; otherwise loadFallback
    // shows the bundled drawables.
    if(listener.getContainerApp() != null && listener.getByteArrayMap() != null) {
      if(listener != null && listener.hasTOS()){
        enableButton.setVisibility(View.INVISIBLE);
        selectButton.setVisibility(View.INVISIBLE);

        // Example: a keyboard not yet enabled gives ENABLE_BUTTON_INACTIVE_KEY, so the step-one
        // background and the enable handler are used; once enabled it gives the select key, the
        // step-two background and the picker handler.
        String stepKey = getStepKey();

        if(stepKey.equals(ContainerActivity.ENABLE_BUTTON_INACTIVE_KEY)) {
          setBackground(ContainerActivity.ENABLE_KEY);
          setEnableButtonClick(setupStepBtn);
        } else{
          setBackground(ContainerActivity.ENABLE_KEY_STEP_2);
          setSelectButtonClick(setupStepBtn);
        }
        setSetupBtnImage(stepKey);

        setupStepBtn.setVisibility(View.VISIBLE);

      } else{
        setBackground(ContainerActivity.ENABLE_KEY);

        setEnableInactive();
        setSelectInactive();

        setEnableButtonClick(enableButton);
        setSelectButtonClick(selectButton);

      }
    }else{
      loadFallback();
    }
  }

  /**
   * A key with no loaded bitmap, or no bitmap map at all, leaves the view's current image
   * untouched.
   */
  private void loadAsset(String key, ImageView imageView){
    if(listener.getBitmaps() != null) {
      Bitmap bitmap = listener.getBitmaps().get(key);
      if(bitmap != null){
        imageView.setImageBitmap(bitmap);
      }
    }
  }

  private void setBackground(String key) {
    loadAsset(key, backgroundImage);
  }

  private void setEnableInactive() {
    loadAsset(ContainerActivity.ENABLE_BUTTON_INACTIVE_KEY, enableButton);
  }

  private void setSelectInactive() {
    loadAsset(ContainerActivity.SELECT_BUTTON_INACTIVE_KEY, selectButton);
  }

  private void setSetupBtnImage(String key) {
    setImage(key, setupStepBtn);
  }

  private void setImage(String key, ImageView imageView) {
    loadAsset(key, imageView);
  }

  private String getStepKey() {
    return listener.isKbEnabled() ? ContainerActivity.SELECT_BUTTON_INACTIVE_KEY : ContainerActivity.ENABLE_BUTTON_INACTIVE_KEY;
  }

  private void setEnableButtonClick(final ImageView btn){

    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity activity = getActivity();
        // The polling service starts before the settings screen opens, so that once the user
        // enables the keyboard there it can bring ContainerActivity back.
        if (!listener.isKbEnabled()) {
          if (activity == null) {
            return;
          }
          Intent serviceIntent = new Intent(activity, EnableKeyboardListenerService.class);
          activity.startService(serviceIntent);
          Intent intent = new Intent();
          intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          startActivity(intent);
        } else {
          Toast.makeText(getContext(), "Already Enabled", Toast.LENGTH_SHORT).show();
        }
      }
    });
    // Returning true consumes every event, so the click listener runs only through the
    // performClick call on release.
    btn.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
          enableBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
          if(listener.getContainerApp() != null) {
            setImage(ContainerActivity.ENABLE_BUTTON_ACTIVE_KEY, btn);
          }else{
            btn.setImageResource(R.drawable.enable_active);
          }

        } else if(event.getAction() == MotionEvent.ACTION_UP) {
          if(listener.getContainerApp() != null) {
            setImage(ContainerActivity.ENABLE_BUTTON_INACTIVE_KEY, btn);
          }else{
            btn.setImageResource(R.drawable.enable_inactive);
          }

          // Touch coordinates are relative to the view and are shifted into parent coordinates
          // before the test: with the button at left 100 and width 200 the bounds span 100 to 300,
          // so lifting at x 150 (250 in the parent) clicks, while x 250 (350) doesn't.
          if(enableBounds != null && enableBounds.contains(view.getLeft()+(int)event.getX(), view.getTop()+(int)event.getY())){
            view.performClick();
          }

        }
        return true;
      }
    });

  }

  private void setSelectButtonClick(final ImageView btn){
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity activity = getActivity();
        if(activity == null) return;
        final InputMethodManager imeManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imeManager != null){
          imeManager.showInputMethodPicker();
        }

      }
    });
    btn.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
          selectBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
          if(listener.getContainerApp() != null) {
            setImage(ContainerActivity.SELECT_BUTTON_ACTIVE_KEY, btn);
          }else{
            btn.setImageResource(R.drawable.select_active);
          }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
          if(listener.getContainerApp() != null){
            setImage(ContainerActivity.SELECT_BUTTON_INACTIVE_KEY, btn);
          }else{
            btn.setImageResource(R.drawable.select_inactive);
          }

          // Until the keyboard is enabled, releasing the select button shows the please-enable
          // toast instead of opening the picker, wherever the finger is lifted.
          if(listener.isKbEnabled()){
            if(selectBounds != null && selectBounds.contains(view.getLeft()+(int)event.getX(), view.getTop()+(int)event.getY())){
              view.performClick();
            }
          } else{
            ViewUtil.notifyToast(getActivity(), getString(R.string.please_enable), Toast.LENGTH_SHORT);
          }

        }
        return true;
      }
    });
  }

  /**
   * Used when no container data is available: bundled drawables, with both the enable and select
   * handlers attached.
   */
  private void loadFallback(){
    backgroundImage.setImageResource(R.drawable.enable_screen_bg);
    enableButton.setImageResource(R.drawable.enable_inactive);
    selectButton.setImageResource(R.drawable.select_inactive);
    setEnableButtonClick(enableButton);
    setSelectButtonClick(selectButton);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // listener is set only when the host implements ContainerFragmentListener, and onDetach clears
    // it again.
    if(context instanceof ContainerFragmentListener){
      listener = (ContainerFragmentListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }
}
