package com.norrovo.videodownloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (browser_MyApp, then browser_MainActivity, as Android does)
 * and saves a picture of the screen to target/screen.png. Run with
 * mvn -q test -Dtest=AppLauncher; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        browser_MainActivity activity = TestSupport.startMain();
        // Gives work started on other threads time to post back; idle() then runs whatever has
        // reached the main looper before the screen is drawn.
        Thread.sleep(500);
        TestSupport.idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
