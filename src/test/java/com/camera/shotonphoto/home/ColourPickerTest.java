/*
 * Tests that the colour card on MainActivity and on ChangeSettingActivity opens a colour-picker
 * dialog, and that confirming a swatch stores the colour in ClassRespond and updates the screen's
 * colour label and colour view. setUp initialises ClassRespond and sets ObjectBaseHandler's static
 * OBH field to null by reflection, since a static value would otherwise carry over from an earlier
 * test in the same JVM. pickGreen drives the shared flow, and find walks the dialog's view tree to
 * reach the ColorPickerView.
 */
package com.camera.shotonphoto.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.orm.ObjectBaseHandler;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The colour cards of MainActivity and ChangeSettingActivity open the colour picker. */
@RunWith(RobolectricTestRunner.class)
public class ColourPickerTest {

    @Before
    public void setUp() throws Exception {
        ClassRespond.init(RuntimeEnvironment.getApplication());
        Field obh = ObjectBaseHandler.class.getDeclaredField("OBH");
        obh.setAccessible(true);
        obh.set(null, null);
    }

    @Test
    public void mainColourCardStoresPickedColour() {
        pickGreen(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void changeSettingColourCardStoresPickedColour() {
        // Offline, the card runs its action at once (no interstitial is tried).
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Going offline keeps the interstitial out of the way, so the card's tap opens the picker
        // at once.
        pickGreen(Robolectric.buildActivity(ChangeSettingActivity.class).setup().get());
    }

    private static void pickGreen(Activity activity) {
        // Idling first runs any work posted during setup, so the click lands on a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.card_change_color).performClick();
        // Idling again lets a dialog shown from posted work appear before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The picker sits inside the dialog's view tree without a known id, so the decor view is
        // searched for it.
        ColorPickerView picker = find(dialog.getWindow().getDecorView());
        // Swatch 0 is the stored white; the 12 hues follow, so swatch 5 is 120 degrees: green.
        picker.getChildAt(5).performClick();
        // The positive button commits the chosen swatch. The checks below only run after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, ClassRespond.getFontColor());
        // The label is "Color : " followed by the signed int value, so Color.GREEN (0xFF00FF00)
        // shows as "Color : -16711936".
        assertEquals("Color : " + Color.GREEN,
                ((TextView) activity.findViewById(R.id.text_shoton_color_value)).getText().toString());
        // The cast requires the colour view's background to be a ColorDrawable.
        assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.image_color_code).getBackground()).getColor());
    }

    private static ColorPickerView find(View view) {
        // The search is depth-first and returns the first match in child order. A null result
        // would make the swatch click throw.
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Returning null for a leaf or a subtree with no match lets the parent's loop go on to the
        // next sibling.
        return null;
    }
}
