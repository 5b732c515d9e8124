/*
 * Downloads the file at a URL with Glide off the main thread. Then, on the main thread, it wraps
 * the file in a content URI from ImageFileProvider and hands it to ServiceEmojiKeyboard.sendImage.
 */
package com.jalsalix.keyboardmodule.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jalsalix.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.jalsalix.keyboardmodule.logger.Logger;

import java.io.File;

public class ShareTask extends AsyncTask<String, Void, File> {
    private static final String TAG = "Testing";

    private final Context context;

    public ShareTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first argument is used, so execute must be given at least one URL.
        String url = params[0];
        File file = null;
        try {
            file = Glide
                    .with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception ex) {
            // Any download failure leaves file null, and onPostExecute then shares nothing.
            Logger.debug(TAG, "Sharing " + url + " failed" + ex);
        }
        return file;
    }

    @Override
    protected void onPostExecute(File result) {
        if (result != null) {
            try {
                // getUriForFile needs this authority to match a provider declared in the manifest.
                // Otherwise it throws, and the catch below absorbs the exception.
                String keyboardPackageName = "com.melrito.keyboardmodule.fileprovider";
                Uri uri = ImageFileProvider.getUriForFile(context, keyboardPackageName, result);
                share(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void share(Uri uri) {
        ServiceEmojiKeyboard.sendImage(null,"",uri);
    }
}
