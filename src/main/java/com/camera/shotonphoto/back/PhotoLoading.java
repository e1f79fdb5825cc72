/*
 * Stamps "shot on" and "shot by" texts and a logo onto a photo named by an Intent's data URI, in
 * the background, and writes the result over the original file. onPreExecute loads the settings
 * and opens the database. doInBackground runs createNewBitmap, which filters the photo by path and
 * EXIF dates, records it, decodes it upright with rotateImage and draws the stamp in
 * handleLoadedBitmap. saveStampedBitmap writes a temporary JPEG. restoreMetadataAndSave turns it
 * back, restores the EXIF and XMP with Sanselan and copies it over the original, either directly
 * or through a document tree on removable storage. Instance fields carry paths, metadata, rotation
 * flags and result flags between these steps, and onPostExecute reads the flags to choose a toast.
 */
package com.camera.shotonphoto.back;

import android.annotation.SuppressLint;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.jobs.JobInfoServ;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.orm.ObjectBaseHandler;
import com.camera.shotonphoto.storage.EnvironmentSDCard;
import com.camera.shotonphoto.subsitution.CommonFont;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

public class PhotoLoading extends AsyncTask<Intent, Void, Void> {

    /**
     * Path of the newest file in the pipeline. createNewBitmap sets it to the original path,
     * restoreMetadataAndSave moves it through the temp files, and the final copy reads from it.
     */
    private String editedImagePath;
    /**
     * Temp folder plus the original file name. saveStampedBitmap writes the stamped JPEG here, and
     * restoreMetadataAndSave reads it back.
     */
    private String tmpImagePath = "";
    /**
     * Hidden folder under external storage, set in onPreExecute. Every temp file lives here, and
     * deleteOldFiles empties it after each copy or failure.
     */
    private String tempFilesPath = "";
    /**
     * XMP XML of the original, read by checkExifData; null when the file has none. It is only
     * written back when the EXIF stage succeeds.
     */
    private String XmpStringdata = null;
    /**
     * EXIF block of the original JPEG, kept by checkExifData so restoreMetadataAndSave can put it
     * back after Bitmap.compress drops it.
     */
    private TiffImageMetadata exif = null;
    private Context mContext;
    /**
     * Copy of the notification toggle taken in onPreExecute; onPostExecute shows the stamp toast
     * only while it is true.
     */
    private boolean isStampNotification = false;

    /**
     * Shared connection from getDatabaseConn. onPreExecute opens it, and addedShot and updateImage
     * record each processed path through it.
     */
    private ObjectBaseHandler objectBaseHandler = ObjectBaseHandler.getDatabaseConn();

    /**
     * Becomes true only in insertImageData, after the stamped file has been written over the
     * original; onPostExecute uses it for the success toast.
     */
    private boolean isAddedStamp = false;
    /**
     * Set when the original is on removable storage without approval above KITKAT_WATCH.
     * onPostExecute then shows the permission toast instead of the stamp toast.
     */
    private boolean isSDCardImage = false;
    /**
     * Both are set by the first rotateImage call. isRotate makes restoreMetadataAndSave turn the
     * stamped file back; isFlip makes it drop the orientation tag from the restored EXIF.
     */
    private boolean isRotate = false, isFlip = false;
    /**
     * Angle that the second rotateImage call applies: 270 after a 90 tag, 90 after a 270 tag, 180
     * after a 180 tag, otherwise 0.
     */
    private int flagRotateangle = 0;
    private ProcedureWorks mProcedureWorks;
    private static final String TAG = "PhotoLoading";


    /**
     * The context is used for settings, resources, the content resolver, file paths and toasts, so
     * it must stay valid until onPostExecute.
     */
    public PhotoLoading(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so every field set here is ready for the
        // background steps.
        super.onPreExecute();
        try {
            // ClassRespond is initialised before any of its getters are read, here and in
            // onPostExecute.
            ClassRespond.init(mContext);
            mProcedureWorks = new ProcedureWorks();
            isStampNotification = ClassRespond.getNotificationToggle();
            // If this line is never reached because an earlier step throws, tempFilesPath stays
            // empty and the temp files are built from the relative path "/" plus a name.
            tempFilesPath = Environment.getExternalStorageDirectory() + "/.temphoto";
            objectBaseHandler.openConnection(mContext);

        } catch (Exception e) {
            // Any setup failure is swallowed and the task still runs; the flag is reset so no
            // success toast can follow.
            isAddedStamp = false;
        }
    }

