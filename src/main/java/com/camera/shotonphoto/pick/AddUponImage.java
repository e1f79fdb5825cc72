/*
 * Stamps a photo with up to two configured text lines and a logo, then saves a stamped JPEG copy
 * to the public Pictures/ShotOnPhoto folder as a background task. The source path comes from the
 * Intent's "ImagePath" extra. createNewBitmap reads the original's EXIF and XMP, decodes the
 * pixels with their EXIF orientation applied, and handleLoadedBitmap draws the stamp onto a
 * mutable copy. saveStampedBitmap writes that copy to a temp JPEG in Downloads/.tempphoto, and
 * convertImage turns it back to the source's pixel layout, restores the metadata, copies the
 * result to the output folder and asks the media scanner to index it. Fields carry state between
 * these steps: the rotation flags between the two rotateImage calls, exif and XmpStringdata into
 * convertImage, and isAddedStamp and newFile into onPostExecute, which shows the saved-path toast.
 */
package com.camera.shotonphoto.pick;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.MobileNetwork;
import com.camera.shotonphoto.subsitution.ProcedureWorks;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Each instance serves one image. AsyncTask allows execute only once per instance, and the
 * rotation logic relies on isRotate and flagRotateangle starting at their defaults.
 */
public class AddUponImage extends AsyncTask<Intent, Void, Void> {
    private static final String TAG = "AddUponImage";
    private Context mContext;
    /**
     * editedImagePath tracks the newest finished file of the pipeline. It starts as the source
     * path, and convertImage moves it through the temp stages before the final copy.
     */
    private String editedImagePath, TEXT_Location;
    private Tracker mTracker;
    /**
     * tmpImagePath is the first intermediate JPEG. It lives in tempFilesPath under the input
     * file's own name, and deleteOldFiles clears both.
     */
    private String tmpImagePath = "", tempFilesPath = "";
    /**
     * XMP packet of the source, read by checkExifData. It is null when the source has none or
     * reading failed, and convertImage then skips the XMP stage.
     */
    private String XmpStringdata = null;
    /**
     * EXIF directory of the source JPEG, taken from checkExifData. convertImage writes it into the
     * stamped copy, and when it is null the copy is saved without EXIF.
     */
    private TiffImageMetadata exif = null;
    /**
     * Output folder Pictures/ShotOnPhoto, set in convertImage. onPostExecute prints its path, and
     * while it is null no toast appears.
     */
    private File newFile = null;
    /**
     * isStampNotification is captured in onPreExecute. isAddedStamp becomes true only in
     * insertImageData, after the final copy is written. isFlip is set by rotateImage for mirrored
     * sources.
     */
    private boolean isArea, isState, isLatLong1, isLatLong2, isLatLong3, iscity, isCountry,
            isStampNotification = false, isAddedStamp = false, isCustomText, isSDCardImage = false, isFlip = false;
    private LocationManager locationMangaer = null;
    private ProcedureWorks mProcedureWorks;
    private MobileNetwork mMobileNetwork = new MobileNetwork();
    /**
     * isRotate and flagRotateangle link the two rotateImage calls. The first pass sets them from
     * the source's orientation, and the second pass, in convertImage, reads the angle and clears
     * both.
     */
    private boolean isRotate = false;
    private int flagRotateangle = 0;

