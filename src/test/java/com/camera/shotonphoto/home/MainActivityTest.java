/*
 * Robolectric tests for the main screen: stored settings shown as labels, the three on/off
 * toggles, drawer and options menu navigation, the first-run media scan into SQLite,
 * notification-triggered dialogs, and the SD card grant. setUp clears the static handler in
 * ObjectBaseHandler by reflection, grants storage permissions and reports a connected Wi-Fi
 * network. launch runs the full activity lifecycle and drains the main looper. Small helpers read
 * label text, the latest dialog message and the next started activity.
 */
package com.camera.shotonphoto.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.cart.AddCartItem;
import com.camera.shotonphoto.drawe.HelpActivity;
import com.camera.shotonphoto.language.ChangeLanguage;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.orm.ObjectBaseHandler;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    /** The media store of the phone: a row without a path, one camera photo and one screenshot. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order, so every query against this
         * provider gets the same three rows.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA});
            // Only the camera row should be recorded; the path-less row and the screenshot row are
            // expected to be skipped.
            c.addRow(new Object[]{3, null});
            c.addRow(new Object[]{2, "/storage/emulated/0/DCIM/Camera/IMG_2.jpg"});
            c.addRow(new Object[]{1, "/storage/emulated/0/Pictures/Screenshots/S_1.png"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ClassRespond.init(app);
        // Setting the static OBH field to null makes the next access build a new handler instead
        // of reusing the one an earlier test left.
        Field obh = ObjectBaseHandler.class.getDeclaredField("OBH");
        obh.setAccessible(true);
        obh.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A connected network is the default; the notification test later sets it to null to cover
        // the offline case.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the looper runs work posted during create and resume, such as dialogs, before
        // the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String latestDialogMessage() {
        // Asserts the latest dialog is still showing; with no dialog at all, this throws on null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns the class name for explicit intents and the action otherwise. Each call consumes
        // one intent from the started-activities queue.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void showsStoredSettingsAndTogglesStoreAndSwap() {
        // Marking the media scan as done keeps launch from starting the first-run scan in this
        // test.
        ClassRespond.setMediaScanned();
        ClassRespond.setShotOn("ON PIXEL");
        ClassRespond.setShotBy("BY ANNA");
        ClassRespond.setShotPosition(2);
        ClassRespond.setFontSize(20);
        ClassRespond.setFontStyle(2);
        MainActivity a = launch();
        assertEquals("ON PIXEL", text(a, R.id.text_shoton_value));
        assertEquals("BY ANNA", text(a, R.id.text_shotby_value));
        assertEquals(a.getString(R.string.bottom_left_corner), text(a, R.id.text_shoton_position_value));
        // Labels are offset from the stored values: a font size of 20 shows "21 pix", font style 2
        // shows "Style 3", and position 2 shows the bottom-left string.
        assertEquals("21 pix", text(a, R.id.text_shoton_size_value));
        assertEquals("Style 3", text(a, R.id.text_shoton_format_value));
        assertFalse(ClassRespond.add());

        // Each pair is {on view, off view}. Tapping the visible off view swaps the pair and sets
        // the matching ClassRespond toggle.
        int[][] toggles = {{R.id.view_logo_on, R.id.view_logo_off}, {R.id.view_shoton_on, R.id.view_shoton_off},
                {R.id.view_shotby_on, R.id.view_shotby_off}};
        for (int[] t : toggles) {
            assertEquals(View.VISIBLE, a.findViewById(t[1]).getVisibility());
            a.findViewById(t[1]).performClick();
            assertEquals(View.VISIBLE, a.findViewById(t[0]).getVisibility());
            assertEquals(View.GONE, a.findViewById(t[1]).getVisibility());
        }
        assertTrue(ClassRespond.getLogoToggle() && ClassRespond.getShotOnToggle() && ClassRespond.getShotByToggle());
        // Tapping the on view reverses the swap and clears the stored shot-on toggle.
        a.findViewById(R.id.view_shoton_on).performClick();
        assertFalse(ClassRespond.getShotOnToggle());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_shoton_off).getVisibility());
    }

    @Test
    public void drawerAndOptionsMenuOpenTheirScreens() {
        ClassRespond.setMediaScanned();
        MainActivity a = launch();
        // Drops intents started during launch so nextStarted sees only those caused by the menu
        // items.
        shadowOf(app).clearNextStartedActivities();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.language, 0);
        assertEquals(ChangeLanguage.class.getName(), nextStarted());
        menu.performIdentifierAction(R.id.help, 0);
        assertEquals(HelpActivity.class.getName(), nextStarted());
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu.performIdentifierAction(R.id.rate, 0);
        assertTrue(latestDialogMessage().contains("rate it"));
        shadowOf(a).clickMenuItem(R.id.nav_info);
        assertEquals(a.getString(R.string.video_message), latestDialogMessage());
    }

    @Test
    public void firstRunCreatesTableAndRecordsCameraPhotosOnly() throws Exception {
        // Registers the fake media store under the MediaStore authority, so the scan reads the
        // three rows from Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        launch();
        assertTrue(ClassRespond.getFirstTime());
        // The scan completes asynchronously, so the test polls up to 100 times at 50 ms, about
        // five seconds, before failing.
        for (int i = 0; i < 100 && !ClassRespond.isMediaScanned(); i++) Thread.sleep(50);
        assertTrue(ClassRespond.isMediaScanned());
        // The scan writes to the "ShotOnPhoto" database. Only the camera photo is stored, and it
        // is marked with isfired 1.
        SQLiteDatabase db = app.openOrCreateDatabase("ShotOnPhoto", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT img_location, isfired FROM tbl_collection", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("/storage/emulated/0/DCIM/Camera/IMG_2.jpg", c.getString(0));
        assertEquals(1, c.getInt(1));
        c.close();
    }

    @Test
    public void notificationTypesShowTheirDialogs() {
        ClassRespond.setMediaScanned();
        ClassRespond.setNotificationTitle("Tell a friend");
        // Each case is {notification type, text expected in the message, positive button label}.
        // Share and message show the stored title; rate shows the rating text.
        String[][] cases = {{"share", "Tell a friend", "Share"}, {"rate", "rate it", "OK"}, {"message", "Tell a friend", "OK"}};
        for (String[] c : cases) {
            ClassRespond.setFromNotification(true);
            ClassRespond.setNotificationType(c[0]);
            launch();
            assertTrue(latestDialogMessage().contains(c[1]));
            assertEquals(c[2], ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Showing the dialog clears the from-notification flag, so the next loop pass sets it
            // again.
            assertFalse(ClassRespond.isFromNotification());
        }
        ClassRespond.setFromNotification(true);
        // The "inapp" type opens the cart screen instead of showing a dialog.
        ClassRespond.setNotificationType("inapp");
        shadowOf(app).clearNextStartedActivities();
        launch();
        assertEquals(AddCartItem.class.getName(), nextStarted());
        // Offline nothing is shown and the flag stays set.
        ClassRespond.setFromNotification(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertTrue(ClassRespond.isFromNotification());
    }

    @Test
    public void sdCardRowAsksForTreeAndStoresGrant() {
        ClassRespond.setMediaScanned();
        // A removable, mounted external directory makes the SD card row visible on the main
        // screen.
        File card = ShadowEnvironment.addExternalDir("sdcard1");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        MainActivity a = launch();
        View row = a.findViewById(R.id.relative_sd);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertEquals(a.getString(R.string.give_sd_card_message), latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts a document-tree request; the granted tree URI is then
        // delivered back as the result data.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3A");
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(ClassRespond.getSdApproved());
        // The granted tree URI is stored as its full string, together with the approved flag.
        assertEquals(tree.toString(), ClassRespond.getSdTreeUri());
    }
}
