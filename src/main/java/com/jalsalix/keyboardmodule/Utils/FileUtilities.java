/*
 * Manages the keyboard's downloaded content: JSON lists of content items kept in the app's private
 * storage, and the media files those items point to. Lists are turned into JSON with Gson by
 * saveAndStoreKeyboardData and read back by getDataFromLocalCache. The
 * saveAndWriteContentAssetFiles methods pick a folder by content type, check that the target stays
 * inside it and queue a DownloadFiles task for each missing file. That task fetches the URL into
 * private storage; for audio and video items it then rewrites the cached list on the main thread
 * and posts the item on the EventBus. Other helpers check external storage, copy a file to a
 * shared temp location and delete cached tab files.
 */
package com.jalsalix.keyboardmodule.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrito.core.model.AppUserModel.AppUser;
import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodel.response.appconfig.AppConfigData;
import com.jalsalix.keyboardmodel.response.appconfig.EmotionTabArray;
import com.jalsalix.keyboardmodule.R;
import com.melrito.core.keyboard.Utils.ViewUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

public class FileUtilities {
    /**
     * The private constructor prevents other instances, and every method is static, so this
     * instance holds no state.
     */
    private static FileUtilities ourInstance = new FileUtilities();
    /**
     * Root folder name under the external storage directory; the five type folders sit inside it.
     */
    private static final String DIR_NAME = "production_keyboard";
    private static final String GIF_DIR = "gif";
    private static final String STICKER_DIR = "sticker";
    private static final String EMOJI_DIR = "emoji";
    private static final String AUDIO_DIR = "audio";
    private static final String VIDEO_DIR = "video";
    public static final String JSON_CONTENT_DATA = "content_json.txt";
    public static final String JSON_REGISTRATION_DATA = "registration.txt";
    /**
     * Subfolders that are made when getOrCreateDirectory first creates the root.
     */
    private static final String[] ALL_DIRS = {GIF_DIR, AUDIO_DIR, EMOJI_DIR, VIDEO_DIR, STICKER_DIR
    };
    private static final String TAG = FileUtilities.class.getCanonicalName();

    public static FileUtilities getInstance() {
        return ourInstance;
    }

    /**
     * Returns true only for MEDIA_MOUNTED; a read-only mount counts as not writable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Each getOrCreateDirectory call here finds the root already made, so it does not call back
     * into this method. Folders that already exist are left as they are, and a failed mkdir is
     * ignored.
     */
    private static void createAllDirectories(Context context, String[] allDirs) {
        for (String dirName : allDirs) {
            File dir = new File(FileUtilities.getOrCreateDirectory(context).toString() + "/" + dirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

    }

    /**
     * Only builds the path; nothing is created or checked. External storage must be writable,
     * because a null root fails on toString.
     */
    public static File getDirectoryByName(Context context, String dirName) {
        return new File(FileUtilities.getOrCreateDirectory(context).toString() + "/" + dirName);
    }

    // creating directory in the path, if it is not already created
    public static File getOrCreateDirectory(Context context) {
        // Stays null when external storage is not writable, and callers get that null back.
        File publicStorageDir = null;
        if (isExternalStorageWritable()) {
            publicStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + DIR_NAME);
            // creating new directory in the path
            if (!publicStorageDir.exists()) {
                // Subfolders are made only when this call creates the root; if the root already
                // exists, missing subfolders are not made here.
                if (publicStorageDir.mkdir()) {
                    createAllDirectories(context, ALL_DIRS);
                }
            }
        }
        return publicStorageDir;
    }

    /**
     * Checks the root folder only, not the type subfolders.
     */
    public static boolean isDirectoryExist(Context context) {
        File publicStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + DIR_NAME);
        if (isExternalStorageWritable() && publicStorageDir.exists()) {
            return true;
        }
        return false;
    }

    public static boolean isFileExist(String sFileName) {
        File fileToCheck = new File(sFileName);
        if (fileToCheck.exists()) {
            return true;
        } else
            return false;
    }

