package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import webservice.WebServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the package's launch intent, its posted work, and each screen it
 * opens, with the web service stand-in on this machine. Prints the screen reached and saves a PNG of
 * it as target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in finally, so a failed run does not leave port 8089 bound for the next one.
        WebServiceStandIn server = WebServiceStandIn.start(8089);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The user grants storage when the first screen asks for it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            // Each started activity is launched in turn until one starts nothing. The last one
            // built is the screen reported.
            while (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
                // Up to 20 rounds of 500 ms looper time plus 50 ms real sleep, about 10 s in all,
                // for screens that open the next one after a delay or a reply.
                for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(50);
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            System.out.println("Title: " + activity.getTitle());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // NATIVE graphics mode makes draw() fill real pixels. The root has a size only because
            // setup() laid it out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Written under target, which must already exist when the stream is opened.
            File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved: " + png);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Hidden views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
