/*
 * Boots the app under Robolectric with native graphics and writes a PNG of whatever ends up on
 * screen. start(Intent) loads the class named in an explicit intent and runs it through
 * Robolectric's setup. The test method starts the launcher intent, then polls for one follow-up
 * activity and starts that as well. It then lets the main looper run on before drawing the decor
 * view into a bitmap.
 */
package com.weldatra.spaceshooterplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as Android would: the launcher activity from the
 * manifest, then the activity that it asks for, and saves the screen to target/screen.png.
 * Not a test: run it with `mvn -B -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        // Real wall-clock limit of 10 s on waiting for the launcher activity to start another.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next;
        // Each pass sleeps 20 ms of real time so that work off the main thread can progress, then
        // runs the main-looper tasks that are due. The loop ends at the first started intent or at
        // the deadline.
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When nothing was started in time, the launcher activity itself is the one captured.
        if (next != null) {
            activity = start(next);
        }
        // Advances the paused looper clock 3 s so that delayed UI tasks, such as animations or
        // timed hides, have run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View screen = activity.getWindow().getDecorView();
        // Uses the size the decor view got during setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " on screen: " + png);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: with no component, getComponent() is null and the call throws.
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