    /**
     * Only stores the context; the settings, the helper and the temp folder path are prepared in
     * onPreExecute.
     */
    public AddUponImage(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // ClassRespond is initialised before any getter below reads the saved settings.
            ClassRespond.init(mContext);
            mProcedureWorks = new ProcedureWorks();
            // onPostExecute reads this stored value, not the setting again.
            isStampNotification = ClassRespond.getNotificationToggle();

            // Every temp path, including tmpImagePath and the IMG_TEMP_ stages, is built from
            // this, so it must be set before doInBackground runs. If anything above throws, it
            // stays empty.
            tempFilesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/.tempphoto";
        } catch (Exception ex) {
            isAddedStamp = false;
        }
    }

    @Override
    protected Void doInBackground(Intent... params) {
        try {
            // Only the first Intent is used. A null one is skipped, and any exception, an empty
            // params array included, is swallowed so the task still reaches onPostExecute.
            if (params[0] != null) {
                createNewBitmap(params[0]);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            // The toast needs all of these: notifications on at onPreExecute, at least one stamp
            // part still enabled, a saved stamp, and an output folder.
            if (isStampNotification && (ClassRespond.getShotOnToggle() || ClassRespond.getShotByToggle() || ClassRespond.getLogoToggle())) {
                if (isAddedStamp) {
                    if (newFile != null) {
                        // newFile is the folder, so the message shows the folder path rather than
                        // the new file's name.
                        Toast toast = Toast.makeText(mContext, "File Saved At : " + newFile.getAbsolutePath(), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Before API 23 there is no runtime overlay check, so the result is true. From API 23 on,
     * Settings.canDrawOverlays decides.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isSystemAlertPermissionGranted(Context context) {
        final boolean result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else {
            result = Settings.canDrawOverlays(context);
        }
        return result;
    }


    // Create New Bitmap from Image...
    private void createNewBitmap(Intent mIntent) {
        try {
            if (mIntent != null) {
                // Without an "ImagePath" extra nothing is stamped, and isAddedStamp stays false.
                String stringImage = mIntent.getStringExtra("ImagePath");
                // Check Image Path...
                if (stringImage != null) {
                    // Apply Adding Stamp or Not...
                    if (ClassRespond.getShotOnToggle() || ClassRespond.getShotByToggle() || ClassRespond.getLogoToggle()) {
                        Log.e(TAG, "createNewBitmap: T");
                        // convertImage keeps this source path as the current file until a stage
                        // succeeds in replacing it.
                        editedImagePath = stringImage;

                        // Create Folder to Save Files After Adding Stamp...
                        File mTempFileFolder = new File(tempFilesPath);
                        // mkdir creates only the last folder level, so the public Downloads folder
                        // must already exist. If the folder is missing, the write to tmpImagePath
                        // fails and saveStampedBitmap clears up.
                        if (!mTempFileFolder.exists()) {
                            mTempFileFolder.mkdir();
                        }

                        // Create TEMP path...
                        String[] tmp = stringImage.split("/");
                        // For /a/b/photo.jpg the last element is photo.jpg, so tmpImagePath
                        // becomes the temp folder plus /photo.jpg. Two sources with the same file
                        // name share one temp file.
                        String fileName = tmp[tmp.length - 1];
                        tmpImagePath = tempFilesPath + "/" + fileName;

                        // Decodes downsampled and applies the EXIF orientation. A null result
                        // means the file could not be decoded, and nothing is written.
                        // Reads the original's EXIF and XMP, which convertImage writes into the copy.
                        checkExifData(stringImage);
                        // The field isRotate is false on a fresh task, so this call is the first
                        // pass. It reads the source's orientation and records, for convertImage,
                        // the angle that undoes it.
                        Bitmap mImage = rotateImage(stringImage, isRotate);
                        if (mImage != null) {
                            // isAddedStamp is set by insertImageData once the copy is saved.
                            handleLoadedBitmap(mImage, stringImage);
                        } else {
                            // There is no bitmap to stamp, so nothing is saved and no toast
                            // appears.
                            isAddedStamp = false;
                        }
                    } else {
                        Log.e(TAG, "createNewBitmap: F");
                        // All three stamp toggles are off, so the image is left untouched.
                        isAddedStamp = false;
                    }
                } else {
                    isAddedStamp = false;
                }
            } else {
                isAddedStamp = false;
            }
        } catch (Exception ex) {
            // Errors are only logged; isAddedStamp keeps whatever value it had.
            Log.e(TAG, "createNewBitmap: " + ex.getMessage());
        }
    }

    /**
     * Draws the enabled text lines and logo onto a mutable copy, then hands it to saveStampedBitmap for
     * saving. Positions 0 to 4 place the stamp at top-left, top-right, bottom-left, bottom-right
     * and centre. Any other value draws nothing.
     */
    private void handleLoadedBitmap(Bitmap mImage, String stringImage) {
        Bitmap temp = null;
        Canvas canvas = null;
        Paint paintarea = null;
        try {
            ClassRespond.init(mContext);
            // w and h are the size after downsampling and rotation, so every stamp coordinate
            // below is in that pixel space.
            int w = mImage.getWidth(), h = mImage.getHeight();
            // Canvas needs a mutable bitmap. The decoded one may be immutable, so the pixels go
            // into a mutable ARGB_8888 copy.
            temp = mImage.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(temp);
            canvas.drawBitmap(mImage, 0, 0, null);

            // Text size scales with screen density. With density 3.0 and getFontSize() of 10, the text
            // is 3.0 * 2 * 10 = 60 px.
            float scale = mContext.getResources().getDisplayMetrics().density;
            // If all toggles were turned off meanwhile, nothing is drawn, but the copy is still
            // saved below.
            if (ClassRespond.getShotOnToggle() || ClassRespond.getLogoToggle() || ClassRespond.getShotByToggle()) {
                List<String> fontName = Arrays.asList(CommonFont.fontName);
                // getFontStyle() is used as an index into CommonFont.fontName. An out-of-range value
                // throws, and the whole stamp is skipped.
                Typeface face = mProcedureWorks.getTypefacefromassets(mContext, fontName.get(ClassRespond.getFontStyle()));


                // Text
                String stringCustomText = ClassRespond.getShotOn();
                // These are the two text lines. When both are drawn, ShotOn always sits above
                // ShotBy.
                String stringCustomText2 = ClassRespond.getShotBy();
                // A position code from 0 to 4, as described above. The same code picks the branch
                // here and the formula in createStampOnImage and createWaterMarkOnImage.
                int str_text_position = ClassRespond.getShotPosition();
                int fontColor = ClassRespond.getFontColor();
                // The logo file in app-private storage, handed to getImageIcon along with
                // getLogoIndex.
                File imgFile = new File(mContext.getFilesDir(), "logo");

                //Logo
                ProcedureWorks mProcedureWorks = new ProcedureWorks();

                // Text Attribute
                float textSizeScale = (float) (scale * 2.0f);
                paintarea = new Paint();
                // %08X prints the colour int as eight hex digits AARRGGBB, negative ints in two's
                // complement, so parseColor gets back the same value. 0xFF00FF00 becomes
                // "#FF00FF00", opaque green.
                paintarea.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                paintarea.setTypeface(face);
                paintarea.setAntiAlias(true);
                // Each glyph gets a black shadow of radius 2, offset 2 px right and 2 px down.
                paintarea.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
                paintarea.setTextSize(textSizeScale * ClassRespond.getFontSize());
                Paint.FontMetrics fontAreaMetrics = paintarea.getFontMetrics();
                // One line height. top is negative (above the baseline) and bottom is positive, so
                // bottom - top + leading spans a full line. Every vertical step between lines, and
                // from the edges, uses this value.
                int textHeightAreaDisplay = Math.round(fontAreaMetrics.bottom - fontAreaMetrics.top + fontAreaMetrics.leading);

                // Width of the text block, used to right-align at positions 1 and 3 and to centre
                // at 4. With both lines on, the line with more characters is measured.
                float textWidthNotDisplayLocality = 0;
                // Height the logo is scaled to; also drives the logo offsets
                int logoHeight = 0;

                // logoHeight is one line height per enabled text line, or two when the logo stands
                // alone. It stays 0 when the logo is off.
                if ((ClassRespond.getLogoToggle())) {
                    if ((ClassRespond.getShotOnToggle()) && (ClassRespond.getShotByToggle())) {
                        logoHeight = textHeightAreaDisplay + textHeightAreaDisplay;
                        if (stringCustomText.length() >= stringCustomText2.length()) {
                            textWidthNotDisplayLocality = paintarea.measureText(stringCustomText, 0, stringCustomText.length());
                        } else {
                            textWidthNotDisplayLocality = paintarea.measureText(stringCustomText2, 0, stringCustomText2.length());
                        }
                    } else {
                        if ((ClassRespond.getShotOnToggle())) {
                            logoHeight = textHeightAreaDisplay;
                            textWidthNotDisplayLocality = paintarea.measureText(stringCustomText, 0, stringCustomText.length());


                        } else {
                            if (!ClassRespond.getShotByToggle()) {
                                // Logo alone: it is sized as if two lines stood beside it, and no
                                // text width is needed.
                                logoHeight = textHeightAreaDisplay + textHeightAreaDisplay;
                            } else {
                                logoHeight = textHeightAreaDisplay;
                                textWidthNotDisplayLocality = paintarea.measureText(stringCustomText2, 0, stringCustomText2.length());

                            }
                        }
                    }
                } else {
                    if ((ClassRespond.getShotOnToggle()) && (ClassRespond.getShotByToggle())) {
                        if (stringCustomText.length() >= stringCustomText2.length()) {
                            textWidthNotDisplayLocality = paintarea.measureText(stringCustomText, 0, stringCustomText.length());
                        } else {
                            textWidthNotDisplayLocality = paintarea.measureText(stringCustomText2, 0, stringCustomText2.length());
                        }
                    } else {
                        if ((ClassRespond.getShotOnToggle())) {
                            textWidthNotDisplayLocality = paintarea.measureText(stringCustomText, 0, stringCustomText.length());
                        } else {
                            if ((ClassRespond.getShotByToggle())) {
                                textWidthNotDisplayLocality = paintarea.measureText(stringCustomText2, 0, stringCustomText2.length());
                            }
                        }
                    }
                }

                // The truncated width serves the centring maths, and the rounded endText serves
                // right-edge alignment. For a width of 250.6, the first is 250 and endText is 251.
                int textWidthnotDisplayLocality1 = (int) textWidthNotDisplayLocality;
                int endText = Math.round(textWidthNotDisplayLocality);


                // Left x of right-aligned text. With w = 3000 and endText = 400, the text starts
                // at 2600.
                int x1 = w - endText;

                // y is h minus one line height. It is the bottom reference for the upper of two
                // lines at the bottom edge.
                int y = h - textHeightAreaDisplay;

                int aboveTextPadding = Math.round(fontAreaMetrics.top);
                int belowTextPadding = Math.round(fontAreaMetrics.bottom);
                // The user's offsets are doubled. For right and bottom positions the draw methods
                // subtract them, so at the four corners a positive value moves the stamp toward
                // the centre. At position 4 it moves the stamp right and down.
                int botoamtextmoverright = ClassRespond.getMoveHorizontal() * 2;
                int textmovetop = ClassRespond.getMoveVertical() * 2;

                // Gaps between logo and text: 12% and 25% of logoHeight, or 10 px each with no
                // logo. With logoHeight 140, logo_move is (int) 16.8 = 16 and logo_mover is (int)
                // 35.0 = 35.
                int logo_move = 10;
                int logo_mover = 10;
                if (logoHeight > 0) {
                    logo_move = (int) (logoHeight * 0.12);
                    logo_mover = (int) (logoHeight * 0.25);
                }

                // This block covers every mix of the three parts except all three on, which is
                // handled by the final else.
                if (!(ClassRespond.getLogoToggle()) || !(ClassRespond.getShotOnToggle()) || !(ClassRespond.getShotByToggle())) {
                    // Logo only: the icon alone is placed at the chosen corner or the centre,
                    // inset by logo_move on both axes.
                    if (((ClassRespond.getLogoToggle())) && (!(ClassRespond.getShotOnToggle())) && (!(ClassRespond.getShotByToggle()))) {
                        // If getImageIcon gives null, setHasAlpha throws and the catch at the end
                        // skips the save entirely.
                        Bitmap icon = mProcedureWorks.getImageIcon(mContext, imgFile, logoHeight, 0, ClassRespond.getLogoIndex());
                        icon.setHasAlpha(true);
                        // logowidth and logoheight are the x and y that put the icon flush with
                        // the right and bottom edges. The draw methods then subtract the offsets
                        // from them.
                        int logowidth = w - icon.getWidth();
                        int logoheight = h - icon.getHeight();

                        if (str_text_position == 4) {
                            // These Rects only carry coordinates: the draw methods read left, top
                            // and bottom, never right.
                            Rect getText =
                                    new Rect(0, 0, icon.getWidth(), 0);
                            // Centre: x = move + logo_move + w/2 - iconW/2. With w = 3000, iconW =
                            // 200, no move and logo_move 16, the icon starts at 16 + 1500 - 100 =
                            // 1416.
                            canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_move + (w / 2) - (icon.getWidth() / 2), textmovetop + logo_move + (h / 2) - (icon.getHeight() / 2));
                        }
                        if (str_text_position == 0) {
                            Rect getText =
                                    new Rect(0, 0, icon.getWidth(), 0);
                            canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_move, textmovetop + logo_move);

                        }
                        if (str_text_position == 1) {
                            Rect getText =
                                    new Rect(logowidth, 0, icon.getWidth(), 0);
                            canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_move, textmovetop + logo_move);
                        }

                        if (str_text_position == 2) {
                            Rect getText =
                                    new Rect(0, logoheight, icon.getWidth(), logoheight);
                            canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_move, textmovetop + logo_move);
                        }
                        if (str_text_position == 3) {
                            Rect getText =
                                    new Rect(logowidth, logoheight, icon.getWidth(), logoheight);
                            canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_move, textmovetop + logo_move);
                        }
                    } else {
                        // Logo with exactly one text line. The toggles are checked again below, so
                        // only one of each pair of text draws runs.
                        if (ClassRespond.getLogoToggle()) {
                            if ((ClassRespond.getShotOnToggle()) || (ClassRespond.getShotByToggle())) {
                                Bitmap icon = mProcedureWorks.getImageIcon(mContext, imgFile, logoHeight, 0, ClassRespond.getLogoIndex());
                                icon.setHasAlpha(true);
                                int logowidth = w - icon.getWidth();
                                int logoheight = h - icon.getHeight();

                                // Centre: the text starts at w/2 - width/2, with its baseline one
                                // line height plus logo_mover/2 below h/2. The icon's x is the
                                // text's x minus the icon width plus 30, and its top is h/2 +
                                // logo_move + 30.
                                if (str_text_position == 4) {
                                    Rect getText =
                                            new Rect(0, 0, icon.getWidth(), 0);
                                    Rect getText1 =
                                            new Rect(0, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                    if (ClassRespond.getShotOnToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright + (w / 2 - textWidthnotDisplayLocality1 / 2), textmovetop + logo_mover / 2 + (h / 2));
                                    }
                                    if (ClassRespond.getShotByToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright + (w / 2 - textWidthnotDisplayLocality1 / 2), textmovetop + logo_mover / 2 + (h / 2));
                                    }
                                    canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, (w / 2) - (textWidthnotDisplayLocality1 / 2) + botoamtextmoverright - icon.getWidth() + 30, textmovetop + logo_move + (h / 2) + 30);
                                }
                                // Top-left: the text baseline is one line height plus logo_mover
                                // below the top edge. The icon's x is move - iconW + 30, so its
                                // right edge ends 30 px right of where the text starts.
                                if (str_text_position == 0) {
                                    Rect getText =
                                            new Rect(0, 0, icon.getWidth(), 0);
                                    Rect getText1 =
                                            new Rect(0, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                    if (ClassRespond.getShotOnToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop + logo_mover);
                                    }
                                    if (ClassRespond.getShotByToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop + logo_mover);
                                    }
                                    canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright - icon.getWidth() + 30, textmovetop + logo_move + 30);
                                }
                                // Top-right: the text starts at x1 - move. The icon's x is w -
                                // iconW - endText - move - logo_mover, so its right edge sits
                                // logo_mover to the left of the text.
                                if (str_text_position == 1) {
                                    Rect getText =
                                            new Rect(logowidth - endText, 0, icon.getWidth(), 0);
                                    Rect getText1 =
                                            new Rect(x1, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));

                                    if (ClassRespond.getShotOnToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop);
                                    }
                                    if (ClassRespond.getShotByToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop);
                                    }
                                    canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_mover, textmovetop + logo_move);
                                }
                                // Bottom-left: the text baseline is h - textmovetop - logo_mover.
                                // The icon's top is h - iconH - textmovetop - logo_move, and both
                                // start at x = move.
                                if (str_text_position == 2) {
                                    Rect getText =
                                            new Rect(0, logoheight, icon.getWidth(), logoheight);
                                    Rect getText1 =
                                            new Rect(0, (int) (y), (int) (endText), (int) (h));
                                    if (ClassRespond.getShotOnToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop + logo_mover);
                                    }
                                    if (ClassRespond.getShotByToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop + logo_mover);
                                    }
                                    canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright, textmovetop + logo_move);
                                }
                                // Bottom-right: like top-right, but the baseline is h -
                                // textmovetop and the icon's top is h - iconH - textmovetop -
                                // logo_move.
                                if (str_text_position == 3) {
                                    Rect getText =
                                            new Rect(logowidth - endText, logoheight, icon.getWidth(), logoheight);
                                    Rect getText1 =
                                            new Rect(x1, (int) (y), (int) (endText), (int) (h));
                                    if (ClassRespond.getShotOnToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop);
                                    }
                                    if (ClassRespond.getShotByToggle()) {
                                        canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop);
                                    }
                                    canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_mover, textmovetop + logo_move);
                                }
                            }
                        } else {
                            // No logo, both lines: ShotOn goes on the first line and ShotBy one
                            // line height below it.
                            if ((ClassRespond.getShotOnToggle()) && (ClassRespond.getShotByToggle())) {
                                // Centre: both lines start at w/2 - width/2 + move, with baselines
                                // one and two line heights below h/2.
                                if (str_text_position == 4) {
                                    Rect getText =
                                            new Rect(0, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                    Rect getText2 =
                                            new Rect(0, (int) (textHeightAreaDisplay + textHeightAreaDisplay), (int) (w), (int) (textHeightAreaDisplay + textHeightAreaDisplay));
                                    canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, (w / 2) + botoamtextmoverright - (textWidthnotDisplayLocality1 / 2), textmovetop + (h / 2));
                                    canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText2, str_text_position, (w / 2) + botoamtextmoverright - (textWidthnotDisplayLocality1 / 2), textmovetop + (h / 2));
                                }
                                // Top-left: baselines at one and two line heights below the top
                                // edge, plus the vertical move.
                                if (str_text_position == 0) {
                                    Rect getText =
                                            new Rect(0, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                    Rect getText2 =
                                            new Rect(0, (int) (textHeightAreaDisplay + textHeightAreaDisplay), (int) (w), (int) (textHeightAreaDisplay + textHeightAreaDisplay));
                                    canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                    canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText2, str_text_position, botoamtextmoverright, textmovetop);
                                }
                                // Top-right: both lines start at x1 - move, so they share the left
                                // edge of the wider line instead of each ending at the right edge.
                                if (str_text_position == 1) {
                                    Rect getText =
                                            new Rect(x1, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                    Rect getText2 =
                                            new Rect(x1, (int) (textHeightAreaDisplay + textHeightAreaDisplay), (int) (w), (int) (textHeightAreaDisplay + textHeightAreaDisplay));

                                    canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                    canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText2, str_text_position, botoamtextmoverright, textmovetop);
                                }
                                // ShotOn gets getText2, whose bottom is y, and ShotBy gets
                                // getText, whose bottom is h, so ShotOn lands one line above
                                // ShotBy. With h = 2000 and a line height of 70, the baselines are
                                // 1930 and 2000 before the move.
                                if (str_text_position == 2) {
                                    Rect getText =
                                            new Rect(0, (int) (y), (int) (endText), (int) (h));
                                    Rect getText2 =
                                            new Rect(0, (int) (y), (int) (w), (int) (y));
                                    canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText2, str_text_position, botoamtextmoverright, textmovetop);
                                    canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                }
                                // Bottom-right: the same stacking as bottom-left, with both lines
                                // starting at x1 - move.
                                if (str_text_position == 3) {
                                    Rect getText =
                                            new Rect(x1, (int) (y), (int) (endText), (int) (h));
                                    Rect getText2 =
                                            new Rect(x1, (int) (y), (int) (w), (int) (y));
                                    canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText2, str_text_position, botoamtextmoverright, textmovetop);
                                    canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                }
                            } else {
                                // No logo, one line: the single enabled line takes the first-line
                                // slot. At bottom positions its baseline is h - textmovetop.
                                if ((ClassRespond.getShotOnToggle()) || (ClassRespond.getShotByToggle())) {
                                    // Centre: the baseline is one line height below h/2.
                                    if (str_text_position == 4) {
                                        Rect getText =
                                                new Rect(0, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                        if (ClassRespond.getShotOnToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, (w / 2) + botoamtextmoverright - (textWidthnotDisplayLocality1 / 2), textmovetop + (h / 2));
                                        }
                                        if (ClassRespond.getShotByToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, (w / 2) + botoamtextmoverright - (textWidthnotDisplayLocality1 / 2), textmovetop + (h / 2));
                                        }
                                    }
                                    if (str_text_position == 0) {
                                        Rect getText =
                                                new Rect(0, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                        if (ClassRespond.getShotOnToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                        if (ClassRespond.getShotByToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                    }

                                    if (str_text_position == 1) {

                                        Rect getText =
                                                new Rect(x1, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                                        if (ClassRespond.getShotOnToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                        if (ClassRespond.getShotByToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                    }
                                    if (str_text_position == 2) {
                                        Rect getText =
                                                new Rect(0, (int) (y), (int) (endText), (int) (h));
                                        if (ClassRespond.getShotOnToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                        if (ClassRespond.getShotByToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                    }
                                    if (str_text_position == 3) {
                                        Rect getText =
                                                new Rect(x1, (int) (y), (int) (endText), (int) (h));
                                        if (ClassRespond.getShotOnToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                        if (ClassRespond.getShotByToggle()) {
                                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText, str_text_position, botoamtextmoverright, textmovetop);
                                        }
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // All three on: the icon sits at the chosen spot and the two lines stack
                    // beside it, offset from it by logo_mover.
                    Bitmap icon = mProcedureWorks.getImageIcon(mContext, imgFile, logoHeight, 0, ClassRespond.getLogoIndex());
                    icon.setHasAlpha(true);
                    int logowidth = w - icon.getWidth();
                    int logoheight = h - icon.getHeight();
                    // Centre: the icon starts at w/2 - width/2, and the text starts icon width
                    // plus logo_mover to its right. ShotOn's baseline is at h/2 and ShotBy's one
                    // line lower. The icon's top is logo_move below h/2 minus one line height.
                    if (str_text_position == 4) {
                        Rect getText =
                                new Rect(0, 0, icon.getWidth(), 0);
                        Rect getText1 =
                                new Rect(icon.getWidth(), (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                        Rect getText2 =
                                new Rect(icon.getWidth(), (int) (textHeightAreaDisplay + textHeightAreaDisplay), (int) (w), (int) (textHeightAreaDisplay + textHeightAreaDisplay));
                        if (ClassRespond.getShotOnToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright + logo_mover + (w / 2) - (textWidthnotDisplayLocality1 / 2), textmovetop + (h / 2) - textHeightAreaDisplay);
                        }
                        if (ClassRespond.getShotByToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText2, str_text_position, botoamtextmoverright + logo_mover + (w / 2) - (textWidthnotDisplayLocality1 / 2), textmovetop + (h / 2) - textHeightAreaDisplay);

                        }
                        canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, (w / 2) + botoamtextmoverright - (textWidthnotDisplayLocality1 / 2), textmovetop + logo_move + (h / 2) - textHeightAreaDisplay);
                    }
                    // Top-left: the icon is at (move, logo_move), and both lines start at iconW +
                    // logo_mover + move. Their baselines sit one and two line heights below the
                    // top edge.
                    if (str_text_position == 0) {
                        Rect getText =
                                new Rect(0, 0, icon.getWidth(), 0);
                        Rect getText1 =
                                new Rect(icon.getWidth(), (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                        Rect getText2 =
                                new Rect(icon.getWidth(), (int) (textHeightAreaDisplay + textHeightAreaDisplay), (int) (w), (int) (textHeightAreaDisplay + textHeightAreaDisplay));
                        if (ClassRespond.getShotOnToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright + logo_mover, textmovetop);
                        }
                        if (ClassRespond.getShotByToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText2, str_text_position, botoamtextmoverright + logo_mover, textmovetop);

                        }
                        canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright, textmovetop + logo_move);
                    }
                    // Top-right: the text is right-aligned from x1 - move, and the icon ends
                    // logo_mover to its left, as in the single-line case.
                    if (str_text_position == 1) {
                        Rect getText =
                                new Rect(logowidth - endText, 0, icon.getWidth(), 0);
                        Rect getText1 =
                                new Rect(x1, (int) (textHeightAreaDisplay), (int) (endText), (int) (textHeightAreaDisplay));
                        Rect getText2 =
                                new Rect(x1, (int) (textHeightAreaDisplay + textHeightAreaDisplay), (int) (w), (int) (textHeightAreaDisplay + textHeightAreaDisplay));
                        if (ClassRespond.getShotOnToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop);
                        }
                        if (ClassRespond.getShotByToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText2, str_text_position, botoamtextmoverright, textmovetop);

                        }
                        canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_mover, textmovetop + logo_move);
                    }
                    // Bottom-left: as in the no-logo case, ShotOn takes the Rect with bottom y and
                    // ShotBy the one with bottom h. Both start at iconW + logo_mover, and the
                    // icon's top is h - iconH - logo_move.
                    if (str_text_position == 2) {
                        Rect getText =
                                new Rect(0, logoheight, icon.getWidth(), logoheight);
                        Rect getText1 =
                                new Rect(icon.getWidth(), (int) (y), (int) (endText), (int) (h));
                        Rect getText2 =
                                new Rect(icon.getWidth(), (int) (y), (int) (w), (int) (y));
                        if (ClassRespond.getShotOnToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText2, str_text_position, botoamtextmoverright + logo_mover, textmovetop);
                        }
                        if (ClassRespond.getShotByToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright + logo_mover, textmovetop);

                        }
                        canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright, textmovetop + logo_move);
                    }

                    // Bottom-right: the same stacking, with the text from x1 - move and the icon
                    // ending logo_mover to its left.
                    if (str_text_position == 3) {
                        Rect getText =
                                new Rect(logowidth - endText, logoheight, icon.getWidth(), logoheight);
                        Rect getText1 =
                                new Rect(x1, (int) (y), (int) (endText), (int) (h));
                        Rect getText2 =
                                new Rect(x1, (int) (y), (int) (w), (int) (y));
                        if (ClassRespond.getShotOnToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText, paintarea, getText2, str_text_position, botoamtextmoverright, textmovetop);
                        }
                        if (ClassRespond.getShotByToggle()) {
                            canvas = createStampOnImage(canvas, stringCustomText2, paintarea, getText1, str_text_position, botoamtextmoverright, textmovetop);

                        }
                        canvas = createWaterMarkOnImage(canvas, icon, null, getText, str_text_position, botoamtextmoverright + logo_mover, textmovetop + logo_move);
                    }

                }
            }
            canvas.drawBitmap(temp, 0, 0, null);
            // saveStampedBitmap writes the bitmap and recycles it, so temp must not be used after this
            // call.
            saveStampedBitmap(stringImage, temp);
            temp.recycle();
        } catch (Exception ex) {
            // Any failure while drawing, a null icon included, means no file is saved and
            // isAddedStamp stays false.
            Log.e(TAG, "handleLoadedBitmap: " + ex.getMessage());
        }
    }

    /**
     * Draws icon with its top-left corner at a point built from getText and the two offsets.
     * Offsets are added for positions 0 and 4; for 1 and 3 the x offset is subtracted, and for 2
     * and 3 the y offset is subtracted from bottom. Any other position draws nothing. The same
     * canvas is returned so callers can reassign it.
     */
    private Canvas createWaterMarkOnImage(Canvas canvas, Bitmap icon, Paint paintarea, Rect getText, int str_text_position, int botoamtextmoverright, int textmovetop) {
        switch (str_text_position) {
            case 0:
                canvas.drawBitmap(icon, getText.left + botoamtextmoverright, getText.top + textmovetop, paintarea);
                break;
            case 1:
                canvas.drawBitmap(icon, getText.left - botoamtextmoverright, getText.top + textmovetop, paintarea);
                break;
            case 2:
                canvas.drawBitmap(icon, getText.left + botoamtextmoverright, getText.bottom - textmovetop, paintarea);
                break;
            case 3:
                canvas.drawBitmap(icon, getText.left - botoamtextmoverright, getText.bottom - textmovetop, paintarea);
                break;
            case 4:
                canvas.drawBitmap(icon, getText.left + botoamtextmoverright, getText.top + textmovetop, paintarea);
                break;
        }
        return canvas;
    }

    /**
     * Same placement rules as createWaterMarkOnImage, but the point is the text's left end and
     * baseline, as Canvas.drawText expects, not a top-left corner.
     */
    private Canvas createStampOnImage(Canvas canvas, String stringCustomText, Paint paintarea, Rect getText, int str_text_position, int botoamtextmoverright, int textmovetop) {
        switch (str_text_position) {
            case 0:
                canvas.drawText(stringCustomText, getText.left + botoamtextmoverright, getText.top + textmovetop, paintarea);
                break;
            case 1:
                canvas.drawText(stringCustomText, getText.left - botoamtextmoverright, getText.top + textmovetop, paintarea);
                break;
            case 2:
                canvas.drawText(stringCustomText, getText.left + botoamtextmoverright, getText.bottom - textmovetop, paintarea);
                break;
            case 3:
                canvas.drawText(stringCustomText, getText.left - botoamtextmoverright, getText.bottom - textmovetop, paintarea);
                break;
            case 4:
                canvas.drawText(stringCustomText, getText.left + botoamtextmoverright, getText.top + textmovetop, paintarea);
                break;
        }
        return canvas;
    }


    /**
     * Writes the stamped pixels as a JPEG at quality 96 to tmpImagePath. It recycles the bitmap
     * before convertImage decodes the file again, then runs convertImage. convertImage catches its
     * own errors, so this catch handles the write, clearing the temp folder and the app cache.
     */
    private void saveStampedBitmap(String stringImage, Bitmap temp) {
        try {
            System.gc();
            FileOutputStream tempOut = new FileOutputStream(new File(tmpImagePath));
            // Bitmap.compress writes no EXIF, so the temp file has no orientation tag;
            // convertImage puts the source's metadata back.
            temp.compress(Bitmap.CompressFormat.JPEG, 96, tempOut);
            tempOut.close();
            temp.recycle();
            System.gc();
            convertImage(tmpImagePath, stringImage);
        } catch (Exception e) {
            deleteOldFiles();
        }
    }

    // -- scan Media...
    private void scanMedia(Context context, String file_path_all, String picPath) {
        // picPath is parsed as a Uri and queried for its _ID. That id selects the thumbnails
        // removeThumbnails deletes, and then the scanner is asked to index file_path_all. All
        // errors are ignored.
        Cursor cur = null;
        try {
            File f = new File(file_path_all);
            ContentResolver cr = context.getContentResolver();
            cur = cr.query(Uri.parse(picPath), null, null, null, null);
            if (cur != null) {
                cur.moveToFirst();
                // Uses only the first row of the cursor. A Uri with no row throws here and is
                // ignored; the cursor is still closed.
                int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                removeThumbnails(cr, id);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
                cur.close();
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


    /**
     * Cleanup that runs once the final copy is closed.
     */
    private void FinishProcess() {
        deleteOldFiles();
    }


    // delete old files...
    private void deleteOldFiles() {
        // Deletes every entry of the temp folder with File.delete, which removes files and empty
        // folders only; the folder itself stays for the next task. deleteCache then removes the
        // app's cache directory and its contents.
        try {
            File dir = new File(tempFilesPath);
            if (dir.isDirectory()) {
                // dir.list() can return null on an I/O error; the catch then skips the cache
                // cleanup as well.
                String[] children = dir.list();
                for (String aChildren : children) {
                    new File(dir, aChildren).delete();
                }
            }
            deleteCache(mContext);
        } catch (Exception e) {
        }
    }

    // Decode the image downsampled and apply its EXIF orientation...
    private Bitmap rotateImage(String linkImage, Boolean isRotate) {
        // sample is the inSampleSize, a power of two; angle is the rotation this call applies.
        int sample = 1, angle = 0;
        Bitmap image = null;
        BitmapFactory.Options options;
        try {

            options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(linkImage, options);
            // Example: a 6000 × 4000 image decodes at sample 2, giving 3000 × 2000. Widths up to
            // 4000 decode at full size, above 8000 at sample 4, above 10000 at 8, above 14000 at 16.
            if (options.outWidth > 14000) {
                sample = 16;
            } else if (options.outWidth > 10000) {
                sample = 8;
            } else if (options.outWidth > 8000) {
                sample = 4;
            } else if (options.outWidth > 4000) {
                sample = 2;
            }

            // A fresh Options leaves inJustDecodeBounds false, so real pixels are decoded.
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = sample;
            image = BitmapFactory.decodeFile(linkImage, bmOptions);

        } catch (Exception oe) {
            // Returns the image as it stands, null if decoding did not finish, before any
            // orientation is read.
            return image;
        }
        try {

            ExifInterface ex = null;
            try {
                // Reads the tags of the file just decoded; on the second pass that is the temp
                // JPEG.
                ex = new ExifInterface(linkImage);

            } catch (IOException ioe) { }
            if (ex != null) {
                // Returns 0 when the tag is missing, which falls to the last branch.
                int orientation = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                // previousAngle keeps the angle recorded by an earlier pass before both fields are
                // cleared; on a fresh task it is 0.
                int previousAngle = flagRotateangle;
                this.isRotate = false;
                flagRotateangle = 0;
                // The parameter, not the field, picks the pass. False (first pass) reads the
                // orientation; true (convertImage's pass) reuses previousAngle and ignores the
                // temp file's tag.
                if (!isRotate) {
                    // Mirrored images return at once. isRotate stays false, so convertImage will
                    // not rotate them again; isFlip has it drop the mirror tag from the copy's EXIF.
                    isFlip = orientation == 2 || orientation == 4;
                    if (orientation == 2)
                        return flip(image, true, false);
                    // flagRotateangle records the inverse turn. For example, orientation 6 turns a
                    // 4000 × 3000 decode by 90 to 3000 × 4000 for stamping. The second pass turns
                    // the stamped file by 270 back to 4000 × 3000, and the restored EXIF 6 has
                    // viewers rotate it as before.
                    if (orientation == 3) {
                        angle = 180;
                        flagRotateangle = 180;
                        this.isRotate = true;
                    } else if (orientation == 4) {
                        return flip(image, false, true);
                    } else if (orientation == 6) {
                        angle = 90;
                        flagRotateangle = 270;
                        this.isRotate = true;
                    } else if (orientation == 8) {
                        angle = 270;
                        flagRotateangle = 90;
                        this.isRotate = true;
                    } else {
                        // Orientation 1, 0 or any other value, 5 and 7 included, applies
                        // previousAngle, which is 0 on a fresh task.
                        angle = previousAngle;
                    }
                } else {
                    // Second pass: both fields were cleared above, so the task does not rotate a
                    // third time.
                    angle = previousAngle;
                }
                if (image != null) {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    Matrix mtx = new Matrix();
                    // Rotates about the centre; createBitmap then shifts the result into view,
                    // swapping width and height for 90 and 270.
                    mtx.setRotate(angle, w / (float) 2, h / (float) 2);

                    System.gc();
                    // Width and height come from the bounds decode divided by sample, so they
                    // describe the sampled decode: 6000 / 2 = 3000.
                    image = Bitmap.createBitmap(image, 0, 0, (options.outWidth / sample), (options.outHeight / sample), mtx, true);
                }
            }
        } catch (Exception e1) { }

        // Returns null if decoding failed, otherwise the oriented image. If the EXIF could not be
        // read, the image comes back unrotated.
        return image;
    }

    /**
     * Turns src by degree about its origin, and createBitmap moves the result back into positive
     * coordinates. A 90 turn of 400 × 300 gives 300 × 400.
     */
    private static Bitmap rotateImage(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * A scale of -1 mirrors that axis: horizontal for EXIF 2, vertical for EXIF 4. The result is a
     * new bitmap of the same size.
     */
    private static Bitmap flip(Bitmap d, boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        float sx = horizontal ? -1 : 1;
        float sy = vertical ? -1 : 1;
        m.preScale(sx, sy);
        Bitmap src = d;
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It returns null
     * when the type is not an image, when the query gives no cursor or column, or when anything
     * throws, a null type included.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver cr = context.getContentResolver();
            String mimeType = cr.getType(contentUri);
            if (mimeType.contains("image")) {
                cursor = cr.query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    // Only the first row is read.
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String s = null;
                    if (column_index > -1) {
                        s = cursor.getString(column_index);
                    }
                    cursor.close();
                    return s;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Convert Image ....
    private void convertImage(String tmpPath, String ImagePathURL) {
        // Writes the final file in stages. Each stage writes a fixed temp name, and
        // editedImagePath always points at the latest one written in full: temp JPEG, then
        // rotated, then EXIF-rewritten, then XMP-rewritten.
        try {

            String file_path_all = "", final_path;

            // The three stage names are fixed, so each run overwrites the stage files of the one
            // before.
            file_path_all = tempFilesPath + "/IMG_TEMP_0" + ".jpeg";
            String file_path_exif = tempFilesPath + "/IMG_TEMP_1" + ".jpeg";
            String file_path_exif_xmp = tempFilesPath + "/IMG_TEMP_2" + ".jpeg";

            // isRotate is true only when the first pass turned the image (EXIF 3, 6 or 8). The
            // stamped temp JPEG is then turned back by flagRotateangle and written to IMG_TEMP_0.
            if (isRotate) {
                try {
                    // Passing true sends rotateImage down its second-pass branch, which clears
                    // isRotate and flagRotateangle.
                    Bitmap bitmap = rotateImage(tmpPath, isRotate);
                    FileOutputStream rotatedOut = new FileOutputStream(new File(file_path_all));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 96, rotatedOut);
                    rotatedOut.close();
                    // editedImagePath moves on only after the rotated file is closed. If anything
                    // above throws, it keeps the source path set in createNewBitmap.
                    editedImagePath = file_path_all;
                } catch (Exception e) { }
            } else {
                // No turn is needed, so the temp JPEG from saveStampedBitmap is the current stage.
                editedImagePath = tmpPath;
            }
            // exif stays null unless checkExifData found EXIF in a JPEG. Without it, or when a
            // rewrite below fails, the file of the stage before is copied as is.
            if (exif != null) {
                OutputStream osa = null;
                boolean exifRestored = false, xmpRestored = false;
                File sourceFile = new File(editedImagePath);
                File exifFile = null;
                try {
                    // createNewFile does nothing if IMG_TEMP_1 is left from an earlier run;
                    // FileOutputStream then truncates it.
                    exifFile = new File(file_path_exif);
                    exifFile.createNewFile();
                    osa = new FileOutputStream(exifFile);
                    osa = new BufferedOutputStream(osa);
                } catch (IOException e) { }

                try {
                    // The lossless rewrite copies the image data and replaces only the EXIF
                    // segment. editedImagePath moves on to the EXIF file only when it succeeds.
                    TiffOutputSet outputSet = exif.getOutputSet();
                    // Dropping the tag keeps viewers from mirroring pixels that flip has already
                    // mirrored.
                    if (isFlip) {
                        outputSet.removeField(TiffConstants.TIFF_TAG_ORIENTATION);
                    }
                    new ExifRewriter().updateExifMetadataLossless(sourceFile, osa, outputSet);
                    osa.flush();
                    exifRestored = true;
                } catch (ImageReadException | ImageWriteException | IOException | NullPointerException e) {
                } finally {
                    if (osa != null) {
                        try {
                            osa.close();
                        } catch (IOException e) { }
                    }
                }

                // XMP is written only on top of a good EXIF file, because updateXmpXml reads
                // exifFile as its source. An empty packet skips this stage too.
                if (exifRestored && XmpStringdata != null && XmpStringdata.length() > 0) {
                    try {
                        File fj = new File(file_path_exif_xmp);
                        fj.createNewFile();
                        osa = new FileOutputStream(fj);
                        osa = new BufferedOutputStream(osa);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        new JpegXmpRewriter().updateXmpXml(exifFile, osa, XmpStringdata);
                        osa.flush();
                        xmpRestored = true;
                    } catch (ImageReadException | ImageWriteException | IOException e) {
                    } finally {
                        if (osa != null) {
                            try {
                                osa.flush();
                                osa.close();
                            } catch (IOException e) { }
                        }
                    }
                    // A failed XMP write falls back to the EXIF file, so the EXIF survives without
                    // XMP.
                    editedImagePath = xmpRestored ? file_path_exif_xmp : file_path_exif;
                    System.gc();
                } else if (exifRestored) {
                    editedImagePath = file_path_exif;
                    System.gc();
                }
            }
            File imageAfterJpgFix = new File(editedImagePath);
            // mkdirs creates Pictures/ShotOnPhoto and any missing parents.
            newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShotOnPhoto");
            if (!newFile.exists() && !newFile.isDirectory()) {
                newFile.mkdirs();
            }
            // Names take the form image_dd_MM_yy_hh_mm_ss_SSS.jpeg, where hh is the 12-hour hour
            // with no AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm_ss_SSS");
            Date resultdate = new Date();
            ClassRespond.rateAppCount(false);
            // The only caller passes the source path already checked for null in createNewBitmap.
            if (ImagePathURL != null) {
                final_path = newFile.getAbsolutePath() + File.separator + "image_" + sdf.format(resultdate) + ".jpeg";
                Log.e(TAG, "convertImage: " + final_path);
                File newFileImg = new File(final_path);

                // Copies the current stage byte for byte with FileChannel.transferFrom, so its
                // EXIF and XMP come along unchanged. The new FileOutputStream starts the target
                // empty.
                FileChannel src = new FileInputStream(imageAfterJpgFix).getChannel();
                FileChannel dest = new FileOutputStream(newFileImg).getChannel();
                if (src != null) {
                    dest.transferFrom(src, 0, src.size());
                    src.close();
                    Log.e(TAG, "convertImage: not null");
                }
                dest.close();
                // The temp stages are removed only after the final copy is closed.
                FinishProcess();

                // Send and Scan the Media to add on Gallery...
                scanMedia(mContext, newFile.getAbsolutePath(), ImagePathURL);
                scanMedia(mContext, editedImagePath, ImagePathURL);
                // Marks success for onPostExecute; it is reached only if the copy above did not
                // throw.
                insertImageData(ImagePathURL);
                // Asks the media scanner to index the new file so it appears in the gallery.
                scanMediaFile(mContext, newFileImg);
            } else {
                System.gc();
                isAddedStamp = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "convertImage: " + e.getMessage());
        }
    }

    /**
     * Sets the success flag that onPostExecute reads.
     */
    private void insertImageData(String ImagePathURL) {
        try {
            System.gc();
            isAddedStamp = true;
        } catch (Exception e) {
            Log.e(TAG, "convertImage: " + e.getMessage());
        }
    }

    /**
     * Loads the source's metadata into exif and XmpStringdata for convertImage. It returns true
     * when the modify date text equals the create date text, or else the original date text. In
     * every other case, errors included, it returns false.
     */
    private boolean checkExifData(String imagePath) {
        XmpStringdata = "";
        XmpStringdata = null;
        final File jpegFile = new File(imagePath);
        try {
            // For a non-JPEG the metadata is not JpegImageMetadata, so exif keeps its earlier
            // value, null on a fresh task.
            final IImageMetadata metadata = Sanselan.getMetadata(jpegFile);
            XmpStringdata = Sanselan.getXmpXml(jpegFile);
            if (metadata != null) {
                if (metadata instanceof JpegImageMetadata) {
                    final JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
                    // exif is stored before any date check, so convertImage restores it whatever
                    // this method returns.
                    exif = jpegMetadata.getExif();
                    if (exif == null) {
                        return false;
                    }
                    String modifyDate = "";
                    String createDate = "";
                    String DateTimeOriginal = "";
                    // Fields are matched by the tag names in their toString text.
                    List exifList = exif.getAllFields();
                    for (int i = 0; i < exifList.size(); i++) {
                        // If several fields match, the last one wins. The variable modifyDate holds
                        // the Modify Date field.
                        if (exifList.get(i).toString().contains("Modify Date")) {
                            modifyDate = exifList.get(i).toString();
                        }
                        if (exifList.get(i).toString().contains("Create Date")) {
                            createDate = exifList.get(i).toString();
                        }
                        if (exifList.get(i).toString().contains("Date Time Original")) {
                            DateTimeOriginal = exifList.get(i).toString();
                        }
                    }
                    // split("'") puts the quoted value at index 1: for the text Modify Date: 'X',
                    // the parts are "Modify Date: " and "X". A field that was not found gives
                    // fewer than two parts, so its comparison is skipped.
                    String[] modifyDateParts = modifyDate.split("'");
                    String[] createDateParts = createDate.split("'");
                    String[] originalDateParts = DateTimeOriginal.split("'");
                    if (modifyDateParts.length > 1 && createDateParts.length > 1) {
                        if (createDateParts[1].equals(modifyDateParts[1])) {
                            return true;
                        }
                    }
                    if (modifyDateParts.length > 1 && originalDateParts.length > 1) {
                        if (originalDateParts[1].equals(modifyDateParts[1])) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * For each thumbnail row of image origId, deletes the thumbnail file and, only if that worked,
     * its MediaStore row. An error stops the loop and is ignored.
     */
    private static void removeThumbnails(ContentResolver cr, long origId) {
        try {
            Cursor c1 = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{String.valueOf(origId)}, null);
            if (c1 != null) {
                long origId1;
                String thumbFilePath;
                File thumbFile;
                // The loop ends at once on an empty cursor, which counts as after last, and
                // otherwise after the last row.
                c1.moveToFirst();
                while (true) {
                    if (c1.isAfterLast())
                        break;
                    if (c1.isBeforeFirst())
                        break;
                    // origId1 is the thumbnail's own _ID, used to delete its row; origId is the
                    // image's id.
                    origId1 = c1.getLong(c1.getColumnIndex(MediaStore.Images.Thumbnails._ID));
                    thumbFilePath = c1.getString(c1.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    thumbFile = new File(thumbFilePath);
                    boolean deleted = thumbFile.delete();
                    if (deleted)
                        cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + "=?", new String[]{String.valueOf(origId1)});
                    c1.moveToNext();
                }
                c1.close();
            }
        } catch (Exception e) { }
    }

    /**
     * Removes the app's cache directory recursively, the directory itself included; failures are
     * ignored.
     */
    private static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's Uri so the media store indexes it.
     */
    private void scanMediaFile(Context context, File photo) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: children go first, then dir itself. The first child that cannot be
     * deleted stops the walk and returns false, leaving the rest. A null or missing path returns
     * false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // If list() gives null, the NullPointerException reaches deleteCache, which ignores
            // it.
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {

                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                    return false;
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
