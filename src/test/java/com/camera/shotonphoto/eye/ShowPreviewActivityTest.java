/*
 * Checks that ShowPreviewActivity draws the stamp from values stored in ClassRespond: both text
 * lines with their texts and colour, the logo bitmap, and the RelativeLayout anchors and padding
 * for the stored position and offsets. Every value is stored before the controller builds the
 * activity, because the activity reads them at setup. The position is then changed and the
 * activity paused and resumed, to check that resume applies the position again and drops the old
 * anchors.
 */
package com.camera.shotonphoto.eye;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The preview shows the stored texts, colour, logo and position. */
@RunWith(RobolectricTestRunner.class)
public class ShowPreviewActivityTest {

    @Test
    public void showsStoredStampAtStoredPosition() {
        ClassRespond.init(RuntimeEnvironment.getApplication());
        ClassRespond.setShotOn("Shot on Pixel");
        ClassRespond.setShotBy("By Ada");
        // Both lines must report exactly this opaque ARGB value as their text colour.
        ClassRespond.setFontColor(0xFF123456);
        ClassRespond.setLogoToggle(true);
        ClassRespond.setShotOnToggle(true);
        ClassRespond.setShotByToggle(true);
        ClassRespond.setShotPosition(3);
        // The offsets come back unchanged as padding in pixels, 7 on the right and 9 at the
        // bottom.
        ClassRespond.setMoveHorizontal(7);
        ClassRespond.setMoveVertical(9);
        ActivityController<ShowPreviewActivity> controller = Robolectric.buildActivity(ShowPreviewActivity.class).setup();
        Activity activity = controller.get();

        TextView one = activity.findViewById(R.id.text_line_one);
        TextView two = activity.findViewById(R.id.text_line_two);
        assertEquals("Shot on Pixel", one.getText().toString());
        assertEquals("By Ada", two.getText().toString());
        assertEquals(0xFF123456, one.getCurrentTextColor());
        assertEquals(0xFF123456, two.getCurrentTextColor());
        // Line two is visible because the shot-by toggle was turned on above.
        assertEquals(View.VISIBLE, two.getVisibility());

        ImageView logo = activity.findViewById(R.id.image_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The cast fails unless the logo is set as a BitmapDrawable, and the bitmap must be
        // present.
        assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());

        // Position 3 is bottom right; the offsets pad the right and bottom sides.
        RelativeLayout stamp = activity.findViewById(R.id.relative_layout);
        int[] rules = ((RelativeLayout.LayoutParams) stamp.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(7, stamp.getPaddingRight());
        assertEquals(9, stamp.getPaddingBottom());
        // Left padding stays 0, so the offset only pads the side the stamp is anchored to.
        assertEquals(0, stamp.getPaddingLeft());

        // Back from the position screen with top left: only the new anchors hold.
        ClassRespond.setShotPosition(0);
        // Pausing and resuming runs onResume again, as returning from the position screen does.
        controller.pause().resume();
        rules = ((RelativeLayout.LayoutParams) stamp.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        // A rule value of 0 means unset. Stale right or bottom anchors left beside the new left
        // and top ones would pull the stamp both ways.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }
}
