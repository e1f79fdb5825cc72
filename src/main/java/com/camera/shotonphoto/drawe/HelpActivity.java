/*
 * Shows a help screen with four rows, each of which opens something different. onCreate only finds
 * the views. onResume attaches the click listener, creates the network checker and applies the
 * fonts. Taps on the rows are routed through onClick. Two rows open a web page in a browser, but
 * only while the network is available. One row starts ContactSupportActivity, and one asks in a
 * dialog whether to watch a video.
 */
package com.camera.shotonphoto.drawe;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.MobileNetwork;
import com.camera.shotonphoto.subsitution.ProcedureWorks;
import com.camera.shotonphoto.support.ContactSupportActivity;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mToolbarImageViewBack;
    private RelativeLayout mRelativeLayoutAboutUs, mRelativeLayoutPrivacy, mRelativeLayoutContact, mRelativeLayoutUse;
    private TextView mTextAboutUs, mTextPrivacy, mTextContact, mTextHowToUse, mTextHelpTitle;
    private ProcedureWorks mProcedureWorks;
    private MobileNetwork mMobileNetwork;
    /**
     * Kept so repeated taps reuse one dialog instead of stacking new ones. Either dialog button
     * sets it back to null, so the next tap builds a fresh dialog.
     */
    private AlertDialog alertVideoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_support);
        mToolbarImageViewBack = findViewById(R.id.image_toolbar_back);
        mRelativeLayoutAboutUs = findViewById(R.id.relative_about_us);
        mRelativeLayoutPrivacy = findViewById(R.id.relative_privacy_policy);
        mRelativeLayoutContact = findViewById(R.id.relative_contact);
        mRelativeLayoutUse = findViewById(R.id.relative_use);
        mTextAboutUs = findViewById(R.id.text_about_us);
        mTextPrivacy = findViewById(R.id.text_privacy_policy);
        mTextContact = findViewById(R.id.text_contact_support);
        mTextHowToUse = findViewById(R.id.text_how_to_use);
        mTextHelpTitle = findViewById(R.id.text_help_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created here and not in onCreate, so callBrowse depends on onResume having run. That
        // always holds for taps, because the listeners are attached in this same method.
        mMobileNetwork = new MobileNetwork();
        mToolbarImageViewBack.setOnClickListener(this);
        mRelativeLayoutAboutUs.setOnClickListener(this);
        mRelativeLayoutPrivacy.setOnClickListener(this);
        mRelativeLayoutContact.setOnClickListener(this);
        mRelativeLayoutUse.setOnClickListener(this);
        mProcedureWorks = new ProcedureWorks();
        // The fonts are reloaded on every resume. fontname is used for the four row labels and
        // fontbname for the title.
        Typeface typeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontname);
        Typeface typefaceTitle = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);
        mTextAboutUs.setTypeface(typeface);
        mTextPrivacy.setTypeface(typeface);
        mTextContact.setTypeface(typeface);
        mTextHowToUse.setTypeface(typeface);
        mTextHelpTitle.setTypeface(typefaceTitle);
    }

    @Override
    public void onClick(View v) {
        // A view id matching none of these cases is ignored.
        switch (v.getId()) {
            case R.id.image_toolbar_back:
                onBackPressed();
                break;

            case R.id.relative_about_us:
                callBrowse("about");
                break;

            case R.id.relative_contact:
                Intent intent = new Intent(this, ContactSupportActivity.class);
                startActivity(intent);
                break;

            case R.id.relative_privacy_policy:
                callBrowse("privacy");
                break;

            case R.id.relative_use:
                showVideoDialog();
                break;
        }
    }

    /**
     * Only "about" and "privacy" open a page. Any other string does nothing, even when online.
     * When offline, a snackbar anchored to the back arrow is shown instead.
     */
    private void callBrowse(String check) {
        if (mMobileNetwork.isInternetAvail(this)) {
            if (check.equals("about")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://helppages.example/2018/01/about-us-we-are-small-scale-company.html"));
                startActivity(browserIntent);
            } else if (check.equals("privacy")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://helppages.example/2018/01/privacy-policy-protecting-your-privacy.html"));
                startActivity(browserIntent);
            }
        } else {
            mMobileNetwork.showSnackBar(mToolbarImageViewBack, getResources().getString(R.string.no_internet_desc));
        }
    }

    /*show video dialog*/
    public void showVideoDialog() {
        // Any exception from building or showing the dialog is caught and discarded, so the tap
        // then shows nothing.
        try {
            // An existing dialog is shown again only if it is hidden. This avoids calling show on
            // a dialog that is already visible.
            if (alertVideoDialog != null) {
                if (!alertVideoDialog.isShowing()) {
                    alertVideoDialog.show();
                }
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(HelpActivity.this);
                dialog.setTitle(getResources().getString(R.string.app_name));
                dialog.setMessage(getResources().getString(R.string.video_message));

                dialog.setPositiveButton(getResources().getString(R.string.watch_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertVideoDialog != null) {
                            alertVideoDialog.dismiss();
                        }
                        // Clearing the field after dismissing makes the next showVideoDialog call
                        // take the builder path again.
                        alertVideoDialog = null;
                        // The video link goes out as an ACTION_VIEW intent, so whichever installed
                        // app handles the link opens it.
                        Uri videoLocation = Uri.parse("https://youtu.be/EU-5kLTIbkU");
                        Intent intent = new Intent(Intent.ACTION_VIEW, videoLocation);
                        startActivity(intent);
                    }
                });

                dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertVideoDialog != null) {
                            alertVideoDialog.dismiss();
                        }
                        alertVideoDialog = null;
                    }
                });
                alertVideoDialog = dialog.create();
                alertVideoDialog.show();
            }
        } catch (Exception ignored) {

        }
    }
}
