/*
 * Strokes a frame straight onto the given bitmap in place: an outer rectangle plus evenly spaced
 * interior grid lines, all with one paint.
 */
package app.camera.core.main.widget.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a photo frame: the border and the lines between the cells of a grid.
 */
public final class PhotoFrameRenderer {
    private PhotoFrameRenderer() {
    }

    public static void drawFrame(Bitmap bitmap, int cols, int rows, int color, float strokeWidth) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Insetting by half the stroke keeps the whole border inside the bitmap; a stroke centred
        // on the edge would lose its outer half.
        float half = strokeWidth / 2;
        canvas.drawRect(half, half, width - half, height - half, paint);
        for (int col = 1; col < cols; col++) {
            // Interior lines only: cols of 3 on a 300-wide bitmap draws x = 100 and 200, and cols
            // of 1 or less draws none.
            canvas.drawLine(width * col / cols, 0, width * col / cols, height, paint);
        }
        for (int row = 1; row < rows; row++) {
            canvas.drawLine(0, height * row / rows, width, height * row / rows, paint);
        }
    }
}
