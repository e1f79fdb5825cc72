/*
 * Lets the user pick one of seven display languages, stores the choice through ClassRespond and
 * restarts the app under the matching locale. Each tappable row calls setLanguageSelection with a
 * fixed position from 0 to 6. That call moves the single visible checkmark and records the
 * position in positionLanguage. Save reads that field, and setLocale turns the same position into
 * a language code. Back, the toolbar arrow and Cancel all go through backActivity, which either
 * just closes the screen or, on the first visit, opens MainActivity.
 */
package com.camera.shotonphoto.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.boarding.SplashActivity;
import com.camera.shotonphoto.home.MainActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import java.util.Locale;

/**
 * Holds no saved state of its own apart from positionLanguage; the stored language and the
 * first-selection flag live in ClassRespond.
 */
public class ChangeLanguage extends AppCompatActivity implements  View.OnClickListener{

    private ImageView mToolbarImageViewBack;
    private TextView mTextEnglish,mTextIndonesia,mTextFrench,mTextGermany,mTextPortuguese,mTextSpanish,mTextTagalog,mTextLangTitle;
    /**
     * There are seven parallel sets of views, one per language, in the order English, Indonesia,
     * French, Germany, Portuguese, Spanish, Tagalog. This is also the position order 0 to 6 used
     * by onClick, setLanguageSelection and setLocale.
     */
    private ImageView mImageViewEnglish,mImageViewIndonesia,mImageViewFrench,mImageViewGermany,mImageViewPortuguese
            ,mImageViewSpanish,mImageViewTagalog;
    private RelativeLayout mRelativeLayoutEnglish,mRelativeLayoutIndonesia,mRelativeLayoutFrench,mRelativeLayoutGermany,mRelativeLayoutPortuguese
            ,mRelativeLayoutSpanish,mRelativeLayoutTagalog;
    /**
     * Position of the currently checked row. It starts at 0 and is overwritten in onResume from
     * ClassRespond.getLanguage() before any tap can be handled.
     */
    private int positionLanguage;
    private AppCompatButton mButtonSave,mButtonCancel;
    private ProcedureWorks mProcedureWorks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselanguage);
        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mImageViewEnglish = (ImageView)findViewById(R.id.image_english_checked);
        mImageViewIndonesia = (ImageView)findViewById(R.id.image_indonesia_checked);
        mImageViewFrench = (ImageView)findViewById(R.id.image_french_checked);
        mImageViewGermany = (ImageView)findViewById(R.id.image_germany_checked);
        mImageViewPortuguese = (ImageView)findViewById(R.id.image_portuguese_checked);
        mImageViewSpanish = (ImageView)findViewById(R.id.image_spanish_checked);
        mImageViewTagalog = (ImageView)findViewById(R.id.image_tagalog_checked);
        mRelativeLayoutEnglish=(RelativeLayout)findViewById(R.id.relative_english);
        mRelativeLayoutIndonesia=(RelativeLayout)findViewById(R.id.relative_indonesia);
        mRelativeLayoutFrench = (RelativeLayout)findViewById(R.id.relative_french);
        mRelativeLayoutGermany = (RelativeLayout)findViewById(R.id.relative_germany);
        mRelativeLayoutPortuguese = (RelativeLayout)findViewById(R.id.relative_portuguese);
        mRelativeLayoutSpanish = (RelativeLayout)findViewById(R.id.relative_spanish);
        mRelativeLayoutTagalog = (RelativeLayout)findViewById(R.id.relative_tagalog);
        mTextLangTitle = (TextView)findViewById(R.id.text_lang_title);
        mTextEnglish = (TextView)findViewById(R.id.text_english);
        mTextIndonesia = (TextView)findViewById(R.id.text_indonesia);
        mTextFrench = (TextView)findViewById(R.id.text_french);
        mTextGermany = (TextView)findViewById(R.id.text_germany);
        mTextPortuguese = (TextView)findViewById(R.id.text_portuguese);
        mTextSpanish = (TextView)findViewById(R.id.text_spanish);
        mTextTagalog = (TextView)findViewById(R.id.text_tagalog);
        mButtonSave = (AppCompatButton)findViewById(R.id.button_save);
        mButtonCancel = (AppCompatButton)findViewById(R.id.button_cancel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fonts are loaded from assets again on every resume. The title is bold, and every
        // language label and both buttons use the regular face.
        mProcedureWorks = new ProcedureWorks();
        Typeface regularTypeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontname);
        Typeface boldTypeface = mProcedureWorks.getTypefacefromassets(this,CommonFont.fontbname);
        mTextLangTitle.setTypeface(boldTypeface);
        mTextEnglish.setTypeface(regularTypeface);
        mTextIndonesia.setTypeface(regularTypeface);
        mTextFrench.setTypeface(regularTypeface);
        mTextGermany.setTypeface(regularTypeface);
        mTextPortuguese.setTypeface(regularTypeface);
        mTextSpanish.setTypeface(regularTypeface);
        mTextTagalog.setTypeface(regularTypeface);
        mButtonSave.setTypeface(regularTypeface);
        mButtonCancel.setTypeface(regularTypeface);
        // ClassRespond.init runs before the stored language is read at the end of this method.
        ClassRespond.init(this);
        mToolbarImageViewBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        // The whole row, not only its label or checkmark, is the tap target for each language.
        mRelativeLayoutEnglish.setOnClickListener(this);
        mRelativeLayoutIndonesia.setOnClickListener(this);
        mRelativeLayoutFrench.setOnClickListener(this);
        mRelativeLayoutGermany.setOnClickListener(this);
        mRelativeLayoutPortuguese.setOnClickListener(this);
        mRelativeLayoutSpanish.setOnClickListener(this);
        mRelativeLayoutTagalog.setOnClickListener(this);
        // The checkmark is restored from ClassRespond.getLanguage() on every resume, so a choice that was
        // not saved is dropped.
        setLanguageSelection(ClassRespond.getLanguage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_toolbar_back:
                 backActivity();
                 break;
            case R.id.button_cancel:
                     backActivity();
                     break;
            // Row taps only move the checkmark and nothing is stored until Save. For example,
            // tapping French and then Cancel leaves the saved language unchanged.
            case R.id.relative_english:
                    setLanguageSelection(0);
            break;
            case R.id.relative_indonesia:
                setLanguageSelection(1);
                break;
            case R.id.relative_french:
                setLanguageSelection(2);
                break;
            case R.id.relative_germany:
                setLanguageSelection(3);
                break;
            case R.id.relative_portuguese:
                setLanguageSelection(4);
                break;
            case R.id.relative_spanish:
                setLanguageSelection(5);
                break;
            case R.id.relative_tagalog:
                setLanguageSelection(6);
                break;
            case R.id.button_save:
                // Order matters here. The choice and the setFirstLanguageSelected flag are stored first, because
                // setLocale ends by finishing this activity and restarting the app from the splash
                // screen.
                ClassRespond.setLanguage(positionLanguage);
                ClassRespond.setFirstLanguageSelected(true);
                setLocale(positionLanguage);
                break;
        }
    }

    /**
     * System back uses the same logic as the toolbar arrow and Cancel instead of the default
     * finish, so a first visit still leads on to MainActivity.
     */
    @Override
    public void onBackPressed() {
        backActivity();
    }

    /**
     * If ClassRespond.isFirstLanguageSelected() is true, this screen just closes. Otherwise setFirstLanguageSelected(true) is set and
     * MainActivity is opened with CLEAR_TOP and NEW_TASK.
     */
    private void backActivity(){
        if(ClassRespond.isFirstLanguageSelected()) {
            finish();
        }

        else {
            // The flag is set before leaving, so the next visit to this screen closes normally on
            // back.
            ClassRespond.setFirstLanguageSelected(true);
            Intent ih = new Intent(this,MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP closes the activities above it;
            // finish then removes this screen in every case.
            ih.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ih.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ih);
            finish();
        }
    }

    /**
     * Hides all seven checkmarks first and then shows only the one for position, so exactly one is
     * visible for 0 to 6 and none for any other value. positionLanguage takes the value either
     * way. For example, setLanguageSelection(4) leaves only the Portuguese checkmark visible and
     * sets positionLanguage to 4.
     */
    private void setLanguageSelection(int position){
         mImageViewEnglish.setVisibility(View.GONE);
         mImageViewIndonesia.setVisibility(View.GONE);
         mImageViewFrench.setVisibility(View.GONE);
         mImageViewGermany.setVisibility(View.GONE);
         mImageViewPortuguese.setVisibility(View.GONE);
         mImageViewSpanish.setVisibility(View.GONE);
         mImageViewTagalog.setVisibility(View.GONE);
         switch (position) {
             case 0:
                 mImageViewEnglish.setVisibility(View.VISIBLE);
                 break;
             case 1:
                 mImageViewIndonesia.setVisibility(View.VISIBLE);
                 break;
             case 2:
                 mImageViewFrench.setVisibility(View.VISIBLE);
                 break;
             case 3:
                 mImageViewGermany.setVisibility(View.VISIBLE);
                 break;
             case 4:
                 mImageViewPortuguese.setVisibility(View.VISIBLE);
                 break;
             case 5:
                 mImageViewSpanish.setVisibility(View.VISIBLE);
                 break;
             case 6:
                 mImageViewTagalog.setVisibility(View.VISIBLE);
                 break;
             default:
                 break;
         }
         positionLanguage = position;
    }
    /**
     * Maps position to a language code in the same order as the rows. For example, Save with the
     * Spanish row checked calls setLocale(5), which builds a Locale from "es".
     */
    private void setLocale(int Position) {
        String languageCodes = "";
        switch(Position) {
         case 0:
         languageCodes  = "en";
         break;
         case 1:
         languageCodes  = "in";
         break;
         case 2:
         languageCodes = "fr";
         break;
         case 3:
         languageCodes = "de";
         break;
            case 4:
                languageCodes = "pt";
                break;
            case 5:
                languageCodes = "es";
                break;
            case 6:
                languageCodes = "tl";
                break;

     }
        Locale myLocale = new Locale(languageCodes);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Writes the new locale into the configuration of this activity's Resources and applies it
        // with updateConfiguration. Only resources loaded after this point see the change.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // SplashActivity is started in a new task with CLEAR_TOP, so the screens that follow are
        // created after the locale has been updated.
        Intent refresh = new Intent(this, SplashActivity.class);
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(refresh);
        finish();
    }
}
