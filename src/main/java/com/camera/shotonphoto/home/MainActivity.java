/*
 * Shows the home screen where the stamp settings held in ClassRespond are viewed and changed: the
 * logo, shot-on and shot-by switches and texts, colour, position, size and style. onCreate binds
 * the views and opens the database connection. Each onResume reapplies fonts, tags the push user
 * type, runs one-time setup, wires the click listeners, and then either asks for settings access,
 * requests storage permission, or loads the stored data. Loading goes through loadStoredData. When
 * online it starts the purchase query in checkInapp; otherwise it may scan the media store on a
 * background thread. Every path ends in setDataValue, which fills the labels and closes the
 * progress dialog. Clicks lead to other screens, the colour picker, the gallery picker or the
 * SD-card grant flow, and the results come back in onActivityResult.
 */
package com.camera.shotonphoto.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.cart.AddCartItem;
import com.camera.shotonphoto.drawe.HelpActivity;
import com.camera.shotonphoto.eye.ShowPreviewActivity;
import com.camera.shotonphoto.language.ChangeLanguage;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.orm.ObjectBaseHandler;
import com.camera.shotonphoto.pick.AddUponImage;
import com.camera.shotonphoto.storage.EnvironmentSDCard;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.MobileNetwork;
import com.camera.shotonphoto.subsitution.ProcedureWorks;
import com.camera.shotonphoto.utils.IabHelper;
import com.camera.shotonphoto.utils.IabResult;
import com.camera.shotonphoto.utils.Inventory;
import com.camera.shotonphoto.utils.Purchase;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the navigation drawer listener and the single click listener for every card,
 * banner and toggle view, so onClick tells the sources apart by view id.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Replaced with a fresh instance on every onResume, so no state kept in it lasts across
     * resumes.
     */
    private ProcedureWorks mProcedureWorks = new ProcedureWorks();
    /**
     * Taken once when the activity is constructed. Its connection is opened in onCreate, before
     * onResume calls createTable or the scan thread calls addedShot.
     */
    private ObjectBaseHandler objectBaseHandler = ObjectBaseHandler.getDatabaseConn();
    /**
     * Request code for the storage-tree picker started in giveSDCardPermission. onActivityResult
     * matches on it to store the granted tree URI.
     */
    private static final int SDCARD_PERMISSION = 1003;

    private TextView mTextViewColorCode, mTextViewPostionValue, mTextViewStyleValue,
            mTextViewSizeValue, mTextViewShotOn, mTextViewShotBy, mTextSd, mTextSelectGallary,
            mTextPreview, mTextSelectGallaryValue, mTextShotOnLogoTitle, mTextShotOn, mTextShotBy,
            mTextColorCode, mTextPostion, mTextSize, mTextStyle;

    private CardView mCardChangeLogo, mCardChangeShotOn, mCardChangeShotBy, mCardViewChangeColor,
            mCardViewChangeFormat, mCardViewChangeSize, mCardViewChangePosition, mCardChangeGallery;
    private RelativeLayout mRelativeLayoutPreview, mRelativeLayoutSdCard;
    private MobileNetwork mMobileNetwork;
    /**
     * Built anew in each onResume and started on its own thread by startMediaScan, so the media
     * query stays off the UI thread.
     */
    private Runnable mRunnable;
    /**
     * Created lazily in checkInapp only while none exists, and disposed and cleared in onDestroy,
     * so one instance lives at a time.
     */
    private IabHelper mIabHelper;
    /**
     * Holds the loading dialog shown by showProgressDialog. dismissProgressDialog clears it only
     * after dismissing it.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Cached so that repeated taps on the SD banner re-show the same dialog instead of stacking
     * new ones. It is reset to null whenever a button closes it or building it fails.
     */
    AlertDialog alertSDPermissionDialog = null;
    private static int count = 4;
    private View mViewLogoOn, mViewLogoOff,mViewShotonOn,mViewShotonOff,mViewShotbyOn,mViewShotbyOff;
    private ImageView mImageViewLogo, mImageViewColor;
    /**
     * Cached like the SD dialog. Each is rebuilt only after a button handler sets it back to null.
     */
    private AlertDialog alertSimpleDialog,alertVideoDialog;
    /**
     * Holds the list returned by the image picker. Only its first entry is used.
     */
    private ArrayList<Image> pickedImages;

    private AdView adView;
    private InterstitialAd interstitialAd;
    private InterstitialAd mInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mRelativeLayoutPreview = (RelativeLayout) findViewById(R.id.relative_preview);
        mRelativeLayoutSdCard = (RelativeLayout) findViewById(R.id.relative_sd);
        mCardChangeLogo = (CardView) findViewById(R.id.card_change_logo);
        mCardChangeShotOn = (CardView) findViewById(R.id.card_change_shoton);
        mCardChangeShotBy = (CardView) findViewById(R.id.card_change_shotby);
        mCardChangeGallery = (CardView) findViewById(R.id.card_change_gallery);
        mCardViewChangeColor = (CardView) findViewById(R.id.card_change_color);
        mCardViewChangeFormat = (CardView) findViewById(R.id.card_change_format);
        mCardViewChangePosition = (CardView) findViewById(R.id.card_change_position);
        mCardViewChangeSize = (CardView) findViewById(R.id.card_change_size);

        mImageViewColor = (ImageView) findViewById(R.id.image_color_code);
        mImageViewLogo = (ImageView) findViewById(R.id.image_shoton_logo);
        mTextViewColorCode = (TextView) findViewById(R.id.text_shoton_color_value);
        mTextViewPostionValue = (TextView) findViewById(R.id.text_shoton_position_value);
        mTextViewSizeValue = (TextView) findViewById(R.id.text_shoton_size_value);
        mTextViewStyleValue = (TextView) findViewById(R.id.text_shoton_format_value);
        mTextViewShotOn = (TextView) findViewById(R.id.text_shoton_value);
        mTextViewShotBy = (TextView) findViewById(R.id.text_shotby_value);
        mTextPreview = (TextView) findViewById(R.id.text_preview);
        mTextSd = (TextView) findViewById(R.id.text_sd);
        mTextSelectGallary = (TextView) findViewById(R.id.text_select_gallery);
        mTextSelectGallaryValue = (TextView) findViewById(R.id.text_select_gallery_value);
        mTextShotOnLogoTitle = (TextView) findViewById(R.id.text_shoton_logo_title);
        mTextShotOn = (TextView) findViewById(R.id.text_shoton);
        mTextShotBy = (TextView) findViewById(R.id.text_shot_by);
        mTextColorCode = (TextView) findViewById(R.id.text_shoton_color);
        mTextPostion = (TextView) findViewById(R.id.text_shoton_position);
        mTextSize = (TextView) findViewById(R.id.text_shoton_size);
        mTextStyle = (TextView) findViewById(R.id.text_shoton_format);

        mViewLogoOn = findViewById(R.id.view_logo_on);
        mViewLogoOff = findViewById(R.id.view_logo_off);
        mViewShotonOn = findViewById(R.id.view_shoton_on);
        mViewShotonOff = findViewById(R.id.view_shoton_off);
        mViewShotbyOn = findViewById(R.id.view_shotby_on);
        mViewShotbyOff = findViewById(R.id.view_shotby_off);

        // Must run before onResume, which the lifecycle calls next and which uses the handler for
        // createTable on first launch.
        objectBaseHandler.openConnection(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing helper and drops the reference, so a later checkInapp on a new
        // activity instance builds a fresh one.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new helper is built and both typefaces are loaded again on each resume. Regular weight
        // goes to the value labels and bold to the titles.
        mProcedureWorks = new ProcedureWorks();
        Typeface typeface = mProcedureWorks.getTypefacefromassets(MainActivity.this, CommonFont.fontname);
        Typeface boldTypeface = mProcedureWorks.getTypefacefromassets(MainActivity.this, CommonFont.fontbname);
        mTextViewShotOn.setTypeface(typeface);
        mTextViewShotBy.setTypeface(typeface);
        mTextViewColorCode.setTypeface(typeface);
        mTextViewPostionValue.setTypeface(typeface);
        mTextViewSizeValue.setTypeface(typeface);
        mTextViewStyleValue.setTypeface(typeface);
        mTextPreview.setTypeface(boldTypeface);
        mTextSd.setTypeface(boldTypeface);
        mTextSelectGallary.setTypeface(boldTypeface);
        mTextSelectGallaryValue.setTypeface(typeface);
        mTextShotOnLogoTitle.setTypeface(boldTypeface);
        mTextShotOn.setTypeface(boldTypeface);
        mTextShotBy.setTypeface(boldTypeface);
        mTextColorCode.setTypeface(boldTypeface);
        mTextPostion.setTypeface(boldTypeface);
        mTextSize.setTypeface(boldTypeface);
        mTextStyle.setTypeface(boldTypeface);
        mMobileNetwork = new MobileNetwork();
        // The user-type tag is sent only when a connection is available. ClassRespond.add()
        // returning false yields "Free" and true yields "Paid".
        if (mMobileNetwork.isInternetAvail(this)) {
            if (!ClassRespond.add()) {
                OneSignal.sendTag("UserType", "Free");
            } else {
                OneSignal.sendTag("UserType", "Paid");
            }
        }
        ClassRespond.init(MainActivity.this);
        // One-time setup. It runs while getFirstTime() is false; it creates the table, turns the
        // notification toggle on, and then sets the flag so later resumes skip it.
        if (!ClassRespond.getFirstTime()) {
            objectBaseHandler.createTable();
            ClassRespond.setNotificationToggle(true);
            ClassRespond.setFirstTime(true);
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer item as checked each time the screen returns.
        navigationView.getMenu().getItem(0).setChecked(true);

        // Listeners are registered again on every resume. Setting the same listener again simply
        // replaces the earlier one.
        mViewLogoOn.setOnClickListener(this);
        mViewLogoOff.setOnClickListener(this);
        mViewShotonOn.setOnClickListener(this);
        mViewShotonOff.setOnClickListener(this);
        mViewShotbyOn.setOnClickListener(this);
        mViewShotbyOff.setOnClickListener(this);

        mRelativeLayoutPreview.setOnClickListener(this);
        mRelativeLayoutSdCard.setOnClickListener(this);
        mCardChangeLogo.setOnClickListener(this);
        mCardChangeShotOn.setOnClickListener(this);
        mCardChangeShotBy.setOnClickListener(this);
        mCardChangeGallery.setOnClickListener(this);
        mCardViewChangeColor.setOnClickListener(this);
        mCardViewChangeFormat.setOnClickListener(this);
        mCardViewChangePosition.setOnClickListener(this);
        mCardViewChangeSize.setOnClickListener(this);

        // Stores every camera image from the media store in the local database
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Only the id and file path columns are read. Rows are ordered by id, descending,
                // so the most recently added images come first.
                String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                String imageLocation = null;
                Cursor cursor = MainActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns._ID + " DESC");
                // If the query returns no cursor, nothing is stored, but the scan is still marked
                // done below.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        imageLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String fileName = imageLocation;
                        // A plain substring test. For example, ".../DCIM/Camera/IMG_1.jpg" is
                        // stored, while ".../Pictures/Screenshots/a.png" and any row with a null
                        // path are skipped.
                        if (fileName != null && fileName.contains("Camera/")) {
                            objectBaseHandler.addedShot(fileName, 1, 0, 1);
                            Log.e(TAG, "run: " + fileName);
                        }
                    }
                    // Closed only after the loop has consumed every row, which releases the
                    // cursor's resources.
                    cursor.close();
                }
                // Marks the scan as done, so later resumes with ClassRespond.isMediaScanned() true skip
                // scanning.
                ClassRespond.setMediaScanned();
            }
        };
        // If a storage permission is denied and the system says a rationale should be shown, any
        // loading dialog is closed and the settings prompt appears. Otherwise, data loads only
        // when requestPermission reports that nothing had to be requested. After the system
        // permission dialog closes, the activity resumes and this check runs again.
        if (rationalPermission()) {
            dismissProgressDialog();
            showSimpleDialog();
        } else if (requestPermission()) {
            loadStoredData();
        }

    }

    /**
     * Returns true when READ or WRITE external storage is denied and the platform asks for a
     * rationale on it. Any exception gives false.
     */
    private boolean rationalPermission() {
        try {
            // Both permissions are checked independently, so a rationale for either one is enough
            // to return true.
            boolean rationalValue = false;
            if ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    rationalValue = true;
                }
            }
            if ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    rationalValue = true;
                }
            }
            return rationalValue;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true when no request was made, meaning both permissions are already granted or the
     * device is below API 23. Returns false when a runtime request was sent or an exception
     * occurred.
     */
    private boolean requestPermission() {
        boolean isFlag = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                // Collects only the permissions still denied. For example, if READ is granted and
                // WRITE is denied on API 23, the list is [WRITE], the request is sent with code
                // 101, and the method returns false.
                final List<String> permissionsList = new ArrayList<String>();
                if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permissions[0]);
                }
                if (ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permissions[1]);
                }
                if (!permissionsList.isEmpty()) {
                    // Below API 23 the runtime request is skipped even if the list is not empty,
                    // and isFlag stays true, so loading goes ahead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                                101);
                        isFlag = false;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return isFlag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When the drawer is open, back only closes it. The activity is left only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The info item in the toolbar menu opens the video dialog and consumes the event. Any
        // other item goes to the superclass.
        if (id == R.id.nav_info) {

            showVideoDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item does nothing here because this is already the home screen. Every item,
        // including home, still closes the drawer.
        if (id == R.id.nav_home) {
        } else if (id == R.id.language) {
            call(ChangeLanguage.class);
        } else if (id == R.id.help) {
            call(HelpActivity.class);
        } else if (id == R.id.nav_share) {
            mProcedureWorks.shareApp(MainActivity.this);
        } else if (id == R.id.rate) {
            mProcedureWorks.showRateDialog(MainActivity.this);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Several cards go through continueAfterAd using the codes listed at continueExecution,
        // while colour opens the picker directly. For each toggle pair, tapping the visible "on"
        // view passes false, which hides it and shows its "off" view, and the reverse.
        switch (v.getId()) {
            case R.id.card_change_logo:
                continueAfterAd(2);
                break;
            case R.id.card_change_shoton:
                call(ShotonActivity.class);
                break;
            case R.id.card_change_shotby:
                call(ShotbyActivity.class);
                break;
            case R.id.card_change_color:
                showColor(this, ClassRespond.getFontColor());
                break;
            case R.id.card_change_format:
                continueAfterAd(6);
                break;
            case R.id.card_change_size:
                continueAfterAd(4);
                break;
            case R.id.card_change_position:
                continueAfterAd(5);
                break;
            case R.id.relative_preview:
                continueAfterAd(1);
                break;
            case R.id.relative_sd:
                giveSdcard();
                break;
            case R.id.card_change_gallery:
                callGallery();
                break;
            case R.id.view_shoton_on:
                ShotonToggle(false);
                break;
            case R.id.view_shoton_off:
                ShotonToggle(true);
                break;
            case R.id.view_logo_on:
                LogoToggle(false);
                break;
            case R.id.view_logo_off:
                LogoToggle(true);
                break;
            case R.id.view_shotby_on:
                ShotbyToggle(false);
                break;
            case R.id.view_shotby_off:
                ShotbyToggle(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent uriData) {
        super.onActivityResult(requestCode, resultCode, uriData);
        Uri mTreeUri;
        // Handles the tree chosen in the SD-card grant flow. The persistable grant keeps read and
        // write access to that tree across restarts. The approval flag and the URI string are then
        // stored for other screens.
        if (requestCode == SDCARD_PERMISSION && resultCode == RESULT_OK && uriData != null) {
            mTreeUri = uriData.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mTreeUri != null) {
                final ContentResolver resolver = getApplicationContext().getContentResolver();
                resolver.takePersistableUriPermission(mTreeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ClassRespond.setSdApproved(true);
                ClassRespond.setSdTreeUri("" + mTreeUri.toString());
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK
                && uriData != null) {
            pickedImages = uriData.getParcelableArrayListExtra("ImagePickerImages");
            Log.e(TAG, "onActivityResult: " + pickedImages.get(0).getPath());
            callImagePath(pickedImages.get(0).getPath());
        }
    }

    /**
     * Wraps the path in an Intent under the "ImagePath" key. The task start is posted to a handler
     * created on the calling thread, so it begins after the current callback returns.
     */
    private void callImagePath(final String imagePath) {
        final Intent imagePathIntent = new Intent();
        imagePathIntent.putExtra("ImagePath", imagePath);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doTheTask(new AddUponImage(MainActivity.this), imagePathIntent);
            }
        };
        handler.post(runnable);
    }

    /**
     * The intent is passed to AddUponImage as its single parameter. The SDK check decides between
     * execute and executeOnExecutor with the thread-pool executor.
     */
    private void doTheTask(AddUponImage task, Intent imagePathIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            task.execute(imagePathIntent);
        } else {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, imagePathIntent);
        }
    }

    /**
     * Reuses the cached dialog when one exists and only shows it if it is not already on screen.
     * The positive button opens this package's app details settings page and finishes the
     * activity.
     */
    public void showSimpleDialog() {
        try {
            if (alertSimpleDialog != null) {
                if (!alertSimpleDialog.isShowing()) {
                    alertSimpleDialog.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                // No negative button is set. If the dialog is closed by back or an outside tap,
                // the cached instance stays set and is shown again on the next call.
                builder.setMessage("Please Allow the permission for smooth running application.");
                builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (alertSimpleDialog != null) {
                            alertSimpleDialog.dismiss();
                        }
                        // Clearing the cache before leaving means a later call builds a new
                        // dialog.
                        alertSimpleDialog = null;
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.camera.shotonphoto", null);
                        settingsIntent.setData(uri);
                        startActivity(settingsIntent);
                        finish();
                    }
                });
                alertSimpleDialog = builder.create();
                alertSimpleDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Built and cached the same way as the settings prompt. Both buttons clear the cache, so the
     * next call after either choice builds a new dialog.
     */
    public void showVideoDialog() {
        try {
            if (alertVideoDialog != null) {
                if (!alertVideoDialog.isShowing()) {
                    alertVideoDialog.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.video_message));
                // The positive button opens a fixed web address with ACTION_VIEW, leaving the
                // handler choice to the system.
                builder.setPositiveButton(getResources().getString(R.string.watch_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (alertVideoDialog != null) {
                            alertVideoDialog.dismiss();
                        }
                        alertVideoDialog = null;
                        String url = "https://youtu.be/EU-5kLTIbkU";
                        Intent i2 = new Intent(Intent.ACTION_VIEW);
                        i2.setData(Uri.parse(url));
                        startActivity(i2);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (alertVideoDialog != null) {
                            alertVideoDialog.dismiss();
                        }
                        alertVideoDialog = null;
                    }
                });
                alertVideoDialog = builder.create();
                alertVideoDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * If the SD card is not yet approved, shows a non-cancelable dialog that leads to the tree
     * picker. If it is approved, runs checkAppOpen instead. Any exception clears the cached dialog
     * so the next call rebuilds it.
     */
    private void giveSDCardPermission() {
        try {
            if (!ClassRespond.getSdApproved()) {
                if (alertSDPermissionDialog != null) {
                    if (!alertSDPermissionDialog.isShowing()) {
                        alertSDPermissionDialog.show();
                    }
                }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getResources().getString(R.string.give_sd_card));
                builder.setMessage(getResources().getString(R.string.give_sd_card_message))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.grant),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (alertSDPermissionDialog != null) {
                                            alertSDPermissionDialog.dismiss();
                                        }
                                        alertSDPermissionDialog = null;
                                        try {
                                            Intent intent = null;
                                            // From API 21 the document-tree picker is started. Its
                                            // result returns to onActivityResult under
                                            // SDCARD_PERMISSION.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                                intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                                            } else {
                                                intent = new Intent();
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            }
                                            startActivityForResult(intent, SDCARD_PERMISSION);
                                        } catch (ActivityNotFoundException e) {
                                            ClassRespond.setSdApproved(false);
                                        }
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (alertSDPermissionDialog != null) {
                                            alertSDPermissionDialog.dismiss();
                                        }
                                        alertSDPermissionDialog = null;
                                        // Cancelling records that approval was not granted.
                                        ClassRespond.setSdApproved(false);
                                    }
                                });
                alertSDPermissionDialog = builder.create();
                alertSDPermissionDialog.show();
                }
            } else {
                checkAppOpen();
            }
        } catch (Exception e) {
            alertSDPermissionDialog = null;
        }
    }

    /**
     * ClassRespond.rateAppCount(true) and ClassRespond.shareAppCount(true) return counts. The share prompt appears only
     * when the share count equals exactly 10. ClassRespond.rateAppCount(false) is called only for rate
     * counts 10, 11 and 12.
     */
    private void checkAppOpen() {
        try {
            // Both counters are read with true before either check. A share count of exactly 10
            // takes precedence, and the rate branch is skipped on that call.
            int rateCount = ClassRespond.rateAppCount(true);
            int shareCount = ClassRespond.shareAppCount(true);
            if (shareCount == 10) {
                // Uses the share string as both title and message. OK then dismisses the dialog
                // and starts sharing through the overload below.
                showSimpleDialog(this, getResources().getString(R.string.share), getResources().getString(R.string.share));
            } else if (rateCount >= 10 && rateCount < 13) {
                ClassRespond.rateAppCount(false);
            }

        } catch (Exception e) {
        }
    }

    private void loadStoredData() {
        try {
            // Three paths. When online, a progress dialog is shown and checkInapp decides on
            // scanning afterwards. When offline and not yet scanned, API 24+ shows progress and
            // scans, while older devices only set the flag. When offline and already scanned, the
            // labels are filled at once. Exceptions are swallowed.
            if (mMobileNetwork.isInternetAvail(this)) {
                showProgressDialog("Please wait..");
                checkInapp();
            } else if (!ClassRespond.isMediaScanned()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showProgressDialog("Please wait..");
                    startMediaScan(MainActivity.this);
                } else {
                    // Below API 24 the media store is never scanned. The flag is set anyway, so
                    // later resumes go straight to setDataValue.
                    ClassRespond.setMediaScanned();
                    setDataValue();
                }
            } else {
                setDataValue();
            }
        } catch (Exception e) {
        }
    }

    private void callGallery() {
        // Opens a single-selection, folder-grouped picker without a camera tile. The chosen image
        // comes back through onActivityResult.
        ImagePicker.with(this)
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
     * An overload distinct from the no-argument settings prompt. It is cancelable, and only its OK
     * button starts sharing, using the passed context.
     */
    public void showSimpleDialog(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.create();
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                mProcedureWorks.shareApp(context);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Starts the given activity. Any failure to start it, such as an undeclared activity, is
     * logged instead of crashing this screen.
     */
    private void call(Class s) {
        try {
            Intent intent = new Intent(MainActivity.this, s);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "call: " + e.getMessage());
        }
    }

    /**
     * Does nothing when the activity is null. The dialog opens on the currently stored colour,
     * with a flower-style wheel at density 12.
     */
    private void showColor(final AppCompatActivity appCompatActivity, int colorVal) {

        if (appCompatActivity != null) {
            ColorPickerDialogBuilder.with(appCompatActivity)
                    .setTitle("Choose color")
                    .initialColor(colorVal)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton(appCompatActivity.getResources().getString(R.string.ok), new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // The colour is stored first, and the swatch and label are then read
                            // back from storage. The label shows the signed int value, so opaque
                            // red 0xFFFF0000 appears as "Color : -65536".
                            ClassRespond.setFontColor(selectedColor);
                            // The views are looked up again from the passed activity, which is
                            // this screen when called from onClick, and the fields are reassigned
                            // to them.
                            mImageViewColor = (ImageView) appCompatActivity.findViewById(R.id.image_color_code);
                            mTextViewColorCode = (TextView) appCompatActivity.findViewById(R.id.text_shoton_color_value);
                            mImageViewColor.setBackgroundColor(ClassRespond.getFontColor());
                            mTextViewColorCode.setText("Color : " + String.valueOf(ClassRespond.getFontColor()));
                        }
                    })
                    .setNegativeButton(appCompatActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Saves the new state before updating the views. Exactly one of the on and off views stays
     * visible; true shows the on view.
     */
    private void LogoToggle(boolean visible) {
        ClassRespond.setLogoToggle(visible);
        if (visible) {
            mViewLogoOn.setVisibility(View.VISIBLE);
            mViewLogoOff.setVisibility(View.GONE);
        } else {
            mViewLogoOn.setVisibility(View.GONE);
            mViewLogoOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same save-then-swap pattern as LogoToggle for the shot-on pair.
     */
    private void ShotonToggle(boolean visible) {
        ClassRespond.setShotOnToggle(visible);
        if (visible) {
            mViewShotonOn.setVisibility(View.VISIBLE);
            mViewShotonOff.setVisibility(View.GONE);
        } else {
            mViewShotonOn.setVisibility(View.GONE);
            mViewShotonOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same save-then-swap pattern for the shot-by pair.
     */
    private void ShotbyToggle(boolean visible) {
        ClassRespond.setShotByToggle(visible);
        if (visible) {
            mViewShotbyOn.setVisibility(View.VISIBLE);
            mViewShotbyOff.setVisibility(View.GONE);
        } else {
            mViewShotbyOn.setVisibility(View.GONE);
            mViewShotbyOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The common end point of every load path. The toggle calls also write the values they just
     * read back into storage, which leaves the stored state unchanged.
     */
    private void setDataValue() {
        LogoToggle(ClassRespond.getLogoToggle());
        ShotonToggle(ClassRespond.getShotOnToggle());
        ShotbyToggle(ClassRespond.getShotByToggle());
        mTextViewShotOn.setText(ClassRespond.getShotOn());
        mTextViewShotBy.setText(ClassRespond.getShotBy());
        // The logo is read from a file named "logo" in the app's internal files directory. The
        // logo index is passed along for the icon lookup.
        File imgFile = new File(MainActivity.this.getFilesDir(), "logo");
        mImageViewLogo.setImageBitmap(mProcedureWorks.getImageIcon(MainActivity.this, imgFile, 200, 15, ClassRespond.getLogoIndex()));
        mImageViewColor.setBackgroundColor(ClassRespond.getFontColor());
        mTextViewColorCode.setText("Color : " + String.valueOf(ClassRespond.getFontColor()));
        // Positions 0 to 4 map to the four corners and the centre. Any other value leaves the
        // label's previous text unchanged.
        if (ClassRespond.getShotPosition() == 0) {
            mTextViewPostionValue.setText(getString(R.string.top_left_corner));
        } else if (ClassRespond.getShotPosition() == 1) {
            mTextViewPostionValue.setText(getString(R.string.top_right_corner));
        } else if (ClassRespond.getShotPosition() == 2) {
            mTextViewPostionValue.setText(getString(R.string.bottom_left_corner));
        } else if (ClassRespond.getShotPosition() == 3) {
            mTextViewPostionValue.setText(getString(R.string.bottom_right_corner));
        } else if (ClassRespond.getShotPosition() == 4) {
            mTextViewPostionValue.setText(getString(R.string.center));
        }
        // The stored size and style are zero-based. For example, getFontSize() 0 shows "1 pix" and
        // getFontStyle() 2 shows "Style 3".
        mTextViewSizeValue.setText((ClassRespond.getFontSize() + 1) + " pix");
        mTextViewStyleValue.setText("Style " + (ClassRespond.getFontStyle() + 1));
        // Closes the progress dialog opened by loadStoredData and clears the keep-screen-on flag
        // set in checkInapp.
        dismissProgressDialog();
        // The SD banner is updated only when a removable card is found. Without one, its
        // visibility stays as it was.
        if (isSdCardAvailable()) {
            if (!ClassRespond.getSdApproved()) {
                mRelativeLayoutSdCard.setVisibility(View.VISIBLE);
            } else {
                mRelativeLayoutSdCard.setVisibility(View.GONE);
            }
        }
        // Runs last, after the labels are filled, so any notification dialog appears over a
        // complete screen.
        showNotificationDialog();
    }


    /**
     * Runs only while online and while ClassRespond.isFromNotification() is true. Each case calls setFromNotification(false)
     * before showing its dialog. A null type throws inside the switch, the catch swallows it, and
     * nothing is shown.
     */
    public void showNotificationDialog() {
        try {
            mMobileNetwork = new MobileNetwork();
            if (mMobileNetwork.isInternetAvail(this)) {
                if (ClassRespond.isFromNotification()) {
                    String nt = ClassRespond.getNotificationType();
                    // A type that matches no case leaves isFromNotification true, so the check
                    // repeats on the next setDataValue.
                    switch (nt) {
                        case "share":
                            if (ClassRespond.isFromNotification()) {
                                ClassRespond.setFromNotification(false);
                            }
                            // Passes the stored notification type and title to the shared helper.
                            mProcedureWorks.showSharingDialog(MainActivity.this, ClassRespond.getNotificationType(), ClassRespond.getNotificationTitle());
                            break;
                        case "rate":
                            if (ClassRespond.isFromNotification()) {
                                ClassRespond.setFromNotification(false);
                            }
                            mProcedureWorks.showRateDialog(MainActivity.this);
                            break;
                        case "message":
                            if (ClassRespond.isFromNotification()) {
                                ClassRespond.setFromNotification(false);
                            }
                            mProcedureWorks.showSimpleDialog(MainActivity.this, ClassRespond.getNotificationType(), ClassRespond.getNotificationTitle());
                            break;
                        case "inapp":
                            if (ClassRespond.isFromNotification()) {
                                ClassRespond.setFromNotification(false);
                            }
                            // The purchase-type notification opens the cart screen instead of
                            // showing a dialog.
                            call(AddCartItem.class);
                            break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The banner is shown, and the grant dialog opened, only when a removable card is present and
     * not yet approved. In every other case the banner is hidden.
     */
    private void giveSdcard() {
        if (isSdCardAvailable()) {
            if (!ClassRespond.getSdApproved()) {
                mRelativeLayoutSdCard.setVisibility(View.VISIBLE);
                giveSDCardPermission();
            } else {
                mRelativeLayoutSdCard.setVisibility(View.GONE);
            }
        } else {
            mRelativeLayoutSdCard.setVisibility(View.GONE);
        }
    }

    private void showProgressDialog(String message) {
        try {
            // A new dialog is created on each call. It is non-cancelable, so the user cannot back
            // out of it while loading runs.
            mProgressDialog = null;
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            if ((mProgressDialog != null && !mProgressDialog.isShowing())) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The reference is cleared only when a showing dialog was dismissed. The screen may sleep
     * again from here.
     */
    private void dismissProgressDialog() {
        try {
            // Cleared whether or not a dialog is showing, so this call also ends the
            // keep-screen-on state that checkInapp set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called when the inventory query finishes. setDataValue runs on both failure and success, so
     * loading completes either way.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Gson gson = new Gson();
            try {
                if (result.isFailure()) {
                    setDataValue();
                    return;
                }
                // Only this one product id is checked. When it is owned, the purchase is saved as
                // JSON through Gson together with its order id.
                Purchase ninetyNineCents = inventory.getPurchase("com.camera.shotonphotopaid");
                if (ninetyNineCents != null) {
                    String jsonCart = gson.toJson(ninetyNineCents);
                    ClassRespond.cartid(ninetyNineCents.getOrderId());
                    ClassRespond.availablecart(jsonCart, MainActivity.this);
                }
                setDataValue();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Keeps the screen on while billing runs, and posts the work to a main-thread handler so it
     * starts after the current resume finishes.
     */
    private void checkInapp() {
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Billing setup runs only when ClassRespond.add() is false, the same condition
                    // that tagged the user "Free". An existing helper means setup already
                    // happened, so only the progress dialog is closed.
                    if (!ClassRespond.add()) {
                        if (mIabHelper == null) {
                            mIabHelper = new IabHelper(MainActivity.this, ClassRespond.cartvalue());
                            mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    try {
                                        // The inventory is queried only after a successful setup.
                                        // If a query is already running, the in-progress exception
                                        // is ignored.
                                        if (result.isSuccess()) {
                                            mIabHelper.queryInventoryAsync(mQueryFinishedListener);
                                        }
                                    } catch (IabHelper.IabAsyncInProgressException e) {
                                    }
                                }
                            });
                        } else {
                            dismissProgressDialog();
                        }
                    }
                    // This runs right after setup is started, without waiting for it. As a result,
                    // setDataValue can run here and again when the inventory listener fires.
                    if (!ClassRespond.isMediaScanned()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            startMediaScan(MainActivity.this);
                        } else {
                            ClassRespond.setMediaScanned();
                            setDataValue();
                        }
                    } else {
                        setDataValue();
                    }
                }
            };
            handler.post(runnable);
        } catch (Exception e) {
            Log.e(TAG, "checkInapp: " + e.getMessage());
        }
    }

    /**
     * Returns true for the first device whose type is exactly "MicroSD" or contains "unbekannt" or
     * "USB" and that reports itself available. Other devices are ignored, and an exception gives
     * false.
     */
    private boolean isSdCardAvailable() {
        boolean isAvailable = false;
        try {

            EnvironmentSDCard.Device[] storage = EnvironmentSDCard.getExternalStorage(this);
            for (EnvironmentSDCard.Device s : storage) {
                if (s.getType().equals("MicroSD") || s.getType().contains("unbekannt") || s.getType().contains("USB")) {
                    isAvailable = s.isAvailable();
                    if (isAvailable) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isAvailable;

    }

    /**
     * Starts the scan on a thread named "DB" and fills the labels at once without waiting. The
     * thread sets the scanned flag when it finishes.
     */
    public void startMediaScan(Context context) {
        try {
            new Thread(mRunnable, "DB").start();
            setDataValue();
        } catch (Exception e) {
        }
    }

    /**
     * Runs continueExecution straight away and logs any exception instead of letting it reach the
     * click handler.
     */
    public void continueAfterAd(int request) {
        try {
            continueExecution(request);
        } catch (Exception e) {
            Log.e(TAG, "continueAfterAd: " + e.getMessage());
        }

    }

    /**
     * Codes: 1 opens the preview, 2 the logo screen, 3 the colour picker, 4 to 6 the
     * ClassRespond.moveToFontSize, ClassRespond.moveToPosition and ClassRespond.moveToFontStyle calls. Any other code
     * does nothing.
     */
    private void continueExecution(int request) {
        // Each code is tested with its own if, and each calls at most one action.
        if (request == 1) {
            call(ShowPreviewActivity.class);
        }
        if (request == 2) {
            call(ShotOnLogoActivity.class);
        }
        if (request == 3) {
            showColor(this, ClassRespond.getFontColor());
        }
        if (request == 4) {
            ClassRespond.moveToFontSize(this);
        }
        if (request == 5) {
            ClassRespond.moveToPosition(this);
        }
        if (request == 6) {
            ClassRespond.moveToFontStyle(this);
        }
    }
}
