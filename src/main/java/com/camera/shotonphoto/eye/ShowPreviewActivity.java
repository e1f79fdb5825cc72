/*
 * Previews the text stamp stored in ClassRespond: two lines of text and an optional logo, laid
 * over the device wallpaper. movePrev copies the text, colour, font, visibility toggles and size
 * into the views. It then anchors the container to a corner or the centre with padding offsets. It
 * runs once in onCreate and again in onResume, after ClassRespond.init(this) and after the
 * wallpaper background is set. The logo bitmap comes from a file named "logo" in the app's files
 * directory, decoded through ProcedureWorks.getImageIcon.
 */
package com.camera.shotonphoto.eye;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import java.io.File;

public class ShowPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getName();

    private RelativeLayout mRelativeLayout;
    private ImageView mImageViewLogo, mToolbarImageViewBack, mImageViewBackground;
    private TextView mTextViewLineOne, mTextViewLineTwo;
    private ProcedureWorks mProcedureWorks = new ProcedureWorks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_preview);
        mToolbarImageViewBack = findViewById(R.id.image_toolbar_back);
        mImageViewLogo = findViewById(R.id.image_logo);
        mImageViewBackground = findViewById(R.id.image_background);
        mRelativeLayout = findViewById(R.id.relative_layout);
        mTextViewLineOne = findViewById(R.id.text_line_one);
        mTextViewLineTwo = findViewById(R.id.text_line_two);
        // First pass, made before onResume has called ClassRespond.init. onResume repeats the
        // pass, so the shown values are redrawn on every return to this screen.
        movePrev();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClassRespond.init(this);
        mToolbarImageViewBack.setOnClickListener(this);
        WallpaperManager wm = WallpaperManager.getInstance(this);
        try {
            Drawable wallpaperDrawable = wm.getDrawable();
            mImageViewBackground.setBackgroundDrawable(wallpaperDrawable);
            mImageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (SecurityException e) {
            mImageViewBackground.setBackgroundColor(Color.parseColor("#707070"));
        }
        movePrev();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_toolbar_back:
                onBackPressed();
                break;
        }
    }

    /*move Prev*/
    private void movePrev() {
        mTextViewLineOne.setText(ClassRespond.getShotOn());
        mTextViewLineTwo.setText(ClassRespond.getShotBy());
        mTextViewLineOne.setTextColor(ClassRespond.getFontColor());
        // Both lines share one colour and, below, one typeface.
        mTextViewLineTwo.setTextColor(ClassRespond.getFontColor());
        // getFontStyle() indexes CommonFont.fontName, so it must lie within that array or this throws
        // ArrayIndexOutOfBoundsException.
        Typeface typeface = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontName[ClassRespond.getFontStyle()]);
        mTextViewLineOne.setTypeface(typeface);
        mTextViewLineTwo.setTypeface(typeface);

        if (ClassRespond.getLogoToggle()) {
            mImageViewLogo.setVisibility(View.VISIBLE);
        } else {
            mImageViewLogo.setVisibility(View.GONE);
        }
        if (ClassRespond.getShotOnToggle()) {
            mTextViewLineOne.setVisibility(View.VISIBLE);
        } else {
            mTextViewLineOne.setVisibility(View.GONE);
        }
        if (ClassRespond.getShotByToggle()) {
            mTextViewLineTwo.setVisibility(View.VISIBLE);
        } else {
            mTextViewLineTwo.setVisibility(View.GONE);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so each height is the line's natural height. It
        // is measured at the text size in effect before the setTextSize calls below change it.
        mTextViewLineOne.measure(0, 0);
        int textViewOfLineOneHeight = mTextViewLineOne.getMeasuredHeight();
        mTextViewLineTwo.measure(0, 0);
        int textViewOfLineTwoHeight = mTextViewLineTwo.getMeasuredHeight();

        // The logo side is the measured pixel height of line one times the display density. For
        // example, a height of 40 with density 2.0 gives an 80×80 logo in the first two branches.
        // In the third branch, (int)(40*2.0)/2 gives 40×40.
        float scale = getResources().getDisplayMetrics().density;
        // The branch order matters. This branch takes the case with the logo and both lines on, so
        // the third branch only sees the logo with exactly one line. Only this case adds 1 to the
        // font size. If all three toggles are off, no branch runs and the text sizes stay as they
        // were.
        if (ClassRespond.getLogoToggle() && ClassRespond.getShotOnToggle() && ClassRespond.getShotByToggle()) {
            mTextViewLineOne.setTextSize(ClassRespond.getFontSize() + 1);
            mTextViewLineTwo.setTextSize(ClassRespond.getFontSize() + 1);
            int logoWidthHeight = (int) (textViewOfLineOneHeight * scale);
            // Here the image height passed on is the sum of both line heights. The one-line branch
            // passes line one's height alone.
            setImage(ClassRespond.getLogoIndex(), textViewOfLineOneHeight + textViewOfLineTwoHeight);
            mImageViewLogo.setLayoutParams(new RelativeLayout.LayoutParams(logoWidthHeight, logoWidthHeight));
        } else if (ClassRespond.getLogoToggle() && !ClassRespond.getShotOnToggle() && !ClassRespond.getShotByToggle()) {
            mTextViewLineOne.setTextSize(ClassRespond.getFontSize());
            mTextViewLineTwo.setTextSize(ClassRespond.getFontSize());
            int logoWidthHeight = (int) (textViewOfLineOneHeight * scale);
            setImage(ClassRespond.getLogoIndex(), textViewOfLineOneHeight + textViewOfLineTwoHeight);
            mImageViewLogo.setLayoutParams(new RelativeLayout.LayoutParams(logoWidthHeight, logoWidthHeight));
        } else if (ClassRespond.getLogoToggle() && (ClassRespond.getShotOnToggle() || ClassRespond.getShotByToggle())) {
            mTextViewLineOne.setTextSize(ClassRespond.getFontSize());
            mTextViewLineTwo.setTextSize(ClassRespond.getFontSize());
            int logoWidthHeight = (int) (textViewOfLineOneHeight * scale) / 2;
            setImage(ClassRespond.getLogoIndex(), textViewOfLineOneHeight);
            mImageViewLogo.setLayoutParams(new RelativeLayout.LayoutParams(logoWidthHeight, logoWidthHeight));
        } else if (!ClassRespond.getLogoToggle() && ClassRespond.getShotOnToggle() && ClassRespond.getShotByToggle()) {
            mTextViewLineOne.setTextSize(ClassRespond.getFontSize());
            mTextViewLineTwo.setTextSize(ClassRespond.getFontSize());
        } else if (!ClassRespond.getLogoToggle() && (ClassRespond.getShotOnToggle() || ClassRespond.getShotByToggle())) {
            mTextViewLineOne.setTextSize(ClassRespond.getFontSize());
            mTextViewLineTwo.setTextSize(ClassRespond.getFontSize());
        }

        // getShotPosition picks the anchor: 0 is top-left, 1 top-right, 2 bottom-left, 3 bottom-right and 4
        // centred. getMoveHorizontal and getMoveVertical become padding on the sides facing the anchored edges. The
        // anchors of an earlier pass are cleared first, so any other value leaves none.
        RelativeLayout.LayoutParams earlierParams = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
        for (int anchor : new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL}) {
            earlierParams.addRule(anchor, 0);
        }
        if (ClassRespond.getShotPosition() == 0) {
            // Each branch takes the same LayoutParams object the loop above cleared and adds two
            // rules to it. It then passes the object back through setLayoutParams so the new
            // anchors take effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mRelativeLayout.setLayoutParams(layoutParams);
            mRelativeLayout.setPadding(ClassRespond.getMoveHorizontal(), ClassRespond.getMoveVertical(), 0, 0);
        } else if (ClassRespond.getShotPosition() == 1) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mRelativeLayout.setPadding(0, ClassRespond.getMoveVertical(), ClassRespond.getMoveHorizontal(), 0);
            mRelativeLayout.setLayoutParams(layoutParam);
        } else if (ClassRespond.getShotPosition() == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRelativeLayout.setPadding(ClassRespond.getMoveHorizontal(), 0, 0, ClassRespond.getMoveVertical());
            mRelativeLayout.setLayoutParams(layoutParams);
        } else if (ClassRespond.getShotPosition() == 3) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRelativeLayout.setLayoutParams(layoutParam);
            // For example, a horizontal move of 20 and a vertical move of 10 give right padding 20
            // and bottom padding 10. This pushes the content inward from the bottom-right corner.
            mRelativeLayout.setPadding(0, 0, ClassRespond.getMoveHorizontal(), ClassRespond.getMoveVertical());
        } else if (ClassRespond.getShotPosition() == 4) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            mRelativeLayout.setLayoutParams(layoutParam);
            // When centred, the padding is on the left and top, so non-zero getMoveHorizontal and getMoveVertical shift
            // the content right and down.
            mRelativeLayout.setPadding(ClassRespond.getMoveHorizontal(), ClassRespond.getMoveVertical(), 0, 0);
        }
    }

    /**
     * Set Image
     */
    private void setImage(int position, int height) {
        // The height and the position index are passed through to getImageIcon as they are,
        // together with the fixed 15.
        File imgFile = new File(getFilesDir(), "logo");
        mImageViewLogo.setImageBitmap(mProcedureWorks.getImageIcon(this, imgFile, height, 15, position));
    }
}
