/*
 * Lets the user pick the logo used for the watermark, either from a three-column grid of bundled
 * drawables or from an image chosen in the gallery. A gallery image is rendered through
 * ProcedureWorks.getImageIcon, saved as a PNG named "logo" in the app's internal files folder and
 * shown in the preview view. Choosing a grid entry calls setImage, which renders that same saved
 * file again with the entry's id as the last argument. The grid adapter and its listener are
 * rebuilt in onResume and again after each gallery import. Each import also sets ClassRespond's
 * logo index to 0.
 */
package com.camera.shotonphoto.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.children.ListItemLogoAdapter;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.skeleton.LogoDataModel;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;
import com.camera.shotonphoto.work.SR;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShotOnLogoActivity extends AppCompatActivity implements View.OnClickListener {

     private RecyclerView mRecyclerView;
     private ListItemLogoAdapter mListItemLogoAdapter;
     private ImageView mToolbarImageViewBack,mImageviewUploadImage;
     private FloatingActionButton mFloatingActionButtonSelect;
     private TextView    mTextRecentTitle;
     /**
      * Kept as a field so that setImageLogo can pass the same listener to the adapter it rebuilds.
      */
     private ListItemLogoAdapter.OnLogoListener logoListener;
     SR sr;
     /**
      * Replaced with a new instance in onResume and in setImageLogo; setImage uses whichever
      * instance is current.
      */
     private ProcedureWorks mProcedureWorks = new ProcedureWorks();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_on_logo);
        mToolbarImageViewBack=findViewById(R.id.image_toolbar_back);
        mImageviewUploadImage=findViewById(R.id.imageview_upload_image);
        mFloatingActionButtonSelect =findViewById(R.id.fab_change_watermark);
        mRecyclerView=findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mTextRecentTitle=findViewById(R.id.textview_recent_title);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mProcedureWorks = new ProcedureWorks();
        Typeface boldTypeface = mProcedureWorks.getTypefacefromassets(ShotOnLogoActivity.this, CommonFont.fontbname);
        mTextRecentTitle.setTypeface(boldTypeface);
        ClassRespond.init(ShotOnLogoActivity.this);
            // A fresh listener and adapter are created on every resume. The grid therefore always
            // starts from the list getLogoList returns, with the flag of every entry set to false.
            logoListener=new ListItemLogoAdapter.OnLogoListener() {
                @Override
                public void onSelectLogo(int id) {
                        setImage(id);
                }
            };
            mListItemLogoAdapter=new ListItemLogoAdapter(ShotOnLogoActivity.this,getLogoList(),logoListener);
            mRecyclerView.setAdapter(mListItemLogoAdapter);

        // Click listeners are set here rather than in onCreate. onClick acts only on the back
        // image and the floating button and ignores any other view.
        mToolbarImageViewBack.setOnClickListener(this);
        mFloatingActionButtonSelect.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when it has request code 100, RESULT_OK and non-null data; the
        // picked images come from the "ImagePickerImages" extra. A cancelled pick leaves the saved
        // logo and the preview untouched.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            setImageLogo(images);
        }

    }

    /**
     * The picked images are processed half a second later, on a Handler created on the main
     * thread, so run can update the views directly. Each image is rendered, written over the file
     * "logo" and shown. With multiple mode off there is normally one image; if more arrive, the
     * last one is what stays saved and shown.
     */
    private void setImageLogo(final ArrayList<Image> images  ){
            mProcedureWorks = new ProcedureWorks();

        final Handler mHandler=new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i<images.size(); i++) {
                    File file=new File(images.get(i).getPath());
                    ClassRespond.setLogoIndex(0);
                    // The same 200 and 15 are passed in setImage, so a gallery import and a later
                    // grid choice render the file with matching arguments.
                    Bitmap logoIcon =mProcedureWorks.getImageIcon(ShotOnLogoActivity.this,file,200,15,0);
                    bitmapToFile(logoIcon,"logo");
                    mImageviewUploadImage.setImageBitmap(logoIcon);

                }
                // Set again after the loop so the index is 0 even when the image list is empty.
                ClassRespond.setLogoIndex(0);
                mListItemLogoAdapter=new ListItemLogoAdapter(ShotOnLogoActivity.this,getLogoList(),logoListener);
                mRecyclerView.setAdapter(mListItemLogoAdapter);
            }
        },500);
    }

    /**
     * Writes the bitmap as a PNG to internal storage under filename, replacing any earlier file of
     * that name. PNG is lossless, so the quality argument 0 does not lower quality. A null
     * filename writes nothing. An IOException makes the preview show the default drawable instead.
     * The stream is closed in finally even when the write throws.
     */
    private void bitmapToFile(Bitmap b,String filename){
        if (filename==null){
            return;
        }

        try {
            File file=new File(getFilesDir(),filename);
            ByteArrayOutputStream bytearrayoutputStream=new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG,0 ,bytearrayoutputStream );
            byte[]bitmapdata=bytearrayoutputStream.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bitmapdata);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            mImageviewUploadImage.setImageResource(R.drawable.ic_shot_on_photo);

        }

    }

    /**
     * Builds a new list on every call, so callers never share it. The list has 106 entries: first
     * ic_add, then the brand logos, then the a_, c_, d_, p_ and w_ sets. Every entry is created
     * with the flag false. Because the method is static, it needs no activity instance.
     */
    public static ArrayList<LogoDataModel> getLogoList() {
        ArrayList<LogoDataModel> list = new ArrayList<>();
        list.add(new LogoDataModel(R.drawable.ic_add,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_asus,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_c,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_cam_one,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_cam_three,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_camera,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_cyanogen,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_dslr,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_h,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_htc,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_huwai,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_insta,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_l,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_le,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_lg,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_mi,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_mi_oo,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_micromax,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_moto,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_nokia,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_nubio,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_one_plus,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_op,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_oppo,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_samsung,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_vivo,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_xperia,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_yu,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_in,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_g,false));
        list.add(new LogoDataModel(R.drawable.ic_logo_pix,false));

        list.add(new LogoDataModel(R.drawable.a_one,false));
        list.add(new LogoDataModel(R.drawable.a_two,false));
        list.add(new LogoDataModel(R.drawable.a_three,false));
        list.add(new LogoDataModel(R.drawable.a_four,false));
        list.add(new LogoDataModel(R.drawable.a_five,false));
        list.add(new LogoDataModel(R.drawable.a_six,false));
        list.add(new LogoDataModel(R.drawable.a_seven,false));
        list.add(new LogoDataModel(R.drawable.a_eight,false));
        list.add(new LogoDataModel(R.drawable.a_nine,false));
        list.add(new LogoDataModel(R.drawable.a_ten,false));

        list.add(new LogoDataModel(R.drawable.a_eleven,false));
        list.add(new LogoDataModel(R.drawable.a_twelve,false));
        list.add(new LogoDataModel(R.drawable.a_thirteen,false));
        list.add(new LogoDataModel(R.drawable.a_fourteen,false));
        list.add(new LogoDataModel(R.drawable.a_fifteen,false));
        list.add(new LogoDataModel(R.drawable.a_sixteen,false));
        list.add(new LogoDataModel(R.drawable.a_seventeen,false));
        list.add(new LogoDataModel(R.drawable.a_eighteen,false));
        list.add(new LogoDataModel(R.drawable.a_nineteen,false));
        list.add(new LogoDataModel(R.drawable.a_twenty,false));

        list.add(new LogoDataModel(R.drawable.a_twentyone,false));
        list.add(new LogoDataModel(R.drawable.a_twentytwo,false));
        list.add(new LogoDataModel(R.drawable.a_twentythree,false));
        list.add(new LogoDataModel(R.drawable.a_twentyfour,false));
        list.add(new LogoDataModel(R.drawable.a_twentyfive,false));

        list.add(new LogoDataModel(R.drawable.c_one,false));
        list.add(new LogoDataModel(R.drawable.c_two,false));
        list.add(new LogoDataModel(R.drawable.c_three,false));
        list.add(new LogoDataModel(R.drawable.c_four,false));
        list.add(new LogoDataModel(R.drawable.c_five,false));
        list.add(new LogoDataModel(R.drawable.c_six,false));
        list.add(new LogoDataModel(R.drawable.c_seven,false));
        list.add(new LogoDataModel(R.drawable.c_eight,false));
        list.add(new LogoDataModel(R.drawable.c_nine,false));
        list.add(new LogoDataModel(R.drawable.c_ten,false));

        list.add(new LogoDataModel(R.drawable.c_eleven,false));
        list.add(new LogoDataModel(R.drawable.c_twelve,false));
        list.add(new LogoDataModel(R.drawable.c_thirteen,false));
        list.add(new LogoDataModel(R.drawable.c_fourteen,false));
        list.add(new LogoDataModel(R.drawable.c_fifteen,false));
        list.add(new LogoDataModel(R.drawable.c_sixteen,false));
        list.add(new LogoDataModel(R.drawable.c_seventeen,false));
        list.add(new LogoDataModel(R.drawable.c_eighteen,false));
        list.add(new LogoDataModel(R.drawable.c_nineteen,false));
        list.add(new LogoDataModel(R.drawable.c_twenty,false));

        list.add(new LogoDataModel(R.drawable.d_one,false));
        list.add(new LogoDataModel(R.drawable.d_two,false));
        list.add(new LogoDataModel(R.drawable.d_three,false));
        list.add(new LogoDataModel(R.drawable.d_four,false));
        list.add(new LogoDataModel(R.drawable.d_five,false));
        list.add(new LogoDataModel(R.drawable.d_six,false));
        list.add(new LogoDataModel(R.drawable.d_seven,false));
        list.add(new LogoDataModel(R.drawable.d_eight,false));
        list.add(new LogoDataModel(R.drawable.d_nine,false));
        list.add(new LogoDataModel(R.drawable.d_ten,false));

        list.add(new LogoDataModel(R.drawable.p_one,false));
        list.add(new LogoDataModel(R.drawable.p_two,false));
        list.add(new LogoDataModel(R.drawable.p_three,false));
        list.add(new LogoDataModel(R.drawable.p_four,false));
        list.add(new LogoDataModel(R.drawable.p_five,false));
        list.add(new LogoDataModel(R.drawable.p_six,false));
        list.add(new LogoDataModel(R.drawable.p_seven,false));
        list.add(new LogoDataModel(R.drawable.p_eight,false));
        list.add(new LogoDataModel(R.drawable.p_nine,false));
        list.add(new LogoDataModel(R.drawable.p_ten,false));

        list.add(new LogoDataModel(R.drawable.w_one,false));
        list.add(new LogoDataModel(R.drawable.w_two,false));
        list.add(new LogoDataModel(R.drawable.w_three,false));
        list.add(new LogoDataModel(R.drawable.w_four,false));
        list.add(new LogoDataModel(R.drawable.w_five,false));
        list.add(new LogoDataModel(R.drawable.w_six,false));
        list.add(new LogoDataModel(R.drawable.w_seven,false));
        list.add(new LogoDataModel(R.drawable.w_eight,false));
        list.add(new LogoDataModel(R.drawable.w_nine,false));
        list.add(new LogoDataModel(R.drawable.w_ten,false));
        return list;

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_toolbar_back) {
            onBackPressed();
        } else if (view.getId() == R.id.fab_change_watermark) {
            callGallery();
        }

    }

    /**
     * Opens the picker in folder mode for a single image, with no camera option; its result
     * arrives in onActivityResult.
     */
    private void callGallery() {
        ImagePicker.with(ShotOnLogoActivity.this) // Initialize Image Picker
                .setFolderMode(true)
                .setFolderTitle("Select Image")
                .setImageTitle("Tap to select")
                .setMultipleMode(false)
                .setShowCamera(false)
                .setDoneTitle("Done")
                .setToolbarColor("#8b0909")
                .start();
    }
    /**
     * Renders the saved "logo" file again, passing the chosen entry's id as getImageIcon's last
     * argument, and shows the result in the preview. System.gc() only requests a collection, and
     * the runtime may ignore it.
     */
    private void setImage(int id){
        File file=new File(getFilesDir(),"logo");
        mImageviewUploadImage.setImageBitmap(mProcedureWorks.getImageIcon(this,file,200,15,id));
        System.gc();

    }
}
