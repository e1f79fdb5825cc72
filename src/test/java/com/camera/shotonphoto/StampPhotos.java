/*
 * Makes and reads the JPEGs the stamp tests use: jpeg draws a black bitmap and compresses it, then
 * Sanselan inserts EXIF without re-encoding and adds XMP on top. artist, orientation and xmp read
 * those parts back after stamping, and redCentre finds the red stamp by its pixels. freshDatabase
 * resets the database handler's singleton so stored-image counts come from one test alone.
 */
package com.camera.shotonphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;

import com.camera.shotonphoto.orm.ObjectBaseHandler;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Test photos for the stamp tests: camera JPEGs with EXIF and XMP, and where a stamp landed. */
public final class StampPhotos {
    /**
     * Written into EXIF Artist; comparing it after stamping shows whether the metadata survived.
     */
    public static final String ARTIST = "Test Artist";
    public static final String XMP = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
            + "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:creator>XMP Creator</dc:creator>"
            + "</rdf:Description></rdf:RDF></x:xmpmeta>";

    private StampPhotos() {
    }

    /** A black 480x360 JPEG at file, with Modify Date, Create Date and Artist in EXIF, and XMP. */
    public static File jpeg(File file, String modifyDate, String createDate) throws Exception {
        // Orientation 0 means no Orientation tag is written.
        return jpeg(file, modifyDate, createDate, 480, 360, 0);
    }

    /** The same at width x height, with an EXIF Orientation unless orientation is 0. */
    public static File jpeg(File file, String modifyDate, String createDate, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Black has a red of 0, so no background pixel passes redCentre's test and only the stamp
        // counts.
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, plain);
        // Big-endian (Motorola) byte order, used for the set and for every field written into it.
        TiffOutputSet exif = new TiffOutputSet(TiffConstants.BYTE_ORDER_MOTOROLA);
        // Modify Date and Artist go in the root directory, Create Date in the Exif sub-directory;
        // the two dates are separate parameters so a photo can have them differ.
        exif.getOrCreateRootDirectory().add(ascii(ExifTagConstants.EXIF_TAG_MODIFY_DATE, modifyDate));
        exif.getOrCreateRootDirectory().add(ascii(ExifTagConstants.EXIF_TAG_ARTIST, ARTIST));
        exif.getOrCreateExifDirectory().add(ascii(ExifTagConstants.EXIF_TAG_CREATE_DATE, createDate));
        if (orientation != 0) {
            // Orientation is numeric, so it is made by TiffOutputField.create instead of the ASCII
            // helper.
            exif.getOrCreateRootDirectory().add(TiffOutputField.create(TiffConstants.TIFF_TAG_ORIENTATION, TiffConstants.BYTE_ORDER_MOTOROLA, orientation));
        }
        ByteArrayOutputStream withExif = new ByteArrayOutputStream();
        // Lossless rewrite: the compressed image data is kept and only the EXIF segment is
        // inserted.
        new ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), withExif, exif);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // XMP is added to the bytes that already carry EXIF, so the file ends up with both.
            new JpegXmpRewriter().updateXmpXml(withExif.toByteArray(), out, XMP);
        }
        return file;
    }

    private static TiffOutputField ascii(TagInfo tag, String value) throws Exception {
        byte[] bytes = TiffConstants.FIELD_TYPE_ASCII.writeData(value, TiffConstants.BYTE_ORDER_MOTOROLA);
        // The declared count is the byte length writeData produced, so the field matches its data
        // exactly.
        return new TiffOutputField(tag, TiffConstants.FIELD_TYPE_ASCII, bytes.length, bytes);
    }

    /** The EXIF Artist of a JPEG, or null. */
    public static String artist(File file) throws Exception {
        // Expects JPEG metadata; the cast fails for any other format.
        TiffField field = ((JpegImageMetadata) Sanselan.getMetadata(file)).findEXIFValue(ExifTagConstants.EXIF_TAG_ARTIST);
        return field == null ? null : field.getStringValue();
    }

    /** The EXIF Orientation of a JPEG, 0 when it has none. */
    public static int orientation(File file) throws Exception {
        // Default 0 matches jpeg's meaning of 0 as no tag.
        return new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }

    public static String xmp(File file) throws Exception {
        return Sanselan.getXmpXml(file);
    }

    /** Centre of the vivid red pixels of the image, or null when there are fewer than 20. */
    public static Point redCentre(File file) {
        // Averages the coordinates of all pixels passing the colour test; e.g. 20 pixels at x 100
        // to 119 on row 50 sum x to 2190, giving (109, 50) after integer division.
        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Long sums: an 8400x200 image has 1.68 million pixels whose x values add up past the int
        // range.
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int c = image.getPixel(x, y);
                // Red above 160 with green and blue below 90 still finds a red stamp through JPEG
                // colour bleed.
                if (Color.red(c) > 160 && Color.green(c) < 90 && Color.blue(c) < 90) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        // Fewer than 20 pixels is treated as no stamp, so a few stray pixels do not count.
        return n < 20 ? null : new Point((int) (sx / n), (int) (sy / n));
    }

    /** The database handler with a new table, opened on this test's application. */
    public static ObjectBaseHandler freshDatabase(Context context) throws Exception {
        // Clears the private static OBH by reflection, so the getDatabaseConn call below does not
        // start from a handler set in an earlier test.
        Field single = ObjectBaseHandler.class.getDeclaredField("OBH");
        single.setAccessible(true);
        single.set(null, null);
        ObjectBaseHandler handler = ObjectBaseHandler.getDatabaseConn();
        // The connection is opened before createTable runs on it.
        handler.openConnection(context);
        handler.createTable();
        return handler;
    }
}
