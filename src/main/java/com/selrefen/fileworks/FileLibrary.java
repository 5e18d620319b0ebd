/*
 * Helpers for files and pictures: a stream copy between two files, a delete, and a decode of a
 * picture from a content Uri. The decode reads the picture twice. The first pass reads only its
 * bounds, to pick a power-of-two sample size, and the second decodes the scaled pixels.
 */
package com.selrefen.fileworks;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileLibrary {

    // the shorter side of a picked picture is kept at least this big (a profile picture needs less)
    private static final int REQUIRED_SIZE = 512;

    public static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            int length;
            // Only the bytes just read are written, so a short last block never writes leftover
            // buffer bytes.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public static void delete(File file) {
        file.delete();
    }

    public static Bitmap decodeBitmapFromUri(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException {
        // first only the size of the picture
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // kept.
        decode(uri, contentResolver, options);

        int scale = 1;
        // Doubles the scale while the halved shorter side stays at least 512. For a 3000x2000
        // picture, 2000/2=1000 passes and 2000/4=500 fails, so the scale is 2 and the bitmap is
        // 1500x1000.
        while (Math.min(options.outWidth, options.outHeight) / (scale * 2) >= REQUIRED_SIZE) {
            scale *= 2;
        }

        BitmapFactory.Options scaled = new BitmapFactory.Options();
        scaled.inSampleSize = scale;
        Bitmap bitmap = decode(uri, contentResolver, scaled);
        // decodeStream gives null when the data is not a decodable picture.
        if (bitmap == null) {
            throw new FileNotFoundException("not a picture: " + uri);
        }
        return bitmap;
    }

    private static Bitmap decode(Uri uri, ContentResolver contentResolver, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = contentResolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
