/*
 * Downloads a category's "on" or "off" icon into the app's private files and records the saved
 * file name on the category's options. saveAndWriteContentAssetFiles picks the URL, fills a
 * DownloadFiles task through its setters and starts it. The task's doInBackground then calls
 * downloadFiles off the main thread, which fetches the icon only when no file of that name is
 * stored yet. The Category object is changed from that background thread once the write completes.
 */
package com.melrito.core.keyboard.asyncdownloader;

import android.content.Context;
import android.os.AsyncTask;

import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class SubCategoryDownloader {

    private static String TAG = SubCategoryDownloader.class.getCanonicalName();

    /**
     * Every input is held as a field because execute is called with no arguments, so all setters
     * must run before execute.
     */
    private static class DownloadFiles extends AsyncTask<Void, String, Void> {

        private Category categoryResponseModelObject;
        private Context context;
        private URL url;
        private boolean isCategoryOn;
        private String JsonSaveFileName;

        public void setCategoryResponseModelObject(Category
                                                           categoryResponseModelObject) {
            this.categoryResponseModelObject = categoryResponseModelObject;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setUrl(URL url) {
            this.url = url;
        }

        public void setCategoryOn(boolean categoryOn) {
            isCategoryOn = categoryOn;
        }

        @Override
        protected Void doInBackground(Void... params) {
            downloadFiles(context, url, isCategoryOn, categoryResponseModelObject,
                    JsonSaveFileName);
            return null;

        }

        public void setJsonSaveFileName(String jsonSaveFileName) {
            JsonSaveFileName = jsonSaveFileName;
        }
    }

    public static void saveAndWriteContentAssetFiles(Context context, Category categoryResponseModelObject, String jsonSaveFileName, boolean isCategoryOn) {

        try {
            String url;
            // A malformed URL, or a null options object, throws here and is only printed by the
            // catch below, so no task is started.
            if (isCategoryOn) {
                url = categoryResponseModelObject.getOptions().getCategoryOnImage();
            } else {
                url = categoryResponseModelObject.getOptions().getCategoryOffImage();
            }

            URL myUrl = new URL(url);
            DownloadFiles downloadFiles = new DownloadFiles();
            downloadFiles.setContext(context);
            downloadFiles.setCategoryOn(isCategoryOn);
            downloadFiles.setUrl(myUrl);
            downloadFiles.setCategoryResponseModelObject(categoryResponseModelObject);
            downloadFiles.setJsonSaveFileName(jsonSaveFileName);

            downloadFiles.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private static void downloadFiles(Context context, URL url,
                                      boolean isCategoryOn, Category categoryResponseModelObject, String jsonSaveFileName) {
        BufferedInputStream bufferin = null;
        InputStream input = null;
        FileOutputStream fos = null;
        String filename = null;
        try {

            // The URL is rebuilt from the same option the caller chose, so the value set on the
            // task is replaced.
            if (isCategoryOn) {
                url = new URL(categoryResponseModelObject.getOptions().getCategoryOnImage());
            } else {
                url = new URL(categoryResponseModelObject.getOptions().getCategoryOffImage());
            }

            // The file name is the last path segment, without any query: for a path
            // /icons/food_on.png it becomes food_on.png, so two URLs ending in the same name share
            // one stored file.
            filename = url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length());
            // When the file already exists, nothing is fetched and the local path on the options
            // is left as it was.
            if (!context.getFileStreamPath(filename).exists()) {
                input = url.openConnection().getInputStream();

                // download the file
                fos = context.openFileOutput(filename,
                        Context.MODE_PRIVATE);
                bufferin = new BufferedInputStream(input);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
                while ((size = bufferin.read(buffer)) != -1) {
                    fos.write(buffer, 0, size);
                }
                fos.close();
                // The local path is set only after the stream has closed without error, so it is
                // not recorded for a partial file.
                if (isCategoryOn) {
                    categoryResponseModelObject.getOptions().setCategoryOnImageLocalPath(filename);
                } else {
                    categoryResponseModelObject.getOptions().setCategoryOffImageLocalPath(filename);
                }

            }


        } catch (Exception e) {

            e.printStackTrace();
            // A file cut short is closed and removed, so that a later run downloads it again.
            if (fos != null) {
                IOUtils.closeQuietly(fos);
                context.deleteFile(filename);
            }

        } finally {
            if (bufferin != null)
                FileUtilities.safeClose(bufferin);
            if (input != null)
                FileUtilities.safeClose(input);
        }

    }

}
