/*
 * Tests that picking a photo through the main screen's gallery card writes exactly one stamped
 * copy into Pictures/ShotOnPhoto and leaves the original file byte-for-byte unchanged. pick sets
 * up the stored settings, permissions and a fresh database, runs AsyncTask work inline, then
 * delivers the picker result. StampPhotos builds JPEGs with given EXIF values and inspects the
 * saved copy: red stamp pixels, artist, XMP text, orientation.
 */
package com.camera.shotonphoto.pick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.StampPhotos;
import com.camera.shotonphoto.home.MainActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddUponImageTest {

    /**
     * EXIF timestamp in the "yyyy:MM:dd HH:mm:ss" layout, passed as both date values of each test
     * JPEG.
     */
    private static final String DATE = "2024:05:01 10:00:00";
    /**
     * Folder under the public Pictures directory where the stamped copies are expected.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShotOnPhoto");

    /** Picks original from the main screen's gallery card; returns the one copy saved. */
    private File pick(File original) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClassRespond.init(app);
        ClassRespond.setShotOnToggle(true);
        // Opaque red stamp text is what StampPhotos.redCentre looks for in the saved copy.
        ClassRespond.setFontColor(0xFFFF0000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StampPhotos.freshDatabase(app);
        // Running AsyncTask work directly on the calling thread means the copy exists once the
        // looper has been drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.card_change_gallery).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(1, original.getAbsolutePath()));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one file must be in the folder, which is why the second test deletes its first
        // copy before picking again.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void pickedImageIsSavedAsAStampedCopy() throws Exception {
        File original = StampPhotos.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_G.jpg"), DATE, DATE);
        byte[] originalBytes = Files.readAllBytes(original.toPath());
        File[] saved = {pick(original)};
        assertNotNull("the copy is stamped", StampPhotos.redCentre(saved[0]));
        assertEquals(StampPhotos.ARTIST, StampPhotos.artist(saved[0]));
        assertTrue(StampPhotos.xmp(saved[0]).contains("XMP Creator"));
        assertArrayEquals("the original stays", originalBytes, Files.readAllBytes(original.toPath()));
        assertEquals("File Saved At : " + folder.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatedAndVeryWideImagesAreSavedAsShown() throws Exception {
        // A photo turned 90 degrees keeps its pixels and its Orientation tag in the copy.
        File rotated = pick(StampPhotos.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_R.jpg"),
                DATE, DATE, 480, 360, ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, StampPhotos.orientation(rotated));
        // The pixels are not rotated: the copy keeps the stored 480-pixel width and relies on the
        // Orientation tag for display.
        assertEquals(480, BitmapFactory.decodeFile(rotated.getAbsolutePath()).getWidth());
        assertNotNull(StampPhotos.redCentre(rotated));
        // Removing the first copy keeps the one-file check in pick valid for the second pick.
        rotated.delete();

        // An image wider than 8000 pixels is decoded at a quarter of its size.
        File wide = pick(StampPhotos.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_W.jpg"),
                DATE, DATE, 8400, 200, 0));
        // An 8400x200 image decoded at a quarter of its size comes out 8400 / 4 = 2100 wide.
        assertEquals(2100, BitmapFactory.decodeFile(wide.getAbsolutePath()).getWidth());
    }
}
