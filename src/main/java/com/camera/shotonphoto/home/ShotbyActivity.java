/*
 * Loads the stored shot-by text into an edit field, lets the user change it, and writes it back
 * through ClassRespond when Save passes ProcedureWorks.validateString. Views are looked up once in
 * onCreate. Fonts, click listeners and the field's text are applied again in onResume. onClick
 * handles Save and the toolbar back arrow, and both paths close the screen.
 */
package com.camera.shotonphoto.home;

import android.content.Context;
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
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.MobileNetwork;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

/**
 * Screen for editing the text kept by ClassRespond.setShotBy/getShotBy. The field is reloaded from the
 * stored value on every resume, so unsaved edits are lost when the screen returns from the
 * background.
 */
public class ShotbyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mToolbarImageViewBack;
    private EditText mEditTextShotBy;
    private AppCompatButton mButtonSave;
    private ProcedureWorks mProcedureWorks = new ProcedureWorks();
    private MobileNetwork mMobileNetwork;
    private TextView mTextShotBy,mTextExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shotby);
        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mEditTextShotBy = (EditText)findViewById(R.id.edittext_shotby);
        mTextShotBy = (TextView)findViewById(R.id.text_shot_by_title);
        mTextExample = (TextView)findViewById(R.id.text_example);
        // Puts the cursor after whatever text the layout supplies; onResume does this again once
        // the stored value is loaded.
        mEditTextShotBy.setSelection(mEditTextShotBy.getText().length());
        mButtonSave = (AppCompatButton)findViewById(R.id.button_save);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // ClassRespond.init runs with this activity before getShotBy is read further down.
        ClassRespond.init(this);
        // A new ProcedureWorks replaces the field's instance on each resume, and onClick uses
        // whichever instance is current.
        mProcedureWorks = new ProcedureWorks();
        Typeface  regularTypeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontname);
        Typeface boldTypeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);
        mTextShotBy.setTypeface(boldTypeface);
        mEditTextShotBy.setTypeface(regularTypeface);
        mButtonSave.setTypeface(regularTypeface);
        mTextExample.setTypeface(regularTypeface);
        // Listeners are attached here rather than in onCreate, so they are set again on every
        // resume; setting the same listener again has no extra effect.
        mToolbarImageViewBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mEditTextShotBy.setText(ClassRespond.getShotBy());
        // Moves the cursor to the end of the loaded text; for example, after "ABC" it sits at
        // index 3.
        mEditTextShotBy.setSelection(mEditTextShotBy.getText().length());
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.button_save:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only text that validateString accepts is stored. Rejected text leaves the saved
                // value unchanged and shows the error message instead.
                if (mProcedureWorks.validateString(mEditTextShotBy.getText().toString())) {
                    ClassRespond.setShotBy(mEditTextShotBy.getText().toString());
                    mProcedureWorks.showSnackBar(mEditTextShotBy, getString(R.string.saved_message));
                } else {
                    mProcedureWorks.showSnackBar(mEditTextShotBy, getString(R.string.text_error_message));
                }
                // Runs after either branch, so the screen closes whether or not the text was
                // saved.
                finish();
                break;
            case R.id.image_toolbar_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Sends the back arrow through onBackPressed, the same path the system back key
                // takes.
                onBackPressed();
                break;
        }
    }
}
