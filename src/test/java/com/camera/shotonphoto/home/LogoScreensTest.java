/*
 * Robolectric tests for the logo screens: the grid picker, the category picker and the gallery
 * import. Each test drives a screen with taps or a delivered picker result. It then checks two
 * things: the logo index stored in ClassRespond, and that the preview ImageView shows that same
 * logo. The preview is matched to a logo by comparing their centre pixels. Native graphics mode
 * gives decoded and drawn bitmaps real pixel values, which those comparisons rely on.
 */
package com.camera.shotonphoto.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test hands the test application to ClassRespond before any activity is launched
        // that reads its stored values.
        app = RuntimeEnvironment.getApplication();
        ClassRespond.init(app);
    }

    /**
     * Reads the single middle pixel with integer halving, so a 40x20 bitmap is sampled at (20,
     * 10).
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Casts the preview drawable to BitmapDrawable, so the helper throws if the preview holds any
     * other drawable type.
     */
    private static int previewCentre(Activity a) {
        return centre(((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageview_upload_image)).getDrawable()).getBitmap());
    }

    /**
     * Decodes the resource of the logo list entry at index, letting a test match the preview to
     * one entry by a single pixel.
     */
    private int logoCentre(int index) {
        return centre(BitmapFactory.decodeResource(app.getResources(), ShotOnLogoActivity.getLogoList().get(index).getContentDrawable()));
    }

    @Test
    public void gridTileStoresItsIndex() {
        ShotOnLogoActivity a = Robolectric.setupActivity(ShotOnLogoActivity.class);
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        // The grid adapter shows exactly one tile per entry in the logo list.
        assertEquals(ShotOnLogoActivity.getLogoList().size(), grid.getAdapter().getItemCount());
        // A tap while the grid waits for its next layout, when the row has no position, changes
        // nothing; the next tap still selects.
        View stale = grid.findViewHolderForAdapterPosition(2).itemView;
        grid.getAdapter().notifyDataSetChanged();
        stale.performClick();
        // Draining the main looper runs the pending layout, so view holders have valid adapter
        // positions again before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, ClassRespond.getLogoIndex());
        assertEquals(logoCentre(4), previewCentre(a));
    }

    @Test
    public void galleryPickKeepsLogoFileAndSelectsIt() throws Exception {
        // Starts from a non-zero index so the switch to index 0 after the import can be observed.
        ClassRespond.setLogoIndex(7);
        Bitmap picked = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pure red survives the file round trip exactly.
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShotOnLogoActivity a = Robolectric.setupActivity(ShotOnLogoActivity.class);
        a.findViewById(R.id.fab_change_watermark).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The floating button starts the picker for a result with request code 100.
        assertEquals(100, request.requestCode);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, file.getAbsolutePath()));
        // The picked file is returned under the "ImagePickerImages" extra as a list of picker
        // Image objects.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        // Advances the looper clock by 600 ms so work posted with a delay up to that long runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(0, ClassRespond.getLogoIndex());
        Bitmap logo = BitmapFactory.decodeFile(new File(a.getFilesDir(), "logo").getAbsolutePath());
        // The picked image was 20 px tall, yet the stored "logo" file is 200 px tall, so the
        // import rescales it before saving.
        assertEquals(200, logo.getHeight());
        assertEquals(Color.RED, centre(logo));
        assertEquals(Color.RED, previewCentre(a));
    }

    @Test
    public void categorySpinnerSwitchesPanelsAndTileStoresItsNumber() {
        ShotLogoActivity a = Robolectric.setupActivity(ShotLogoActivity.class);
        // Panel ids in spinner order; selecting item 2 should leave only the daily panel visible
        // and hide the other five.
        int[] panels = {R.id.linear_brand_logo, R.id.linear_smiley, R.id.linear_daily, R.id.linear_donut, R.id.linear_plant, R.id.linear_weather};
        ((Spinner) a.findViewById(R.id.spinner1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < panels.length; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, a.findViewById(panels[i]).getVisibility());
        }
        a.findViewById(R.id.framlayout_image_57).performClick();
        assertEquals(57, ClassRespond.getLogoIndex());
        assertEquals(logoCentre(57), previewCentre(a));
        // Logos 56 and 57 have different centres, so the match above would fail on an off-by-one
        // tile index.
        assertTrue(logoCentre(57) != logoCentre(56));
    }
}
