/*
 * Checks three helpers apart from any screen: AppHelper's image-to-bytes methods, the Parcelable
 * round trip of ListDataModel and LogoDataModel, and how IabException carries an IabResult. Images
 * are judged by decoding the returned bytes back and reading their sizes and pixels.
 */
package com.camera.shotonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Parcel;

import com.camera.shotonphoto.ServiceHandler.AppHelper;
import com.camera.shotonphoto.skeleton.ListDataModel;
import com.camera.shotonphoto.skeleton.LogoDataModel;
import com.camera.shotonphoto.utils.IabException;
import com.camera.shotonphoto.utils.IabResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    /**
     * Decodes returned bytes so the checks look at size and pixels instead of encoded bytes.
     */
    private static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Test
    public void appHelperGivesImageBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The bundled a_one drawable is expected to come back 64 pixels wide.
        Bitmap logo = decode(AppHelper.getFileDataFromDrawable(context, R.drawable.a_one));
        assertEquals(64, logo.getWidth());

        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap fromDrawable = decode(AppHelper.getFileDataFromDrawable(context, new BitmapDrawable(context.getResources(), red)));
        assertEquals(40, fromDrawable.getWidth());
        // (20, 10) is the centre of the 40x20 bitmap; a bound of 200 instead of an exact 255 lets
        // the check hold through a lossy encoding.
        assertTrue(Color.red(fromDrawable.getPixel(20, 10)) > 200);

        // A photo tagged "rotate 90" comes back upright, so its sides swap.
        File file = new File(context.getCacheDir(), "rotated.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The JPEG itself stays 40x20; only the EXIF tag says to turn it by 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = decode(AppHelper.getFileDataFromFilePath(context, file.getAbsolutePath()));
        // Turned upright, 40x20 becomes 20x40, and the centre moves from (20, 10) to (10, 20).
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertTrue(Color.red(upright.getPixel(10, 20)) > 200);

        File notAnImage = new File(context.getCacheDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "no picture".getBytes());
        // A file that does not decode as an image yields null rather than bytes.
        assertNull(AppHelper.getFileDataFromFilePath(context, notAnImage.getAbsolutePath()));
    }

    @Test
    public void parcelableModelsKeepTheirFields() {
        // Three models go into one parcel and come back in the same order; each CREATOR must read
        // exactly what its writeToParcel wrote, or the later reads start at the wrong place.
        Parcel parcel = Parcel.obtain();
        new ListDataModel("Shot on", true).writeToParcel(parcel, 0);
        new LogoDataModel(R.drawable.a_one, true).writeToParcel(parcel, 0);
        // An empty text with an unchecked box must round-trip too.
        new ListDataModel("", false).writeToParcel(parcel, 0);
        // Rewinds to the start; without it reading would begin where the writes ended.
        parcel.setDataPosition(0);
        ListDataModel text = ListDataModel.CREATOR.createFromParcel(parcel);
        LogoDataModel logo = LogoDataModel.CREATOR.createFromParcel(parcel);
        ListDataModel plain = ListDataModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Shot on", text.getContentText());
        assertTrue(text.isChecked());
        assertEquals(R.drawable.a_one, logo.getContentDrawable());
        assertTrue(logo.isChecked());
        assertFalse(plain.isChecked());
    }

    @Test
    public void iabExceptionTakesTheResultsMessage() {
        IabException e = new IabException(3, "Billing unavailable", new RuntimeException("cause"));
        assertEquals("Billing unavailable", e.getMessage());
        assertEquals(3, e.getResult().getResponse());
        // Any code other than 0 is a failure, so 3 reads as one.
        assertTrue(e.getResult().isFailure());
        assertEquals("cause", e.getCause().getMessage());
        IabResult ok = new IabResult(0, "OK");
        // Built from an IabResult alone, the exception takes that result's message.
        assertEquals("OK", new IabException(ok).getMessage());
        assertTrue(ok.isSuccess());
    }
}
