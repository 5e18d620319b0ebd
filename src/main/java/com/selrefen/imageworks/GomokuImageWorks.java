/*
 * Prepares square card-style images and a board background made of equal cells whose size comes
 * from the screen width. adjustBitmap chains the inherited Picture steps on this instance's own
 * bitmap. addRectangle leaves that bitmap untouched and returns a new instance. The static helpers
 * read the default display metrics on every call and share one rule: a cell is the screen width
 * divided by the number of cells per row.
 */
package com.selrefen.imageworks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

public class GomokuImageWorks extends Picture {

    public GomokuImageWorks(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Crops to a square, scales to resize, rounds the corners and adds a shadow margin, then
     * scales back so the result is resize pixels square with the picture inset. With resize 200,
     * radius and round are 10 and shadowSize is (int)19.6 = 19, so the shadowed bitmap is 238
     * square before it shrinks to 200.
     */
    public GomokuImageWorks adjustBitmap(Float crop, int resize) {
        croppBitmapToRect(crop);
        resizedBitmap(resize, resize);
        double heightD = this.bitmap.getWidth();

        int heightI = this.bitmap.getWidth(), radius = heightI / 20;
        roundBitmap(radius);
        int shadowSize = (int) (heightD * (0.098)), round = heightI / 20;
        dropShadow(shadowSize, round);
        resizedBitmap(resize, resize);

        return this;
    }

    public GomokuImageWorks addRectangle(Float crop) {
        int width = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
        int height = Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());

        int strokeWidth = (width) / 50;
        int cornerRadius = strokeWidth / 2;
        // Shifts the frame along the longer axis to the square that croppBitmapToRect would keep
        // for the same crop. For a 100x300 bitmap at crop 0.5, strokeWidth is 2, offset is 100,
        // the canvas is 104x304 and the border runs from y 100 to 204.
        float offset = crop * (height - width);

        Bitmap bitmap = Bitmap.createBitmap(
                this.bitmap.getWidth() + ((strokeWidth) * 2),
                this.bitmap.getHeight() + ((strokeWidth) * 2),
                this.bitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        RectF border = (isOnHeight()) ? new RectF(0, offset, width + (strokeWidth * 2),
                width + (strokeWidth * 2) + offset) :
                new RectF(offset, 0, width + (strokeWidth * 2) + offset,
                        width + (strokeWidth * 2));

        canvas.drawBitmap(this.bitmap, strokeWidth, strokeWidth, null);
        canvas.drawRoundRect(border, cornerRadius, cornerRadius, paint);

        return new GomokuImageWorks(bitmap);
    }

    public static int getSizeOfRect(Activity activity, int numberOfRects)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / numberOfRects;
    }

    public static int getScreenHeight(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getNumberOfRectOnHeight(Activity activity, int numberOfRectInTheRow)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels / numberOfRectInTheRow;
        int h = metrics.heightPixels;
        // h/w is already integer division, so floor changes nothing; a 1920-pixel height with
        // 120-pixel cells gives 16.
        return (int)Math.floor(h/w);
    }

    public static void renderMatrixBackground(Activity activity, View view, int numberOfRects)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int size = metrics.widthPixels / numberOfRects;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.rgb(225, 225,225));
        // Part of this darker fill stays visible as a 1-pixel line on the top and left and a
        // 2-pixel band on the right and bottom, and tiling turns these into grid lines between
        // cells.
        canvas.drawRect(0, 0, size, size, paint);

        paint.setColor(Color.rgb(249, 249,249));
        canvas.drawRect(1, 1, size - 2, size - 2, paint);

        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setTileModeY(Shader.TileMode.REPEAT);
        bd.setTileModeX(Shader.TileMode.REPEAT);

        view.setBackgroundDrawable(bd);
    }
}
