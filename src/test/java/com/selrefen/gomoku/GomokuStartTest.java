/*
 * Launches the launcher activity Gomoku with a full setup and draws its decor view into a bitmap
 * using Robolectric's native graphics. The bitmap is written as a PNG to target/gomoku.png,
 * relative to the working directory, and the file is checked to be non-empty.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches Gomoku, the launcher activity, as Android would and writes a picture of its screen
 * to target/gomoku.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GomokuStartTest {

    @Test
    public void launcherOpensAndIsDrawn() throws Exception {
        Gomoku gomoku = Robolectric.buildActivity(Gomoku.class).setup().get();
        View screen = gomoku.getWindow().getDecorView();

        // setup() has laid the window out, so the size is not zero; createBitmap throws for a zero
        // width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/gomoku.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
