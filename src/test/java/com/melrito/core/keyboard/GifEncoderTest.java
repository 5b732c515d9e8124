/*
 * Checks the bytes the animated GIF encoder writes for two solid-colour frames of different sizes.
 * It covers the header, the logical screen size taken from the first frame, the looping
 * application extension, the first frame's delay, one image per frame, and the closing trailer.
 * count finds images by scanning for graphic control extensions whose eighth byte onward holds the
 * given marker.
 */
package com.melrito.core.keyboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    static int count(byte[] data, byte marker) {
        // image descriptors follow a graphic control extension: 0x21 0xf9 4 x x x x 0 then 0x2c
        int n = 0;
        // Stopping at i + 8 < length keeps data[i + 8] in bounds.
        for (int i = 0; i + 8 < data.length; i++) {
            if (data[i] == 0x21 && data[i + 1] == (byte) 0xf9 && data[i + 8] == marker) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void writesAHeaderALoopAndOneImagePerFrame() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        encoder.setDelay(1000);
        encoder.setRepeat(0);
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        encoder.addFrame(red);
        encoder.addFrame(blue);
        encoder.finish();
        byte[] gif = out.toByteArray();

        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        // Width and height are 16-bit little-endian values, so the low bytes at offsets 6 and 8
        // hold 40 and 20.
        assertEquals(40, gif[6] & 0xff);
        assertEquals(20, gif[8] & 0xff);
        assertEquals("NETSCAPE2.0", new String(gif, 16, 11, "US-ASCII"));
        // The loop count's low byte is 0 from setRepeat(0), which means loop forever.
        assertEquals(0, gif[29] & 0xff);
        assertEquals(2, count(gif, (byte) 0x2c));
        // 1000 ms is stored as 100 hundredths
        assertEquals(100, gif[36] & 0xff);
        assertEquals(0x3b, gif[gif.length - 1] & 0xff);
    }
}
