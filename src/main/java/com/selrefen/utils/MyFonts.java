/*
 * Applies one of the bundled Dosis font weights to a text view, loading it from the app's assets.
 */
package com.selrefen.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class MyFonts {

    /**
     * Paths are relative to the assets folder, as createFromAsset expects.
     */
    public static String DOSIS_BOLD = "fonts/Dosis-Bold.otf";
    public static String DOSIS_EXTRA_BOLD = "fonts/Dosis-ExtraBold.otf";
    public static String DOSIS_LIGHT = "fonts/Dosis-Light.otf";
    public static String DOSIS_MEDIUM = "fonts/Dosis-Medium.otf";
    public static String DOSIS_SEMI_BOLD = "fonts/Dosis-SemiBold.otf";

    /**
     * Each call loads a new Typeface; nothing is cached.
     */
    public static void setTypeface(TextView view, String fontPath, Context context) {
        AssetManager assetManager = context.getAssets();
        view.setTypeface(Typeface.createFromAsset(assetManager, fontPath));
    }
}
