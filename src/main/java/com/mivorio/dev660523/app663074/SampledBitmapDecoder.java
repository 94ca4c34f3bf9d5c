/*
 * Buffers the stream, reads only the image bounds, doubles a sample size until the image fits the
 * system display, then decodes the buffered bytes at that size. The stream is read to its end but
 * never closed here.
 */
package com.mivorio.dev660523.app663074;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class SampledBitmapDecoder {

    private SampledBitmapDecoder() {
    }

    /**
     * Decodes with the power-of-two sample size that keeps the image no larger than the screen.
     * Null when the stream holds no image.
     */
    static Bitmap decode(InputStream in) throws IOException {
        // The stream is read once, and decoded twice: first its size, then the image.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int bytesRead;
        while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
        }
        byte[] data = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A failed bounds decode sets outWidth and outHeight to -1, so data that is not an image
        // returns here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        int sampleSize = 1;
        // For a 4000x3000 image on a 1080x1920 display: 4000/1 and 4000/2 both exceed 1080, while
        // 4000/4 = 1000 and 3000/4 = 750 fit, so sampleSize is 4.
        while (options.outWidth / sampleSize > screen.widthPixels || options.outHeight / sampleSize > screen.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
