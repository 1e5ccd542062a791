/*
 * Boots the app under Robolectric the way a launcher would. It resolves the launcher intent
 * through the package manager, builds that activity, waits for the first activity it starts and
 * builds that one too. After two seconds of real time, so that network answers can arrive, it
 * renders the decor view to a PNG. It then prints the screen's class name and every visible,
 * non-empty text, walking the view tree depth-first.
 */
package com.syvania.daoleme_driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the test suite): `mvn -q test -Dtest=StartApp` launches the manifest's launcher
 * activity with the backend stand-in running, lets the splash run its course, prints the screen reached
 * with its texts and writes that screen to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = DApp.getInstance().getPackageManager()
                .getLaunchIntentForPackage(DApp.getInstance().getPackageName());
        // The launcher class is loaded by the name in the intent's component, so whichever
        // activity the manifest marks as launcher is the one started.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Intent next = nextStarted(splash);
        // Built with Robolectric directly rather than through launch(), so this controller is not
        // in launched and stopBackend does not pause or destroy it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle(2000);
        View root = screen.getWindow().getDecorView();
        // The w360dp-h640dp-xhdpi qualifiers give a 720 by 1280 px screen, and NATIVE graphics
        // mode makes draw fill the bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(root);
        System.out.println("Drawn to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree, so texts
        // inside hidden branches are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
