package com.camera.shotonphoto.back;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.cast.PhotoReceiver;
import com.camera.shotonphoto.jobs.JobInfoServ;
import com.camera.shotonphoto.StampPhotos;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.orm.ObjectBaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStampTest {
    /**
     * Create Date of every photo here and the default Modify Date; the photo given a different
     * Modify Date is among those left unstamped.
     */
    private static final String DATE = "2024:05:01 10:00:00";

    /** MediaStore as the camera leaves it: image rows with their file path. */
    public static class Media extends ContentProvider {
        /**
         * Keyed by the URI's last segment, the row id as text; the value is the file's absolute
         * path.
         */
        final Map<String, String> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return rows.containsKey(uri.getLastPathSegment()) ? "image/jpeg" : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers with _ID and DATA whatever projection is asked; an unknown id gives an empty
            // cursor, not null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            String path = rows.get(uri.getLastPathSegment());
            if (path != null) {
                cursor.addRow(new Object[]{Long.parseLong(uri.getLastPathSegment()), path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is written: insert returns null, and delete and update change no row.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The removable volume's document tree: documents are files under root, ids "VOLUME:relative/path". */
    public static class Documents extends Media {
        File root;
        final List<String> calls = new ArrayList<>();

        /**
         * Maps a document URI to a file under root by dropping the id up to the first colon, e.g.
         * "1234-ABCD:DCIM/Camera/IMG_S2.jpg" becomes root/DCIM/Camera/IMG_S2.jpg and "1234-ABCD:"
         * is root itself.
         */
        private File file(Uri document) {
            String id = DocumentsContract.getDocumentId(document);
            return new File(root, id.substring(id.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs as many values as columns, so this answers a two-column projection with
            // the file name and the directory MIME type.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (file(uri).exists()) {
                cursor.addRow(new Object[]{file(uri).getName(), DocumentsContract.Document.MIME_TYPE_DIR});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            // Every call is recorded, so the document operations that ran can be checked along
            // with their order.
            calls.add(method);
            Bundle out = new Bundle();
            // Delete removes the file; any other method is answered as a create, returning the
            // child URI "parent id/display name" without making a file, e.g.
            // "1234-ABCD:DCIM/Camera" plus "IMG_S2.jpg".
            if (method.equals(DocumentsContract.METHOD_DELETE_DOCUMENT)) {
                file(uri).delete();
            } else {
                String child = DocumentsContract.getDocumentId(uri) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, child));
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns "r", "w" and the like into flags; "w" includes create and truncate,
            // so writing a created document makes its file.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private Application app;
    private Media media;
    private ObjectBaseHandler db;
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sets the shot-on and notification toggles and a pure red font colour, the colour
        // redCentre looks for.
        ClassRespond.init(app);
        ClassRespond.setShotOnToggle(true);
        ClassRespond.setFontColor(0xFFFF0000);
        ClassRespond.setNotificationToggle(true);
        // A new handler and table per test, so getImageCount counts this test's photos only.
        db = StampPhotos.freshDatabase(app);
        // Registered under the authority "media", the one MediaStore image URIs use, so the app's
        // resolver calls on those URIs reach this provider.
        media = Robolectric.buildContentProvider(Media.class).create("media").get();
        // AsyncTask background work runs at once on the calling thread; what it posts back to the
        // main thread still waits for a looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Photos go to primary external storage unless a test points this elsewhere, as the SD
        // card test does.
        storage = Environment.getExternalStorageDirectory();
    }

    /** A camera photo in storage, with its MediaStore row; returns its content URI. */
    private Uri photo(String folder, String name, String modifyDate) throws Exception {
        return register(StampPhotos.jpeg(new File(storage, folder + "/" + name), modifyDate, DATE));
    }

    private Uri register(File file) {
        // Ids run 1, 2, 3 in creation order; rows are never removed, so each photo gets its own
        // id.
        String id = String.valueOf(media.rows.size() + 1);
        media.rows.put(id, file.getAbsolutePath());
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * Stamping writes back to the same path, so this reads the result.
     */
    private File file(Uri uri) {
        return new File(media.rows.get(uri.getLastPathSegment()));
    }

    private void deliver(Uri uri) {
        // Explicit broadcast with the photo URI as data; idling the main looper delivers it and
        // runs whatever the receiver posts back.
        app.sendBroadcast(new Intent(app, PhotoReceiver.class).setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newCameraPhotoIsStampedInPlace() throws Exception {
        Uri uri = photo("DCIM/Camera", "IMG_1.jpg", DATE);
        deliver(uri);

        File stamped = file(uri);
        Point stamp = StampPhotos.redCentre(stamped);
        assertNotNull("the stamp is drawn", stamp);
        // On the 480x360 photo, x above 320 is the right third and y below 120 the top third.
        assertTrue("default position is top-right: " + stamp, stamp.x > 320 && stamp.y < 120);
        assertEquals(StampPhotos.ARTIST, StampPhotos.artist(stamped));
        assertTrue(StampPhotos.xmp(stamped).contains("XMP Creator"));
        assertEquals(1, db.getImageCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.shot_on_photo_added)));
    }

    @Test
    public void stampLandsAtEachOfTheFivePositions() throws Exception {
        // Positions 0 to 3 are corners, even numbers in the left third and odd in the right, 0 and
        // 1 at the top and 2 and 3 at the bottom; 4 must land within 80 by 60 pixels of the centre
        // (240, 180). E.g. position 3 needs x above 320 and y above 240.
        for (int position = 0; position < 5; position++) {
            ClassRespond.setShotPosition(position);
            // A new file and row each round, since a photo already stamped is left alone.
            Uri uri = photo("DCIM/Camera", "IMG_P" + position + ".jpg", DATE);
            deliver(uri);
            Point at = StampPhotos.redCentre(file(uri));
            assertNotNull("position " + position, at);
            String where = "position " + position + " at " + at;
            if (position == 4) {
                assertTrue(where, Math.abs(at.x - 240) < 80 && Math.abs(at.y - 180) < 60);
            } else {
                assertTrue(where, position % 2 == 0 ? at.x < 160 : at.x > 320);
                assertTrue(where, position < 2 ? at.y < 120 : at.y > 240);
            }
        }
    }

    @Test
    public void mirroredAndVeryWidePhotosAreStampedAsShown() throws Exception {
        // The mirrored pixels are stored turned the right way, so the mirror tag goes.
        Uri mirrored = register(StampPhotos.jpeg(new File(storage, "DCIM/Camera/IMG_M.jpg"), DATE, DATE, 480, 360,
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        deliver(mirrored);
        assertNotNull(StampPhotos.redCentre(file(mirrored)));
        assertEquals(0, StampPhotos.orientation(file(mirrored)));
        // Dropping the Orientation tag leaves the other EXIF fields, Artist among them, in place.
        assertEquals(StampPhotos.ARTIST, StampPhotos.artist(file(mirrored)));

        // A photo wider than 8000 pixels is decoded at a quarter of its size.
        Uri wide = register(StampPhotos.jpeg(new File(storage, "DCIM/Camera/IMG_W.jpg"), DATE, DATE, 8400, 200, 0));
        deliver(wide);
        // Counts the mirrored photo and the wide one.
        assertEquals(2, db.getImageCount());
        // 8400 / 4 = 2100, so the stored result keeps the reduced size.
        assertEquals(2100, BitmapFactory.decodeFile(file(wide).getAbsolutePath()).getWidth());
    }

    @Test
    public void photosOutsideTheRulesAreNotStamped() throws Exception {
        Uri stamped = photo("DCIM/Camera", "IMG_1.jpg", DATE);
        deliver(stamped);
        // Four cases left alone: the photo just stamped delivered again, a photo in Pictures, one
        // under DCIM/Screenshots, and a camera photo whose Modify Date differs from its Create
        // Date.
        Uri[] skipped = {stamped, photo("Pictures", "IMG_2.jpg", DATE),
                photo("DCIM/Screenshots", "IMG_3.jpg", DATE), photo("DCIM/Camera", "IMG_4.jpg", "2024:05:02 11:00:00")};
        for (Uri uri : skipped) {
            byte[] before = Files.readAllBytes(file(uri).toPath());
            deliver(uri);
            // Byte-for-byte equal, so not even the metadata is rewritten.
            assertArrayEquals(file(uri).getName(), before, Files.readAllBytes(file(uri).toPath()));
        }
        assertEquals(1, db.getImageCount());
        // One toast in all, from the first stamp; skipped photos show none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void jobAndObserverHandChangedPhotosToTheStamper() throws Exception {
        Uri viaJob = photo("DCIM/Camera", "IMG_J.jpg", DATE);
        JobInfoServ job = Robolectric.setupService(JobInfoServ.class);
        // JobParameters built directly: 959 is the job id, the third-to-last argument the
        // triggered content URIs and the next one their authorities.
        job.onStartJob(new JobParameters(null, null, 959, null, null, null, 0, false, false, false,
                new Uri[]{viaJob}, new String[]{MediaStore.AUTHORITY}, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(StampPhotos.redCentre(file(viaJob)));
        assertTrue(shadowOf(job).getIsJobFinished());
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertEquals("rescheduled to keep watching", 959, scheduler.getAllPendingJobs().get(0).getId());

        // Too many changes at once come with no URI list: the job still ends and watches on.
        scheduler.cancelAll();
        JobInfoServ flood = Robolectric.setupService(JobInfoServ.class);
        flood.onStartJob(new JobParameters(null, null, 959, null, null, null, 0, false, false, false,
                null, new String[]{MediaStore.AUTHORITY}, null));
        assertTrue(shadowOf(flood).getIsJobFinished());
        assertEquals(959, scheduler.getAllPendingJobs().get(0).getId());

        Uri viaObserver = photo("DCIM/Camera", "IMG_O.jpg", DATE);
        // create and startCommand register PhotoService's observer on the image table and its
        // descendants, so notifyChange on a single photo URI reaches it.
        Robolectric.buildService(PhotoService.class).create().startCommand(0, 1);
        app.getContentResolver().notifyChange(viaObserver, null);
        // The observer's Handler was made on the main looper, so onChange runs during this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(StampPhotos.redCentre(file(viaObserver)));
        // Two: the job's photo and the observer's; the URI-less job run added none.
        assertEquals(2, db.getImageCount());
    }

    @Test
    public void sdCardPhotoIsWrittenThroughTheGrantedTree() throws Exception {
        // A removable, mounted volume with a name of the "1234-ABCD" form, which
        // EnvironmentSDCard.Device reports as MicroSD.
        File card = ShadowEnvironment.addExternalDir("1234-ABCD");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        // The document provider answers under the external-storage documents authority, rooted at
        // the card so document ids map to its files.
        Documents tree = Robolectric.buildContentProvider(Documents.class).create("com.android.externalstorage.documents").get();
        tree.root = card;
        ShadowSettings.setCanDrawOverlays(true);
        storage = card;

        // Without a granted tree the card photo is left as it is, with a hint to grant it.
        Uri refused = photo("DCIM/Camera", "IMG_S1.jpg", DATE);
        byte[] before = Files.readAllBytes(file(refused).toPath());
        deliver(refused);
        assertArrayEquals(before, Files.readAllBytes(file(refused).toPath()));
        // The latest toast, not just any earlier one, must be the hint.
        assertEquals(app.getString(R.string.sdcardpermision), ShadowToast.getTextOfLatestToast());

        ClassRespond.setSdApproved(true);
        // "%3A" is an encoded colon, so the tree's document id is "1234-ABCD:", the card's root.
        ClassRespond.setSdTreeUri("content://com.android.externalstorage.documents/tree/1234-ABCD%3A");
        Uri granted = photo("DCIM/Camera", "IMG_S2.jpg", DATE);
        deliver(granted);
        // The stamped photo reaches the card by deleting the old document and then creating a new
        // one, with no other document call.
        assertEquals(Arrays.asList(DocumentsContract.METHOD_DELETE_DOCUMENT, DocumentsContract.METHOD_CREATE_DOCUMENT), tree.calls);
        // The created document's file has the same path, so this reads what was written through
        // openFile.
        assertNotNull(StampPhotos.redCentre(file(granted)));
        assertEquals(StampPhotos.ARTIST, StampPhotos.artist(file(granted)));
        // Only the granted photo is counted; the refused one added nothing.
        assertEquals(1, db.getImageCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.shot_on_photo_added)));
    }
}
