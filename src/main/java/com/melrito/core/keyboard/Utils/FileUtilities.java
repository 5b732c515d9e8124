/*
 * Stores keyboard data and media files. Context data or a user list is turned into JSON with Gson,
 * written to a private internal file, and read back as one string. Asset media is fetched by a
 * background AsyncTask into internal storage, and the asset is then posted on the default
 * EventBus. An external root folder named after the KEYBOARD_NAME pref, holding one subfolder per
 * media type, is made the first time it is needed. Separately, a file can be copied into a
 * per-keyboard folder under the public Pictures directory.
 */
package com.melrito.core.keyboard.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrito.core.R;
import com.melrito.core.keyboard.asyncdownloader.SubCategoryDownloader;
import com.melrito.core.keyboard.keyboard.EmojiKeyboardView;
import com.melrito.core.keyboard.storage.KbPrefs;
import com.melrito.core.model.AppUserModel.AppUser;
import com.melrito.core.model.ContextModel.AppDataResponse;
import com.melrito.core.model.ContextModel.Categories.Assets.Asset;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

public class FileUtilities {
    public static final String JSON_REGISTRATION_DATA = "registration.txt";
    private static final String GIF_DIR = "gif";
    private static final String AUDIO_DIR = "audio";
    private static final String EMOJI_DIR = "emoji";
    private static final String VIDEO_DIR = "video";
    private static final String STICKER_DIR = "sticker";
    private static final String TAG = FileUtilities.class.getCanonicalName();
    private static FileUtilities ourInstance = new FileUtilities();
    /**
     * These are the subfolders made under the external root. The same names are the type values
     * that the switch in saveAndWriteContentAssetFiles maps to folders.
     */
    private static final String[] ALL_DIRS = {GIF_DIR, AUDIO_DIR, EMOJI_DIR, VIDEO_DIR, STICKER_DIR};

    public static FileUtilities getInstance() {
        return ourInstance;
    }

