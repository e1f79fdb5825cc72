/*
 * Settings screen with two on/off rows whose state is stored through ClassRespond, plus a language
 * row that only shows a snackbar. Tapping a toggle row reads the stored value, writes back its
 * negation and redraws that row's indicator pair. In each pair, one view is VISIBLE and the other
 * GONE. ClassRespond.init(this) runs in onResume before any value is read for display or toggling.
 */
package com.camera.shotonphoto.drawe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mToolbarImageViewBack;
    private RelativeLayout mRelativeLayoutDefaultCamera, mRelativeLayoutShowNotification, mRelativeLayoutChangeLanguage;
    private ProcedureWorks mProcedureWorks = new ProcedureWorks();
    private View mDefaultCameraOn, mDefaultCameraOff, mShowNotificationOn, mShowNotificationOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mToolbarImageViewBack = findViewById(R.id.image_toolbar_back);
        mDefaultCameraOn = findViewById(R.id.default_camera_on);
        mDefaultCameraOff = findViewById(R.id.default_camera_off);
        mShowNotificationOn = findViewById(R.id.show_notification_on);
        mShowNotificationOff = findViewById(R.id.show_notification_off);
        mRelativeLayoutDefaultCamera = findViewById(R.id.relative_default_camera);
        mRelativeLayoutShowNotification = findViewById(R.id.relative_show_notification);
        mRelativeLayoutChangeLanguage = findViewById(R.id.relative_change_language);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called before the listeners are attached and before the indicators are drawn, so every
        // read below follows init.
        ClassRespond.init(this);
        mToolbarImageViewBack.setOnClickListener(this);
        mRelativeLayoutDefaultCamera.setOnClickListener(this);
        mRelativeLayoutShowNotification.setOnClickListener(this);
        mRelativeLayoutChangeLanguage.setOnClickListener(this);
        // Redrawn on every resume so the indicators follow getDefaultCameraToggle and getNotificationToggle even if they changed
        // while this screen was hidden.
        setDefaultCamera();
        setShowNotification();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_toolbar_back:
                onBackPressed();
                break;

            case R.id.relative_default_camera:
                // Read, negate, write, then redraw at once, so the indicator always matches the
                // stored value. For example, if the stored value is true, a tap stores false and
                // shows the "off" view.
                ClassRespond.setDefaultCameraToggle(!ClassRespond.getDefaultCameraToggle());
                setDefaultCamera();
                break;

            case R.id.relative_show_notification:
                ClassRespond.setNotificationToggle(!ClassRespond.getNotificationToggle());
                setShowNotification();
                break;

            case R.id.relative_change_language:
                // The snackbar is anchored to the tapped row itself.
                mProcedureWorks.showSnackBar(v, getResources().getString(R.string.coming));
                break;
        }
    }

    /*set default camera*/
    private void setDefaultCamera() {
        // Exactly one view of the pair is visible after this runs. The GONE view takes no layout
        // space, so the other one fills the same spot.
        if (ClassRespond.getDefaultCameraToggle()) {
            mDefaultCameraOn.setVisibility(View.VISIBLE);
            mDefaultCameraOff.setVisibility(View.GONE);
        } else {
            mDefaultCameraOn.setVisibility(View.GONE);
            mDefaultCameraOff.setVisibility(View.VISIBLE);
        }
    }

    /*set show notification*/
    private void setShowNotification() {
        if (ClassRespond.getNotificationToggle()) {
            mShowNotificationOn.setVisibility(View.VISIBLE);
            mShowNotificationOff.setVisibility(View.GONE);
        } else {
            mShowNotificationOn.setVisibility(View.GONE);
            mShowNotificationOff.setVisibility(View.VISIBLE);
        }
    }
}