    @Override
    protected Void doInBackground(Intent... intents) {
        try {
            // Only the first intent is handled. An empty argument array throws here, the catch
            // below swallows it, and onPostExecute still runs.
            Intent intent = intents[0];
            if (intent != null) {
                // All stamping, saving and copying happens inside this call on the background
                // thread; it sets the flags that onPostExecute reads.
                createNewBitmap(intent);
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground and shows at most one toast; every exception
        // is swallowed.
        super.onPostExecute(result);
        try {
            // The removable-storage case takes priority. Its toast appears only where
            // isSystemAlertPermissionGranted returns true, and then no stamp toast is shown.
            if (isSDCardImage) {
                if (isSystemAlertPermissionGranted(mContext)) {
                    Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.sdcardpermision), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

            } else {
                // The stamp toast needs getNotificationToggle() true, at least one stamp type on and isAddedStamp
                // set.
                if (isStampNotification) {
                    if (ClassRespond.getShotOnToggle() || ClassRespond.getShotByToggle() || ClassRespond.getLogoToggle()) {
                        if (isAddedStamp) {
                            Toast toast = Toast.makeText(this.mContext, mContext.getResources().getString(R.string.shot_on_photo_added), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();

                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isSystemAlertPermissionGranted(Context context) {
        // Below API 23 (M) the overlay check does not exist and true is returned; from M up the
        // answer comes from Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void createNewBitmap(Intent intent) {
        try {
            // A missing data URI leaves nothing to stamp, so the flag is cleared and the method
            // ends.
            if (intent.getData() != null) {
                // Resolves the content URI to a file path through the MediaStore DATA column; null
                // means the item is not an image or has no path.
                String real_path = getRealPathFromURI(mContext, intent.getData());
                if (real_path != null) {
                    // The path must contain "DCIM/" in any case and must not contain "facebook/",
                    // "screenshots/" or "instagram/" in lower case. For example,
                    // .../DCIM/Screenshots/s.png passes the DCIM check, but its lower-cased
                    // "screenshots/" sends it to this branch.
                    if (!real_path.toUpperCase().contains("DCIM/") || real_path.toLowerCase().contains("facebook/") || real_path.toLowerCase().contains("screenshots/") || real_path.toLowerCase().contains("instagram/")) {
                        // Skipped photos are still recorded with addedShot. The boolean it returns
                        // is ignored here.
                        objectBaseHandler.addedShot(real_path, 1, 0, 1);
                        isAddedStamp = false;
                    } else if (ClassRespond.getShotOnToggle() || ClassRespond.getShotByToggle() || ClassRespond.getLogoToggle()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API 24 (N) up, a job is scheduled through JobInfoServ before
                            // the photo is stamped.
                            JobInfoServ.scheduleJob(mContext);
                        }

                        // checkExifData is evaluated first on every version, not only from 24 up.
                        // It also loads exif and XmpStringdata, which restoreMetadataAndSave needs to restore the
                        // metadata. With the operands swapped, older versions would skip that
                        // load.
                        if (checkExifData(real_path) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            // The boolean returned by addedShot gates stamping. When it is false,
                            // addedShot is called again below and nothing is drawn.
                            if (objectBaseHandler.addedShot(real_path, 1, 0, 1)) {
                                editedImagePath = real_path;
                                // mkdir creates only the last path segment, so this relies on the
                                // external storage root already existing.
                                File file = new File(tempFilesPath);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                // The file name is the last path segment. For example,
                                // /storage/emulated/0/DCIM/Camera/IMG_1.jpg gives IMG_1.jpg and a
                                // tmpImagePath of tempFilesPath/IMG_1.jpg.
                                String[] splitstr = real_path.split("/");
                                String fileName = splitstr[splitstr.length - 1];
                                tmpImagePath = tempFilesPath + "/" + fileName;
                                // On a new instance isRotate is still false here, so this is the
                                // first call: it decodes the photo upright and stores the angle
                                // for undoing later.
                                Bitmap rotatedBitmap = rotateImage(real_path, isRotate);
                                if (rotatedBitmap != null) {
                                    System.gc();
                                    // isAddedStamp is set by insertImageData once the stamped
                                    // photo is written over the original.
                                    handleLoadedBitmap(rotatedBitmap, intent);
                                } else isAddedStamp = false;
                            } else {
                                objectBaseHandler.addedShot(real_path, 1, 0, 1);
                                isAddedStamp = false;
                            }
                        } else isAddedStamp = false;
                    } else {
                        objectBaseHandler.addedShot(real_path, 1, 0, 1);
                        isAddedStamp = false;
                    }
                } else isAddedStamp = false;
            } else {
                isAddedStamp = false;
            }
        } catch (Exception e) {
            // Only the message is logged; the flags keep whatever values they had when the
            // exception occurred.
            Log.e(TAG, "createNewBitmap: " + e.getMessage());
        }

    }

    /**
     * Draws the selected texts and logo on a mutable copy of tmp, then saves it through
     * saveStampedBitmap. The layout depends on which of the three stamp flags are on and on sloptions,
     * using the positions listed at createWaterMarkOnImage. Any exception is logged and nothing is
     * saved.
     */
    private void handleLoadedBitmap(Bitmap tmp, Intent intent) {
        try {
            // Settings are read again here, so the stamp layout reflects their values at drawing
            // time, not at onPreExecute.
            ClassRespond.init(mContext);
            int imgWidth = tmp.getWidth();
            int imgHeight = tmp.getHeight();
            Bitmap resultBitmap;
            // Canvas needs a mutable bitmap, so all drawing goes onto this ARGB_8888 copy; the
            // decoded bitmap is left unchanged.
            resultBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
            boolean isSltSelected = ClassRespond.getLogoToggle();
            boolean isSotSelected = ClassRespond.getShotOnToggle();
            boolean isSbtSelected = ClassRespond.getShotByToggle();
            Canvas cs = new Canvas(resultBitmap);
            cs.drawBitmap(resultBitmap, 0, 0, null);
            // The screen density is used only to scale the text size.
            float scale = this.mContext.getResources().getDisplayMetrics().density;
            String shotOnText = "";
            String shotByText = "";
            // If all three flags are off at this point, nothing is drawn and the copy is saved
            // unchanged.
            if (isSltSelected || isSotSelected || isSbtSelected) {
                List fontNames = Arrays.asList(CommonFont.fontName);
                // getFontStyle() indexes CommonFont.fontName. An index outside it throws, and the image
                // is not saved.
                Typeface typeface = mProcedureWorks.getTypefacefromassets(mContext, (String) fontNames.get(ClassRespond.getFontStyle()));
                shotOnText = ClassRespond.getShotOn();
                shotByText = ClassRespond.getShotBy();
                int sloptions = ClassRespond.getShotPosition();
                int fontColor = ClassRespond.getFontColor();
                // The logo image is looked up in a file named logo in the app's files folder and
                // fetched by getImageIcon with the stored logo index.
                File imgFile = new File(mContext.getFilesDir(), "logo");
                ProcedureWorks pworks = new ProcedureWorks();
                // Text size in pixels. For example, getFontSize() of 12 on a density 3.0 screen gives 12
                // * 3 * 2 = 72.
                float textSize = ClassRespond.getFontSize() * scale * 2;
                int y_pos = 0;
                int logoHeight = 0;
                float textWidth = 0;
                Paint paint = new Paint();
                // The stored colour int is formatted as eight hex digits and parsed back. For
                // example, 0xFFFFFFFF gives "#FFFFFFFF", opaque white.
                paint.setColor(Color.parseColor(String.format("#%08X", fontColor)));
                paint.setTypeface(typeface);
                paint.setAntiAlias(true);
                // Every text gets a black shadow with radius 2 and an offset of 2 px right and 2
                // px down.
                paint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
                paint.setTextSize(textSize);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float textAscent = fm.top;
                float textDescent = fm.bottom;
                // xp is the line height. fm.top is negative, so for example top -60, bottom 15 and
                // leading 0 give 0 + 60 + 15 = 75.
                int xp = Math.round(fm.leading - textAscent + textDescent);
                // the logo is one text line high next to a single text, otherwise two lines
                if (isSltSelected) {
                    // Example with xp 75: a logo next to one text is 75 px high. Next to both
                    // texts, or alone, it is 150 px, because with the logo alone both text flags
                    // are false and therefore equal.
                    if (isSotSelected != isSbtSelected) logoHeight = xp;
                    else logoHeight = xp + xp;
                }
                if (isSotSelected && isSbtSelected) {
                    // The string to measure is chosen by character count, not by drawn width. For
                    // example, "Shot on X1" (10 chars) beats "By Y" (4), and its measured width
                    // sets stampX.
                    if (shotOnText.length() >= shotByText.length()) {
                        textWidth = paint.measureText(shotOnText, 0, shotOnText.length());
                    } else {
                        textWidth = paint.measureText(shotByText, 0, shotByText.length());
                    }
                } else if (isSotSelected) {
                    textWidth = paint.measureText(shotOnText, 0, shotOnText.length());
                } else if (isSbtSelected) {
                    textWidth = paint.measureText(shotByText, 0, shotByText.length());
                }
                // y_pos holds the text width truncated to an int; it is only used to shift the
                // stamp left by half its width in the centre layout.
                y_pos = (int) textWidth;
                int stampX = Math.round(textWidth);
                // x_pos is the left edge that makes the text end at the right border; y_pos2 is
                // one line height above the bottom edge.
                int x_pos = imgWidth - stampX;
                int y_pos2 = imgHeight - xp;
                int originTop = Math.round(fm.top);
                int originbottom = Math.round(fm.bottom);
                // The horizontal move setting becomes the x offset (topOffset) and the vertical
                // one the y offset (bottomOffset), each doubled. For example, 15 gives 30 px.
                int topOffset = ClassRespond.getMoveHorizontal() * 2;
                int bottomOffset = ClassRespond.getMoveVertical() * 2;
                int verticalStampGap = 10;
                int horizontalStampGap = 10;
                // With a logo the gaps scale with its height. For example, logoHeight 150 gives a
                // vertical gap of 18 and a horizontal gap of 37, instead of the fixed 10.
                if (logoHeight > 0) {
                    verticalStampGap = (int) (logoHeight * 0.12);
                    horizontalStampGap = (int) (logoHeight * 0.25);
                }

                if (isSltSelected && isSotSelected && isSbtSelected) {
                    // A null logo would throw at setHasAlpha; the outer catch then logs it and
                    // nothing is saved.
                    Bitmap logoImg = pworks.getImageIcon(mContext, imgFile, logoHeight, 0, ClassRespond.getLogoIndex());
                    logoImg.setHasAlpha(true);

                    // These are the left and top coordinates that would place the logo flush
                    // against the right edge and the bottom edge.
                    int logoReactPoint_left = imgWidth - logoImg.getWidth();
                    int logoReactPoint_bottom = imgHeight - logoImg.getHeight();

                    if (sloptions == 0) {

                        // The Rects here only carry anchor coordinates. The two draw helpers read
                        // left, top and bottom, never right, so the third argument has no effect
                        // on placement.
                        Rect logoRect = new Rect(0, 0, logoImg.getWidth(), 0);
                        // Top-left: both texts start at the logo's width, with baselines at xp and
                        // 2·xp, and are pushed right by topOffset plus the horizontal gap.
                        Rect temp1Rect = new Rect(logoImg.getWidth(), xp, stampX, xp);
                        Rect temp2Rect = new Rect(logoImg.getWidth(), xp + xp, imgWidth, xp + xp);
                        int textStamp_x = topOffset + horizontalStampGap;
                        int textStamp_y = bottomOffset;
                        cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, textStamp_x, textStamp_y);
                        cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        int logo_x = topOffset;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 1) {

                        // Top-right: the logo sits left of the text block, at the image width
                        // minus the logo width minus stampX, and is moved left by topOffset plus
                        // the gap because position 1 subtracts x.
                        Rect logoRect = new Rect(logoReactPoint_left - stampX, 0, logoImg.getWidth(), 0);
                        Rect temp1Rect = new Rect(x_pos, xp, stampX, xp);
                        Rect temp2Rect = new Rect(x_pos, xp + xp, imgWidth, xp + xp);
                        int textStamp_x = topOffset;
                        int textStamp_y = bottomOffset;
                        cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, textStamp_x, textStamp_y);
                        cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        int logo_x = topOffset + horizontalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);

                    } else if (sloptions == 2) {

                        Rect logoRect = new Rect(0, logoReactPoint_bottom, logoImg.getWidth(), logoReactPoint_bottom);
                        // Bottom-left: shot-on uses temp2Rect, whose bottom is y_pos2, so it sits
                        // one line above shot-by, whose bottom is the image height. Both are
                        // raised by bottomOffset.
                        Rect temp1Rect = new Rect(logoImg.getWidth(), y_pos2, stampX, imgHeight);
                        Rect temp2Rect = new Rect(logoImg.getWidth(), y_pos2, imgWidth, y_pos2);

                        int textStamp_x = topOffset + horizontalStampGap;
                        int textStamp_y = bottomOffset;
                        cs = createStampOnImage(cs, shotOnText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, textStamp_x, textStamp_y);

                        int logo_x = topOffset;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 3) {

                        // Bottom-right: the logo's left edge is placed stampX further left than
                        // the right-flush position, so it sits beside the right-aligned texts, and
                        // it is raised by bottomOffset plus the vertical gap.
                        Rect logoRect = new Rect(logoReactPoint_left - stampX, logoReactPoint_bottom, logoImg.getWidth(), logoReactPoint_bottom);
                        Rect temp1Rect = new Rect(x_pos, y_pos2, stampX, imgHeight);

                        cs = createStampOnImage(cs, shotOnText, paint, new Rect(x_pos, y_pos2, imgWidth, y_pos2), sloptions, topOffset, bottomOffset);
                        cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        int logo_x = topOffset + horizontalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;

                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 4) {
                        Rect logoRect = new Rect(0, 0, logoImg.getWidth(), 0);
                        Rect temp1Rect = new Rect(logoImg.getWidth(), xp, stampX, xp);
                        Rect temp2Rect = new Rect(logoImg.getWidth(), xp + xp, imgWidth, xp + xp);
                        // Centre example: image 3000×2000, y_pos 600, xp 75. The x shift is 1500 −
                        // 300 = 1200 and the y shift is 1000 − 75 = 925, added to the top-left
                        // anchors.
                        int textStamp_1x = topOffset + horizontalStampGap + (imgWidth / 2 - y_pos / 2);
                        int textStamp_1y = bottomOffset + (imgHeight / 2 - xp);
                        int textStamp_2x = topOffset + horizontalStampGap + (imgWidth / 2 - y_pos / 2);
                        int textStamp_2y = bottomOffset + (imgHeight / 2 - xp);
                        cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, textStamp_1x, textStamp_1y);
                        cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_2x, textStamp_2y);
                        int logo_x = topOffset + (imgWidth / 2 - y_pos / 2);
                        int logo_y = bottomOffset + verticalStampGap + (imgHeight / 2 - xp);
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    }
                } else if (isSltSelected && !isSotSelected && !isSbtSelected) {
                    // Logo only: logoHeight is 2·xp here. Every corner applies the vertical gap to
                    // both axes, on top of the move offsets.
                    Bitmap logoImg = pworks.getImageIcon(mContext, imgFile, logoHeight, 0, ClassRespond.getLogoIndex());
                    logoImg.setHasAlpha(true);
                    int logoReactPoint_left = imgWidth - logoImg.getWidth();
                    int logoReactPoint_bottom = imgHeight - logoImg.getHeight();

                    if (sloptions == 0) {
                        Rect logoRect = new Rect(0, 0, logoImg.getWidth(), 0);
                        int logo_x = topOffset + verticalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);

                    } else if (sloptions == 1) {

                        Rect logoRect = new Rect(logoReactPoint_left, 0, logoImg.getWidth(), 0);
                        int logo_x = topOffset + verticalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 2) {

                        Rect logoRect = new Rect(0, logoReactPoint_bottom, logoImg.getWidth(), logoReactPoint_bottom);
                        int logo_x = topOffset + verticalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 3) {

                        Rect logoRect = new Rect(logoReactPoint_left, logoReactPoint_bottom, logoImg.getWidth(), logoReactPoint_bottom);
                        int logo_x = topOffset + verticalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;

                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 4) {

                        Rect logoRect = new Rect(0, 0, logoImg.getWidth(), 0);
                        // The centre places the logo by its own size. For example, an image 3000
                        // wide with a logo 200 wide gives 1500 − 100 = 1400 plus the offsets.
                        int logo_x = topOffset + verticalStampGap + (imgWidth / 2 - logoImg.getWidth() / 2);
                        int logo_y = bottomOffset + verticalStampGap + (imgHeight / 2 - logoImg.getHeight() / 2);

                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    }

                } else if (isSltSelected && (isSotSelected || isSbtSelected)) {
                    // Logo with exactly one text: both text calls share one Rect, and only the
                    // selected text is drawn.
                    Bitmap logoImg = pworks.getImageIcon(mContext, imgFile, logoHeight, 0, ClassRespond.getLogoIndex());
                    logoImg.setHasAlpha(true);
                    int logoReactPoint_left = imgWidth - logoImg.getWidth();
                    int logoReactPoint_bottom = imgHeight - logoImg.getHeight();
                    if (sloptions == 0) {

                        Rect logoRect = new Rect(0, 0, logoImg.getWidth(), 0);
                        Rect temp2Rect = new Rect(0, xp, stampX, xp);
                        int textStamp_x = topOffset;
                        // Here the horizontal gap is added to the y offset, lowering the single
                        // text below the top edge.
                        int textStamp_y = bottomOffset + horizontalStampGap;
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        // The logo's left edge is set one logo width left of topOffset, plus 30.
                        // For example, topOffset 100 and a logo 75 wide give x 55.
                        int logo_x = topOffset - logoImg.getWidth() + 30;
                        int logo_y = bottomOffset + verticalStampGap + 30;

                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 1) {

                        Rect logoRect = new Rect(logoReactPoint_left - stampX, 0, logoImg.getWidth(), 0);
                        Rect temp2Rect = new Rect(x_pos, xp, stampX, xp);
                        int textStamp_x = topOffset;
                        int textStamp_y = bottomOffset;
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        int logo_x = topOffset + horizontalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 2) {
                        Rect logoRect = new Rect(0, logoReactPoint_bottom, logoImg.getWidth(), logoReactPoint_bottom);
                        // The single text's baseline ends at the image height minus bottomOffset
                        // minus the horizontal gap.
                        Rect temp2Rect = new Rect(0, y_pos2, stampX, imgHeight);
                        int textStamp_x = topOffset;
                        int textStamp_y = bottomOffset + horizontalStampGap;
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        int logo_x = topOffset;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 3) {
                        Rect logoRect = new Rect(logoReactPoint_left - stampX, logoReactPoint_bottom, logoImg.getWidth(), logoReactPoint_bottom);
                        Rect temp2Rect = new Rect(x_pos, y_pos2, stampX, imgHeight);
                        int textStamp_x = topOffset;
                        int textStamp_y = bottomOffset;
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        int logo_x = topOffset + horizontalStampGap;
                        int logo_y = bottomOffset + verticalStampGap;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    } else if (sloptions == 4) {

                        Rect logoRect = new Rect(0, 0, logoImg.getWidth(), 0);
                        Rect temp2Rect = new Rect(0, xp, stampX, xp);
                        // Centre with one text: x is shifted by half the image width minus half
                        // the text width, and y by half the image height plus half the horizontal
                        // gap.
                        int textStamp_x = topOffset + (imgWidth / 2 - y_pos / 2);
                        int textStamp_y = bottomOffset + (horizontalStampGap / 2) + (imgHeight / 2);
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_x, textStamp_y);
                        }
                        int logo_x = topOffset + (imgWidth / 2 - y_pos / 2) - logoImg.getWidth() + 30;
                        int logo_y = bottomOffset + verticalStampGap + (imgHeight / 2) + 30;
                        cs = createWaterMarkOnImage(cs, logoImg, null, logoRect, sloptions, logo_x, logo_y);
                    }
                } else if (!isSltSelected && isSotSelected && isSbtSelected) {

                    // No logo with both texts: the layout is the same as with the logo, but the
                    // texts start at the image edge instead of at the logo's width.
                    if (sloptions == 0) {
                        Rect temp1Rect = new Rect(0, xp, stampX, xp);
                        Rect temp2Rect = new Rect(0, xp + xp, imgWidth, xp + xp);
                        cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, topOffset, bottomOffset);
                    } else if (sloptions == 1) {
                        Rect temp1Rect = new Rect(x_pos, xp, stampX, xp);
                        Rect temp2Rect = new Rect(x_pos, xp + xp, imgWidth, xp + xp);
                        cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, topOffset, bottomOffset);
                    } else if (sloptions == 2) {
                        Rect temp1Rect = new Rect(0, y_pos2, stampX, imgHeight);
                        // Shot-on is anchored by a bottom of y_pos2 and shot-by by the image
                        // height, so shot-on sits one line above shot-by.
                        cs = createStampOnImage(cs, shotOnText, paint, new Rect(0, y_pos2, imgWidth, y_pos2), sloptions, topOffset, bottomOffset);
                        cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);

                    } else if (sloptions == 3) {
                        Rect temp1Rect = new Rect(x_pos, y_pos2, stampX, imgHeight);
                        cs = createStampOnImage(cs, shotOnText, paint, new Rect(x_pos, y_pos2, imgWidth, y_pos2), sloptions, topOffset, bottomOffset);
                        cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                    } else if (sloptions == 4) {
                        Rect temp1Rect = new Rect(0, xp, stampX, xp);
                        Rect temp2Rect = new Rect(0, xp + xp, imgWidth, xp + xp);
                        // Both centred texts get the same offsets; only their Rect tops, xp and
                        // 2·xp, separate the two lines.
                        int textStamp_1x = topOffset + imgWidth / 2 - y_pos / 2;
                        int textStamp_1y = bottomOffset + imgHeight / 2;
                        int textStamp_2x = topOffset + imgWidth / 2 - y_pos / 2;
                        int textStamp_2y = bottomOffset + imgHeight / 2;
                        cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, textStamp_1x, textStamp_1y);
                        cs = createStampOnImage(cs, shotByText, paint, temp2Rect, sloptions, textStamp_2x, textStamp_2y);

                    }

                } else {

                    // This branch is reached with no logo and exactly one text selected, since
                    // every other combination of flags has its own branch above.
                    if (sloptions == 0) {
                        Rect temp1Rect = new Rect(0, xp, stampX, xp);
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                    } else if (sloptions == 1) {
                        Rect temp1Rect = new Rect(x_pos, xp, stampX, xp);
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                    } else if (sloptions == 2) {
                        Rect temp1Rect = new Rect(0, y_pos2, stampX, imgHeight);
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                    } else if (sloptions == 3) {
                        Rect temp1Rect = new Rect(x_pos, y_pos2, stampX, imgHeight);
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset, bottomOffset);
                        }
                    } else if (sloptions == 4) {
                        Rect temp1Rect = new Rect(0, xp, stampX, xp);
                        if (isSotSelected) {
                            cs = createStampOnImage(cs, shotOnText, paint, temp1Rect, sloptions, topOffset + imgWidth / 2 - y_pos / 2, bottomOffset + imgHeight / 2);
                        }
                        if (isSbtSelected) {
                            cs = createStampOnImage(cs, shotByText, paint, temp1Rect, sloptions, topOffset + imgWidth / 2 - y_pos / 2, bottomOffset + imgHeight / 2);
                        }
                    }

                }
            }
            cs.drawBitmap(resultBitmap, 0, 0, null);
            // saveStampedBitmap already recycles this bitmap on success; recycling it again here
            // has no effect.
            saveStampedBitmap(intent, resultBitmap);
            resultBitmap.recycle();
        } catch (Exception e) {
            // A failure while drawing ends the work silently: nothing is written, and isAddedStamp
            // stays false.
            Log.e(TAG, "handleLoadedBitmap: " + e.getMessage());
        }

    }

    // position: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, 4 centre
    private Canvas createWaterMarkOnImage(Canvas cs, Bitmap logo, Paint paint, Rect rect, int position, int x, int y) {
        // drawBitmap takes the logo's top-left corner. In positions 0, 2 and 4, x moves right from
        // rect.left; in 1 and 3 it moves left. In 0, 1 and 4, y moves down from rect.top; in 2 and
        // 3 it moves up from rect.bottom. Any other position draws nothing.
        switch (position) {
            case 0:
                cs.drawBitmap(logo, (rect.left) + x, (rect.top) + y, paint);
                break;
            case 1:
                cs.drawBitmap(logo, (rect.left) - x, (rect.top) + y, paint);
                break;
            case 2:
                cs.drawBitmap(logo, (rect.left) + x, (rect.bottom) - y, paint);
                break;
            case 3:
                cs.drawBitmap(logo, (rect.left) - x, (rect.bottom) - y, paint);
                break;
            case 4:
                cs.drawBitmap(logo, (rect.left) + x, (rect.top) + y, paint);
                break;
            default:
                break;

        }
        return cs;
    }


    /**
     * Uses the same corner mapping as createWaterMarkOnImage, but drawText takes the left end of
     * the baseline, so a top anchor of xp keeps the first line inside the image. For example,
     * position 3 with rect.bottom 2000 and y 30 puts the baseline at 1970. The same canvas is
     * returned.
     */
    private Canvas createStampOnImage(Canvas cs, String textPoint, Paint paint, Rect rect, int position, int x, int y) {
        switch (position) {
            case 0:
                cs.drawText(textPoint, (rect.left) + x, (rect.top) + y, paint);
                break;
            case 1:
                cs.drawText(textPoint, (rect.left) - x, (rect.top) + y, paint);
                break;
            case 2:
                cs.drawText(textPoint, (rect.left) + x, (rect.bottom) - y, paint);
                break;
            case 3:
                cs.drawText(textPoint, (rect.left) - x, (rect.bottom) - y, paint);
                break;
            case 4:
                cs.drawText(textPoint, (rect.left) + x, (rect.top) + y, paint);
                break;
            default:
                break;

        }
        return cs;
    }

    /**
     * Writes the stamped bitmap as a quality-96 JPEG to tmpImagePath and hands it to restoreMetadataAndSave. On
     * failure, the temp folder and the app cache are cleared.
     */
    private void saveStampedBitmap(Intent intent, Bitmap tmp) {

        try {
            // The stamped bitmap is written out at JPEG quality 96.
            System.gc();
            FileOutputStream fOut = null;
            File file = new File(tmpImagePath);
            fOut = new FileOutputStream(file);
            tmp.compress(Bitmap.CompressFormat.JPEG, 96, fOut);
            fOut.close();
            // Recycling here frees the pixels before restoreMetadataAndSave decodes the file
            // again.
            tmp.recycle();
            System.gc();
            // restoreMetadataAndSave catches its own exceptions, so only failures in writing the
            // temp file reach the catch below.
            restoreMetadataAndSave(tmpImagePath, intent);

        } catch (Exception e) {
            // Clears every file in the temp folder and the whole app cache after a failed write.
            deleteOldFiles();
        }
    }

    /**
     * Removes the cached thumbnails of the image behind the intent's URI so they are rebuilt, then
     * asks the media scanner to rescan imagePath. The row id always comes from the intent,
     * whatever imagePath is. An empty cursor throws at getInt, and the exception is ignored; the
     * cursor is still closed.
     */
    private void scanMedia(Context context, String imagePath, Intent intent) {
        Cursor cursor = null;
        try {
            File outFile = new File(imagePath);
            // The query targets the intent's URI, so the row id is that of the original image even
            // when imagePath is a temp file.
            cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                removeThumbnails(context.getContentResolver(), imageId);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The broadcast carries imagePath as a file URI, so the scan covers whichever file
                // was passed in.
                Uri contentUri = Uri.fromFile(outFile);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Called after each copy over the original: it removes the temp files, including the stamped
     * source, and clears the cache.
     */
    private void FinishProcess() {
        deleteOldFiles();
    }

    /**
     * Deletes only the plain files directly inside the temp folder, then the whole cache folder;
     * any exception is ignored.
     */
    private void deleteOldFiles() {
        try {
            File file = new File(tempFilesPath);
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // File.delete does not remove a non-empty folder, so nested folders in the
                    // temp folder survive this loop.
                    new File(file, children[i]).delete();
                }
            }
            deleteCache(this.mContext);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes src and turns it by its EXIF orientation. It is called twice per image. The first
     * call, with undoRotation false, turns a 90, 180 or 270 tag upright and stores the opposite angle
     * in flagRotateangle (90 becomes 270, 270 becomes 90, 180 stays 180), setting isRotate. The
     * second call, from restoreMetadataAndSave with undoRotation true, applies that stored angle to the stamped file,
     * turning it back so the copied EXIF orientation tag still applies once. Each call resets both
     * fields, so the two calls must stay paired and in this order on one instance.
     */
    private Bitmap rotateImage(String src, Boolean undoRotation) {
        Bitmap bitmap = null;
        ExifInterface ei = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the dimensions, so the sample size can be chosen before
            // any pixels are loaded.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(src, options);
            int scale = 1;

            // A width above 4000 decodes with inSampleSize 2, above 8000 with 4, above 10000 with 8
            // and above 14000 with 16; for example, 6000x4000 becomes 3000x2000.
            if (options.outWidth > 14000) {
                scale = 16;
            } else if (options.outWidth > 10000) {
                scale = 8;
            } else if (options.outWidth > 8000) {
                scale = 4;
            } else if (options.outWidth > 4000) {
                scale = 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;

            // The sample sizes are all powers of two, so the decoded size is the file's size
            // divided by scale.
            bitmap = BitmapFactory.decodeFile(src, decodeOptions);
            int angle = 0;

            // If the EXIF cannot be read, ei stays null, the bitmap is returned as decoded, and
            // the rotation fields are left unchanged.
            try {
                ei = new ExifInterface(src);
            } catch (IOException e) {
            }

            if (ei != null) {
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // The stored angle is read before the fields are reset. On the second call it is
                // the angle applied; on the first it stays in effect for orientation values not
                // listed below, which is 0 on a new instance.
                angle = flagRotateangle;
                isRotate = false;
                flagRotateangle = 0;
                if (undoRotation == false) {

                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        angle = 180;
                        isRotate = true;
                        flagRotateangle = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
                        // Flipped images return here without setting isRotate. restoreMetadataAndSave therefore
                        // does not reverse them, and the flipped pixels are what gets saved;
                        // isFlip has restoreMetadataAndSave drop the mirror tag from the restored EXIF.
                        isFlip = true;
                        return flip(bitmap, true, false);
                    } else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
                        isFlip = true;
                        return flip(bitmap, false, true);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        flagRotateangle = 270;
                        isRotate = true;
                        angle = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        flagRotateangle = 90;
                        isRotate = true;
                        angle = 270;
                    }
                }
                Matrix mat = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Rotating about the centre with createBitmap swaps the sides for 90 and 270. For
                // example, 3000×2000 becomes 2000×3000.
                mat.setRotate(angle, width / 2.0f, height / 2.0f);
                System.gc();
                // The source rectangle uses the first pass's size divided by scale. For example,
                // 6000/2 = 3000 matches the decoded width.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth / scale, options.outHeight / scale, mat, true);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    private static Bitmap flip(Bitmap d, boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        // A scale of −1 on an axis mirrors it; createBitmap returns a new bitmap of the same size.
        m.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. It returns null
     * when the MIME type is not an image, the query returns no cursor, or the column is missing. A
     * null MIME type or an empty cursor throws, and the catch returns null.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver cR = context.getContentResolver();
            String mime = cR.getType(contentUri);
            if (mime.contains("image")) {
                cursor = cR.query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = null;
                    if (column_index > -1) {

                        path = cursor.getString(column_index);
                    }

                    cursor.close();
                    return path;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns the stamped JPEG at path into the final file and writes it over the original.
     * Bitmap.compress keeps no metadata, so the EXIF and XMP read by checkExifData are copied
     * back. TEMP_0 holds the image turned back, TEMP_1 adds EXIF and TEMP_2 adds XMP.
     * editedImagePath always names the newest of these that was written in full, and it is the
     * source of the final copy.
     */
    private void restoreMetadataAndSave(String path, Intent intent) {

        try {
            // The original path is resolved again from the URI here. A null result skips the copy
            // at the end and clears isAddedStamp.
            String originalPath = getRealPathFromURI(mContext, intent.getData());
            String TEMP_0 = tempFilesPath + "/TEMP_0.jpeg";
            String TEMP_1 = tempFilesPath + "/TEMP_1.jpeg";
            String TEMP_2 = tempFilesPath + "/TEMP_2.jpeg";
            // isRotate is true only when the first rotateImage call turned a 90, 180 or 270 tag
            // upright.
            if (isRotate) {
                try {
                    // Passing true applies flagRotateangle. If this throws, editedImagePath still
                    // holds the original path set in createNewBitmap, and the later stages read
                    // that file.
                    Bitmap tmp_0 = rotateImage(path, isRotate);
                    FileOutputStream fOut = new FileOutputStream(new File(TEMP_0));
                    tmp_0.compress(Bitmap.CompressFormat.JPEG, 96, fOut);
                    fOut.close();
                    editedImagePath = TEMP_0;
                } catch (Exception ex) {
                }
            } else {
                editedImagePath = path;
            }

            // exif is null when checkExifData found no JPEG EXIF. In that case, or when a rewrite
            // below fails, the file is copied without the metadata that stage restores.
            if (exif != null) {
                File sourceFile = new File(editedImagePath);
                File exifFile = new File(TEMP_1);
                FileOutputStream fos2 = null;
                OutputStream os = null;
                boolean exifRestored = false, xmpRestored = false;
                try {
                    exifFile.createNewFile();
                    fos2 = new FileOutputStream(exifFile);
                    os = fos2;
                    os = new BufferedOutputStream(os);
                    ExifRewriter ax = new ExifRewriter();
                    // The output set is built from the original EXIF, including its orientation
                    // tag, which matches the pixels once they have been turned back.
                    TiffOutputSet outputSet = exif.getOutputSet();
                    if (isFlip) {
                        // Flipped pixels are stored already mirrored, so removing the tag keeps
                        // viewers from mirroring them a second time.
                        outputSet.removeField(TiffConstants.TIFF_TAG_ORIENTATION);
                    }
                    // Sanselan copies the JPEG image data unchanged into the output and swaps in
                    // the given EXIF.
                    ax.updateExifMetadataLossless(sourceFile, os, outputSet);
                    os.flush();
                    exifRestored = true;

                } catch (ImageReadException e) {
                } catch (ImageWriteException e) {
                } catch (IOException e) {
                } catch (NullPointerException e1) {
                } finally {
                    if (os != null)
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                }
                // TEMP_1 is scanned even when the rewrite failed; scanMedia reads the row id from
                // the intent.
                scanMedia(mContext, TEMP_1, intent);

                // XMP is only added onto a TEMP_1 that was written in full, because updateXmpXml
                // reads exifFile as its source.
                if (exifRestored && XmpStringdata != null && XmpStringdata.length() > 0) {
                    FileOutputStream fos3 = null;
                    try {
                        File xmp_file = new File(TEMP_2);
                        xmp_file.createNewFile();
                        fos3 = new FileOutputStream(xmp_file);
                        os = fos3;
                        os = new BufferedOutputStream(os);

                        JpegXmpRewriter ax = new JpegXmpRewriter();
                        ax.updateXmpXml(exifFile, os, XmpStringdata);
                        os.flush();
                        xmpRestored = true;
                    } catch (ImageReadException e) {
                    } catch (ImageWriteException e) {
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null)

                            try {
                                os.flush();
                                os.close();
                            } catch (IOException e) {
                            }

                    }
                    scanMedia(mContext, TEMP_2, intent);
                    // If the XMP rewrite fails, the EXIF-only TEMP_1 becomes the final source.
                    editedImagePath = xmpRestored ? TEMP_2 : TEMP_1;
                    System.gc();

                } else if (exifRestored) {
                    editedImagePath = TEMP_1;
                    System.gc();
                }
            }

            File stampedFile = new File(editedImagePath);
            // A rating counter in ClassRespond is updated once for each photo that reaches this
            // step.
            ClassRespond.rateAppCount(false);
            if (originalPath != null) {
                // Three cases follow: removable storage with approval, removable storage without
                // approval, and other storage. For the first two, API levels KITKAT and
                // KITKAT_WATCH match neither version check, so nothing is copied and isAddedStamp
                // stays false.
                if (isOnSdCard(originalPath)) {
                    if (ClassRespond.getSdApproved()) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                            copyThroughDocumentTree(stampedFile, originalPath, intent);
                            // insertImageData runs whatever copyThroughDocumentTree managed,
                            // because that method swallows its own errors.
                            insertImageData(originalPath);
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            File fd = new File(originalPath);
                            // Copies the stamped bytes over the original. FileOutputStream empties
                            // the original first, and transferFrom then writes from position 0.
                            FileChannel inChannel = new FileInputStream(stampedFile).getChannel();
                            java.nio.channels.FileChannel outChannel = new FileOutputStream(fd).getChannel();
                            if (inChannel != null) {
                                outChannel.transferFrom(inChannel, 0, inChannel.size());
                                inChannel.close();
                            }
                            outChannel.close();
                            // The temp files are deleted before the scans, so the second scan
                            // broadcasts a path that no longer exists.
                            FinishProcess();
                            scanMedia(mContext, originalPath, intent);
                            scanMedia(mContext, editedImagePath, intent);
                            insertImageData(originalPath);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                            // Above KITKAT_WATCH, writing to removable storage needs the approved
                            // tree URI. Without it, the work stops here, and onPostExecute shows
                            // the permission toast.
                            isSDCardImage = true;
                            isAddedStamp = false;
                            return;
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            File fd = new File(originalPath);
                            FileChannel inChannel = new FileInputStream(stampedFile).getChannel();
                            java.nio.channels.FileChannel outChannel = new FileOutputStream(fd).getChannel();
                            if (inChannel != null) {
                                outChannel.transferFrom(inChannel, 0, inChannel.size());
                                inChannel.close();
                            }
                            outChannel.close();
                            FinishProcess();
                            scanMedia(mContext, originalPath, intent);
                            scanMedia(mContext, editedImagePath, intent);
                            insertImageData(originalPath);
                        }

                    }
                } else {
                    // Originals not on removable storage are overwritten directly through a file
                    // channel.
                    File fd = new File(originalPath);
                    FileChannel inChannel = new FileInputStream(stampedFile).getChannel();
                    java.nio.channels.FileChannel outChannel = new FileOutputStream(fd).getChannel();
                    if (inChannel != null) {
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        inChannel.close();
                    }
                    outChannel.close();
                    FinishProcess();
                    scanMedia(mContext, originalPath, intent);
                    scanMedia(mContext, editedImagePath, intent);
                    insertImageData(originalPath);
                }
            } else {
                System.gc();
                isAddedStamp = false;
            }
        } catch (Exception e) {
        }
    }

    private void insertImageData(String real_path) {
        try {
            // Records the path with updateImage using (0, 1); only if that returns without
            // throwing is the stamp marked as added.
            objectBaseHandler.updateImage(real_path, 0, 1);
            System.gc();
            isAddedStamp = true;
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the value of the EXIF Modify Date field equals that of Create Date.
     * Each value is the text between the first and second apostrophe of the field's string form,
     * taken from the last field whose text names it. As side effects it sets exif and
     * XmpStringdata for restoreMetadataAndSave. Any exception yields false.
     */
    private boolean checkExifData(String path) {
        boolean datesMatch = false;
        String ModifyDate = "";
        String CreateDate = "";
        String OrigonalDate = "";
        // XMP is cleared before reading so a failed read leaves null. exif is only replaced when
        // the file has JPEG metadata.
        XmpStringdata = "";
        XmpStringdata = null;
        File imageFile = new File(path);
        try {
            IImageMetadata metadata = Sanselan.getMetadata(imageFile);
            // getXmpXml returns null when the file holds no XMP packet; restoreMetadataAndSave
            // then skips the XMP stage.
            XmpStringdata = Sanselan.getXmpXml(imageFile);
            if (metadata != null && metadata instanceof JpegImageMetadata) {
                final JpegImageMetadata jpgMetadata = (JpegImageMetadata) metadata;
                exif = jpgMetadata.getExif();
                if (exif != null) {
                    List all = exif.getAllFields();
                    for (int i = 0; i < all.size(); i++) {
                        // Fields are matched by their text form, and each later match overwrites
                        // the one before.
                        if (all.get(i).toString().contains("Modify Date")) {
                            ModifyDate = all.get(i).toString();
                        }
                        if (all.get(i).toString().contains("Create Date")) {
                            CreateDate = all.get(i).toString();
                        }
                        if (all.get(i).toString().contains("Date Time Original")) {
                            OrigonalDate = all.get(i).toString();
                        }
                    }
                    // Text with one quoted value, such as x 'v' y, splits into x, v and y, and
                    // index 1 is v. A field that was not found stays "", which splits into one
                    // part and fails the length checks.
                    String[] parts1 = ModifyDate.split("'");
                    String[] parts2 = CreateDate.split("'");
                    String[] parts3 = OrigonalDate.split("'");

                    if (parts1.length > 1 && parts2.length > 1 && parts2[1].equals(parts1[1])) {
                        datesMatch = true;
                    } else if (parts1.length > 1 && parts3.length > 1) {
                        if (parts3[1].equals(parts1[1])) {
                            datesMatch = false;
                        } else {
                            datesMatch = false;
                        }

                    } else {
                        datesMatch = false;
                    }
                }
            }
        } catch (Exception exception) {
            datesMatch = false;
            exception.printStackTrace();
        }

        return datesMatch;

    }

    /**
     * Writes the stamped file over the original on removable storage through the document tree URI
     * stored in settings. takePersistableUriPermission throws when no grant exists for that URI,
     * and the outer catch then ends the call silently. With no stored URI, the approval and the
     * URI are cleared.
     */
    @SuppressLint("NewApi")
    private void copyThroughDocumentTree(File stampedFile, String originalPath, Intent intent) {
        try {
            String URI = ClassRespond.getSdTreeUri();
            if (URI != null) {
                ContentResolver resolver = mContext.getContentResolver();
                Uri treeUri = Uri.parse(URI);
                resolver.takePersistableUriPermission(
                        treeUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String folderPath = "";
                Uri docUri;
                try {
                    Boolean folderFound = false;
                    // Builds the folder path from the DCIM segment (or, failing that, from Camera)
                    // up to the parent folder. For example, /storage/sd/DCIM/Camera/a.jpg gives
                    // DCIM/Camera. With neither segment, folderPath stays empty and the substring below
                    // throws, which clears the stored tree URI.
                    String[] splis = originalPath.split("/");
                    for (int k = 0; k < splis.length - 1; k++) {
                        if (splis[k].equals("DCIM")) {
                            folderFound = true;
                        }
                        if (folderFound) {
                            folderPath = folderPath + splis[k] + "/";
                        }
                    }
                    // If there is no DCIM segment, the path is rebuilt from a Camera segment
                    // instead.
                    if (!folderFound) {
                        for (int k = 0; k < splis.length - 1; k++) {
                            if (splis[k].equals("Camera")) {
                                folderFound = true;
                            }
                            if (folderFound) {
                                folderPath = folderPath + splis[k] + "/";
                            }
                        }
                    }
                    folderPath = folderPath.substring(0, folderPath.length() - 1);
                    final String uriPath = folderPath;
                    // The folder's document id is the tree's own id with folderPath appended
                    // directly, with no separator added.
                    final Uri uri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                            DocumentsContract.getTreeDocumentId(treeUri) + uriPath);
                    docUri = uri;
                } catch (Exception e) {
                    // A path that cannot be mapped clears the approval and the stored URI, so
                    // later photos on this card take the unapproved branch.
                    ClassRespond.setSdApproved(false);
                    ClassRespond.setSdTreeUri("");
                    return;
                }
                // The loop body runs once for each row this query returns, each time deleting and
                // recreating the same file name.
                Cursor c = resolver.query(docUri, new String[]{
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE,}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        String[] spli = originalPath.split("/");
                        String key = spli[spli.length - 1];
                        final String uriPath = folderPath + "/" + key;
                        final Uri uri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                                DocumentsContract.getTreeDocumentId(treeUri) + uriPath);
                        // The existing original is deleted first, then a document with the same
                        // display name is created under the folder.
                        DocumentsContract.deleteDocument(resolver, uri);
                        Uri newUri = DocumentsContract.createDocument(resolver, docUri,
                                "image/*", "" + key);
                        // The whole stamped file is read into one array sized from its length with
                        // a single read call, then written to the new document.
                        int sizeout = (int) stampedFile.length();
                        FileInputStream in = new FileInputStream(stampedFile);
                        byte[] buf = new byte[sizeout];
                        in.read(buf);
                        in.close();
                        try {
                            OutputStream out = mContext.getContentResolver().openOutputStream(
                                    newUri);
                            if (out != null) {
                                out.write(buf);
                                out.close();
                                // The temp folder and the cache are cleared whether or not an
                                // output stream was opened.
                                FinishProcess();
                                System.gc();
                            } else {
                                FinishProcess();
                                System.gc();
                            }
                        } catch (IOException e) {
                        }
                        // The original path is rescanned so the gallery picks up the new file.
                        scanMedia(mContext, originalPath, intent);
                    }
                    c.close();
                }
            } else {
                ClassRespond.setSdApproved(false);
                ClassRespond.setSdTreeUri("");
            }
        } catch (Exception e) {
        }
    }

    private static void removeThumbnails(ContentResolver r, long imageId) {
        try {
            String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=?";
            String[] selectionArgs = {String.valueOf(imageId)};
            // Finds every thumbnail row that points at the image id from the intent.
            Cursor result = r.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
            if (result != null) {
                result.moveToFirst();
                // On an empty cursor, moveToFirst leaves it past the end, so the loop does not
                // run.
                while (!result.isAfterLast() && !result.isBeforeFirst()) {

                    long imgId = result.getLong(result.getColumnIndex(MediaStore.Images.Thumbnails._ID));
                    String data = result.getString(result.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    File file = new File(data);
                    // A thumbnail row is deleted only after its file was deleted, so a file that
                    // cannot be deleted keeps its row.
                    if (file.delete()) {
                        r.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + "=?",
                                new String[]{String.valueOf(imgId)});
                    }
                    result.moveToNext();
                }
                result.close();
            }
        } catch (Exception e) {
        }
    }

    private boolean isOnSdCard(String originalPath) {
        boolean isSdcard = false;
        try {
            EnvironmentSDCard.Device[] devices = EnvironmentSDCard
                    .getExternalStorage(mContext);
            for (EnvironmentSDCard.Device device : devices) {
                // A device counts when its type equals "MicroSD" or contains "unbekannt" or "USB",
                // and it is available.
                if (device.getType().equals("MicroSD")
                        || device.getType().contains("unbekannt")
                        || device.getType().contains("USB")) {
                    if (device.isAvailable()) {
                        // This is a substring test, not a prefix test: the path only has to
                        // contain the device's absolute path somewhere.
                        if (originalPath.contains(device.getAbsolutePath())) {
                            isSdcard = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return isSdcard;
    }

    private void showSimpleDialog(final Context context) {
        try {
            Toast.makeText(context, context.getResources().getString(R.string.sdcardpermision), 1).show();
        } catch (Exception e) {
        }
    }

    private static void deleteCache(Context context) {
        try {
            // deleteDir removes the cache folder itself along with its contents.
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and stops at the first entry that cannot be deleted. For example, a
     * stuck file in the second of three children leaves the third child and the folder in place
     * and returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
