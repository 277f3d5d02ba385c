/*
 * Starts the app through AppDriver and prints the texts it reports for the first screen. It then
 * draws the window's decor view into a bitmap and writes that bitmap as a PNG to target/start.png.
 */
package com.brilavio.radeos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): prints the texts the screen shows and saves a
 * picture of it to target/start.png. The ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        AppDriver app = AppDriver.start();

        System.out.println("Screen texts: " + app.texts());

        View screen = app.activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window fits. A width or
        // height of zero would make createBitmap throw before anything is drawn.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));

        File file = new File("target/start.png");
        try (FileOutputStream output = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality of 100 has no effect on the pixels. The relative
            // path resolves against the working directory, and the absolute form is printed below.
            picture.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("Screen picture: " + file.getAbsolutePath());
    }
}
