/*
 * Serves files like FileProvider but reports every URI's MIME type as image/gif.
 */
package com.jalsalix.keyboardmodule.service;

import android.net.Uri;
import android.support.v4.content.FileProvider;

public class ImageFileProvider extends FileProvider {
    @Override
    public String getType(Uri uri) {

         return "image/gif";
    }
}
