/*
 * Wraps one ExifInterface opened by readExif and answers integer tag lookups from it; only the
 * orientation tag is mapped to an ExifInterface name.
 */
package app.camera.core.common.exif;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the EXIF tags of an image file through android.media.ExifInterface.
 */
public class ExifReader {
    /** The EXIF orientation tag. */
    public static final int TAG_ORIENTATION = 0x0112;

    /**
     * Null until readExif succeeds; a throwing readExif leaves the previous value.
     */
    private ExifInterface exif;

    public void readExif(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /** The tag's value, or null when it is absent. */
    public Integer getTagIntValue(int tag) {
        String name = tag == TAG_ORIENTATION ? ExifInterface.TAG_ORIENTATION : null;
        // Null for an unmapped tag, before any read, or when the file lacks the attribute, so the
        // 0 default below never stands for absence.
        if (exif == null || name == null || exif.getAttribute(name) == null) {
            return null;
        }
        return exif.getAttributeInt(name, 0);
    }
}
