/*
 * Deletes a stored image by URI, using the filesystem for file: URIs and the ContentResolver for
 * any other scheme.
 */
package com.colory.camera.camera.main;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;

/**
 * Stored images.
 */
public final class Storage {
    private Storage() {
    }

    /**
     * Deletes the image: the file of a file: URI, otherwise through the resolver. True when
     * something was deleted.
     */
    public static boolean deleteImageWithResult(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).delete();
        }
        // A delete reporting zero rows, e.g. for a URI already gone, returns false.
        return resolver.delete(uri, null, null) > 0;
    }
}
