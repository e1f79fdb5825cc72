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
    private static String TAG = ClassRespond.class.getSimpleName();
    private static SharedPreferences mSharedPreferences;

    private static String PREF_FTA = "firsttimeapplication";
    private static String PREF_XP = "fontsize";
    private static String PREF_FT = "fonttype";
    private static String PREF_SC = "fontcolor";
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
    private static String PREF   = "IQRA";

    private static Activity mActivity;
    private static String PREF_N = "Nougat";

    public static void Rubs(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF,Context.MODE_PRIVATE);
    }

    // fontsize
    public static void setxp(int text_size) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_XP, text_size);
        mSharedPreferencesEditor.apply();
    }

    public static int getxp() {
        return mSharedPreferences.getInt(PREF_XP, 12);
    }

    public static void setfs(int value) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_FT, value);
        mSharedPreferencesEditor.apply();
    }

    public static int getfs() {
        return mSharedPreferences.getInt(PREF_FT, 1);
    }

    public static void setsc(int fontcolor) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_SC, fontcolor);
        mSharedPreferencesEditor.apply();
    }

    public static int getsc() {
        return mSharedPreferences.getInt(PREF_SC, Color.WHITE);
    }

    public static void setlp(int lp) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_LP, lp);
        mSharedPreferencesEditor.apply();
    }

    public static int getlp() {
        return mSharedPreferences.getInt(PREF_LP, 5);
    }

    public static void setsb(String shotby) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_SB, shotby);
        mSharedPreferencesEditor.apply();
    }

    public static String getsb() {
        return mSharedPreferences.getString(PREF_SB, "BY YOURNAME");
    }

    public static void setso(String shoton) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_SON, shoton);
        mSharedPreferencesEditor.apply();
    }

    public static String getso() {
        return mSharedPreferences.getString(PREF_SON, "PHOTO-GRAPHY");
    }

    public static void setsop(int position) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_SOP, position);
        mSharedPreferencesEditor.apply();
    }

    public static int getsop() {
        return mSharedPreferences.getInt(PREF_SOP, 1);
    }

    public static void setft(boolean first_time) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_FTA, first_time);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getft() {
        return mSharedPreferences.getBoolean(PREF_FTA, false);
    }

    public static void setsot(boolean toggleshoton) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TSON, toggleshoton);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getsot() {
        return mSharedPreferences.getBoolean(PREF_TSON, false);
    }

    public static void setsbt(boolean toggleshotby) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TSB, toggleshotby);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getsbt() {
        return mSharedPreferences.getBoolean(PREF_TSB, false);
    }

    public static void setslt(boolean toggleshotlogo) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TSL, toggleshotlogo);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getslt() {
        return mSharedPreferences.getBoolean(PREF_TSL, false);
    }

    public static void setturi(String texturi) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_SDURI, texturi);
        mSharedPreferencesEditor.apply();
    }

    public static String getturi() {
        return mSharedPreferences.getString(PREF_SDURI, "");
    }

    public static void setug(boolean sdapproval) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_SDA, sdapproval);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getug() {
        return mSharedPreferences.getBoolean(PREF_SDA, false);
    }

    public static int sc(boolean set) {
        int shareappcount = mSharedPreferences.getInt(PREF_SAC, 0);
        if (!set) {
            shareappcount += 1;
            if (shareappcount == 11) {
                shareappcount = 0;
            }

            SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
            mSharedPreferencesEditor.putInt(PREF_SAC, shareappcount);
            mSharedPreferencesEditor.apply();
            return 0;
        }

        return shareappcount;
    }

    public static int rc(boolean set) {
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
        return rateappcount;
    }

    public static void setdct(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TDC, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getdct() {
        return mSharedPreferences.getBoolean(PREF_TDC, false);
    }

    public static void setsnt(boolean toggleNotification) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_TN, toggleNotification);
        mSharedPreferencesEditor.apply();
    }

    public static boolean getsnt() {
        return mSharedPreferences.getBoolean(PREF_TN, false);
    }

    public static void setmv(int movedistance) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_MV, movedistance);
        mSharedPreferencesEditor.apply();
    }

    public static int getmv() {
        return mSharedPreferences.getInt(PREF_MV, 10);
    }

    public static void setmh(int movedistance) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_MH, movedistance);
        mSharedPreferencesEditor.apply();
    }

    public static int getmh() {
        return mSharedPreferences.getInt(PREF_MH, 10);
    }

    public static void movemsp(AppCompatActivity activity) {
        ProcedureWorks.callMoveToAnother(activity, PositionActivity.class);
    }

    public static void movemss(AppCompatActivity activity) {
        ProcedureWorks.callMoveToAnother(activity, FontStyleActivity.class);
    }

    public static void movemfs(AppCompatActivity activity) {
        ProcedureWorks.callMoveToAnother(activity, SizeActivity.class);
    }

    public static void showcarts() {
        IAV();
    }

    public static boolean add() {
        return IAV();
    }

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

    public static boolean isn() {
        return mSharedPreferences.getBoolean(PREF_N, false);
    }

    public static void setn() {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_N, true);
        mSharedPreferencesEditor.apply();
    }

    public static void setlc(int catNo) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_LC, catNo);
        mSharedPreferencesEditor.apply();
    }

    public static int getlc() {
        if (getkm() != 0) return mSharedPreferences.getInt(PREF_LC, 0);
        return 0;
    }

    public static void showLogoCat(int catNo) {
        setlc(catNo);
    }

    public static void setNT(String type) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_NT, type);
        mSharedPreferencesEditor.apply();
    }

    public static String getNT() {
        return mSharedPreferences.getString(PREF_NT, "Shot On Photo");
    }

    public static void setNH(String head) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString(PREF_NH, head);
        mSharedPreferencesEditor.apply();
    }

    public static String getNH() {
        return mSharedPreferences.getString(PREF_NH, "Shot On Photo");
    }

    public static void SSNT(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_ISN, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean ISNT() {
        return mSharedPreferences.getBoolean(PREF_ISN, false);
    }

    public static void SLS(int i) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_LS, i);
        mSharedPreferencesEditor.apply();
    }

    public static int GLS() {
        return mSharedPreferences.getInt(PREF_LS, 0);
    }

    public static void GFLS(boolean b) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean(PREF_FLS, b);
        mSharedPreferencesEditor.apply();
    }

    public static boolean SFLS() {
        return mSharedPreferences.getBoolean(PREF_FLS, false);
    }

    public static boolean IAV() {
        return getkm() != 0;
    }

    public static void setkm(int i) {
        SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt(PREF_KM, i);
        mSharedPreferencesEditor.apply();
    }

    public static int getkm() {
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

        if (getkm() != 0) return;
        try {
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

            key = "mOriginalJson";
            if (jsonObject.has(key)) {
                key = jsonObject.getString(key);
                if (key != null) {
                    JSONObject jsonObject1 = new JSONObject(key.replace("\"", "\""));
                    if ((jsonObject1.has("productId") && jsonObject1.has("purchaseTime") &&
                            jsonObject1.has("purchaseState") && jsonObject1.has("purchaseToken")) &&
                            (jsonObject1.getString("productId").equals("com.camera.shotonphotopaid") &&
                                    (jsonObject1.getInt("purchaseState") == 0))) {
                        setTF(true);
                        setkm(1);
                    }
                } else {
                    key = "mPurchaseState";
                    if (jsonObject.has(key) && jsonObject.getInt(key) == 0) {
                        setTF(true);
                        setkm(1);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "availablecart: "+e.getMessage());
        }
    }

    public static void SOPL() {
    }

    public static void SOPF() {
    }

    public static String cartvalue() {
        return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }

}
