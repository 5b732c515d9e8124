/*
 * Fields carry state between calls: start sets out and started, finish clears started, and
 * firstFrame decides when the header goes out. bitBuffer, bitCount, block and blockSize carry the
 * bit packing from writeCode through addByte to flushBlock. Each addFrame quantizes the pixels,
 * writes the header once, then writes a graphic control extension, an image descriptor with its
 * own palette and the LZW data. An IOException is caught and returned as false.
 */
package com.melrito.core.keyboard;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated GIF89a: start(out), then addFrame for each frame, then finish(). Each frame is
 * reduced to a fixed 256-colour palette (3 bits red, 3 green, 2 blue) and LZW-coded. The screen
 * takes the size of the first frame, and later frames are scaled to it. setRepeat: -1 plays once, 0 loops forever, n loops n more
 * times.
 */
public class AnimatedGifEncoder {

    private OutputStream out;
    private boolean started = false;
    private boolean firstFrame = true;
    private int delay = 0;
    private int repeat = -1;
    private int screenWidth;
    private int screenHeight;

    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockSize;

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        started = true;
        return true;
    }

    /**
     * Delay before the next frame, in milliseconds (stored in hundredths of a second).
     */
    public void setDelay(int ms) {
        // Example: 125 ms gives round(12.5) = 13 hundredths; anything under 5 ms gives 0.
        delay = Math.round(ms / 10.0f);
    }

    public void setRepeat(int iter) {
        repeat = iter;
    }

    public boolean addFrame(Bitmap im) {
        // Frames given before start, or after finish, are refused.
        if (im == null || !started) {
            return false;
        }
        if (firstFrame) {
            screenWidth = im.getWidth();
            screenHeight = im.getHeight();
        } else if (im.getWidth() != screenWidth || im.getHeight() != screenHeight) {
            im = Bitmap.createScaledBitmap(im, screenWidth, screenHeight, true);
        }
        int width = im.getWidth();
        int height = im.getHeight();
        int[] pixels = new int[width * height];
        im.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Keeps red's top 3 bits in bits 7-5, green's top 3 in bits 4-2 and blue's top 2 in
            // bits 1-0, ignoring alpha; e.g. 0xFF8040 gives 7<<5 | 4<<2 | 1 = 0xF1.
            indexed[i] = (byte) ((((p >> 16) & 0xff) >> 5) << 5 | (((p >> 8) & 0xff) >> 5) << 2 | ((p & 0xff) >> 6));
        }
        try {
            if (firstFrame) {
                // After the signature comes the logical screen descriptor: width and height
                // little-endian, then packed flags, background index and aspect ratio, all 0.
                writeString("GIF89a");
                writeShort(width);
                writeShort(height);
                // no global colour table; each frame has its own
                out.write(0);
                out.write(0);
                out.write(0);
                // The NETSCAPE2.0 loop block, a 3-byte sub-block of id 1 and the 16-bit count, is
                // written only for a repeat of 0 or more; with -1 it is left out.
                if (repeat >= 0) {
                    out.write(0x21);
                    out.write(0xff);
                    out.write(11);
                    writeString("NETSCAPE2.0");
                    out.write(3);
                    out.write(1);
                    writeShort(repeat);
                    out.write(0);
                }
                firstFrame = false;
            }
            // graphic control extension: no disposal, no transparency, the frame delay
            out.write(0x21);
            out.write(0xf9);
            // Block size 4, then packed byte 0, the 2-byte delay, transparent index 0 and the
            // block terminator.
            out.write(4);
            out.write(0);
            writeShort(delay);
            out.write(0);
            out.write(0);
            // image descriptor with a local colour table of 256 entries
            out.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            // 0x87 sets the local table flag, no interlace, and size bits 7, giving 2^(7+1) = 256
            // entries.
            out.write(0x87);
            for (int i = 0; i < 256; i++) {
                // Each index maps back by scaling its 3/3/2 bit fields to 0-255; e.g. index 0xF1
                // gives red 7*255/7 = 255, green 4*255/7 = 145, blue 1*255/3 = 85.
                out.write(((i >> 5) & 7) * 255 / 7);
                out.write(((i >> 2) & 7) * 255 / 7);
                out.write((i & 3) * 255 / 3);
            }
            writeLzw(indexed);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            // 0x3b is the GIF trailer; started was already cleared, so a second finish returns
            // false.
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeLzw(byte[] indices) throws IOException {
        // Codes 0-255 are the pixel indices, so new strings start at 258 with 9-bit codes.
        final int clearCode = 256;
        final int endCode = 257;
        // Minimum code size 8, the first byte of the image data.
        out.write(8);
        bitBuffer = 0;
        bitCount = 0;
        blockSize = 0;
        HashMap<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int nextCode = 258;
        writeCode(clearCode, codeSize);
        // An empty frame keeps prefix 0, which is still written as one code.
        int prefix = indices.length > 0 ? indices[0] & 0xff : 0;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xff;
            // The key joins the current string's code with the next index; codes stay under 4096,
            // so the shift cannot overflow an int.
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            // Example: when nextCode reaches 512 with 9-bit codes, the width grows to 10 before
            // 512 is added; once 4096 codes exist, a clear code resets table and width instead.
            if (nextCode < 4096) {
                if (nextCode >= (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                table.put(key, nextCode++);
            } else {
                writeCode(clearCode, codeSize);
                table.clear();
                nextCode = 258;
                codeSize = 9;
            }
            prefix = k;
        }
        writeCode(prefix, codeSize);
        if (nextCode >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(endCode, codeSize);
        // Leftover bits that don't fill a byte go out in one last byte padded with zeros.
        if (bitCount > 0) {
            addByte(bitBuffer & 0xff);
        }
        // The partly filled sub-block goes out, then a zero-length block ends the image data.
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Codes are packed least significant bit first; whole bytes are moved out at once, so
        // fewer than 8 bits stay in bitBuffer between calls.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void addByte(int b) throws IOException {
        // Data goes out in sub-blocks of at most 255 bytes, each led by its length byte.
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }

    /**
     * Little-endian, as GIF stores 16-bit values; only the low 16 bits are kept.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cast to one byte, which fits the ASCII signatures written here.
            out.write((byte) s.charAt(i));
        }
    }
}
