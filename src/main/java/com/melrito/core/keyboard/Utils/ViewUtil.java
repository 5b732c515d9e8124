package com.melrito.core.keyboard.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * ViewUtil handles all the utility methods related to functioning of the view
 */
public class ViewUtil {

    /**
     * The method notifyToast shows a toast on the main thread
     *
     * @param context  used to store the application context
     * @param message  used to pass the string which is to be displayed as toast
     * @param duration used to store whether the toast should be displayed for short or long
     */
    public static void notifyToast(final Context context, final String message, final int duration) {
        // Posting to the main looper lets this be called from any thread; the toast shows later,
        // not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    /**
     * The single private instance
     */
    private static ViewUtil ourInstance = new ViewUtil();

    /**
     * The method getInstance returns the single private instance of the this class which must be
     * used by all the other classes which call this class
     *
     * @return the single private instance created
     */
    public static ViewUtil getInstance() {
        return ourInstance;
    }

    private ViewUtil() {
    }

    /**
     * The method dpToPixels returns the value of dp in pixels
     *
     * @param dp used to store the value in density pixels
     * @return the corresponding value in pixels
     */
    public static int dpToPixels(final float dp) {
        // Uses the system display density rather than a Context's, and the cast truncates: 10dp at
        // density 2.75 is 27.5, giving 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The method pixelsToDp returns the value of pixels in dp
     *
     * @param pixels used to store the value in pixel units
     * @return the corresponding value in dp
     */
    public static int pixelsToDp(final float pixels) {
        // Also truncates: 100 px at density 3.0 gives 33 dp.
        return (int) (pixels / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp    A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param scale The device density scale factor
     * @return An int value to represent px equivalent to dp, rounded
     */
    public static int dps_to_pix(int dp, float scale) {

        // Adding 0.5 before the cast rounds non-negative results to nearest: 3dp at scale 1.5 is
        // 4.5, giving 5.
        return (int) (dp * scale + 0.5f);
    }


}
