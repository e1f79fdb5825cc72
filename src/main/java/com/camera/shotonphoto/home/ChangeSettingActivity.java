/*
 * Shows the watermark settings kept by ClassRespond (color, position, size and style) and turns a
 * tap on a settings card into one of five numbered actions. The values are read again in every
 * onResume, so changes made on the screens these actions open appear when the user comes back.
 * Each action goes through continueAfterAd, which may first load and show an interstitial ad
 * behind a non-cancelable progress dialog. It then hands the code to continueExecution. The static
 * count is shared by all instances of this screen and spaces the ads out across taps.
 */
package com.camera.shotonphoto.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.eye.ShowPreviewActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.MobileNetwork;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ChangeSettingActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * A new one is created for each ad attempt. Its listener reads this field back in onAdLoaded
     * to check the ad and show it.
     */
    private InterstitialAd mInterstitial;
    private   MobileNetwork mMobileNetwork = new MobileNetwork();
    /**
     * Starts at 3, so the first eligible tap already passes the count>2 test. Because it is
     * static, it survives this activity being recreated.
     */
    private static int count=3;
    private ImageView mToolbarImageViewBack;
    private ImageView mImageViewColor;
    private CardView mCardViewChangeSize;
    private TextView mTextViewColorCode,mTextViewPostionValue,mTextViewSizeValue,mTextViewStyleValue;
    public ProgressDialog mProgressDialog;
    private CardView mCardViewChangeColor,mCardViewChangePosition,mCardViewChangeFormat;
    private RelativeLayout mRelativelayoutPreview;
    private String mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_setting);
        mToolbarImageViewBack=findViewById(R.id.image_toolbar_back);
        mRelativelayoutPreview=findViewById(R.id.relative_preview);
        mCardViewChangeColor=findViewById(R.id.card_change_color);
        mCardViewChangeFormat=findViewById(R.id.card_change_format);
        mCardViewChangePosition=findViewById(R.id.card_change_position);
        mImageViewColor=findViewById(R.id.image_color_code);
        mCardViewChangeSize=findViewById(R.id.card_change_size);
        mTextViewColorCode=findViewById(R.id.text_shoton_color_value);
        mTextViewPostionValue=findViewById(R.id.text_shoton_position_value);
        mTextViewSizeValue=findViewById(R.id.text_shoton_size_value);
        mTextViewStyleValue=findViewById(R.id.text_shoton_format_value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs before showcarts and setValues because setValues reads its values from
        // ClassRespond. The refresh happens here rather than in onCreate so that values changed on
        // other screens show on return.
        ClassRespond.init(this);
        ClassRespond.showcarts();
        setValues();

    }

    @Override
    public void onClick(View v) {
        // Each card maps to an action code for continueExecution, and the action runs only after
        // the ad step in continueAfterAd. Size is code 2 and position is code 3.
        switch (v.getId()) {
             case R.id.card_change_color:
                continueAfterAd(1);
                break;

            case R.id.card_change_position:
                continueAfterAd(3);
                break;
            case R.id.card_change_size:
                continueAfterAd(2);
                break;
            case R.id.card_change_format:
                continueAfterAd(4);
                break;
            case R.id.relative_preview:
                continueAfterAd(5);
                break;
            case R.id.image_toolbar_back:
                onBackPressed();
                break;

            default:
                break;
        }


    }

    /**
     * Copies the current ClassRespond values into the labels and the color swatch. The color text
     * is the raw int, so opaque red (0xFFFF0000) reads "Color : -65536". A shot position outside 0
     * to 4 matches no branch and leaves the position label unchanged.
     */
    private void setValues() {
        mImageViewColor.setBackgroundColor(ClassRespond.getFontColor());
        mTextViewColorCode.setText("Color : "+String.valueOf(ClassRespond.getFontColor()));

        if(ClassRespond.getShotPosition()==0){
            mTextViewPostionValue.setText(getString(R.string.top_left_corner));
        }else if(ClassRespond.getShotPosition()==1){
            mTextViewPostionValue.setText(getString(R.string.top_right_corner));

        }else if(ClassRespond.getShotPosition()==2){
            mTextViewPostionValue.setText(getString(R.string.bottom_left_corner));

        }else if(ClassRespond.getShotPosition()==3){
            mTextViewPostionValue.setText(getString(R.string.bottom_right_corner));

        }else if(ClassRespond.getShotPosition()==4){
            mTextViewPostionValue.setText(getString(R.string.center));

        }
        // Size and style are stored from zero but shown from one: getFontSize() of 0 reads "1 pix" and
        // getFontStyle() of 2 reads "Style 3".
        mTextViewSizeValue.setText((ClassRespond.getFontSize()+1)+" pix");
        mTextViewStyleValue.setText("Style "+(ClassRespond.getFontStyle()+1));


    }





    /**
     * Opens a flower-style color wheel seeded with the given color. On OK, the chosen color is
     * stored in ClassRespond and the swatch and code label are updated at once, without waiting
     * for setValues. Cancel only closes the dialog, so the stored color stays as it was. Nothing
     * opens when activity is null.
     */
    private void showColor(final AppCompatActivity activity, int color) {
        if (activity != null)
            ColorPickerDialogBuilder
                    .with(activity)
                    .setTitle("Choose color")
                    .initialColor(color)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton(activity.getResources().getString(R.string.ok), new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            ClassRespond.setFontColor(selectedColor);

                            mImageViewColor=activity.findViewById(R.id.image_color_code);
                            mTextViewColorCode=activity.findViewById(R.id.text_shoton_color_value );
                            mImageViewColor.setBackgroundColor(ClassRespond.getFontColor());
                            mTextViewColorCode.setText("Color : "+String.valueOf(ClassRespond.getFontColor()));
                        }
                    })

                    .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
    }


    /**
     * Starts the given activity class with a plain Intent; code 5 uses it to open
     * ShowPreviewActivity.
     */
    private void call(Class s) {
        Intent intent = new Intent(this, s);
        startActivity(intent);
    }



    /**
     * Runs the action for a code from onClick: 1 opens the color dialog, 2 font size, 3 position,
     * 4 font style and 5 the preview. The codes are distinct, so at most one branch runs, and any
     * other value does nothing.
     */
    private void continueExecution(int pos){
        if (pos==1){
            showColor(this,ClassRespond.getFontColor());
        }

        if (pos==2) {
            ClassRespond.moveToFontSize(this);
        }

        if (pos==3) {
            ClassRespond.moveToPosition(this);
        }
        if (pos==4) {
            ClassRespond.moveToFontStyle(this);
        }
        if (pos==5) {
            call(ShowPreviewActivity.class);
        }
    }

    /**
     * An ad is tried only when the network is available, ClassRespond.add() returns false and
     * count is above 2; count then resets to 0. Any other tap increments count and runs the action
     * at once. Tracing from count 3: tap 1 tries an ad (count 0), taps 2, 3 and 4 run directly
     * (count 1, 2, 3), and tap 5 tries an ad again. Taps made with no network also add to count.
     */
    public void continueAfterAd(final int pos){
        if(mMobileNetwork.isInternetAvail(this) && !ClassRespond.add() && count>2) {
            count=0;
            showProgressDialog("Please wait..");
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getResources().getString(R.string.INTRESTITIAL_ID));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                // The action runs only once the user closes the ad, not when it appears.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                      continueExecution(pos);


                }

                // A failed load still runs the action, so the tap is not lost. The dialog is
                // dismissed here because this path does not pass through onAdLoaded.
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    dismissProgressDialog();
                    continueExecution(pos);

                }

                // The dialog is dismissed before the ad is shown so that it does not remain on
                // screen.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                        if (mInterstitial.isLoaded()) {
                          dismissProgressDialog();
                            mInterstitial.show();
                        }

                }
            });
        }else{
              count++;

              continueExecution(pos);


        }
    }
    /**
     * Replaces any earlier dialog reference with a fresh non-cancelable dialog, so the user can't
     * back out while the ad loads. Exceptions raised while showing it are swallowed.
     */
    private void showProgressDialog(String message) {

        try {
            mProgressDialog = null;
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (Exception ignored) {}
    }

    /**
     * Dismisses the dialog only if it is showing, then clears the reference, so a second call does
     * nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception ignored) { }
    }


}
