/*
 * Landing screen that makes the user accept the linked terms before going on to the keyboard setup
 * pager. On each create and resume it checks the setup step, and it skips straight to the pager
 * once the keyboard is both enabled and selected. onCreate stores the application context and
 * input method manager in static fields that ViewPagerContainerActivity.determineSetupStepNumber
 * reads, so this activity must be created before that method is called. It also builds the terms
 * and privacy HTML from the current locale, starts a push registration service with a description
 * of the device, and schedules alarms. On resume it also works through the storage and accounts
 * permission states kept in KeyboardPreferences.
 */
package com.jalsalix.jordankeyboard;

import alarmservice.SheduleTask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsalix.jordankeyboard.fragments.EnableKeyboardFragment;
import com.jalsalix.jordankeyboard.pushnotification.Constants;
import com.jalsalix.jordankeyboard.view.TextViewJordan55Roman;
import com.jalsalix.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.core.model.AppUserModel.AppUser;
import com.jalsalix.keyboardmodule.Utils.DialogUtils;
import com.jalsalix.keyboardmodule.constants.KeyboardConstants;
import com.jalsalix.keyboardmodule.helper.AppUserRegistrationHelper;
import com.jalsalix.keyboardmodule.helper.PermissionHelper;
import com.jalsalix.keyboardmodule.storage.KeyboardPreferences;
import com.melrito.core.container.PushUserRegistration;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * We create this activity to allow user to accept policy and enable jordan
 * keyboard application from the app itself. This Activity has textview (hyper
 * link) which redirect to privacy policy and term of use pages.
 */
public class EnableKeyboardActivity extends FragmentActivity implements AppUserRegistrationHelper.IAppUserRegistrationResponse {


	@SuppressWarnings("unused")
    private String TAG = EnableKeyboardActivity.class
			.getCanonicalName();

