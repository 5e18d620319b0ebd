/*
 * Holds one mutable bitmap and transforms it in place: each operation builds a new bitmap from the
 * current one, stores it back in the field and returns this, so calls can be chained.
 * croppBitmapToRect checks isOnHeight on the uncropped shape to choose which axis to trim.
 */
package com.selrefen.imageworks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class Picture {

    protected Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The angle is in degrees; for angles that are not multiples of 90, the new bitmap grows to
     * hold the rotated bounds.
     */
    public Picture rotate(int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        this.bitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return this;
    }

    public Picture croppBitmapToRect(Float percentOfCrop) {
        // Slides a square with the shorter side's length along the longer axis: 0 keeps the top or
        // left end, 1 the bottom or right. Values outside 0 to 1 push the area past the source,
        // and createBitmap throws. A 300x500 bitmap at 0.5 keeps rows 100 to 400.
        int offset = (int) (percentOfCrop * Math.abs(this.bitmap.getHeight() - this.bitmap.getWidth()));

        if(isOnHeight()) {
            this.bitmap = Bitmap.createBitmap(this.bitmap, 0, offset, this.bitmap.getWidth(), this.bitmap.getWidth());
        } else {
            this.bitmap = Bitmap.createBitmap(this.bitmap, offset, 0, this.bitmap.getHeight(), this.bitmap.getHeight());
        }
        return this;
    }

    public Picture roundBitmap(int radius) {
        Bitmap output = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        final RectF rectf = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the opaque rounded mask was drawn, so the corners
        // stay transparent; only the mask colour's alpha affects the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(this.bitmap, rect, rect, paint);
        this.bitmap = output;

        return this;
    }

    public Picture dropShadow(int shadowSize, int round) {
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width + shadowSize * 2, height + shadowSize * 2,
                this.bitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.LTGRAY);
        // The gray rounded rect sits under the picture to cast a blurred dark shadow into the
        // margin; giving it roundBitmap's corner radius keeps its edge hidden behind the picture.
        paint.setShadowLayer(shadowSize / 2, 0, 0, Color.DKGRAY);

        Rect rect = new Rect(shadowSize, shadowSize, width + shadowSize, height + shadowSize);
        RectF rectShadow = new RectF(rect);
        canvas.drawRoundRect(rectShadow, round, round, paint);

        canvas.drawBitmap(this.bitmap, shadowSize, shadowSize, null);

        this.bitmap = bitmap;
        return this;
    }

    public Picture resizedBitmap(int height,int width) {
        // The parameters are height then width, the reverse of createScaledBitmap's order;
        // filtering is off, so scaling picks the nearest pixels.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        return this;
    }

    public Boolean isOnHeight() {
        double width = bitmap.getWidth();
        double height = bitmap.getHeight();
        double min = Math.min(width, height);
        // A square bitmap counts as on height.
        return min == width;
    }
}
