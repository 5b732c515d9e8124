package com.jalsalix.keyboardmodule;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;


/**
 * Application class This runs when the process of the app is created.
 *
 */
public class EmojiApplication extends Application {

	@SuppressWarnings("unused")
	private static String TAG = EmojiApplication.class.getCanonicalName();

	// app open
	public void openedServices(Context self) {
		InitBackgroundServices fetch = new InitBackgroundServices(self);
		fetch.execute();
	}

	/**
	 * Runs checkForCrashes off the main thread. An AsyncTask executes only once, so openedServices
	 * creates a new task on every call.
	 */
	private class InitBackgroundServices extends AsyncTask<Void, Void, Void> {
		Context self;

		InitBackgroundServices(Context self) {
			this.self = self;
		}

		@Override
		protected Void doInBackground(Void... params) {
			checkForCrashes(self);
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {

		}

	}

	private void checkForCrashes(Context self) {
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Loads the secondary dex files before anything else in the process runs, so that classes
		// outside the primary dex can be resolved from then on.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