	/**
	 * Static so the pager activity's determineSetupStepNumber can query the input method state;
	 * this field and mContext stay null until onCreate runs.
	 */
	public static InputMethodManager mImm;
	public static Context mContext;
	ImageView termsCheckbox;
	TextViewJordan55Roman termsPrivacyText;
	ImageView getStartedButton;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	AppUserRegistrationHelper.IAppUserRegistrationResponse mIAppUserRegistrationResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_page_keyboard);
        mIAppUserRegistrationResponse = this;

		// The application context is stored rather than the activity, so the static field does not
		// hold this screen alive.
		mContext = getApplicationContext();
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		getStartedButton = (ImageView) findViewById(R.id.get_started_button);
		// The button starts unclickable and, further down, disabled; only checking the terms box
		// turns both on.
		getStartedButton.setClickable(false);

		termsCheckbox = (ImageView) findViewById(R.id.terms_checkbox);
		termsPrivacyText = (TextViewJordan55Roman) findViewById(R.id.terms_privacy_text);

		// Must run before setText below, which reads the HTML string this call writes into
		// KeyboardConstants.PRIVACY_POLICY_AND_TERMS.
		buildNikeUrl();

		termsPrivacyText.setText(Html.fromHtml(KeyboardConstants.PRIVACY_POLICY_AND_TERMS));
		// LinkMovementMethod makes the anchors in the HTML open their URLs when tapped, and the
		// link colour is set to black.
		termsPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
		termsPrivacyText.setLinkTextColor(Color.BLACK);
		getStartedButton.setEnabled(false);

		Display display = getWindowManager().getDefaultDisplay();

		// load header image view
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		ImageView headerImg = (ImageView) findViewById(R.id.header_logo);

		// Each image is requested at the screen width and a fixed pixel height, so on a display
		// 1080 pixels wide the logo is loaded at 1080 by 188.
		Glide.with(this)
				.load(R.drawable.brand_logo)
				.override(width, 188)
				.into(headerImg);


		ImageView bannerImg = (ImageView) findViewById(R.id.banned_image);

		Glide.with(this)
				.load(R.drawable.header_image)
				.override(width, 793)
				.into(bannerImg);


		// The dimmed image matches the disabled state the button starts in.
		Glide.with(this)
				.load(R.drawable.jordan_button_dimmed)
				.override(width, 247)
				.into(getStartedButton);


		// Compute the signature digests of the package; the result is not used
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.melrito.deadpool", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
			}
		} catch (Exception e) {

		}

		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};

		// push notification registration
		pushNotificationRegistration();

		getStartedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached only after the terms box is checked, because the button is disabled and
				// unclickable until then.
				Intent intent = new Intent(EnableKeyboardActivity.this, ViewPagerContainerActivity.class);
				startActivity(intent);
				finish();
			}
		});

		termsCheckbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box's current image is the only record of its state. If it shows the checked
				// drawable, the tap unchecks it and dims and disables the button; otherwise it
				// checks it and enables the button with the pressed-state selector.
				if (checkImageResource(EnableKeyboardActivity.this, termsCheckbox,
						R.drawable.jordan_checkedbox)) {
					termsCheckbox
							.setImageResource(R.drawable.jordan_uncheckedbox);
					getStartedButton
							.setImageResource(R.drawable.jordan_button_dimmed);
					getStartedButton.setEnabled(false);
					getStartedButton.setClickable(false);
				} else {
					termsCheckbox.setImageResource(R.drawable.jordan_checkedbox);
					getStartedButton
							.setImageResource(R.drawable.get_started_pressed_selector);
					getStartedButton.setEnabled(true);
					getStartedButton.setClickable(true);
				}
			}
		});

		// Runs at the end of onCreate, so a user who has already enabled and selected the keyboard
		// goes straight to the pager.
		checkSelectionOption();

		// Alarms are scheduled on every create, even when checkSelectionOption has just called
		// finish, because finish does not stop the rest of onCreate.
		SheduleTask.scheduleAlarms(this);
	}

	/**
	 * Writes the default locale's country and language into KeyboardConstants and builds the
	 * privacy and terms URLs from the server and uxId constants. For a US English locale each
	 * query ends with country=US&language=en&requestType=redirect. Only the combined HTML string
	 * is kept, with the terms link first.
	 */
	private void buildNikeUrl() {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();

		KeyboardConstants.COUNTRY = country;
		KeyboardConstants.LANGUAGE = language;

		String NIKE_PRIVACY_URL = KeyboardConstants.NIKE_SERVER
				+ "/rest/agreement?agreementType=privacyPolicy&uxId="
				+ KeyboardConstants.NIKE_UXID
				+ "&mobileStatus=true&country=" + country + "&language="
				+ language + "&requestType=redirect";

		String NIKE_TERMS_OF_USE = KeyboardConstants.NIKE_SERVER
				+ "/rest/agreement?agreementType=termsOfUse&uxId="
				+ KeyboardConstants.NIKE_UXID
				+ "&mobileStatus=true&country=" + country + "&language="
				+ language + "&requestType=redirect";

		KeyboardConstants.PRIVACY_POLICY_AND_TERMS = "I agree to the <a href=\""+NIKE_TERMS_OF_USE+"\">Terms Of Use</a> and <a href=\""+NIKE_PRIVACY_URL+"\">Privacy Policy</a>";
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Replaces whatever is in R.id.container and adds the transaction to the back stack, so Back
	 * restores the previous fragment.
	 */
	public void loadFragment(Fragment landingFragment){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container,landingFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getmContext(){
		return mContext;
	}
	
	/**
	 * The request goes into the intent as the "register" extra, so AppUserRegisterRequest has to
	 * be a type that Intent extras accept.
	 */
	public void pushNotificationRegistration() {
		Intent i = new Intent(this, PushUserRegistration.class);
		i.putExtra(
				"register",
				setRequestObject());
		startService(i);
	}

	/**
	 * Fills the request with the time zone ID, carrier name, OS label, manufacturer, model, OS
	 * version string and screen size. The locale field gets the display language, a name such as
	 * "English" rather than a code.
	 */
	private AppUserRegisterRequest setRequestObject() {
		AppUserRegisterRequest appUserRegisterRequest = new AppUserRegisterRequest();

		appUserRegisterRequest.setTimezone(TimeZone.getDefault().getID());
		appUserRegisterRequest.setDeviceCarrier(getOperatorname());
		appUserRegisterRequest.setDeviceOS("android");
		appUserRegisterRequest.setDeviceManufacturer(android.os.Build.MANUFACTURER);
		appUserRegisterRequest.setDeviceModel(android.os.Build.MODEL);
		appUserRegisterRequest.setDeviceOSVersion(getAndroidVersion());
		appUserRegisterRequest.setDeviceScreenDimensions(getDimension());
		appUserRegisterRequest.setLocale(Locale.getDefault().getDisplayLanguage());

		return appUserRegisterRequest;
	}

	/**
	 * Height comes first, so a portrait screen 1080 wide and 1920 high gives "1920*1080".
	 */
	private String getDimension() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		return (height + "*" + width);
	}

	/**
	 * On SDK level 23 with release "6.0" this returns "Android SDK: 23 (6.0)".
	 */
	public String getAndroidVersion() {
		String release = android.os.Build.VERSION.RELEASE;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return "Android SDK: " + sdkVersion + " (" + release + ")";
	}

	/**
	 * Returns the name of the registered network operator, which can be empty when the device is
	 * not on a network.
	 */
	private String getOperatorname() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}


	/**
	 * determineSetupStepNumber gives 0 when the keyboard is not enabled, 1 when it is enabled but
	 * not selected, and 2 when both hold. At 0 and 1 the user stays here; at 2 the pager page is
	 * set to 2 and this screen is finished so Back does not return to it.
	 */
	private void checkSelectionOption() {
		int optionSelection = ViewPagerContainerActivity.determineSetupStepNumber();

		switch (optionSelection) {
			case 0:
				break;
			case 1:
				break;

			case 2:
				EnableKeyboardFragment.currentPager = 2;
				Intent intentMenuActivity = new Intent(EnableKeyboardActivity.this, ViewPagerContainerActivity.class);
				startActivity(intentMenuActivity);
				finish();
				break;
            default:
                Intent defaultMenuActivity = new Intent(EnableKeyboardActivity.this, ViewPagerContainerActivity.class);
                startActivity(defaultMenuActivity);
                finish();
                break;
		}
	}

    /**
     * Rebuilds the links in case the locale changed while paused, then repeats the step check
     * because the user may have enabled the keyboard in system settings meanwhile. Runtime
     * permissions exist only from Android 6.0 (M), so below that the permission check is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
		buildNikeUrl();
	    setupDisplayScreen();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionGranted(this);
        }

        // Registered here and unregistered in onPause, so the receiver listens only while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(Constants.REGISTRATION_COMPLETE));
    }

	/**
	 * Same step handling as checkSelectionOption, repeated on every resume.
	 */
	public void setupDisplayScreen(){
		int optionSelection = ViewPagerContainerActivity.determineSetupStepNumber();

		switch (optionSelection){
			case 0:
				break;
			case 1:
				break;

			case 2:
				EnableKeyboardFragment.currentPager = 2;
				Intent intentMenuActivity = new Intent(EnableKeyboardActivity.this, ViewPagerContainerActivity.class);
				startActivity(intentMenuActivity);
				finish();
				break;

            default:
                Intent defaultMenuActivity = new Intent(EnableKeyboardActivity.this, ViewPagerContainerActivity.class);
                startActivity(defaultMenuActivity);
                finish();
                break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
	}

	@Override
	public void onAppUserRegistrationResponseReceived(List<AppUser> data) {
    }

    /**
	 * Checks the runtime permissions and requests the missing ones.
	 * @param activityContext
	 */
	public void checkPermissionGranted(Activity activityContext) {

		// A permission that is now granted resets its stored state to "0", so any later denial
		// starts counting from scratch.
		if (PermissionHelper.isWriteStorageAllowed(this)) {
			KeyboardPreferences.getInstance(this).putValue(this, PermissionHelper.WRITE_STORAGE_PERMISSION_KEY, "0");
		}

		if (PermissionHelper.isGetAccountsPermissionAllowed(this)) {
			KeyboardPreferences.getInstance(this).putValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY, "0");
		}

		// Storage is handled first, and the accounts permission is looked at only once storage is
		// granted, so at most one request is made per resume.
		if(!PermissionHelper.isWriteStorageAllowed(this)){

			//permission write storage
			String getPermissionStatusValue = KeyboardPreferences.getInstance(this).getStoredValue(this, PermissionHelper.WRITE_STORAGE_PERMISSION_KEY);
			// State "2" means storage was denied with no rationale offered, so instead of
			// requesting again a dialog sends the user to the settings page.
			if(getPermissionStatusValue.equalsIgnoreCase("2")){
				DialogUtils.showAletDialogNavigateSettingPage(this);
			}else{
				PermissionHelper.requestWriteStoragePermission(this);
			}

		}else{

			if(!PermissionHelper.isGetAccountsPermissionAllowed(this)){
				//permission get accounts
				String getAccountPermissionValSharedPrefs = KeyboardPreferences.getInstance(this).getStoredValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY);
				// An unset preference comes back as DEFAULT_VALUE_SHARED_PREFS and is treated as
				// "0".
				if(getAccountPermissionValSharedPrefs.equalsIgnoreCase(KeyboardPreferences.DEFAULT_VALUE_SHARED_PREFS)){
					getAccountPermissionValSharedPrefs = "0";
				}

				// States "0" and "1" request again, while "2" neither requests nor shows a dialog.
				// Example: a first denial with a rationale stores "1"; the next resume requests
				// again and stores "2"; a further denial keeps "2". The accounts prompt therefore
				// appears at most twice until it is granted.
				if(getAccountPermissionValSharedPrefs.equalsIgnoreCase("0") || getAccountPermissionValSharedPrefs.equalsIgnoreCase("1")){
					PermissionHelper.requestGetAccountsPermission(this);

					if(getAccountPermissionValSharedPrefs.equalsIgnoreCase("1")){
						KeyboardPreferences.getInstance(this).putValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY, "2");
					}
				}

			}

		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Each request code matches the permission its branch checks for a rationale.
        switch (requestCode) {
            case PermissionHelper.STORAGE_PERMISSION_CODE:
				// An empty grantResults falls into the denial branch.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					KeyboardPreferences.getInstance(this).putValue(this,PermissionHelper.WRITE_STORAGE_PERMISSION_KEY, "0");

				} else {

					// A denial with no rationale marks storage as "2", so the next resume shows
					// the settings dialog. A denial with a rationale leaves the state as it was,
					// so the next resume requests again.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						KeyboardPreferences.getInstance(this).putValue(this,PermissionHelper.WRITE_STORAGE_PERMISSION_KEY, "2");
					}
				}
                break;

			case PermissionHelper.GET_ACCOUNTS_PERMISSION_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					KeyboardPreferences.getInstance(this).putValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY, "0");

				} else {

					// "2" is written when the rationale is hidden, and kept when the second request
					// already stored it. Any other denial writes "1".
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS) || KeyboardPreferences.getInstance(this).getStoredValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY).equalsIgnoreCase("2")) {
						KeyboardPreferences.getInstance(this).putValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY, "2");
					} else {
						KeyboardPreferences.getInstance(this).putValue(this, PermissionHelper.GET_ACCOUNT_PERMISSION_KEY, "1");
					}
				}
				break;

            default:
                break;

        }
    }

	/**
	 * Compares the view's current drawable with the given resource by ConstantState identity,
	 * relying on drawables loaded from the same resource sharing one ConstantState. Returns false
	 * when the context, the view or its drawable is null.
	 */
	@SuppressLint("NewApi")
	public static boolean checkImageResource(Context ctx, ImageView imageView,
			int imageResource) {
		boolean result = false;
		if (ctx != null && imageView != null
				&& imageView.getDrawable() != null) {
			Drawable.ConstantState constantState;
			// From Lollipop the getDrawable overload that takes a theme is used; older releases
			// have only the overload without a theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				constantState = ctx.getResources()
						.getDrawable(imageResource, ctx.getTheme())
						.getConstantState();
			} else {
				constantState = ctx.getResources().getDrawable(imageResource)
						.getConstantState();
			}
			if (imageView.getDrawable().getConstantState() == constantState) {
				result = true;
			}
		}
		return result;
	}

}
