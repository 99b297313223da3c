/*
 * Renders each launcher screen in Robolectric and saves it as an image. It points external storage
 * at the folder given by -Dstorage, then loops over Host.launcherIntents(). Each screen is run
 * through its lifecycle, left for Host.settle and three seconds of looper time, then drawn to a
 * PNG.
 */
package com.elvilor.vidsplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start, not a test: Robolectric as the device. It takes the folder -Dstorage names as shared
 * storage, starts each launcher screen of the manifest as the launcher does, lets its load finish and
 * three seconds pass, and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Without -Dstorage the property is null, so Paths.get throws before any screen starts.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        for (Intent intent : Host.launcherIntents()) {
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view is attached and laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Host.settle();
            // The main looper is paused under Robolectric, so this advances its clock and runs the
            // tasks posted for the next three seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View decor = activity.getWindow().getDecorView();
            // The @Config display is 411dp by 800dp at xhdpi, a factor of 2, so the bitmap comes
            // out as 822 by 1600 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws
            // FileNotFoundException.
            File png = new File("target", screen.getSimpleName() + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        }
    }
}
