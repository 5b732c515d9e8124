/*
 * Fetches asset content for a tag from the server, or from a local file cache when offline. When
 * online, NetworkManager reports to the callback. The callback rewrites the image urls to a
 * different host, hands the list to the saved listener, and then stores the default value under
 * CACHE_EXPIRED. When offline, data cached under fileName is posted on EventBus if it exists;
 * otherwise a no-internet toast is shown. The listener and fileName are fields overwritten by each
 * getAllAssetsContent call.
 */
package com.jalsalix.keyboardmodule.helper;

import android.content.Context;
import android.widget.Toast;

import com.jalsalix.keyboardmodel.response.ContentResponseModel;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.Utils.FileUtilities;
import com.melrito.core.keyboard.Utils.NetworkUtil;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.jalsalix.keyboardmodule.storage.KeyboardPreferences;
import com.jalsalix.networkmodule.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContentHelper extends BaseHelper {

  /**
   * Holds the cache file name from the latest getAllAssetsContent call. Here it is read only on
   * the offline path.
   */
  private String fileName;

  public interface IAssetAPIResponse {
    void onAssetAPIResponseReceived(List<ContentResponseModel> data);
  }

  private IAssetAPIResponse mIAssetAPIResponse;

  /**
   * mContext is available here because field initializers run after the BaseHelper constructor.
   */
  private Callback<List<ContentResponseModel>> mContentResponseReceivedCallback
      = new BaseCallback<List<ContentResponseModel>>(mContext) {
    @Override
    public void onResponse(Response<List<ContentResponseModel>> response,
        Retrofit retrofit) {
      if (response != null && response.isSuccess()) {
        if (response.body() != null) {
          // The listener receives the rewritten list before CACHE_EXPIRED is reset, so it runs
          // while the previous flag value is still stored.
          mIAssetAPIResponse.onAssetAPIResponseReceived(changeImageUrl(response.body()));
          KeyboardPreferences.getInstance(mContext)
              .putValue(mContext, KeyboardPreferences.CACHE_EXPIRED, KeyboardPreferences.DEFAULT_VALUE_SHARED_PREFS);
        }
      }
    }

    private List<ContentResponseModel> changeImageUrl(
        List<ContentResponseModel> contentResponseModelList) {
      String url = "";
      // The first element's type decides the rewrite for the whole list. An empty list, or a first
      // element of any other type, is returned unchanged. Elements are changed in place, and the
      // same list is returned.
      if (contentResponseModelList.size() > 0) {
        if (contentResponseModelList.get(0).getType().equalsIgnoreCase("emoji")) {
          for (int i = 0; i < contentResponseModelList.size(); i++) {
            // A url that starts with the old host keeps its path but takes the new host. Urls
            // without that host pass through unchanged, because replace finds nothing to swap.
            url = "" + contentResponseModelList.get(i).getImage()
                .replace("https://stickers.snaps.photo", "https://snaps.imgix.net");
            contentResponseModelList.get(i).setImage(url);
            // Tone urls are rewritten in place
            changeToneUrl(contentResponseModelList.get(i).getTones());
          }
        } else if (contentResponseModelList.get(0).getType().equalsIgnoreCase("sticker")) {
          for (int i = 0; i < contentResponseModelList.size(); i++) {
            // Sticker urls also get the ?w=350 query appended after the host swap, whether or not
            // the host matched.
            url = contentResponseModelList.get(i).getImage()
                .replace("https://stickers.snaps.photo", "https://snaps.imgix.net") + "?w=350";
            contentResponseModelList.get(i).setImage(url);
          }

        }
      }
      return contentResponseModelList;
    }
  };

  public ContentHelper(Context context) {
    super(context);
  }


  private boolean isHeaderCacheExpired(Context context, String headerValueToCompare) {
    boolean isHeaderExpired;
    if (headerValueToCompare == null) {
      headerValueToCompare = "";
    }
    isHeaderExpired =
        KeyboardPreferences.getInstance(context).isHeaderCacheExpiredStatus(context,
            headerValueToCompare);

    if (!isHeaderExpired) {
      KeyboardPreferences.getInstance(context).putValue(context, KeyboardPreferences.ASSET_URL_HEADER_CACHE_CHECK_KEY, headerValueToCompare);
    }
    return isHeaderExpired;
  }

  public void getAllAssetsContent(IAssetAPIResponse
      iAssetAPIResponse, String tagName, int limit, String fileName) {
    // Both fields are set before the request is sent, so overlapping calls on one helper share the
    // later listener and file name.
    this.fileName = fileName;
    mIAssetAPIResponse = iAssetAPIResponse;
    if (NetworkUtil.isConnectionAvailable(mContext)) {
      NetworkManager.getInstance().getAssetsContentAPI(mContentResponseReceivedCallback, tagName, limit);
    } else {
      if (mContext != null &&
          FileUtilities.getDataFromLocalCache(mContext, this.fileName) != null) {
        // When offline, cached data reaches subscribers as an EventBus event rather than through
        // the listener, so callers must also subscribe to EventBus to get it.
        EventBus.getDefault().post(FileUtilities.getDataFromLocalCache(mContext, this.fileName));
      } else{
        // When there is no cache file, only a long toast is shown, and neither the listener nor
        // EventBus receives anything.
        ViewUtil.notifyToast(mContext, mContext.getResources().getString(R.string.no_internet_message),
            Toast.LENGTH_LONG);
      }
    }
  }

  /**
   * Does the same host rewrite as changeImageUrl, applied to one element's tones list. The first
   * tone's type decides the rewrite for the whole list, and the tones are changed in place. An
   * empty list is returned as it is.
   */
  private ArrayList<ContentResponseModel> changeToneUrl(
      ArrayList<ContentResponseModel> contentResponseModelList) {
    String url = "";
    if (contentResponseModelList.size() > 0) {
      if (contentResponseModelList.get(0).getType().equalsIgnoreCase("emoji")) {
        for (int i = 0; i < contentResponseModelList.size(); i++) {
          url = "" + contentResponseModelList.get(i).getImage()
              .replace("https://stickers.snaps.photo", "https://snaps.imgix.net");
          contentResponseModelList.get(i).setImage(url);
        }
      } else if (contentResponseModelList.get(0).getType().equalsIgnoreCase("sticker")) {
        for (int i = 0; i < contentResponseModelList.size(); i++) {
          url = contentResponseModelList.get(i).getImage()
              .replace("https://stickers.snaps.photo", "https://snaps.imgix.net") + "?w=350";
          contentResponseModelList.get(i).setImage(url);
        }

      }
    }
    return contentResponseModelList;
  }

}
