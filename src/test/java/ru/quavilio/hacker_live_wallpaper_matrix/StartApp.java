/*
 * Runs the app the way a host would: it resolves the launcher activity through the package
 * manager, builds it and drains the main looper. It then renders the activity's decor view into a
 * PNG, and starts the wallpaper service and drives its engine through surface creation, resize and
 * visibility. GraphicsMode NATIVE makes the canvas draw real pixels, so the saved screen shows the
 * actual layout.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The example that the README's start command runs: does the host's part of starting the app,
 * with Robolectric as the host. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started the application " + app.getClass().getName());

        // The manifest must declare a launcher activity. Otherwise this is null and the next line
        // throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs every task already queued, without moving the clock, so the screen is drawn after
        // posted layout work.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started the launcher activity " + activity.getClass().getName());

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view after setup; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the main screen to " + file);

        // setupService creates the service and calls its onCreate before any engine exists.
        WallpaperService service = Robolectric.setupService(HackerWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The engine calls follow the framework's order: the surface is created, then sized to
        // match the screen capture, then made visible.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
        engine.onVisibilityChanged(true);
        System.out.println("Started the wallpaper service " + service.getClass().getName() + " and its engine");
    }
}
