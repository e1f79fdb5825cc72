/*
 * Walks the app screen by screen: start() builds each activity from the exact intent the previous
 * one started and idles the main looper, then show() prints the visible texts through printTexts
 * and renders the decor view to a fixed-size PNG. The walk ends at an intent without a component,
 * when nothing further was started, or after five screens.
 */
package com.camera.shotonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.shotonphoto.boarding.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the phone's part under Robolectric. It launches the launcher activity with the
 * launcher intent, follows each screen the app opens by itself, and prints each screen's texts
 * and saves a PNG of it under target/screens/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() runs create, start and resume; SplashActivity starts its next screen inside
        // onCreate, and the loop picks that intent up.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 0; activity != null && step < 5; step++) {
            ShadowLooper.idleMainLooper();
            show(activity, dir);
            // Pops the oldest intent started from the application; after SplashActivity that is
            // ChangeLanguage on a first run and MainActivity otherwise.
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            // An implicit intent, such as a chooser, has no component to build, so the walk stops
            // there.
            if (next == null || next.getComponent() == null) break;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private static void show(Activity activity, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen: " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        int w = 1080, h = 1920;
        // EXACTLY specs force the decor view to 1080x1920 whatever display size Robolectric
        // reports, so every PNG has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Real pixels come from the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // Named by simple class name, so a screen reached twice overwrites its earlier PNG.
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view skips its whole subtree; buttons and edit fields are TextViews
        // too, so their labels print as well.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
