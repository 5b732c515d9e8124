/*
 * Menu screen that scales its images to the screen width. A touch listener on the privacy image
 * swaps between pressed and normal drawables and opens the privacy policy URL in whatever app
 * views it. The URL is rebuilt from the default locale on each resume and again just before it is
 * opened, and it is stored in KeyboardConstants.
 */
package com.jalsalix.jordankeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsalix.keyboardmodule.constants.KeyboardConstants;

import java.util.Locale;

/**
 * Menu screen showing the brand images and a button that opens the privacy
 * policy page.
 */
public class MenuActivity extends Activity {

	private String TAG = MenuActivity.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_menu);
		final ImageView privacyPolicy = (ImageView) findViewById(R.id.privacy_policy);
		
		Display display = getWindowManager().getDefaultDisplay();
		
		// load header image view
		final Point size = new Point();
		display.getSize(size);
		// Final so the touch listener below can reuse the same width each time it reloads the
		// image.
		final int width = size.x;
		
		
		Glide.with(MenuActivity.this)
				.load(R.drawable.privacy_policy_selector)
				.override(width, 232)
				.into(privacyPolicy);

		Glide.with(MenuActivity.this)
				.load(R.drawable.jordan_privacy_off)
				.override(width, 232)
				.into(privacyPolicy);

		ImageView goatImg = (ImageView) findViewById(R.id.goat_img);

		Glide.with(MenuActivity.this)
				.load(R.drawable.goat)
				.override(width, 232)
				.into(goatImg);


		ImageView headerImg = (ImageView) findViewById(R.id.header_logo_menu);

		Glide.with(MenuActivity.this)
				.load(R.drawable.brand_logo)
				.override(width, 188)
				.into(headerImg);


		ImageView menu = (ImageView) findViewById(R.id.menu);

		Glide.with(MenuActivity.this)
				.load(R.drawable.header_menu)
				.override(width, 55)
				.into(menu);

		
		// DOWN and MOVE show the pressed image. UP restores the normal image and, when the finger
		// is still on the image, opens the policy page. Returning true consumes every event, so no
		// click listener on this view ever fires.
		privacyPolicy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){

					Glide.with(MenuActivity.this)
							.load(R.drawable.jordan_privacy_on)
							.override(width, 232)
							.into(privacyPolicy);

				}else if(event.getAction() == MotionEvent.ACTION_UP){

					Glide.with(MenuActivity.this)
							.load(R.drawable.jordan_privacy_off)
							.override(width, 232)
							.into(privacyPolicy);

					// Only a release inside the view's bounds opens the page. On a view 500 pixels
					// wide, lifting at x = 510 or x = -3 just restores the normal image.
					if (event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight()) {
						openNikeUrls();
					}
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){

					Glide.with(MenuActivity.this)
							.load(R.drawable.jordan_privacy_on)
							.override(width, 232)
							.into(privacyPolicy);
				}

				return true;
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		buildNikeUrl();
	}
	
	/**
	 * Rebuilds the URL first so the link matches the locale at the moment of the tap.
	 * startActivity throws when no installed app handles the ACTION_VIEW intent.
	 */
	private void openNikeUrls() {
		buildNikeUrl();
		Intent viewIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(KeyboardConstants.NIKE_PRIVACY_URL));

		startActivity(viewIntent);
	}

	/**
	 * Unlike the landing screen's builder, this one stores the plain privacy URL in its
	 * KeyboardConstants field instead of an HTML string. Both builders write COUNTRY and LANGUAGE.
	 */
	private void buildNikeUrl() {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();

		KeyboardConstants.COUNTRY = country;
		KeyboardConstants.LANGUAGE = language;

		KeyboardConstants.NIKE_PRIVACY_URL = KeyboardConstants.NIKE_SERVER
				+ "/rest/agreement?agreementType=privacyPolicy&uxId="
				+ KeyboardConstants.NIKE_UXID + "&mobileStatus=true&country="
				+ country + "&language=" + language + "&requestType=redirect";
	}
	
}
