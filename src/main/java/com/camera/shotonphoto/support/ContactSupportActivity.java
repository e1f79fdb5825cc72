/*
 * Shows a screen where the user types a support message and sends it. onCreate binds the views,
 * and onResume attaches click listeners, builds a ProcedureWorks and applies the two CommonFont
 * typefaces. onClick then handles the back icon and the send button, and the send path checks the
 * text length and network state before handing the message to ProcedureWorks.reportMail.
 */
package com.camera.shotonphoto.support;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.MobileNetwork;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

public class ContactSupportActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mToolbarImageViewBack;
    private AppCompatButton mButtonSend;
    private EditText mEditTextContactSupport;
    private TextView mTextContactSupportTitle;
    private ProcedureWorks mProcedureWorks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);

        mToolbarImageViewBack = findViewById(R.id.image_toolbar_back);
        mEditTextContactSupport = findViewById(R.id.edittext_contact_support);
        mTextContactSupportTitle = findViewById(R.id.text_contact_support_title);
        mButtonSend = findViewById(R.id.button_send);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mToolbarImageViewBack.setOnClickListener(this);
        mButtonSend.setOnClickListener(this);

        // onClick uses this object, so clicks only work once onResume has run; a new instance and
        // new typefaces are made on every resume.
        mProcedureWorks = new ProcedureWorks();

        Typeface font = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontname);
        Typeface font2 = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);

        mTextContactSupportTitle.setTypeface(font2);
        mEditTextContactSupport.setTypeface(font);
        mButtonSend.setTypeface(font);
    }

    @Override
    public void onClick(View view) {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            switch (view.getId()) {

                case R.id.image_toolbar_back:

                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    onBackPressed();
                    break;

                case R.id.button_send:

                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Messages shorter than 12 characters are refused with an error snackbar
                    // anchored to the text field, so an 11-character message never reaches the
                    // network check.
                    if (mEditTextContactSupport.length() < 12) {

                        mProcedureWorks.showSnackBar(mEditTextContactSupport, getString(R.string.txt_send_error_message));

                    } else {

                        MobileNetwork mobileNetwork = new MobileNetwork();

                        if (mobileNetwork.isInternetAvail(this)) {

                            // The receiver address and subject come from string resources, and the
                            // body is the typed text after a fixed prefix.
                            mProcedureWorks.reportMail(this, getResources().getString(R.string.receiver), getResources().getString(R.string.contact_support), "Contact Support Message :" + mEditTextContactSupport.getText().toString());
                        } else {

                            mProcedureWorks.showSnackBar(view, getResources().getString(R.string.no_internet_desc));
                        }
                    }

                    break;
            }


        } catch (NullPointerException ne) {

            // A NullPointerException anywhere in the handling, such as a missing system service or
            // view, closes the activity instead of crashing it.
            finish();
        }
    }
}
