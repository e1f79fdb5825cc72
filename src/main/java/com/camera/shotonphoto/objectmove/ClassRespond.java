/*
 * Keeps the app's settings as static get/set pairs over one private SharedPreferences file, so any
 * screen can read or change them without holding an instance. init must run before any other
 * method, because every accessor dereferences the shared handle it sets. Each getter returns a
 * fixed default while its key has never been written, and each setter writes through an editor
 * with apply. A stored integer flag, written by setkm and by availablecart when a purchase record
 * passes its checks, decides what IAV, add and getLogoCategory return. The three moveTo methods
 * only hand a target activity class to ProcedureWorks.callMoveToAnother.
 */
package com.camera.shotonphoto.objectmove;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.shooton.FontStyleActivity;
import com.camera.shotonphoto.shooton.PositionActivity;
import com.camera.shotonphoto.shooton.SizeActivity;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassRespond {
    /**
     * Used as the log tag when availablecart fails to parse its input.
     */
    private static String TAG = ClassRespond.class.getSimpleName();
    /**
     * Null until init runs, so calling any accessor first throws a NullPointerException; all
     * methods share this one handle.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Every PREF_ value below is a key inside the single file named by PREF, so renaming one makes
     * data already saved under the old key unreachable and its getter falls back to the default.
     */
    private static String PREF_FTA = "firsttimeapplication";
    private static String PREF_FONT_SIZE = "fontsize";
    private static String PREF_FT = "fonttype";
    private static String PREF_FONT_COLOR = "fontcolor";
    private static String PREF_LP = "logoposition";
    private static String PREF_SB = "shotby";
    private static String PREF_SON = "shoton";
    private static String PREF_NT = "notiTy";
    private static String PREF_NH = "notiHed";
    private static String PREF_IOV = "isordervalue";
    private static String PREF_SOP = "shotprintpos";
    private static String PREF_TSB = "toggleshotby";
    private static String PREF_TSON = "toggleshoton";
    private static String PREF_TSL = "toggleslogo";
    private static String PREF_MV = "movevertical";
    private static String PREF_MH = "movehorizontal";
    private static String PREF_SDURI = "getsduri";
    private static String PREF_SDA = "sdcardapproved";
    private static String PREF_TF = "testingfield";
    private static String PREF_SAC = "shareappcount";
    private static String PREF_RAC = "rateappcount";
    private static String PREF_TDC = "toggledefaultcam";
    private static String PREF_TN = "toggleNotification";
    private static String PREF_ISN = "isNoti";
    private static String PREF_LS = "langsel";
    private static String PREF_FLS = "firstlangsel";

    private static String PREF_KM = "kingsman";
    private static String PREF_LC = "logocat";
    /**
     * Name of the preferences file that init opens.
     */
    private static String PREF   = "IQRA";

    /**
     * Holds the last activity passed to availablecart; it is written before the flag check, so it
     * updates even when that method returns early.
     */
    private static Activity mActivity;
    private static String PREF_MEDIA_SCANNED = "Nougat";

    /**
     * Context.getSharedPreferences returns the same instance for the same name within a process,
     * so calling init again from another context reads the same stored values.
     */
    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF,Context.MODE_PRIVATE);
    }

    // fontsize
    public static void setFontSize(int text_size) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_FONT_SIZE, text_size);
        mSharedPreferencesEditor.apply();
    }

    public static int getFontSize() {
        // Twelve is returned until a size has been stored.
        return mSharedPreferences.getInt(PREF_FONT_SIZE, 12);
    }

    public static void setFontStyle(int value) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_FT, value);
        mSharedPreferencesEditor.apply();
    }

    public static int getFontStyle() {
        return mSharedPreferences.getInt(PREF_FT, 1);
    }

    public static void setFontColor(int fontcolor) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_FONT_COLOR, fontcolor);
        mSharedPreferencesEditor.apply();
    }

    public static int getFontColor() {
        // Color.WHITE is the ARGB int 0xFFFFFFFF, returned until a color has been stored.
        return mSharedPreferences.getInt(PREF_FONT_COLOR, Color.WHITE);
    }

    public static void setLogoIndex(int lp) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_LP, lp);
        mSharedPreferencesEditor.apply();
    }

    public static int getLogoIndex() {
        // Index 5 is the default logo position.
        return mSharedPreferences.getInt(PREF_LP, 5);
    }

    public static void setShotBy(String shotby) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_SB, shotby);
        mSharedPreferencesEditor.apply();
    }

    public static String getShotBy() {
        // Default label text, returned until setShotBy stores one.
        return mSharedPreferences.getString(PREF_SB, "BY YOURNAME");
    }

    public static void setShotOn(String shoton) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_SON, shoton);
        mSharedPreferencesEditor.apply();
    }

    public static String getShotOn() {
        return mSharedPreferences.getString(PREF_SON, "PHOTO-GRAPHY");
    }

    public static void setShotPosition(int position) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_SOP, position);
        mSharedPreferencesEditor.apply();
    }

    public static int getShotPosition() {
        return mSharedPreferences.getInt(PREF_SOP, 1);
    }

    public static void setFirstTime(boolean first_time) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_FTA, first_time);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getFirstTime() {
        // Reads false on a fresh install, until setFirstTime(true) is called.
        return mSharedPreferences.getBoolean(PREF_FTA, false);
    }

    public static void setShotOnToggle(boolean toggleshoton) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TSON, toggleshoton);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getShotOnToggle() {
        return mSharedPreferences.getBoolean(PREF_TSON, false);
    }

    public static void setShotByToggle(boolean toggleshotby) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TSB, toggleshotby);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getShotByToggle() {
        return mSharedPreferences.getBoolean(PREF_TSB, false);
    }

    public static void setLogoToggle(boolean toggleshotlogo) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TSL, toggleshotlogo);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getLogoToggle() {
        return mSharedPreferences.getBoolean(PREF_TSL, false);
    }

    public static void setSdTreeUri(String texturi) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_SDURI, texturi);
        mSharedPreferencesEditor.apply();
    }

    public static String getSdTreeUri() {
        // An empty string means no tree URI has been stored yet.
        return mSharedPreferences.getString(PREF_SDURI, "");
    }

    public static void setSdApproved(boolean sdapproval) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_SDA, sdapproval);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getSdApproved() {
        return mSharedPreferences.getBoolean(PREF_SDA, false);
    }

    /**
     * With set true this only reads the counter; with set false it increments, saves and returns
     * 0. The counter wraps after ten: stored 10 becomes 11, is reset to 0 and saved as 0, so
     * values cycle through 0 to 10.
     */
    public static int shareAppCount(boolean set) {
        int shareappcount = mSharedPreferences.getInt(PREF_SAC, 0);
        if (!set) {
            shareappcount += 1;
            if (shareappcount == 11) {
                shareappcount = 0;
            }

            SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
            mSharedPreferencesEditor.putInt(PREF_SAC, shareappcount);
            mSharedPreferencesEditor.apply();
            // The update path returns 0, not the new count, so callers that need the count call
            // again with true.
            return 0;
        }

        return shareappcount;
    }

    /**
     * With set false the counter rises by one, except that 11, the only int above 10 and below 12,
     * stays 11: 9 becomes 10, 10 becomes 11, 11 stays 11. Starting from 0 it therefore stops at
     * 11.
     */
    public static int rateAppCount(boolean set) {
        int rateappcount = mSharedPreferences.getInt(PREF_RAC, 0);
        if (!set) {
            if (rateappcount > 10 && rateappcount < 12) {
                rateappcount = 11;
            } else {
                rateappcount += 1;
            }
            SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
            mSharedPreferencesEditor.putInt(PREF_RAC, rateappcount);
            mSharedPreferencesEditor.apply();
        }
        // Returns the updated count after a write, or the stored count when set is true.
        return rateappcount;
    }

    public static void setDefaultCameraToggle(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TDC, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getDefaultCameraToggle() {
        return mSharedPreferences.getBoolean(PREF_TDC, false);
    }

    public static void setNotificationToggle(boolean toggleNotification) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TN, toggleNotification);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getNotificationToggle() {
        return mSharedPreferences.getBoolean(PREF_TN, false);
    }

    public static void setMoveVertical(int movedistance) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_MV, movedistance);
        mSharedPreferencesEditor.apply();
    }

    public static int getMoveVertical() {
        // Ten is the starting offset for both the vertical and the horizontal move distance.
        return mSharedPreferences.getInt(PREF_MV, 10);
    }

    public static void setMoveHorizontal(int movedistance) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_MH, movedistance);
        mSharedPreferencesEditor.apply();
    }

    public static int getMoveHorizontal() {
        return mSharedPreferences.getInt(PREF_MH, 10);
    }

    /**
     * Each moveTo method differs only in the activity class passed to
     * ProcedureWorks.callMoveToAnother.
     */
    public static void moveToPosition(AppCompatActivity activity) {
        ProcedureWorks.callMoveToAnother(activity, PositionActivity.class);
    }

    public static void moveToFontStyle(AppCompatActivity activity) {
        ProcedureWorks.callMoveToAnother(activity, FontStyleActivity.class);
    }

    public static void moveToFontSize(AppCompatActivity activity) {
        ProcedureWorks.callMoveToAnother(activity, SizeActivity.class);
    }

    /**
     * Discards the result of IAV, so this call only reads a preference.
     */
    public static void showcarts() {
        IAV();
    }

    /**
     * True when the stored integer read by getkm is nonzero.
     */
    public static boolean add() {
        return IAV();
    }

    /**
     * Any non-null argument stores the fixed text PROMOCODE whatever its content; a null argument
     * is concatenated into the text "null".
     */
    public static void cartid(String content) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        if (content != null) {
            mSharedPreferencesEditor.putString(PREF_IOV, "PROMOCODE");
        } else {
            mSharedPreferencesEditor.putString(PREF_IOV, "" + content);
        }

        mSharedPreferencesEditor.apply();
    }

    public static void showsc(AppCompatActivity activity) {

    }

    /**
     * False until setMediaScanned runs; this class only ever sets the flag to true and never
     * clears it.
     */
    public static boolean isMediaScanned() {
        return mSharedPreferences.getBoolean(PREF_MEDIA_SCANNED, false);
    }

    public static void setMediaScanned() {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_MEDIA_SCANNED, true);
        mSharedPreferencesEditor.apply();
    }

    public static void setLogoCategory(int catNo) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_LC, catNo);
        mSharedPreferencesEditor.apply();
    }

    /**
     * The stored category is returned only while getkm is nonzero. For example, after
     * setLogoCategory(3) this returns 0 while getkm is 0, and 3 once setkm(1) has run.
     */
    public static int getLogoCategory() {
        if (getkm() != 0) return mSharedPreferences.getInt(PREF_LC, 0);
        return 0;
    }

    /**
     * Only stores the category; whether it is read back depends on getLogoCategory's flag check.
     */
    public static void showLogoCat(int catNo) {
        setLogoCategory(catNo);
    }

    public static void setNotificationType(String type) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_NT, type);
        mSharedPreferencesEditor.apply();
    }

    public static String getNotificationType() {
        // The type and the title share the same default text.
        return mSharedPreferences.getString(PREF_NT, "Shot On Photo");
    }

    public static void setNotificationTitle(String head) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_NH, head);
        mSharedPreferencesEditor.apply();
    }

    public static String getNotificationTitle() {
        return mSharedPreferences.getString(PREF_NH, "Shot On Photo");
    }

    public static void setFromNotification(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_ISN, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean isFromNotification() {
        return mSharedPreferences.getBoolean(PREF_ISN, false);
    }

    public static void setLanguage(int i) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_LS, i);
        mSharedPreferencesEditor.apply();
    }

    public static int getLanguage() {
        // Zero is returned until a language index is stored.
        return mSharedPreferences.getInt(PREF_LS, 0);
    }

    public static void setFirstLanguageSelected(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_FLS, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean isFirstLanguageSelected() {
        return mSharedPreferences.getBoolean(PREF_FLS, false);
    }

    /**
     * Any nonzero value counts, including negatives, since the test is only inequality with 0.
     */
    public static boolean IAV() {
        return getkm() != 0;
    }

    public static void setkm(int i) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_KM, i);
        mSharedPreferencesEditor.apply();
    }

    public static int getkm() {
        // Zero is the unset state that the methods gated on this flag treat as off.
        return mSharedPreferences.getInt(PREF_KM, 0);
    }

    public static void setTF(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TF, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getTF() {
        return mSharedPreferences.getBoolean(PREF_TF, false);
    }

    // Availability
    public static void availablecart(final String content, AppCompatActivity activity) {
        mActivity = activity;

        // Once the flag is nonzero the purchase data is not parsed again.
        if (getkm() != 0) return;
        try {
            // Text that is not a valid JSON object throws a JSONException here, which is caught
            // below and leaves every stored value unchanged.
            JSONObject jsonObject = new JSONObject(content);
            String key = "mToken";
            if (jsonObject.has(key)) {
                key = jsonObject.getString(key);
            }

            key = "mPackageName";
            if (jsonObject.has(key)) {
                key = jsonObject.getString(key);
            }

            key = "mSku";
            if (jsonObject.has(key)) {
                key = jsonObject.getString(key);
            }

            // mOriginalJson holds a second JSON object encoded as a string, which is parsed again
            // to check the purchase fields.
            key = "mOriginalJson";
            if (jsonObject.has(key)) {
                key = jsonObject.getString(key);
                if (key != null) {
                    JSONObject jsonObject1 = new JSONObject(key.replace("\"", "\""));
                    // All four fields must be present, productId must equal the fixed product id,
                    // and purchaseState must be 0. For example, a record with that id,
                    // purchaseTime 1, purchaseState 0 and any purchaseToken passes; a
                    // purchaseState of 1 leaves both flags untouched. A non-numeric purchaseState
                    // makes getInt throw, which is caught below.
                    if ((jsonObject1.has("productId") && jsonObject1.has("purchaseTime") &&
                            jsonObject1.has("purchaseState") && jsonObject1.has("purchaseToken")) &&
                            (jsonObject1.getString("productId").equals("com.camera.shotonphotopaid") &&
                                    (jsonObject1.getInt("purchaseState") == 0))) {
                        // Setting the flag to 1 makes IAV and add return true and lets
                        // getLogoCategory return the stored category.
                        setTF(true);
                        setkm(1);
                    }
                } else {
                    // This branch checks the top-level mPurchaseState field instead, with the same
                    // zero test.
                    key = "mPurchaseState";
                    if (jsonObject.has(key) && jsonObject.getInt(key) == 0) {
                        setTF(true);
                        setkm(1);
                    }
                }
            }

        } catch (JSONException e) {
            // The flags are set only after every check passes, so a parse error at any step leaves
            // them as they were.
            Log.e(TAG, "availablecart: "+e.getMessage());
        }
    }

    public static void SOPL() {
    }

    public static void SOPF() {
    }

    /**
     * Returns a constant string; no preference is read.
     */
    public static String cartvalue() {
        return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }

}
