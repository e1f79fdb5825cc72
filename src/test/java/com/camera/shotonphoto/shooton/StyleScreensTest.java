/*
 * Robolectric tests that build each style screen through its full lifecycle, tap rows, corners or
 * the slider, and then check what ClassRespond stores. They also check whether the cart screen was
 * started. For an unpaid user, a premium choice opens the cart or shows a toast and leaves the
 * stored value as it was. firstRow drains the looper so the RecyclerView has laid out its rows.
 * nextStarted returns null when nothing was started.
 */
package com.camera.shotonphoto.shooton;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.cart.AddCartItem;
import com.camera.shotonphoto.objectmove.ClassRespond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The font style, font size and position screens, with their premium gates. */
@RunWith(RobolectricTestRunner.class)
public class StyleScreensTest {

    @Before
    public void setUp() {
        ClassRespond.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unpaidFontStyleTapOpensCartAndKeepsStyle() {
        Activity activity = Robolectric.buildActivity(FontStyleActivity.class).setup().get();
        View row = firstRow(activity);
        // The first font style row shows the sample "aa" and carries a premium badge.
        assertEquals("aa", ((TextView) row.findViewById(R.id.text_recycler_view_item)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_preminum_fontstyle).getVisibility());
        row.performClick();
        assertEquals(AddCartItem.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The stored font style stays 1 after a premium tap.
        assertEquals(1, ClassRespond.getFontStyle());
    }

    @Test
    public void fontSizeTapStoresRow() {
        Activity activity = Robolectric.buildActivity(SizeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Uses the second laid-out row and reads its adapter position, which becomes the stored
        // font size.
        View row = list.getChildAt(1);
        int position = list.getChildAdapterPosition(row);
        row.performClick();
        assertEquals(position, ClassRespond.getFontSize());
        // The stored value is not 12, so the equality above can't hold just because the size was
        // already 12.
        assertTrue(position != 12);
        // Draining the looper lets the list rebind so the check mark moves to the tapped row.
        shadowOf(Looper.getMainLooper()).idle();
        View checked = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_recycler_view_checked);
        assertEquals(View.VISIBLE, checked.getVisibility());
    }

    @Test
    public void defaultPositionSendsUnpaidUserToCart() {
        // Stored defaults: position 1 (top right) and offsets 10, all premium.
        Activity activity = Robolectric.buildActivity(PositionActivity.class).setup().get();
        assertEquals(AddCartItem.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Opening with a premium stored position sends the user to the cart, finishes the screen
        // and shows a toast, but keeps position 1.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.inapp_shot_on_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ClassRespond.getShotPosition());
    }

    @Test
    public void freePositionStaysAndPremiumCornerOpensCart() {
        // Position 0 with both offsets at 0 are free choices, so the screen stays open.
        ClassRespond.setShotPosition(0);
        ClassRespond.setMoveVertical(0);
        ClassRespond.setMoveHorizontal(0);
        Activity activity = Robolectric.buildActivity(PositionActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_checked_tlc).getVisibility());
        // The premium badge is shown even while the selected position is free.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_preminum_position).getVisibility());

        // A premium offset is refused: not stored, label unchanged, toast shown.
        ((SeekBar) activity.findViewById(R.id.seekbar_vetical_position)).setProgress(5);
        assertEquals(0, ClassRespond.getMoveVertical());
        assertEquals("0", ((TextView) activity.findViewById(R.id.text_vertical_value)).getText().toString());
        assertEquals(activity.getString(R.string.inapp_shot_on_msg), ShadowToast.getTextOfLatestToast());

        // The bottom-right corner is premium: it opens the cart, leaves position 0 stored and
        // keeps its check mark hidden.
        activity.findViewById(R.id.relative_brc).performClick();
        assertEquals(AddCartItem.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(0, ClassRespond.getShotPosition());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_checked_brc).getVisibility());

        // Tapping the free top-left corner keeps position 0 and its check mark.
        activity.findViewById(R.id.relative_tlc).performClick();
        assertEquals(0, ClassRespond.getShotPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_checked_tlc).getVisibility());
    }

    private static View firstRow(Activity activity) {
        // Drains pending layout so the RecyclerView has child rows before the first is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
    }

    private static Intent nextStarted(Activity activity) {
        // Returns null when the activity started nothing; each call consumes one started intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
