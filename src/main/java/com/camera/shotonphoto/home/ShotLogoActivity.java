/*
 * Lets the user choose a numbered logo tile or import a gallery picture, and keeps a rendered
 * preview of the result. onCreate only binds views, and onResume does the rest: it re-creates the
 * category spinner, attaches every click listener and redraws the preview from the stored index
 * and the "logo" file in internal storage. Tile taps go through onClick into
 * ClassRespond.setLogoIndex and then setImage. A gallery pick goes through callGallery and
 * onActivityResult into a delayed setImageLogo, which resets the index to 0 and overwrites the
 * "logo" file through bitmapToFile. The stored index and that file are the state that setImage,
 * setImageLogo and onResume share, so every redraw depends on both.
 */
package com.camera.shotonphoto.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Logo chooser screen. A spinner selects one of six category panels, and each panel holds numbered
 * tiles. Tapping a tile stores its number via ClassRespond.setLogoIndex and redraws the preview from the
 * saved "logo" file. The floating button opens the gallery to replace that file.
 */
public class ShotLogoActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getName();
    /**
     * Renders every preview bitmap. setImage uses it on each tile tap and resume, and setImageLogo
     * replaces it with a fresh instance before drawing a picked picture.
     */
    private ProcedureWorks mProcedureWorks = new ProcedureWorks();
    /**
     * The upload image view is the single preview surface: setImage, the delayed pick task and the
     * IOException branch of bitmapToFile all draw into it, and the most recent call wins.
     */
    private ImageView mToolbarImageViewBack, mImageviewUploadImage;

    /**
     * Opens the gallery picker from onClick; its listener is attached in onResume, not in
     * onCreate.
     */
    private FloatingActionButton mFloatingActionButtonSelect;
    /**
     * Each position of this spinner maps to one category panel in showLogoCatView, from 0 to 5; a
     * position outside that range hides every panel.
     */
    private Spinner mLogoCat;
    /**
     * Only one of these panels is visible at a time; showLogoCatView hides all of them before
     * showing the one for the chosen position.
     */
    private LinearLayout mLinearLayoutBrand, mLinearLayoutSmiley, mLinearLayoutDaily, mLinearLayoutDonut, mLinearLayoutPlant, mLinearLayoutWeather;
    /**
     * One field per tile, 102 in all: 1 to 27 and 31 to 105, with no fields for 28 to 30. The
     * number in each name matches its R.id and the value onClick stores, so a new tile needs a
     * field, a lookup in onCreate, a listener in onResume and a case in onClick.
     */
    private FrameLayout mFramlayoutImage1, mFramlayoutImage10, mFramlayoutImage100, mFramlayoutImage101,mFramlayoutImage102,mFramlayoutImage103,mFramlayoutImage104,mFramlayoutImage105,
            mFramlayoutImage11,mFramlayoutImage12,mFramlayoutImage13,mFramlayoutImage14,mFramlayoutImage15,mFramlayoutImage16,mFramlayoutImage17,mFramlayoutImage18,
            mFramlayoutImage19,mFramlayoutImage2,mFramlayoutImage20,mFramlayoutImage21,mFramlayoutImage22,mFramlayoutImage23,mFramlayoutImage24,mFramlayoutImage25,mFramlayoutImage26,
            mFramlayoutImage27,mFramlayoutImage3,mFramlayoutImage31,mFramlayoutImage32,mFramlayoutImage33,mFramlayoutImage34,mFramlayoutImage35,mFramlayoutImage36,mFramlayoutImage37,
            mFramlayoutImage38,mFramlayoutImage39,mFramlayoutImage4,mFramlayoutImage40,mFramlayoutImage41,mFramlayoutImage42,mFramlayoutImage43,mFramlayoutImage44,mFramlayoutImage45,mFramlayoutImage46,
            mFramlayoutImage47,mFramlayoutImage48,mFramlayoutImage49,mFramlayoutImage5,mFramlayoutImage50,mFramlayoutImage51,mFramlayoutImage52,mFramlayoutImage53,mFramlayoutImage54,mFramlayoutImage55,mFramlayoutImage56,mFramlayoutImage57,
            mFramlayoutImage58,mFramlayoutImage59,mFramlayoutImage6,mFramlayoutImage60,mFramlayoutImage61,mFramlayoutImage62,mFramlayoutImage63,mFramlayoutImage64,mFramlayoutImage65,mFramlayoutImage66,mFramlayoutImage67,mFramlayoutImage68,
            mFramlayoutImage69,mFramlayoutImage7,mFramlayoutImage70,mFramlayoutImage71,mFramlayoutImage72,mFramlayoutImage73,mFramlayoutImage74,mFramlayoutImage75,mFramlayoutImage76,mFramlayoutImage77,mFramlayoutImage78,mFramlayoutImage79,
            mFramlayoutImage8,mFramlayoutImage80,mFramlayoutImage81,mFramlayoutImage82,mFramlayoutImage83,mFramlayoutImage84,mFramlayoutImage85,mFramlayoutImage86,mFramlayoutImage87,mFramlayoutImage88, mFramlayoutImage89,
            mFramlayoutImage9,mFramlayoutImage90,mFramlayoutImage91,mFramlayoutImage92,mFramlayoutImage93,mFramlayoutImage94,mFramlayoutImage95,mFramlayoutImage96,
            mFramlayoutImage97,mFramlayoutImage98,mFramlayoutImage99;
    /**
     * Keeps the last tile number chosen in this activity instance and is only reassigned when a
     * known tile id is tapped; it is not reset between clicks or resumes.
     */
    int selectedImage ;
    private boolean bool = false;

    /**
     * Binds views and does nothing more; the spinner, the listeners and the first preview draw are
     * deferred to onResume, which the lifecycle runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below, or each lookup finds
        // nothing and the later setOnClickListener calls would fail on null.
        setContentView(R.layout.activity_shoton_logo);

        // The back arrow and the floating button are handled in onClick alongside the tiles, so
        // all three kinds of view share one listener, which is this activity.
        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mImageviewUploadImage = (ImageView) findViewById(R.id.imageview_upload_image);
        mFloatingActionButtonSelect = (FloatingActionButton) findViewById(R.id.fab_change_watermark);
        mLogoCat = (Spinner) findViewById(R.id.spinner1);

        // The six category panels; their visibility is only ever changed by showLogoCatView.
        mLinearLayoutBrand = (LinearLayout)findViewById(R.id.linear_brand_logo);
        mLinearLayoutDaily = (LinearLayout)findViewById(R.id.linear_daily);
        mLinearLayoutSmiley = (LinearLayout)findViewById(R.id.linear_smiley);
        mLinearLayoutDonut = (LinearLayout)findViewById(R.id.linear_donut);
        mLinearLayoutPlant = (LinearLayout)findViewById(R.id.linear_plant);
        mLinearLayoutWeather = (LinearLayout)findViewById(R.id.linear_weather);

        // Every tile is looked up by the id that carries the same number; the cases in onClick
        // rely on these same ids to turn a tap back into its number.
        mFramlayoutImage1  = (FrameLayout) findViewById(R.id.framlayout_image_1);
        mFramlayoutImage2  = (FrameLayout) findViewById(R.id.framlayout_image_2);
        mFramlayoutImage3  = (FrameLayout) findViewById(R.id.framlayout_image_3);
        mFramlayoutImage4  = (FrameLayout) findViewById(R.id.framlayout_image_4);
        mFramlayoutImage5  = (FrameLayout) findViewById(R.id.framlayout_image_5);
        mFramlayoutImage6  = (FrameLayout) findViewById(R.id.framlayout_image_6);
        mFramlayoutImage7  = (FrameLayout) findViewById(R.id.framlayout_image_7);
        mFramlayoutImage8  = (FrameLayout) findViewById(R.id.framlayout_image_8);
        mFramlayoutImage9  = (FrameLayout) findViewById(R.id.framlayout_image_9);
        mFramlayoutImage10  = (FrameLayout) findViewById(R.id.framlayout_image_10);
        mFramlayoutImage11  = (FrameLayout) findViewById(R.id.framlayout_image_11);
        mFramlayoutImage12  = (FrameLayout) findViewById(R.id.framlayout_image_12);
        mFramlayoutImage13  = (FrameLayout) findViewById(R.id.framlayout_image_13);
        mFramlayoutImage14  = (FrameLayout) findViewById(R.id.framlayout_image_14);
        mFramlayoutImage15  = (FrameLayout) findViewById(R.id.framlayout_image_15);
        mFramlayoutImage16  = (FrameLayout) findViewById(R.id.framlayout_image_16);
        mFramlayoutImage17  = (FrameLayout) findViewById(R.id.framlayout_image_17);
        mFramlayoutImage18  = (FrameLayout) findViewById(R.id.framlayout_image_18);
        mFramlayoutImage19  = (FrameLayout) findViewById(R.id.framlayout_image_19);
        mFramlayoutImage20  = (FrameLayout) findViewById(R.id.framlayout_image_20);
        mFramlayoutImage21  = (FrameLayout) findViewById(R.id.framlayout_image_21);
        mFramlayoutImage22  = (FrameLayout) findViewById(R.id.framlayout_image_22);
        mFramlayoutImage23  = (FrameLayout) findViewById(R.id.framlayout_image_23);
        mFramlayoutImage24  = (FrameLayout) findViewById(R.id.framlayout_image_24);
        mFramlayoutImage25  = (FrameLayout) findViewById(R.id.framlayout_image_25);
        mFramlayoutImage26  = (FrameLayout) findViewById(R.id.framlayout_image_26);
        mFramlayoutImage27  = (FrameLayout) findViewById(R.id.framlayout_image_27);
        mFramlayoutImage31  = (FrameLayout) findViewById(R.id.framlayout_image_31);
        mFramlayoutImage32  = (FrameLayout) findViewById(R.id.framlayout_image_32);
        mFramlayoutImage33  = (FrameLayout) findViewById(R.id.framlayout_image_33);
        mFramlayoutImage34  = (FrameLayout) findViewById(R.id.framlayout_image_34);
        mFramlayoutImage35  = (FrameLayout) findViewById(R.id.framlayout_image_35);
        mFramlayoutImage36  = (FrameLayout) findViewById(R.id.framlayout_image_36);
        mFramlayoutImage37  = (FrameLayout) findViewById(R.id.framlayout_image_37);
        mFramlayoutImage38  = (FrameLayout) findViewById(R.id.framlayout_image_38);
        mFramlayoutImage39  = (FrameLayout) findViewById(R.id.framlayout_image_39);
        mFramlayoutImage40  = (FrameLayout) findViewById(R.id.framlayout_image_40);
        mFramlayoutImage41  = (FrameLayout) findViewById(R.id.framlayout_image_41);
        mFramlayoutImage42  = (FrameLayout) findViewById(R.id.framlayout_image_42);
        mFramlayoutImage43  = (FrameLayout) findViewById(R.id.framlayout_image_43);
        mFramlayoutImage44  = (FrameLayout) findViewById(R.id.framlayout_image_44);
        mFramlayoutImage45  = (FrameLayout) findViewById(R.id.framlayout_image_45);
        mFramlayoutImage46  = (FrameLayout) findViewById(R.id.framlayout_image_46);
        mFramlayoutImage47  = (FrameLayout) findViewById(R.id.framlayout_image_47);
        mFramlayoutImage48  = (FrameLayout) findViewById(R.id.framlayout_image_48);
        mFramlayoutImage49  = (FrameLayout) findViewById(R.id.framlayout_image_49);
        mFramlayoutImage50  = (FrameLayout) findViewById(R.id.framlayout_image_50);
        mFramlayoutImage51  = (FrameLayout) findViewById(R.id.framlayout_image_51);
        mFramlayoutImage52  = (FrameLayout) findViewById(R.id.framlayout_image_52);
        mFramlayoutImage53  = (FrameLayout) findViewById(R.id.framlayout_image_53);
        mFramlayoutImage54  = (FrameLayout) findViewById(R.id.framlayout_image_54);
        mFramlayoutImage55  = (FrameLayout) findViewById(R.id.framlayout_image_55);
        mFramlayoutImage56  = (FrameLayout) findViewById(R.id.framlayout_image_56);
        mFramlayoutImage57  = (FrameLayout) findViewById(R.id.framlayout_image_57);
        mFramlayoutImage58  = (FrameLayout) findViewById(R.id.framlayout_image_58);
        mFramlayoutImage59  = (FrameLayout) findViewById(R.id.framlayout_image_59);
        mFramlayoutImage60  = (FrameLayout) findViewById(R.id.framlayout_image_60);
        mFramlayoutImage61  = (FrameLayout) findViewById(R.id.framlayout_image_61);
        mFramlayoutImage62  = (FrameLayout) findViewById(R.id.framlayout_image_62);
        mFramlayoutImage63  = (FrameLayout) findViewById(R.id.framlayout_image_63);
        mFramlayoutImage64  = (FrameLayout) findViewById(R.id.framlayout_image_64);
        mFramlayoutImage65  = (FrameLayout) findViewById(R.id.framlayout_image_65);
        mFramlayoutImage66  = (FrameLayout) findViewById(R.id.framlayout_image_66);
        mFramlayoutImage67  = (FrameLayout) findViewById(R.id.framlayout_image_67);
        mFramlayoutImage68  = (FrameLayout) findViewById(R.id.framlayout_image_68);
        mFramlayoutImage69  = (FrameLayout) findViewById(R.id.framlayout_image_69);
        mFramlayoutImage70  = (FrameLayout) findViewById(R.id.framlayout_image_70);
        mFramlayoutImage71  = (FrameLayout) findViewById(R.id.framlayout_image_71);
        mFramlayoutImage72  = (FrameLayout) findViewById(R.id.framlayout_image_72);
        mFramlayoutImage73  = (FrameLayout) findViewById(R.id.framlayout_image_73);
        mFramlayoutImage74  = (FrameLayout) findViewById(R.id.framlayout_image_74);
        mFramlayoutImage75  = (FrameLayout) findViewById(R.id.framlayout_image_75);
        mFramlayoutImage76  = (FrameLayout) findViewById(R.id.framlayout_image_76);
        mFramlayoutImage77  = (FrameLayout) findViewById(R.id.framlayout_image_77);
        mFramlayoutImage78  = (FrameLayout) findViewById(R.id.framlayout_image_78);
        mFramlayoutImage79  = (FrameLayout) findViewById(R.id.framlayout_image_79);
        mFramlayoutImage80  = (FrameLayout) findViewById(R.id.framlayout_image_80);
        mFramlayoutImage81  = (FrameLayout) findViewById(R.id.framlayout_image_81);
        mFramlayoutImage82  = (FrameLayout) findViewById(R.id.framlayout_image_82);
        mFramlayoutImage83  = (FrameLayout) findViewById(R.id.framlayout_image_83);
        mFramlayoutImage84  = (FrameLayout) findViewById(R.id.framlayout_image_84);
        mFramlayoutImage85  = (FrameLayout) findViewById(R.id.framlayout_image_85);
        mFramlayoutImage86  = (FrameLayout) findViewById(R.id.framlayout_image_86);
        mFramlayoutImage87  = (FrameLayout) findViewById(R.id.framlayout_image_87);
        mFramlayoutImage88  = (FrameLayout) findViewById(R.id.framlayout_image_88);
        mFramlayoutImage89  = (FrameLayout) findViewById(R.id.framlayout_image_89);
        mFramlayoutImage90  = (FrameLayout) findViewById(R.id.framlayout_image_90);
        mFramlayoutImage91  = (FrameLayout) findViewById(R.id.framlayout_image_91);
        mFramlayoutImage92  = (FrameLayout) findViewById(R.id.framlayout_image_92);
        mFramlayoutImage93  = (FrameLayout) findViewById(R.id.framlayout_image_93);
        mFramlayoutImage94  = (FrameLayout) findViewById(R.id.framlayout_image_94);
        mFramlayoutImage95  = (FrameLayout) findViewById(R.id.framlayout_image_95);
        mFramlayoutImage96  = (FrameLayout) findViewById(R.id.framlayout_image_96);
        mFramlayoutImage97  = (FrameLayout) findViewById(R.id.framlayout_image_97);
        mFramlayoutImage98  = (FrameLayout) findViewById(R.id.framlayout_image_98);
        mFramlayoutImage99  = (FrameLayout) findViewById(R.id.framlayout_image_99);
        mFramlayoutImage100  = (FrameLayout) findViewById(R.id.framlayout_image_100);
        mFramlayoutImage101  = (FrameLayout) findViewById(R.id.framlayout_image_101);
        mFramlayoutImage102  = (FrameLayout) findViewById(R.id.framlayout_image_102);
        mFramlayoutImage103  = (FrameLayout) findViewById(R.id.framlayout_image_103);
        mFramlayoutImage104  = (FrameLayout) findViewById(R.id.framlayout_image_104);
        mFramlayoutImage105  = (FrameLayout) findViewById(R.id.framlayout_image_105);
    }

    /**
     * Rebuilds the screen's dynamic state on each resume, first start and return from the picker
     * alike: the spinner adapter and its listener, all click listeners and the preview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Called ahead of every other ClassRespond call in this class, so the showLogoCat,
        // getLogoIndex and setLogoIndex calls that follow in this resume and in the later
        // callbacks happen after it.
        ClassRespond.init(this);
        // The entries come from CommonFont.items; their order has to match the position checks in
        // showLogoCatView, since position 1 shows the smiley panel and position 2 shows the daily
        // panel, for example.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShotLogoActivity.this, android.R.layout.simple_spinner_dropdown_item, CommonFont.items);
        // The new adapter resets the spinner, so the category chosen before is selected again.
        int chosenCategory = mLogoCat.getSelectedItemPosition();
        // Replacing the adapter happens on every resume, which is why the previous position is
        // captured just before this line.
        mLogoCat.setAdapter(adapter);
        // On the first resume no adapter is set yet, so getSelectedItemPosition returns -1 and the
        // guard skips it; a saved position of 0 is also skipped. If the user left the spinner at
        // 3, for example, the spinner is set back to 3 and the listener then shows the donut
        // panel.
        if (chosenCategory > 0) mLogoCat.setSelection(chosenCategory);
        // The listener is the only path that calls showLogoCatView, so panel visibility always
        // follows the spinner's reported selection.
        mLogoCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter position i is passed unchanged, so it has to match the 0 to 5 scheme
                // in showLogoCatView.
                showLogoCatView(i);
            }

            // With nothing selected the panels keep whatever visibility they had last.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Listeners are attached again on every resume; setting the same listener again replaces
        // the earlier one, so taps are not doubled.
        mToolbarImageViewBack.setOnClickListener(this);
        mFloatingActionButtonSelect.setOnClickListener(this);
        // Each tile uses this activity as its listener, and onClick tells them apart by view id.
        mFramlayoutImage1.setOnClickListener(this);
        mFramlayoutImage2.setOnClickListener(this);
        mFramlayoutImage3.setOnClickListener(this);
        mFramlayoutImage4.setOnClickListener(this);
        mFramlayoutImage5.setOnClickListener(this);
        mFramlayoutImage6.setOnClickListener(this);
        mFramlayoutImage7.setOnClickListener(this);
        mFramlayoutImage8.setOnClickListener(this);
        mFramlayoutImage9.setOnClickListener(this);
        mFramlayoutImage10.setOnClickListener(this);
        mFramlayoutImage11.setOnClickListener(this);
        mFramlayoutImage12.setOnClickListener(this);
        mFramlayoutImage13.setOnClickListener(this);
        mFramlayoutImage14.setOnClickListener(this);
        mFramlayoutImage15.setOnClickListener(this);
        mFramlayoutImage16.setOnClickListener(this);
        mFramlayoutImage17.setOnClickListener(this);
        mFramlayoutImage18.setOnClickListener(this);
        mFramlayoutImage19.setOnClickListener(this);
        mFramlayoutImage20.setOnClickListener(this);
        mFramlayoutImage21.setOnClickListener(this);
        mFramlayoutImage22.setOnClickListener(this);
        mFramlayoutImage23.setOnClickListener(this);
        mFramlayoutImage24.setOnClickListener(this);
        mFramlayoutImage25.setOnClickListener(this);
        mFramlayoutImage26.setOnClickListener(this);
        mFramlayoutImage27.setOnClickListener(this);
        mFramlayoutImage31.setOnClickListener(this);
        mFramlayoutImage32.setOnClickListener(this);
        mFramlayoutImage33.setOnClickListener(this);
        mFramlayoutImage34.setOnClickListener(this);
        mFramlayoutImage35.setOnClickListener(this);
        mFramlayoutImage36.setOnClickListener(this);
        mFramlayoutImage37.setOnClickListener(this);
        mFramlayoutImage38.setOnClickListener(this);
        mFramlayoutImage39.setOnClickListener(this);
        mFramlayoutImage40.setOnClickListener(this);
        mFramlayoutImage41.setOnClickListener(this);
        mFramlayoutImage42.setOnClickListener(this);
        mFramlayoutImage43.setOnClickListener(this);
        mFramlayoutImage44.setOnClickListener(this);
        mFramlayoutImage45.setOnClickListener(this);
        mFramlayoutImage46.setOnClickListener(this);
        mFramlayoutImage47.setOnClickListener(this);
        mFramlayoutImage48.setOnClickListener(this);
        mFramlayoutImage49.setOnClickListener(this);
        mFramlayoutImage50.setOnClickListener(this);
        mFramlayoutImage51.setOnClickListener(this);
        mFramlayoutImage52.setOnClickListener(this);
        mFramlayoutImage53.setOnClickListener(this);
        mFramlayoutImage54.setOnClickListener(this);
        mFramlayoutImage55.setOnClickListener(this);
        mFramlayoutImage56.setOnClickListener(this);
        mFramlayoutImage57.setOnClickListener(this);
        mFramlayoutImage58.setOnClickListener(this);
        mFramlayoutImage59.setOnClickListener(this);
        mFramlayoutImage60.setOnClickListener(this);
        mFramlayoutImage61.setOnClickListener(this);
        mFramlayoutImage62.setOnClickListener(this);
        mFramlayoutImage63.setOnClickListener(this);
        mFramlayoutImage64.setOnClickListener(this);
        mFramlayoutImage65.setOnClickListener(this);
        mFramlayoutImage66.setOnClickListener(this);
        mFramlayoutImage67.setOnClickListener(this);
        mFramlayoutImage68.setOnClickListener(this);
        mFramlayoutImage69.setOnClickListener(this);
        mFramlayoutImage70.setOnClickListener(this);
        mFramlayoutImage71.setOnClickListener(this);
        mFramlayoutImage72.setOnClickListener(this);
        mFramlayoutImage73.setOnClickListener(this);
        mFramlayoutImage74.setOnClickListener(this);
        mFramlayoutImage75.setOnClickListener(this);
        mFramlayoutImage76.setOnClickListener(this);
        mFramlayoutImage77.setOnClickListener(this);
        mFramlayoutImage78.setOnClickListener(this);
        mFramlayoutImage79.setOnClickListener(this);
        mFramlayoutImage80.setOnClickListener(this);
        mFramlayoutImage81.setOnClickListener(this);
        mFramlayoutImage82.setOnClickListener(this);
        mFramlayoutImage83.setOnClickListener(this);
        mFramlayoutImage84.setOnClickListener(this);
        mFramlayoutImage85.setOnClickListener(this);
        mFramlayoutImage86.setOnClickListener(this);
        mFramlayoutImage87.setOnClickListener(this);
        mFramlayoutImage88.setOnClickListener(this);
        mFramlayoutImage89.setOnClickListener(this);
        mFramlayoutImage90.setOnClickListener(this);
        mFramlayoutImage91.setOnClickListener(this);
        mFramlayoutImage92.setOnClickListener(this);
        mFramlayoutImage93.setOnClickListener(this);
        mFramlayoutImage94.setOnClickListener(this);
        mFramlayoutImage95.setOnClickListener(this);
        mFramlayoutImage96.setOnClickListener(this);
        mFramlayoutImage97.setOnClickListener(this);
        mFramlayoutImage98.setOnClickListener(this);
        mFramlayoutImage99.setOnClickListener(this);
        mFramlayoutImage100.setOnClickListener(this);
        mFramlayoutImage101.setOnClickListener(this);
        mFramlayoutImage102.setOnClickListener(this);
        mFramlayoutImage103.setOnClickListener(this);
        mFramlayoutImage104.setOnClickListener(this);
        mFramlayoutImage105.setOnClickListener(this);
        // This runs on every resume, including the return from the picker. The preview therefore
        // always reflects the number held by ClassRespond.getLogoIndex() together with the current "logo"
        // file.
        setImage(ClassRespond.getLogoIndex());
    }

    /**
     * Switches the visible category panel to the one for spinner position i and reports the
     * position to ClassRespond first.
     */
    private void showLogoCatView(int i) {
        // ClassRespond receives the raw position before the views change, including positions that
        // match no panel.
        ClassRespond.showLogoCat(i);
        // All six panels are hidden first, so exactly one stays visible for positions 0 to 5 and
        // none for any other value. Without this step, panels from earlier selections would stay
        // on screen.
        mLinearLayoutBrand.setVisibility(View.GONE);
        mLinearLayoutDaily.setVisibility(View.GONE);
        mLinearLayoutDonut.setVisibility(View.GONE);
        mLinearLayoutPlant.setVisibility(View.GONE);
        mLinearLayoutSmiley.setVisibility(View.GONE);
        mLinearLayoutWeather.setVisibility(View.GONE);

        // The positions map as 0 brand, 1 smiley, 2 daily, 3 donut, 4 plant and 5 weather. For i =
        // 2 the checks show only the daily panel, even though the fields are declared in a
        // different order.
        if (i == 0)
            mLinearLayoutBrand.setVisibility(View.VISIBLE);
        if (i == 1)
            mLinearLayoutSmiley.setVisibility(View.VISIBLE);
        if (i == 2)
            mLinearLayoutDaily.setVisibility(View.VISIBLE);
        if (i == 3)
            mLinearLayoutDonut.setVisibility(View.VISIBLE);
        if (i == 4)
            mLinearLayoutPlant.setVisibility(View.VISIBLE);
        if (i == 5)
            mLinearLayoutWeather.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the picker's return. Only request code 100 with RESULT_OK and non-null data goes on
     * to setImageLogo; a cancelled pick changes nothing, and onResume then redraws the existing
     * file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Reads the picked images from the "ImagePickerImages" extra and passes the list
            // unchanged.
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            setImageLogo(images);
        }
    }

    /**
     * Turns a picked image into the new logo. Because it posts with a delay, onResume has already
     * redrawn the old file with the old index by the time the task runs. About a second later the
     * task draws the new picture, resets the index to 0 and writes the file.
     */
    private void setImageLogo(final ArrayList<Image> selectedImages) {
        // A fresh renderer replaces the field before the delayed task uses it, and setImage then
        // draws with this same new instance.
        mProcedureWorks = new ProcedureWorks();
        // The Handler is created in onActivityResult on the main thread, so the task runs on that
        // thread after 1000 ms, and decoding, drawing and the file write all happen there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Single-selection mode is requested in callGallery, but the loop handles any list
                // size. An empty list does nothing, and with several images each one overwrites
                // the file in turn, so the last one wins.
                for (int i = 0; i < selectedImages.size(); i++) {
                    // The path comes from the picker's Image object, and the file is read there by
                    // getImageIcon without being copied first.
                    File file = new File(selectedImages.get(i).getPath());
                    Bitmap bitmap;
                    // The stored index goes back to 0 for every picked picture, so later resumes
                    // call setImage(0) until a tile is tapped. A tap of tile 42, for example, then
                    // draws the picked file with 42.
                    ClassRespond.setLogoIndex(0);
                    // Drawn with index 0 and the same 200 and 15 arguments that setImage passes,
                    // then shown straight away before the file write starts.
                    bitmap = mProcedureWorks.getImageIcon(ShotLogoActivity.this, file, 200, 15, 0);
                    mImageviewUploadImage.setImageBitmap(bitmap);
                    // Writes over the single "logo" file that setImage reads. From here on the
                    // picked picture is the source for every tile choice and every resume, until
                    // the next pick replaces it. A failed write replaces the preview again.
                    bitmapToFile(bitmap, "logo");
                }
            }
        }, 1000);
    }

    /**
     * Saves a bitmap as a PNG named name_image in the app's internal files directory. A null name
     * skips everything, and the only file it ever receives here is "logo".
     */
    private void bitmapToFile(Bitmap bitmap, String name_image) {
        if (name_image != null) {
            try {
                // This is the same location and name that setImage reads, and the stream opened
                // below does not append, so any earlier content is replaced.
                File file = new File(getFilesDir(), name_image);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 0 has no effect on the output; the
                // whole image is encoded into memory before the file is opened.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                byte[] bitmapdata = stream.toByteArray();
                // The file is opened only after encoding succeeds, so an encoding step that ends
                // early never truncates the existing file.
                FileOutputStream fos = new FileOutputStream(file);
                // The finally block closes the stream even when the write or the flush throws;
                // that exception then reaches the outer catch.
                try {
                    fos.write(bitmapdata);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                // An IOException from opening, writing, flushing or closing the file lands here.
                // Only the preview is changed; the file on disk is left in whatever state the
                // failed step produced.
                mImageviewUploadImage.setImageResource(R.drawable.ic_logo_camera);
            }
        }
    }

    /**
     * Opens the image picker for a single picture, without a camera option. The chosen image
     * returns through onActivityResult, which only accepts request code 100.
     */
    private void callGallery() {
        // Each setter configures the picker before start launches it, so a new option has to be
        // added before the start call.
        ImagePicker.with(this) //  Initialize ImagePicker with activity context
                .setFolderMode(true) //folder mode
                .setFolderTitle("Select Image") //folder selection title
                .setImageTitle("Tap to select") //image selection title
                .setMultipleMode(false) //single selection
                .setShowCamera(false) //hide camera
                .setDoneTitle("Done") //done button title
                .setToolbarColor("#8b0909") //toolbar color
                .start();
    }


    /**
     * Redraws the preview from the "logo" file in internal storage, using logo as the index passed
     * to the renderer. Both onResume and onClick call it, so the preview always combines the
     * latest file with the index they pass.
     */
    private void setImage(int logo) {
        // This is the file that bitmapToFile writes. Until a picture has been picked, getImageIcon
        // may receive a path with nothing at it, and how that case is handled is left to the
        // renderer.
        File f = new File(getFilesDir(), "logo");
        // The arguments 200 and 15 are the same ones setImageLogo passes; only the index varies
        // between the callers.
        mImageviewUploadImage.setImageBitmap(mProcedureWorks.getImageIcon(this, f, 200, 15, logo));
        // Requests a garbage collection after each redraw, so the bitmap that was just replaced
        // can be reclaimed sooner; the runtime may treat this call as a hint.
        Runtime.getRuntime().gc();
    }

    /**
     * Handles taps on the back arrow, the floating button and every tile, each of which has this
     * activity as its listener, and dispatches on the view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_toolbar_back) {
            // This follows the normal back behaviour of the activity, which finishes it unless
            // something else intercepts the press.
            onBackPressed();
        } else if (view.getId() == R.id.fab_change_watermark) {
            // Only launches the picker; the preview and the stored index stay unchanged until the
            // delayed task in setImageLogo runs.
            callGallery();
        }else {
            // Each case stores the number found in the tile's id. The values that can reach setLogoIndex
            // are therefore 1 to 27 and 31 to 105. An id not listed leaves selectedImage at its
            // previous value, which is 0 before any tile has been tapped.
            switch (view.getId()) {
                // The cases map each id to the number in its name. A tap on framlayout_image_42,
                // for example, sets 42, which setLogoIndex then stores and setImage renders.
                case R.id.framlayout_image_1:
                    selectedImage = 1;
                    break;
                case R.id.framlayout_image_2:
                    selectedImage = 2;
                    break;
                case R.id.framlayout_image_3:
                    selectedImage = 3;
                    break;
                case R.id.framlayout_image_4:
                    selectedImage = 4;
                    break;
                case R.id.framlayout_image_5:
                    selectedImage = 5;
                    break;
                case R.id.framlayout_image_6:
                    selectedImage = 6;
                    break;
                case R.id.framlayout_image_7:
                    selectedImage = 7;
                    break;
                case R.id.framlayout_image_8:
                    selectedImage = 8;
                    break;
                case R.id.framlayout_image_9:
                    selectedImage = 9;
                    break;
                case R.id.framlayout_image_10:
                    selectedImage = 10;
                    break;
                case R.id.framlayout_image_11:
                    selectedImage = 11;
                    break;
                case R.id.framlayout_image_12:
                    selectedImage = 12;
                    break;
                case R.id.framlayout_image_13:
                    selectedImage = 13;
                    break;
                case R.id.framlayout_image_14:
                    selectedImage = 14;
                    break;
                case R.id.framlayout_image_15:
                    selectedImage = 15;
                    break;
                case R.id.framlayout_image_16:
                    selectedImage = 16;
                    break;
                case R.id.framlayout_image_17:
                    selectedImage = 17;
                    break;
                case R.id.framlayout_image_18:
                    selectedImage = 18;
                    break;
                case R.id.framlayout_image_19:
                    selectedImage = 19;
                    break;
                case R.id.framlayout_image_20:
                    selectedImage = 20;
                    break;
                case R.id.framlayout_image_21:
                    selectedImage = 21;
                    break;
                case R.id.framlayout_image_22:
                    selectedImage = 22;
                    break;
                case R.id.framlayout_image_23:
                    selectedImage = 23;
                    break;
                case R.id.framlayout_image_24:
                    selectedImage = 24;
                    break;
                case R.id.framlayout_image_25:
                    selectedImage = 25;
                    break;
                case R.id.framlayout_image_26:
                    selectedImage = 26;
                    break;
                case R.id.framlayout_image_27:
                    selectedImage = 27;
                    break;
                // The numbering jumps from 27 to 31 here, matching the fields and lookups; there
                // are no tiles numbered 28 to 30.
                case R.id.framlayout_image_31:
                    selectedImage = 31;
                    break;
                case R.id.framlayout_image_32:
                    selectedImage = 32;
                    break;
                case R.id.framlayout_image_33:
                    selectedImage = 33;
                    break;
                case R.id.framlayout_image_34:
                    selectedImage = 34;
                    break;
                case R.id.framlayout_image_35:
                    selectedImage = 35;
                    break;
                case R.id.framlayout_image_36:
                    selectedImage = 36;
                    break;
                case R.id.framlayout_image_37:
                    selectedImage = 37;
                    break;
                case R.id.framlayout_image_38:
                    selectedImage = 38;
                    break;
                case R.id.framlayout_image_39:
                    selectedImage = 39;
                    break;
                case R.id.framlayout_image_40:
                    selectedImage = 40;
                    break;
                case R.id.framlayout_image_41:
                    selectedImage = 41;
                    break;
                case R.id.framlayout_image_42:
                    selectedImage = 42;
                    break;
                case R.id.framlayout_image_43:
                    selectedImage = 43;
                    break;
                case R.id.framlayout_image_44:
                    selectedImage = 44;
                    break;
                case R.id.framlayout_image_45:
                    selectedImage = 45;
                    break;
                case R.id.framlayout_image_46:
                    selectedImage = 46;
                    break;
                case R.id.framlayout_image_47:
                    selectedImage = 47;
                    break;
                case R.id.framlayout_image_48:
                    selectedImage = 48;
                    break;
                case R.id.framlayout_image_49:
                    selectedImage = 49;
                    break;
                case R.id.framlayout_image_50:
                    selectedImage = 50;
                    break;
                case R.id.framlayout_image_51:
                    selectedImage = 51;
                    break;
                case R.id.framlayout_image_52:
                    selectedImage = 52;
                    break;
                case R.id.framlayout_image_53:
                    selectedImage = 53;
                    break;
                case R.id.framlayout_image_54:
                    selectedImage = 54;
                    break;
                case R.id.framlayout_image_55:
                    selectedImage = 55;
                    break;
                case R.id.framlayout_image_56:
                    selectedImage = 56;
                    break;
                case R.id.framlayout_image_57:
                    selectedImage = 57;
                    break;
                case R.id.framlayout_image_58:
                    selectedImage = 58;
                    break;
                case R.id.framlayout_image_59:
                    selectedImage = 59;
                    break;
                case R.id.framlayout_image_60:
                    selectedImage = 60;
                    break;
                case R.id.framlayout_image_61:
                    selectedImage = 61;
                    break;
                case R.id.framlayout_image_62:
                    selectedImage = 62;
                    break;
                case R.id.framlayout_image_63:
                    selectedImage = 63;
                    break;
                case R.id.framlayout_image_64:
                    selectedImage = 64;
                    break;
                case R.id.framlayout_image_65:
                    selectedImage = 65;
                    break;
                case R.id.framlayout_image_66:
                    selectedImage = 66;
                    break;
                case R.id.framlayout_image_67:
                    selectedImage = 67;
                    break;
                case R.id.framlayout_image_68:
                    selectedImage = 68;
                    break;
                case R.id.framlayout_image_69:
                    selectedImage = 69;
                    break;
                case R.id.framlayout_image_70:
                    selectedImage = 70;
                    break;
                case R.id.framlayout_image_71:
                    selectedImage = 71;
                    break;
                case R.id.framlayout_image_72:
                    selectedImage = 72;
                    break;
                case R.id.framlayout_image_73:
                    selectedImage = 73;
                    break;
                case R.id.framlayout_image_74:
                    selectedImage = 74;
                    break;
                case R.id.framlayout_image_75:
                    selectedImage = 75;
                    break;
                case R.id.framlayout_image_76:
                    selectedImage = 76;
                    break;
                case R.id.framlayout_image_77:
                    selectedImage = 77;
                    break;
                case R.id.framlayout_image_78:
                    selectedImage = 78;
                    break;
                case R.id.framlayout_image_79:
                    selectedImage = 79;
                    break;
                case R.id.framlayout_image_80:
                    selectedImage = 80;
                    break;
                case R.id.framlayout_image_81:
                    selectedImage = 81;
                    break;
                case R.id.framlayout_image_82:
                    selectedImage = 82;
                    break;
                case R.id.framlayout_image_83:
                    selectedImage = 83;
                    break;
                case R.id.framlayout_image_84:
                    selectedImage = 84;
                    break;
                case R.id.framlayout_image_85:
                    selectedImage = 85;
                    break;
                case R.id.framlayout_image_86:
                    selectedImage = 86;
                    break;
                case R.id.framlayout_image_87:
                    selectedImage = 87;
                    break;
                case R.id.framlayout_image_88:
                    selectedImage = 88;
                    break;
                case R.id.framlayout_image_89:
                    selectedImage = 89;
                    break;
                case R.id.framlayout_image_90:
                    selectedImage = 90;
                    break;
                case R.id.framlayout_image_91:
                    selectedImage = 91;
                    break;
                case R.id.framlayout_image_92:
                    selectedImage = 92;
                    break;
                case R.id.framlayout_image_93:
                    selectedImage = 93;
                    break;
                case R.id.framlayout_image_94:
                    selectedImage = 94;
                    break;
                case R.id.framlayout_image_95:
                    selectedImage = 95;
                    break;
                case R.id.framlayout_image_96:
                    selectedImage = 96;
                    break;
                case R.id.framlayout_image_97:
                    selectedImage = 97;
                    break;
                case R.id.framlayout_image_98:
                    selectedImage = 98;
                    break;
                case R.id.framlayout_image_99:
                    selectedImage = 99;
                    break;
                // Tiles 100 to 105 follow the same pattern, so the largest value onClick can store
                // is 105.
                case R.id.framlayout_image_100:
                    selectedImage = 100;
                    break;
                case R.id.framlayout_image_101:
                    selectedImage = 101;
                    break;
                case R.id.framlayout_image_102:
                    selectedImage = 102;
                    break;
                case R.id.framlayout_image_103:
                    selectedImage = 103;
                    break;
                case R.id.framlayout_image_104:
                    selectedImage = 104;
                    break;
                case R.id.framlayout_image_105:
                    selectedImage = 105;
                    break;
            }
            // The number is stored first and then read back through getLogoIndex. The preview and later
            // resumes thus draw from the same value.
            ClassRespond.setLogoIndex(selectedImage);
            // The index is read back from ClassRespond, not from selectedImage, so the preview
            // uses exactly what ClassRespond holds. This is the same call onResume makes, so a
            // later resume shows the same tile.
            setImage(ClassRespond.getLogoIndex());
        }
    }
}
