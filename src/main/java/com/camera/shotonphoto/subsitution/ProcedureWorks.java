package com.camera.shotonphoto.subsitution;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.home.ShotOnLogoActivity;
import com.camera.shotonphoto.work.Validation;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Shared helpers of the screens: fonts from assets, the logo bitmap, navigation, snackbars, the
 * share, rate and message dialogs, and the support mail.
 */
public class ProcedureWorks {

    /**
     * Null when the asset is missing or cannot be read as a font.
     */
    public Typeface getTypefacefromassets(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The logo scaled to height, aspect kept, with margin transparent pixels on every side
     * inside that height. Number 0 is the user's own image file, falling back to entry 0 of
     * ShotOnLogoActivity.getLogoList() while it is missing or unreadable; any other number is the
     * drawable at that index of the list.
     */
    public Bitmap getImageIcon(Context context, File file, int height, int margin, int number) {
        Bitmap source = null;
        if (number == 0 && file != null && file.exists()) {
            source = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (source == null) {
            source = BitmapFactory.decodeResource(context.getResources(), ShotOnLogoActivity.getLogoList().get(number).getContentDrawable());
        }
        int logoHeight = Math.max(1, height - margin - margin);
        int logoWidth = Math.max(1, Math.round((float) source.getWidth() * logoHeight / source.getHeight()));
        Bitmap icon = Bitmap.createBitmap(logoWidth + margin + margin, logoHeight + margin + margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(source, null, new Rect(margin, margin, margin + logoWidth, margin + logoHeight), paint);
        return icon;
    }

    public static void callMoveToAnother(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public void showSnackBar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    public boolean validateString(String text) {
        return Validation.validateString(text);
    }

    public void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * OK opens the app's store page, in the web browser when no store app is installed.
     */
    public void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage("If you enjoy " + context.getString(R.string.app_name) + ", please take a moment to rate it.");
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }

    public void showSharingDialog(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.share), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                shareApp(context);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }

    public void showSimpleDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.show();
    }

    /**
     * A mailto: intent addressed to `to`, offered through a chooser.
     */
    public void reportMail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
