/*
 * Robolectric tests for the shot-on and shot-by text editors. The save helper types into the field
 * and taps Save, then asserts the activity finishes. It reports whether a view with the expected
 * message text appears anywhere under the window's decor view. An empty shot-on text is refused
 * with an error message, and the stored value stays unchanged.
 */
package com.camera.shotonphoto.home;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextEditorsTest {

    @Before
    public void setUp() {
        ClassRespond.init(RuntimeEnvironment.getApplication());
    }

    /** Types the text, taps Save, and returns whether a snackbar with that message shows. */
    private static boolean save(Activity a, int field, String typed, int message) {
        ((EditText) a.findViewById(field)).setText(typed);
        a.findViewById(R.id.button_save).performClick();
        // Draining the looper lets the message view be attached before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Save finishes the screen whether the text was accepted or refused.
        assertTrue(a.isFinishing());
        return shows(a.getWindow().getDecorView(), a.getString(message));
    }

    /**
     * Depth-first search that returns true at the first TextView whose whole text equals text
     * exactly; partial matches do not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void shotOnSavesTextAndRefusesEmpty() {
        ShotonActivity a = Robolectric.setupActivity(ShotonActivity.class);
        // The field opens filled with the currently stored shot-on text.
        assertEquals(ClassRespond.getShotOn(), ((EditText) a.findViewById(R.id.edittext_shoton)).getText().toString());
        assertTrue(save(a, R.id.edittext_shoton, "SHOT ON PIXEL 9", R.string.saved_message));
        assertEquals("SHOT ON PIXEL 9", ClassRespond.getShotOn());

        // A new instance is needed because the first one finished on Save.
        ShotonActivity b = Robolectric.setupActivity(ShotonActivity.class);
        assertTrue(save(b, R.id.edittext_shoton, "", R.string.text_error_message));
        assertEquals("SHOT ON PIXEL 9", ClassRespond.getShotOn());
    }

    @Test
    public void shotBySavesText() {
        ShotbyActivity a = Robolectric.setupActivity(ShotbyActivity.class);
        assertTrue(save(a, R.id.edittext_shotby, "BY ANNA", R.string.saved_message));
        assertEquals("BY ANNA", ClassRespond.getShotBy());
    }
}
