/*
 * Turns images into encoded byte arrays. A drawable resource becomes PNG bytes, while a given
 * BitmapDrawable or an image file becomes JPEG bytes at quality 80. The file route goes through
 * rotateImage, which decodes the file downsampled by its width, reads the EXIF orientation,
 * rotates the bitmap upright and writes it back before the JPEG encoding. All methods are static
 * and share only the log tag.
 */
package com.camera.shotonphoto.ServiceHandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppHelper {
    private static String TAG="APPHELPER";

    /**
     * The resource must resolve to a BitmapDrawable, or the cast throws ClassCastException.
     */
    public static byte[] getFileDataFromDrawable(Context context, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, id);
        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, byteArrayOutputStream);
        byte[] bitmapdata = byteArrayOutputStream.toByteArray();

        return bitmapdata;
    }

    /**
     * The context argument is not read; the drawable must be a BitmapDrawable for the cast to
     * succeed.
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byte[] bitmapdata = byteArrayOutputStream.toByteArray();

        return bitmapdata;
    }


    public static byte[] getFileDataFromFilePath(Context context, String path) {
        // Side effect: if EXIF can be read, the file at path is overwritten with the rotated image
        // as PNG. A file that cannot be decoded gives null.
        Bitmap bitmap = AppHelper.rotateImage(path, false);
        if (bitmap == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byte[] bitmapdata = byteArrayOutputStream.toByteArray();

        return bitmapdata;
    }



    /**
     * With paintFlipped true, the EXIF angle is discarded and the file is still rewritten, just
     * without rotation.
     */
    private static Bitmap rotateImage(String strFilePath, Boolean paintFlipped) {
        Bitmap rotatedBitmap = null, originalBitmap = null;

        int inSampleSize = 1;

        BitmapFactory.Options options;
        try {

            options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(strFilePath, options);

            Log.e(TAG, "rotateImage: " + options.outWidth);

            // For example, a 6000-pixel-wide image gets inSampleSize 2 and decodes about 3000
            // wide, while a width of exactly 4000 or less stays at 1.
            if (options.outWidth > 4000 && options.outWidth <= 8000) {
                inSampleSize = 2;
            } else if (options.outWidth > 8000 && options.outWidth <= 10000) {
                inSampleSize = 4;
            } else if (options.outWidth > 10000 && options.outWidth <= 14000) {
                inSampleSize = 8;
            } else if (options.outWidth > 14000) {
                inSampleSize = 16;
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();

            options2.inSampleSize = inSampleSize;

            originalBitmap = BitmapFactory.decodeFile(strFilePath, options2);
            // if rotating fails, the unrotated bitmap is returned instead
            rotatedBitmap = originalBitmap;

            ExifInterface exif = null;
            // Orientations other than 90, 180 and 270, such as normal, undefined or mirrored,
            // leave rotate at 0.
            int orientation = 0;
            int rotate = 0;

            try {
                exif = new ExifInterface(strFilePath);
            } catch (IOException e) {
            }

            if (exif != null) {
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                }

                if (paintFlipped) {

                    rotate = 0;

                }

                int w = originalBitmap.getWidth();
                int h = originalBitmap.getHeight();

                Matrix mtx = new Matrix();
                mtx.setRotate(rotate, w / 2f, h / 2f);
                // Requests a collection before createBitmap allocates a second full-size bitmap.
                System.gc();

                // The region is the first-pass size divided by the sample size, for example
                // 6000x4000 with 2 gives 3000x2000, rotated about its centre.
                rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, options.outWidth / inSampleSize, options.outHeight / inSampleSize, mtx, true);
                // Opening the stream truncates the source file before the encoded bytes are
                // written.
                FileOutputStream fos = new FileOutputStream(strFilePath);
                if (rotatedBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    fos.write(byteArray);
                    fos.close();
                }
                return rotatedBitmap;
            } else {
                return originalBitmap;
            }
        } catch (Exception e) {
            // Any exception, including a failed decode, ends here. The method then returns the
            // unrotated bitmap if one was decoded, or null.
            Log.e(TAG, "rotateImage: &&&&& " + e.getMessage());
        }
        return rotatedBitmap;
    }
}