    private FileUtilities() {
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so read-only or absent storage counts as not writable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * This runs from inside getOrCreateDirectory just after the root is made. Because the root
     * then exists, the nested getOrCreateDirectory calls do not recurse again. Each mkdir result
     * is ignored.
     */
    private static void createAllDirectories(Context context, String[] dirNames) {
        for (String dirName : dirNames) {
            final File file = new File(FileUtilities.getOrCreateDirectory(context).toString() + "/" + dirName);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    /**
     * Builds the path only and creates nothing. If storage is not writable, the root is null and
     * the toString call throws NullPointerException.
     */
    public static File getDirectoryByName(Context context, String dirName) {
        return new File(FileUtilities.getOrCreateDirectory(context).toString() + "/" + dirName);
    }

    /**
     * The root is the external storage directory plus the KEYBOARD_NAME pref. Subfolders are made
     * only when the root itself is newly created, so a subfolder deleted later is not remade here.
     * Returns null when storage is not writable.
     */
    public static File getOrCreateDirectory(Context context) {
        if (isExternalStorageWritable()) {
            String KEYBOARD_NAME = KbPrefs.getInstance().get(context, KbPrefs.KEYBOARD_NAME);
            final File file = new File(Environment.getExternalStorageDirectory() + "/" + KEYBOARD_NAME);
            if (!file.exists()) {
                file.mkdir();
                // Create all the sub-directories
                createAllDirectories(context,ALL_DIRS);
            }
            return file;
        }

        return null;
    }


    /**
     * Uses the same root path as getOrCreateDirectory but never creates it. Returns false whenever
     * storage is not writable.
     */
    public static boolean isDirectoryExist(Context context) {
        String KEYBOARD_NAME = KbPrefs.getInstance().get(context, KbPrefs.KEYBOARD_NAME);
        final File file = new File(Environment.getExternalStorageDirectory() + "/" + KEYBOARD_NAME);

        if (isExternalStorageWritable()) {
            if (!file.exists()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Expects a full path, not a name inside the app's private files.
     */
    public static boolean isFileExist(String fileName) {

        final File file = new File(fileName);

        if (file.exists()) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Check if json file is saved internally
     *
     * @param context          Invoking context
     * @param JsonSaveFileName name of the file
     * @return true if the file exists or no path is known for it, else false
     */
    private static boolean isFileExistInternal(Context context, String JsonSaveFileName) {
        return context.getFileStreamPath(JsonSaveFileName) == null ||
                context.getFileStreamPath(JsonSaveFileName).exists();
    }


    /**
     * MODE_PRIVATE replaces any earlier content of the file. The text is encoded with the platform
     * default charset, and failures are only printed.
     */
    private static void saveFile(Context context, String JsonSaveFileName, String data) {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = context.openFileOutput(JsonSaveFileName, Context.MODE_PRIVATE);
            fileOutputStream.write(data.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void saveContent(Context context, String JsonSaveFileName, String contentData) {

        // save the data in internal storage
        saveFile(context, JsonSaveFileName, contentData);
    }

    /**
     * Context data wins when both arguments are given. The user list is written as a JSON array
     * only when the context data is null. When both are null, nothing is written.
     */
    public static void saveAndStoreKeyboardData(Context context,
                                                AppDataResponse context_data,
                                                List<AppUser> user_details,
                                                String JsonSaveFileName) {

        Gson gson = new Gson();

        if (context_data != null) {
            String contentData = gson.toJson(context_data);

            saveContent(context, JsonSaveFileName, contentData);
        } else if (user_details != null) {


            String userDetails = gson.toJson(user_details);
            saveContent(context, JsonSaveFileName, userDetails);

        }


    }


    public static void saveAndWriteCategoryIconFiles(Context context, Category category, String JsonSaveFileName, boolean isEmoji) {
        SubCategoryDownloader.saveAndWriteContentAssetFiles(context,category,JsonSaveFileName,isEmoji);
    }

    /**
     * Starts a background download of the asset; see downloadFiles for where it goes. Any
     * exception is printed and swallowed.
     */
    public static void saveAndWriteContentAssetFiles(Context context, Asset asset, String JsonSaveFileName) {

        // Called only so the external root and subfolders exist; the returned File is not used. A
        // null asset id or image makes the steps below throw, and the outer catch prints it.
        try {
            FileUtilities.getOrCreateDirectory(context);
            // Custom assets keep their local path, others take the file name from the image url
            String assetLocalPathFileName;
            if(asset.getId().equals(EmojiKeyboardView.CUSTOM_ASSET_ID)) {
                assetLocalPathFileName = asset.getLocalPath();
            } else {
                // The name is everything after the last slash, for example "pack/icons/smile.png"
                // gives "smile.png".
                assetLocalPathFileName = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
            }



            String fileType;

            // The profile type takes priority over the asset's own type, and "sticker" is turned
            // into "image" either way. With no type at all, the asset is treated as an image.
            if (asset.getProfile() != null && asset.getProfile().getType() != null) {
                fileType = asset.getProfile().getType();
                if (fileType.equals("sticker")) {
                    fileType="image";
                }

            } else if (asset.getType() != null) {
                fileType = asset.getType();
                if (fileType.equals("sticker")) {
                    fileType="image";
                }

            } else {
                fileType = "image";
            }

             if (fileType.equals("image")|| fileType.equals("emoji") || fileType.equals("sticker") ){
                // Removes the extension for picture types, so "smile.png" becomes "smile". Gif,
                // audio and video names keep theirs.
                assetLocalPathFileName =  trimImageFileName(assetLocalPathFileName);
            }

           // With no image URL, the task writes the asset's in-memory bytes to its local path
           // instead of downloading.
           URL url = asset.getImage() != null ? new URL(asset.getImage()) : null;

           boolean isEmoji = false;
           String outPath = null;


            switch (fileType) {
                case GIF_DIR:
                    outPath = GIF_DIR;
                    break;
                case AUDIO_DIR:
                    outPath = AUDIO_DIR;
                    break;
                case EMOJI_DIR:
                    outPath = EMOJI_DIR;
                    isEmoji = true;
                    break;
                case VIDEO_DIR:
                    outPath = VIDEO_DIR;
                    break;
                // stickers are typed "image" above, so both use the sticker folder
                case "image":
                case STICKER_DIR:
                    outPath = STICKER_DIR;
                    break;
                default:

            }

            //if directory exist

            if(FileUtilities.isDirectoryExist(context)) {
                if(!isFileExist(FileUtilities.getDirectoryByName(context, outPath) + "/" + assetLocalPathFileName)) {

                    File file = new File(FileUtilities.getDirectoryByName(context, outPath), assetLocalPathFileName);
                    // doInBackground reads these fields, so every setter has to run before
                    // execute.
                    DownloadFiles downloadFiles = new DownloadFiles();

                    downloadFiles.setContext(context);

                    downloadFiles.setEmoji(isEmoji);
                    downloadFiles.setFileName(file);
                    downloadFiles.setUrl(url);
                    downloadFiles.setAssetObject(asset); // setting asset object
                    downloadFiles.setJsonSaveFileName(JsonSaveFileName); // setting json file name

                    downloadFiles.execute();
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies characters up to the first dot, so "a.b.png" gives "a". A name with no dot comes back
     * whole.
     */
    public static String trimImageFileName(String imageName){
        int index = 0;
        StringBuilder ret = new StringBuilder();
        while (index < imageName.length() && imageName.charAt(index) != '.') {
            ret.append(imageName.charAt(index));
            index++;
        }
        return ret.toString();
    }




    /**
     * With a URL, the stream goes into an internal file named after the URL's last path segment,
     * unless that file is already there, and the asset's local path is set to that name. Without
     * a URL, the asset's bytes go to its existing local path.
     */
    private static void downloadFiles(Context context, URL url, Asset asset, String JsonSaveFileName) {
        InputStream input = null;
        String outputFileName = null;
        BufferedInputStream inbuffer = null;
        FileOutputStream outStream = null;
        try {
            if (url != null) {
                // Uses the URL path without its query, so "/media/icons/star.gif" gives
                // "star.gif".
                outputFileName = url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length());
                // If an internal file of that name already exists, no network request is made.
                // Only the asset's local path is updated.
                if (context.getFileStreamPath(outputFileName).exists()) {
                    asset.setLocalPath(outputFileName);
                    return;
                }
                input = url.openConnection().getInputStream();

                outStream = context.openFileOutput(outputFileName, Context.MODE_PRIVATE);

                inbuffer = new BufferedInputStream(input);
                byte[] buffer = new byte[1024];

                int bytesRead = 0;

                while ((bytesRead = inbuffer.read(buffer)) != -1) {
                    outStream.write(buffer, 0, bytesRead);
                }


                // The local path is set only after the whole stream has been written and the file
                // closed.
                outStream.close();
                asset.setLocalPath(outputFileName);

            } else {
                // The asset's local path is used as the internal file name. Its bytes replace any
                // earlier file of that name.
                outputFileName = asset.getLocalPath();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(context.openFileOutput(outputFileName, Context.MODE_PRIVATE));
                bufferedOutputStream.write(asset.getBytes());
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            // A file cut short is removed, so that a later call downloads it again.
            if (outStream != null) {
                IOUtils.closeQuietly(outStream);
                context.deleteFile(outputFileName);
            }
        } finally {
            // Closing the buffered stream also closes input, and the second close is harmless.
            if (inbuffer != null) {
                safeClose(inbuffer);
            }
            if (input != null) {
                safeClose(input);
            }
        }
    }


    /**
     * Replaces the first asset whose id matches, keeping its position, and then rewrites the whole
     * context data as JSON. For example, [A, B, C] with a new B gives [A, B', C]. A null list or
     * asset returns early. The context data and its getter chain must not be null.
     */
    public static void saveUpdatedJsonContentData(Context context, AppDataResponse context_data, Asset asset, String JsonSaveFileName) {

        List<Asset> oldAssetList = context_data.getApp().getCategories().getAssets().getData();
        if (oldAssetList == null || asset == null)
            return;

        //update the asset

        for (int i = 0; i < oldAssetList.size(); i++) {
            Asset oldAsset = oldAssetList.get(i);

            if (oldAsset.getId().equals(asset.getId())) {
                oldAssetList.remove(i);
                oldAssetList.add(i, asset);
                break;
            }
        }

        // Sets back the same list object that was edited in place.
        context_data.getApp().getCategories().getAssets().setData(oldAssetList);

        saveAndStoreKeyboardData(context, context_data, null, JsonSaveFileName);
    }


    /**
     * Returns null when the file is missing or cannot be read. Lines are joined without their line
     * breaks, so "a\nb" is returned as "ab".
     */
    public static String readFromFile(Context context, String fileName) {

        String ret = null;


        if (isFileExistInternal(context, fileName)) {
            try {
                InputStream inputStream = context.openFileInput(fileName);

                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }
                    bufferedReader.close();

                    ret = stringBuilder.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }


    public static void safeClose(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {

            }
        }

    }

    /**
     * The more specific BufferedInputStream overload is picked for buffered arguments. A failure
     * to close is ignored in both overloads.
     */
    public static void safeClose(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {

            }
        }

    }



    public static Uri copyToExternal(Context context, Asset asset, Uri uri) {

        Uri externalUri = uri;

        if (isExternalStorageWritable()) {
            String absolute_Path_to_pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

                try {

                    File file = new File(uri.getPath());
                    InputStream inputStream = new FileInputStream(file);

                    //change extension
                    String newExtension = ".png";
                    // A ".gif" path, or a custom-asset path whose profile type is gif, gives
                    // ".gif". A ".jpg" path or any other custom-asset path gives ".jpg", and
                    // ".mp4" gives ".mp4". Anything else gives ".png". For a custom path, a null
                    // asset or profile throws, and the outer catch prints it.
                    if (uri.getPath().contains(".gif") ||
                            (uri.getPath().contains(EmojiKeyboardView.CUSTOM_ASSET_PATH) && asset.getProfile().getType().equals("gif"))) {
                        newExtension = ".gif";
                    } else if (uri.getPath().contains(".jpg") || uri.getPath().contains(EmojiKeyboardView.CUSTOM_ASSET_PATH)) {
                        newExtension = ".jpg";
                    } else if (uri.getPath().contains(".mp4")) {
                        newExtension = ".mp4";
                    }

                    String kbName = KbPrefs.getInstance().get(context, KbPrefs.KEYBOARD_NAME);

                    // For example, "my.keys" becomes "keys". A name with no dot is kept whole.
                    kbName = kbName.substring(kbName.lastIndexOf('.') + 1);

                    File kbFolder = new File(absolute_Path_to_pictures + "/" + kbName + "/");
                    kbFolder.mkdirs();

                    // first delete any existing file
                    for (File existingFile : kbFolder.listFiles()) {
                        deleteTempFile(context, existingFile);
                    }


                    // Adds a suffix from 0 to 999, for example "keys417.png", so the new file's
                    // name differs from that of the copy just removed.
                    int n = new Random().nextInt(1000);

                    // Named after the keyboard, so the loop above finds and deletes it next time.
                    String localPath = kbFolder.getPath() + "/" + kbName + n + newExtension;
                    OutputStream out = new FileOutputStream(localPath);

                    // external file path
                    if (asset != null) {
                        asset.setExternalFilePath(Uri.parse("file://" + localPath));
                    }


                    byte[] data = new byte[1024];

                    int bytesRead;
                    // Copies in 1 KB chunks until read returns -1 at end of file.
                    while (((bytesRead = inputStream.read(data))) > 0) {
                        out.write(data, 0, bytesRead);
                    }

                    inputStream.close();
                    out.close();
                    externalUri = Uri.parse("file://" + localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {
            String msg = context.getResources().getString(R.string.error_external_warning);

            ViewUtil.notifyToast(context, msg, Toast.LENGTH_SHORT);
        }
        return externalUri;
    }

    /**
     * Skips directories. Deletes only files whose name contains the KEYBOARD_NAME pref, case
     * ignored, and ignores the delete result.
     */
    public static void deleteTempFile(Context context, File existingFile) {
        if (!existingFile.isDirectory()) {
            if (existingFile.getName().toLowerCase().contains(KbPrefs.getInstance().get(context, KbPrefs.KEYBOARD_NAME).toLowerCase())) {
                try {
                    existingFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Async task that downloads the file of an asset in the background
     * and posts the asset on the event bus when done
     */
    private static class DownloadFiles extends AsyncTask<Void, String, Void> {
        private Context context;
        private URL url;
        private boolean emoji;
        private File fileToWrite;
        private Asset mAssetObject;
        private String JsonSaveFileName;

        public void setAssetObject(Asset asset) {
            this.mAssetObject = asset;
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
            // Runs on a background thread, so the network read stays off the main thread.
            downloadFiles(context, url, mAssetObject, JsonSaveFileName);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread and posts the asset even when the download failed.
            // Subscribers can tell success by whether the local path was set.
            EventBus.getDefault().post(mAssetObject);
        }

        public void setJsonSaveFileName(String JsonSaveFileName) {
            this.JsonSaveFileName = JsonSaveFileName;
        }
    }
}
