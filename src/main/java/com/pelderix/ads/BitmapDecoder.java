package com.pelderix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * Decodes an image byte array into a Bitmap, subsampling while decoding
     * and scaling the result down when it exceeds the target size.
     */
    public static Bitmap decodeScaled(byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        int targetWidth = fitDimension(768, 1024, originalWidth, originalHeight);
        // Arguments are swapped so the same helper fits height into the same 768-wide, 1024-tall
        // box; a 2000x3000 image gets 682x1024.
        int targetHeight = fitDimension(1024, 768, originalHeight, originalWidth);

        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(originalWidth, originalHeight,
                targetWidth, targetHeight);

        Bitmap decoded = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        if (decoded == null) {
            return decoded;
        }
        // Images already within the target are returned as decoded, without upscaling.
        if (decoded.getWidth() > targetWidth || decoded.getHeight() > targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            decoded.recycle();
            return scaled;
        }
        return decoded;
    }

    // ---- Helpers ----

    /**
     * Returns the size along the first axis so that the image keeps its
     * aspect ratio within maxDim x maxOther; a zero limit means unbounded.
     */
    private static int fitDimension(int maxDim, int maxOther, int width, int height) {
        if (maxDim == 0) {
            if (maxOther == 0) {
                return width;
            }
            return (int) ((double) maxOther / height * width);
        }
        if (maxOther == 0) {
            return maxDim;
        }
        double ratio = (double) height / width;
        int result = maxDim;
        if (result * ratio > maxOther) {
            result = (int) (maxOther / ratio);
        }
        return result;
    }

    private static int computeSampleSize(int width, int height,
                                         int reqWidth, int reqHeight) {
        double maxRatio = Math.min((double) width / reqWidth,
                (double) height / reqHeight);

        // largest power of two not exceeding the smaller ratio
        float sample = 1;
        // Doubling stops at the largest power of two no greater than the smaller ratio, so both
        // decoded sides stay at least the target size; e.g. 2000x3000 to 682x1024 gives ratios
        // 2.93, so sample 2 and a 1000x1500 decode.
        while (sample * 2 <= maxRatio) {
            sample = sample * 2;
        }
        return (int) sample;
    }

}
