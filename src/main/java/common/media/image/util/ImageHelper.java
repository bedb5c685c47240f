/*
 * Image utilities around a URI: decodeBitmap reads the header once for size and type, chooses a
 * power-of-two subsample, then decodes again through decode, which opens a fresh stream each time
 * and turns read failures into null. getMimeType works from the file name alone, and openEditor
 * hands the URI to whatever app handles ACTION_EDIT.
 */
package common.media.image.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Decoding, typing and editing of images.
 */
public final class ImageHelper {
    private static final String TAG = "ImageHelper";

    private ImageHelper() {
    }

    /**
     * Decodes the image, subsampled so its longer side is at most about maxSize, and puts its full
     * size into bounds. Null when it can't be decoded.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context, int maxSize, Rect bounds,
                                      boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the header and returns no bitmap, so its result is ignored.
        options.inJustDecodeBounds = true;
        decode(uri, context, options);
        // bounds is filled before the checks, so it holds whatever size the header pass reported
        // even when null is returned.
        bounds.set(0, 0, options.outWidth, options.outHeight);
        // A stream that is no image leaves the MIME type unset.
        if (options.outMimeType == null || options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int sampleSize = 1;
        // Example: a 4000x3000 image with maxSize 1000 goes 4000, 2000, 1000 and stops at
        // sampleSize 4, giving about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds and the out fields left by the first pass.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = mutable;
        return decode(uri, context, options);
    }

    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) {
        // A new stream per call, since the header pass has consumed the previous one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    /** The image MIME type of the file name's extension, or null. */
    public static String getMimeType(Uri uri) {
        String name = uri.getLastPathSegment();
        // No dot, or no last path segment, gives null; "photo.JPG" gives image/jpeg, and
        // "a.b.webp" uses the last dot and gives image/webp.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                // These extensions equal their subtype names, so they are reused as they are.
                return "image/" + extension;
            default:
                return null;
        }
    }

    /** Opens the system editor on the image. */
    public static void openEditor(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, "image/*");
        // Lets the editor read a content URI without holding a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no editor", e);
        }
    }
}
