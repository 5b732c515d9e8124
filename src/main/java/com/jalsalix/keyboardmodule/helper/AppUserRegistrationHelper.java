/*
 * Registers an app user with the server and stores what comes back. doAppUserRegistration saves
 * the caller's listener and, when a connection exists, gives NetworkManager the request and the
 * callback. On a successful response with a body, the callback may copy the first user's ids into
 * KeyboardPreferences. It then writes the list to registration.txt through FileUtilities and
 * passes it to the saved listener. When offline, no request is made and the listener never hears
 * back.
 */
package com.jalsalix.keyboardmodule.helper;

import android.content.Context;

import com.jalsalix.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.core.model.AppUserModel.AppUser;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.jalsalix.keyboardmodule.storage.KeyboardPreferences;
import com.jalsalix.networkmodule.NetworkManager;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AppUserRegistrationHelper extends BaseHelper {

  public interface IAppUserRegistrationResponse {
    void onAppUserRegistrationResponseReceived(List<AppUser> data);
  }

  private static final String TAG = AppUserRegistrationHelper.class.getSimpleName();
  private IAppUserRegistrationResponse mIAppUserRegistrationResponse;

  /**
   * mContext is already set here, because field initializers run after super(context) in the
   * constructor.
   */
  private Callback<List<AppUser>> mAppUserRegisteredCallback
      = new BaseCallback<List<AppUser>>(mContext) {
    @Override
    public void onResponse(Response<List<AppUser>> response,
        Retrofit retrofit) {
      if (response != null && response.isSuccess()) {

        if (response.body() != null) {

          // Preferences are updated before the file is written and before the listener runs, so a
          // listener that reads KeyboardPreferences sees any new ids.
          saveRegistrationData(response.body());
          FileUtilities.saveAndStoreKeyboardData(mContext, null, response.body(), "registration.txt");

          // The listener comes from doAppUserRegistration. If it was passed as null, this call
          // throws.
          mIAppUserRegistrationResponse.onAppUserRegistrationResponseReceived(response.body());
        }
      }
    }

    // Only the first user in the list is used. On a first registration with no stored platform id,
    // none of the three values is written, and only the file and the listener receive the data.
    private void saveRegistrationData(List<AppUser> body) {
      // Only overwrites the stored ids when a platform id is already present
      if((KeyboardPreferences.getInstance(mContext).getStoredValue(mContext,KeyboardPreferences.PLATFORM_ID)!=null &&
          !KeyboardPreferences.getInstance(mContext).getStoredValue(mContext,KeyboardPreferences.PLATFORM_ID).equalsIgnoreCase(""))){
        // body.get(0) requires a non-empty list. An empty body with a stored platform id would
        // throw IndexOutOfBoundsException.
        KeyboardPreferences.getInstance(mContext).putValue(mContext,KeyboardPreferences.PLATFORM_ID,body.get(0).getPlatform_id());
        KeyboardPreferences.getInstance(mContext).putValue(mContext,KeyboardPreferences.APP_ID,body.get(0).getAppId());
        KeyboardPreferences.getInstance(mContext).putValue(mContext,KeyboardPreferences.APP_USER_ID,body.get(0).getId());
      }
    }
  };

  public AppUserRegistrationHelper(Context context) {
    super(context);
  }

  public void doAppUserRegistration(IAppUserRegistrationResponse iAppUserRegistrationResponse,
      AppUserRegisterRequest appUserAPIRequestBody) {
    mIAppUserRegistrationResponse = iAppUserRegistrationResponse;
    if (NetworkUtil.isConnectionAvailable(mContext)) {
      NetworkManager.getInstance()
          .doAppUserRegistrationAPI(mAppUserRegisteredCallback, appUserAPIRequestBody);
    }
  }

}
