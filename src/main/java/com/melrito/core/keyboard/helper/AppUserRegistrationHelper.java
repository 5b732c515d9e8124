/*
 * Registers an app user with the backend. On success it stores the first returned user in KbPrefs,
 * posts that user on the EventBus, saves the whole list through FileUtilities, and then passes the
 * list to the caller's listener. Offline, nothing is stored or sent and the listener is not
 * called.
 */
package com.melrito.core.keyboard.helper;

import android.content.Context;
import android.util.Log;

import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.network.NetworkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUserRegistrationHelper extends BaseHelper {


    private static final String TAG = AppUserRegistrationHelper.class.getSimpleName();
    /**
     * Listener of the latest registration call, replaced on each call.
     */
    private IAppUserRegistrationResponse mIAppUserRegistrationResponse;

    public AppUserRegistrationHelper(Context context) {
        super(context);
    }

    public void doAppUserRegistration(IAppUserRegistrationResponse iAppUserRegistrationResponse, AppUser appUser){

        mIAppUserRegistrationResponse = iAppUserRegistrationResponse;

        if (NetworkUtil.isConnectionAvailable(mContext)) {

            // The given user is stored with the flag false before the request. The success path
            // later stores the server's copy with the flag true.
            KbPrefs.getInstance().setStoredUserData(mContext, appUser,false);
            NetworkManager.getInstance(mContext).doAppUserRegistrationAPI(mAppUserRegisteredCallback, appUser);
        }
    }


    private Callback<List<AppUser>> mAppUserRegisteredCallback = new Callback<List<AppUser>>() {

        @Override
        public void onResponse(Call<List<AppUser>> call, Response<List<AppUser>> response) {

            if (response == null)
                return;
            if (response.isSuccessful() && response.body() != null) {

                Log.d(TAG, "onResponse: "+response.raw().toString());

                // EventBus subscribers receive the user before the file is written and before the
                // listener runs.
                saveRegistrationData(response.body());

                FileUtilities.saveAndStoreKeyboardData(mContext, null, response.body(), FileUtilities.JSON_REGISTRATION_DATA);

                mIAppUserRegistrationResponse.onAppUserRegistrationResponseReceived(response.body());



            } else
                Log.d(TAG, "onResponse: "+response.raw().toString());
        }

        @Override
        public void onFailure(Call<List<AppUser>> call, Throwable t) {

            // A failed request is only printed. The user stored before the request stays as it
            // was, with the flag false.
            t.printStackTrace();

        }

        private void saveRegistrationData(List<AppUser> body) {
            // Only the first user of the reply is stored and posted, so the reply must hold at
            // least one user.
            AppUser appUser = body.get(0);
            KbPrefs.getInstance().setStoredUserData(mContext, appUser, true);
            EventBus.getDefault().post(appUser);
        }

    };

    public interface IAppUserRegistrationResponse{
        void onAppUserRegistrationResponseReceived(List<AppUser> mAppUser);

    }

}