    // check the internal storage for give file
    private static boolean isFileExistInternal(final Context self, String sFileName) {
        // Looks in the app's private files folder, which is where openFileOutput writes.
        File file = self.getFileStreamPath(sFileName);
        return file.exists();
    }

    private static void saveFile(Context context, String JsonFileName, String data) {
        try {
            // MODE_PRIVATE replaces whatever the file held before. getBytes encodes with the
            // platform default charset.
            FileOutputStream fos = context.openFileOutput(JsonFileName, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void saveContent(Context context, String JsonFileName, String content) {
        saveFile(context, JsonFileName, content);
    }

    // writing on the file whatever content is send
    public static void saveAndStoreKeyboardData(Context context, List<ContentResponseModel> contentResponseModels, List<AppUser> appUserRegisterResponses, String JsonFileName) {
        Gson gsonObject = new Gson();
        // The content list wins when both lists are given. When both are null, nothing is written
        // and the old file stays.
        if (contentResponseModels != null) {
            String json = gsonObject.toJson(contentResponseModels);
            saveContent(context, JsonFileName, json);
        } else if (appUserRegisterResponses != null) {
            String json = gsonObject.toJson(appUserRegisterResponses);
            saveContent(context, JsonFileName, json);
        }
    }

    // write list of files on the mobile sotrage
    public static void saveAndWriteContentAssetFiles(Context context, List<ContentResponseModel> data, String JsonFileName) {
        try {
            FileUtilities.getOrCreateDirectory(context);
            String dirToCreateNew = null;
            // Items are handled in list order. An exception from any item, such as a malformed
            // URL, goes to the catch below, which ends the loop, so later items are not queued.
            for (ContentResponseModel contentResponseObject : data) {

                // path of the file to be downloaded
                String sFileName = contentResponseObject.getImage().split("production/")[1];
                boolean isEmoji = false;
                URL url = new URL(contentResponseObject.getImage());

                // checking for the content response type and picking the
                // folder depending on the type
                switch (contentResponseObject.getType()) {
                    case "gif":
                        isEmoji = false;
                        dirToCreateNew = GIF_DIR;
                        break;
                    case "sticker":
                        isEmoji = false;
                        dirToCreateNew = STICKER_DIR;
                        break;
                    case "audio":
                        isEmoji = false;
                        dirToCreateNew = AUDIO_DIR;
                        break;
                    case "video":
                        isEmoji = false;
                        dirToCreateNew = VIDEO_DIR;
                        break;
                    case "emoji":
                        isEmoji = true;
                        dirToCreateNew = EMOJI_DIR;
                        break;
                    default:
                        break;
                }

                // if directory exists and not contain a file, save the file
                // from
                // the given Url
                if (FileUtilities.isDirectoryExist(context) && isInsideDirectory(FileUtilities.getDirectoryByName(context, dirToCreateNew), new File(FileUtilities.getDirectoryByName(context, dirToCreateNew), sFileName)) && !FileUtilities.isFileExist(FileUtilities.getDirectoryByName(context, dirToCreateNew) + "/" + sFileName)) {
                    File fileToWrite = new File(FileUtilities.getDirectoryByName(context, dirToCreateNew), sFileName);

                    // Each file gets its own task, since an AsyncTask can run only once. execute
                    // runs tasks one after another on the platform's shared background executor.
                    DownloadFiles downloadFiles = new DownloadFiles();
                    downloadFiles.setContext(context);
                    downloadFiles.setEmoji(isEmoji);
                    downloadFiles.setFileName(fileToWrite);
                    downloadFiles.setUrl(url);
                    downloadFiles.setContentResponseModelObject(contentResponseObject);
                    downloadFiles.setJsonSaveFileName(JsonFileName);

                    downloadFiles.execute();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // write a single file on the mobile sotrage
    public static void saveAndWriteContentAssetFiles(Context context, ContentResponseModel singleContentData, String JsonFileName) {
        try {
            FileUtilities.getOrCreateDirectory(context);
            String dirToCreateNew = null;
            // path of the file to be downloaded
            String sFileName;
            // Unlike the list version, this takes the last piece of the split. A URL without the
            // marker gives the whole URL string instead of throwing, and a URL with two markers
            // gives the text after the last one.
            String[] splitUrlString = singleContentData.getImage().split("production/");
            sFileName = splitUrlString[splitUrlString.length - 1];
            boolean isEmoji = false;
            URL url = new URL(singleContentData.getImage());

            // checking for the content response type and picking the
            // folder depending on the type
            switch (singleContentData.getType()) {
                case "gif":
                    isEmoji = false;
                    dirToCreateNew = GIF_DIR;
                    break;
                case "sticker":
                    isEmoji = false;
                    dirToCreateNew = STICKER_DIR;
                    break;
                case "audio":
                    isEmoji = false;
                    dirToCreateNew = AUDIO_DIR;
                    break;
                case "video":
                    isEmoji = false;
                    dirToCreateNew = VIDEO_DIR;
                    break;
                case "emoji":
                    isEmoji = true;
                    dirToCreateNew = EMOJI_DIR;
                    break;
                default:
                    break;
            }
            // if directory exists and not contain a file, save the file from
            // the given Url
            if (FileUtilities.isDirectoryExist(context) && isInsideDirectory(FileUtilities.getDirectoryByName(context, dirToCreateNew), new File(FileUtilities.getDirectoryByName(context, dirToCreateNew), sFileName)) && !FileUtilities.isFileExist(FileUtilities.getDirectoryByName(context, dirToCreateNew) + "/" + sFileName)) {
                File fileToWrite = new File(FileUtilities.getDirectoryByName(context, dirToCreateNew), sFileName);
                DownloadFiles downloadFiles = new DownloadFiles();
                downloadFiles.setContext(context);
                downloadFiles.setEmoji(isEmoji);
                downloadFiles.setFileName(fileToWrite);
                downloadFiles.setUrl(url);
                downloadFiles.setContentResponseModelObject(singleContentData);
                downloadFiles.setJsonSaveFileName(JsonFileName);
                downloadFiles.execute();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reading the data from the file, whose name is provided
    public static String readFromFile(Context context, String sFileName) {
        // Returns null both when the file is absent and when reading fails, so callers cannot tell
        // the two cases apart.
        if (isFileExistInternal(context, sFileName)) {
            try {
                InputStream inputStream = context.openFileInput(sFileName);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line breaks, so lines are joined with nothing between them. JSON
                // still parses this way, but newlines inside the text are lost.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                return stringBuilder.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // saving the file from the input stream
    private static void downloadFiles(Context context, URL URLtoDownload, boolean isEmoji, ContentResponseModel contentResponseModelObject, String JsonFileName) {
        InputStream input = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream output = null;
        String currentFileName = null;

        try {
            // The private file is named after the last URL path segment; for example,
            // /production/gif/a.gif gives a.gif. Items whose last segments match share one file.
            currentFileName = URLtoDownload.getPath().substring(URLtoDownload.getPath().lastIndexOf('/') + 1, URLtoDownload.getPath().length());
            // A file already in private storage is not fetched again, and its local path is not
            // set in that case.
            if (!context.getFileStreamPath(currentFileName).exists()) {
                input = URLtoDownload.openConnection().getInputStream();
                output = context.openFileOutput(currentFileName, Context.MODE_PRIVATE);
                bufferedInputStream = new BufferedInputStream(input);
                byte data[] = new byte[1024];
                int count;
                while ((count = bufferedInputStream.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                // The local path is set only after the whole stream has been written and the
                // output closed.
                contentResponseModelObject.setLocalPath(currentFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file cut short is removed, so that a later call downloads it again.
            if (output != null) {
                IOUtils.closeQuietly(output);
                context.deleteFile(currentFileName);
            }
        } finally {
            safeClose(bufferedInputStream);
            safeClose(input);
        }

        // These steps run whether the download above happened, was skipped or failed. Types other
        // than video and audio get no further handling.
        if (contentResponseModelObject.getType().equalsIgnoreCase("video")) {
            // Using getMainLooper() ensures that it runs on
            // the primary thread rather than in the thread
            // that the listener may be called in.
            Looper mainLooper = Looper.getMainLooper();
            Handler mainHandler = new Handler(mainLooper);

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // The list is read again from the cache file when this runs, so the rewrite
                    // starts from what is on disk at that moment.
                    FileUtilities.saveUpdatedJsonContentData(context, FileUtilities.getDataFromLocalCache(context, JsonFileName), contentResponseModelObject, JsonFileName);
                    // The item is posted after the list is saved, so a subscriber that reads the
                    // cache sees the updated entry.
                    EventBus.getDefault().post(contentResponseModelObject);
                }
            };
            mainHandler.post(myRunnable);
        }
        if (contentResponseModelObject.getType().equalsIgnoreCase("audio")) {
            // Using getMainLooper() ensures that it runs on
            // the primary thread rather than in the thread
            // that the listener may be called in.
            Looper mainLooper = Looper.getMainLooper();
            Handler mainHandler = new Handler(mainLooper);

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    FileUtilities.saveUpdatedJsonContentData(context, FileUtilities.getDataFromLocalCache(context, JsonFileName), contentResponseModelObject, JsonFileName);
                    EventBus.getDefault().post(contentResponseModelObject);
                }
            };
            mainHandler.post(myRunnable);
        }


    }

    // updating the content response with local path
    public static void saveUpdatedJsonContentData(Context context, List<ContentResponseModel> contentResponseModelList, ContentResponseModel contentResponseModel, String JsonFileName) {
        // A null list or a null item means nothing is written.
        if (contentResponseModelList != null && contentResponseModel != null) {
            for (int i = 0; i < contentResponseModelList.size(); i++) {
                ContentResponseModel contentResponseModelLocalObject = contentResponseModelList.get(i);

                // Replaces only the first entry with a matching id and keeps its position. With no
                // match, the list is saved unchanged.
                if (contentResponseModelLocalObject.getId().equals(contentResponseModel.getId())) {
                    contentResponseModelList.remove(i);
                    contentResponseModelList.add(i, contentResponseModel);
                    break;
                }
            }
            // The content list is non-null here, so this call always writes it to JsonFileName.
            FileUtilities.saveAndStoreKeyboardData(context, contentResponseModelList, null, JsonFileName);

        }
    }


    //////////////////////////////////////// Helper methods to close streams

    private static void safeClose(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Adding the separator stops a sibling folder from passing. For the base /x/gif/, a file at
     * /x/gif2/a.gif fails, and gif/../sticker/a.gif resolves to /x/sticker/a.gif and fails too. If
     * either path cannot be resolved, the result is false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static void safeClose(BufferedInputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    //////////////////////////////////////////////// Helper Methods END


    private FileUtilities() {
    }

    /**
     * Copies the file at the Uri's path into a folder named after the last part of the package
     * name; for example, com.example.app gives app. Returns a file Uri to the copy. On any
     * failure, or when storage is not writable, a toast is shown and the given Uri is returned
     * unchanged.
     */
    public static Uri copyToExternal(Context self, Uri assetUri) {
        InputStream in;
        if (isExternalStorageWritable()) {
            String pathExternal = Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                File assetTemp = new File(assetUri.getPath());
                in = new FileInputStream(assetTemp);
                String extension = ".png";

                // Picks the extension by a substring search of the whole path, checked in this
                // order; anything else becomes .png.
                if (assetUri.getPath().contains(".gif"))
                    extension = ".gif";
                else if (assetUri.getPath().contains(".jpg"))
                    extension = ".jpg";
                else if (assetUri.getPath().contains(".mp4"))
                    extension = ".mp4";


                String packageName = self.getPackageName();
                String pkgName = packageName.substring(packageName.lastIndexOf('.') + 1);
                File outDirectory = new File(pathExternal + "/" + pkgName + "/");
                outDirectory.mkdirs();
                // Before writing the new copy, deletes every file whose lowercased name contains
                // temp_. Subfolders are left alone.
                for (final File fileEntry : outDirectory.listFiles()) {
                    if (fileEntry.isDirectory()) {
                    } else {
                        if (fileEntry.getName().toLowerCase().contains("temp_")) {
                            try {
                                fileEntry.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // Each call builds a new name from 30 random digits plus the chosen extension.
                String fileName = outDirectory.getPath() + "/temp_" + MiscUtils.generateRandom(30) + extension;
                OutputStream out = new FileOutputStream(fileName);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                assetUri = Uri.parse("file://" + fileName);
            } catch (Exception e) {
                ViewUtil.notifyToast(self, self.getResources().getString(R.string.error_packaging_warning), Toast.LENGTH_SHORT);
            }
        } else {
            ViewUtil.notifyToast(self, self.getResources().getString(R.string.error_external_warning), Toast.LENGTH_SHORT);
        }
        return assetUri;
    }

    // get data from the given file
    public static List<ContentResponseModel> getDataFromLocalCache(Context context, String JsonFileName) {
        // Returns null when the file is absent or unreadable, or when its text parses to null, as
        // an empty file does.
        String jsonContentDataFromLocalCache;
        jsonContentDataFromLocalCache = FileUtilities.readFromFile(context, JsonFileName);
        List<ContentResponseModel> contentResponseObject = null;

        if (jsonContentDataFromLocalCache != null) {
            // Gson fills a Collection type with an ArrayList, which is why the result can be
            // assigned to a List.
            Type listType = new TypeToken<Collection<ContentResponseModel>>() {
            }.getType();
            Gson gson = new Gson();
            List<ContentResponseModel> contentResponseModels = gson.fromJson(jsonContentDataFromLocalCache, listType);

            if (contentResponseModels != null)
                contentResponseObject = contentResponseModels;
        }
        return contentResponseObject;
    }




    // deleting the locally cached content file of every emotion tab
    public static void deleteAllContent(Context context, AppConfigData appConfigData) {
        // Every link in the chain is checked, so a missing config or an empty tab list does
        // nothing.
        if (context != null && appConfigData != null && appConfigData.getKeyboardExtension() != null && appConfigData.getKeyboardExtension().getEmotionTabArray() != null && appConfigData.getKeyboardExtension().getEmotionTabArray().size() > 0) {
            List<EmotionTabArray> emotionTabArrayList = appConfigData.getKeyboardExtension().getEmotionTabArray();
            for (EmotionTabArray emotionTabArray : emotionTabArrayList) {
                {
                    // Each tab's cached file in private storage is named after the tab's section
                    // name.
                    String fileName = emotionTabArray.getSectionName();
                    if (FileUtilities.isFileExistInternal(context, fileName)) {
                        File file = context.getFileStreamPath(fileName);
                        // Tries three ways in turn, each only if the file still exists: the plain
                        // path, then its canonical form, then Context.deleteFile by name.
                        file.delete();
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile()
                                        .delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                context.getApplicationContext()
                                        .deleteFile(file.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    // Async task to download files process
    private static class DownloadFiles extends AsyncTask<Void, String, Void> {
        /**
         * The setters must fill these fields before execute; doInBackground then reads them on the
         * worker thread.
         */
        private Context context;
        private URL url;
        private boolean emoji;
        private File fileToWrite;
        private ContentResponseModel contentResponseModelObject;
        private String JsonSaveFileName;


        public ContentResponseModel getContentResponseModelObject() {
            return contentResponseModelObject;
        }

        public void setContentResponseModelObject(ContentResponseModel contentResponseModelObject) {
            this.contentResponseModelObject = contentResponseModelObject;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setUrl(URL url) {
            this.url = url;
        }

        public void setEmoji(boolean emoji) {
            this.emoji = emoji;
        }

        public void setFileName(File fileName) {
            this.fileToWrite = fileName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All the work happens in downloadFiles on the background thread, which posts the
            // audio and video follow-up back to the main thread.
            FileUtilities.downloadFiles(context, url, emoji, contentResponseModelObject, JsonSaveFileName);
            return null;
        }

        public void setJsonSaveFileName(String JsonSaveFileName) {
            this.JsonSaveFileName = JsonSaveFileName;
        }
    }
}
