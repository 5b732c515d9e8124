/*
 * Entry point that sets up authorization and then starts either an asset fetch or an app-user
 * registration, acting as the listener for both. Each public method calls init first. init points
 * both listener fields at this object and sets a Basic authorization token on the shared
 * NetworkManager, built from the key_id and key_secret string resources. Asset results are sorted
 * with MiscUtils, saved under fileName and posted to EventBus, so subscribers get online data the
 * same way ContentHelper delivers offline cache data.
 */
package com.jalsalix.keyboardmodule.helper;

import android.content.Context;

import com.jalsalix.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.core.model.AppUserModel.AppUser;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.jalsalix.keyboardmodule.Utils.MiscUtils;
import com.jalsalix.keyboardmodule.Utils.StringUtils;
import com.jalsalix.networkmodule.NetworkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KeyboardHelper extends BaseHelper
    implements AppUserRegistrationHelper.IAppUserRegistrationResponse,
    ContentHelper.IAssetAPIResponse {

  /**
   * This field is set to the same Context as the inherited mContext. onAssetAPIResponseReceived
   * uses it when saving data.
   */
  Context context;
  /**
   * Set by fetchKeyboardData and read only when the asset response arrives, so a second fetch made
   * before the response changes where the first result is saved.
   */
  String fileName;
  String TAG = KeyboardHelper.class.getCanonicalName();

  AppUserRegistrationHelper.IAppUserRegistrationResponse mIAppUserRegistrationResponse;
  ContentHelper.IAssetAPIResponse mIAssetAPIResponse;

  public KeyboardHelper(Context context) {
    super(context);
    this.context = context;
  }

  private void init(Context context) {
    mIAppUserRegistrationResponse = this;
    mIAssetAPIResponse = this;
    // Because init runs before every request, the token is always set on NetworkManager before
    // ContentHelper or AppUserRegistrationHelper sends anything.
    NetworkManager.getInstance()
        .setAuthorizationToken(generateAuthorizationToken(
            context.getResources().getString(R.string.key_id),
            context.getResources().getString(R.string.key_secret)));

  }

  public void fetchKeyboardData(final Context context, String keyboardTagValue, String fileName) {
    init(context);
    this.fileName = fileName;
    // The same fileName goes to ContentHelper for its offline cache lookup and is kept here for
    // saving online results, so both paths use one file. The limit of -1 is passed through to the
    // API unchanged.
    new ContentHelper(context).getAllAssetsContent(
        mIAssetAPIResponse,
        keyboardTagValue, -1, fileName);
  }

  public void doAppUserRegistration(final Context context, AppUserRegisterRequest data) {
    init(context);

    new AppUserRegistrationHelper(context)
        .doAppUserRegistration(mIAppUserRegistrationResponse, data);
  }

  @Override
  public void onAppUserRegistrationResponseReceived(List<AppUser> data) {

  }

  @Override
  public void onAssetAPIResponseReceived(List<ContentResponseModel> data) {
    // The list is sorted first, and then that same list object is saved and posted.
    MiscUtils.sortArraylist(data);
    FileUtilities.saveAndStoreKeyboardData(context, data, null, fileName);
    EventBus.getDefault().post(data);
  }

  private AppUserRegisterRequest getAppUserRegisterRequestData(Context context,
      AppUserRegisterRequest appUserRegisterRequestData) {
    return appUserRegisterRequestData;
  }

  private String generateAuthorizationToken(String userName, String password) {
    // The credentials are joined as name:secret before encoding, which gives the value format of
    // the HTTP Basic authorization scheme.
    String credentials = userName + ":" + password;
    String base64EncodedCredentials = StringUtils.encodeStringToBase64(credentials);
    return "Basic " + base64EncodedCredentials;
  }
}
