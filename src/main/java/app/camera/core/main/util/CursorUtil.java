/*
 * Closes a cursor in cleanup code without letting a null or a runtime failure escape.
 */
package app.camera.core.main.util;

import android.database.Cursor;

public final class CursorUtil {
    private CursorUtil() {
    }

    /** Closes the cursor if there is one, ignoring failures. */
    public static void closeQuietly(Cursor cursor) {
        // Null is accepted so callers can pass a cursor that was never opened.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException ignore) {
            }
        }
    }
}
