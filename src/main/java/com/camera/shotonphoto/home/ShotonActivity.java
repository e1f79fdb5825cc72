/*
 * Loads the stored shot-on text into an edit field and writes the edited text back through
 * ClassRespond when Save passes ProcedureWorks.validateString. Views are found once in onCreate.
 * Fonts, listeners, the stored text and the device details are applied again on every resume, so
 * unsaved edits are replaced when the screen returns. onClick handles Save and the toolbar back
 * arrow.
 */
package com.camera.shotonphoto.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

/**
 * Screen for editing the text kept by ClassRespond.setShotOn/getShotOn. It also shows the device's brand
 * and model.
 */
public class ShotonActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTextShotOn,mTextExample;
    private EditText mEditTextShotOn;
    private AppCompatButton mButtonSave;
    private ImageView mToolbarImageViewBack;
    private ProcedureWorks mProcedureWorks = new ProcedureWorks();
    private TextView mTextViewDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoton);
        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mTextShotOn = (TextView)findViewById(R.id.text_shot_on_title);
        mTextExample = (TextView)findViewById(R.id.text_example);
        mTextViewDetails = (TextView)findViewById(R.id.text_your_details);
        mEditTextShotOn = (EditText)findViewById(R.id.edittext_shoton);
        mButtonSave = (AppCompatButton)findViewById(R.id.button_save);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ClassRespond.init runs with this activity before getShotOn is read further down.
        ClassRespond.init(this);
        // Each resume creates a new ProcedureWorks. That instance loads the fonts here and handles
        // validation and snackbars in onClick.
        mProcedureWorks = new ProcedureWorks();
        Typeface  regularTypeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontname);
        Typeface boldTypeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);
        // Only the title gets the bold face. The field, button, example and details text all use
        // the regular face.
        mTextShotOn.setTypeface(boldTypeface);
        mEditTextShotOn.setTypeface(regularTypeface);
        mButtonSave.setTypeface(regularTypeface);
        mTextExample.setTypeface(regularTypeface);
        mTextViewDetails.setTypeface(regularTypeface);
        mToolbarImageViewBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mEditTextShotOn.setText(ClassRespond.getShotOn());
        mEditTextShotOn.setSelection(mEditTextShotOn.getText().length());
        // Build.BRAND and Build.MODEL are fixed system values, so this text is rebuilt the same
        // way on every resume. The labels are literal strings rather than string resources, so
        // they do not follow the app's chosen language.
        mTextViewDetails.setText("More Info"+"\n"+"Your Brand :"+ Build.BRAND+"\n"+"Your Model :"+Build.MODEL
                );


    }


    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.button_save:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // validateString decides whether anything is written. Rejected text keeps the
                // previous stored value and shows text_error_message.
                if (mProcedureWorks.validateString(mEditTextShotOn.getText().toString())) {
                    ClassRespond.setShotOn(mEditTextShotOn.getText().toString());
                    mProcedureWorks.showSnackBar(mEditTextShotOn, getString(R.string.saved_message));
                } else {
                    mProcedureWorks.showSnackBar(mEditTextShotOn, getString(R.string.text_error_message));
                }
                // Reached from both branches, so Save always closes the screen, even after an
                // error message.
                finish();
                break;
            case R.id.image_toolbar_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Routes the back arrow through the same handling as the system back key.
                onBackPressed();
                break;
        }
    }
}
