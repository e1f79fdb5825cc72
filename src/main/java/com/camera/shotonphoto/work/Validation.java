/*
 * Collects static helpers for checking form input, converting placeholder strings, comparing dates
 * and showing simple UI. Most checks reject null or empty text first through TextUtils.isEmpty and
 * then test a length, an exact set of values or a regular expression. validateDate, isFutureDate
 * and timeValidation share the static sdf parser in dd/MM/yyyy form, while getCurrentDate formats
 * with dashes. stringDefaultvalid and the stringRemove methods pair up to swap empty text with the
 * word "Empty" and back.
 */
package com.camera.shotonphoto.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

    public static boolean isUserNameValid(CharSequence username) {
        // Null or empty fails; otherwise at least 5 characters are needed, so "abcd" fails and
        // "abcde" passes.
        return !TextUtils.isEmpty(username) && username.length() >= 5;
    }

    public static boolean isPasswordValid(CharSequence password) {
        if (TextUtils.isEmpty(password))
            return false;
        else {
            return password.length() >= 5;
        }
    }

    public static boolean isMobileNumberValid(CharSequence mobileNumber) {
        if (TextUtils.isEmpty(mobileNumber))
            return false;
        else {
            // Only the count is checked: exactly 10 characters of any kind pass.
            return mobileNumber.length() == 10;
        }
    }

    public static boolean isValidPin(CharSequence pin) {
        if (TextUtils.isEmpty(pin))
            return false;
        else {
            // Accepts lengths 4 to 10 inclusive, so "123" and an 11-character pin both fail.
            if (pin.length() < 4)
                return false;
            if (pin.length() > 10)
                return false;
            return true;
        }
    }

    public static boolean isPasswordCompareValid(CharSequence password, CharSequence confirmpassword) {
        // Relies on password.equals, so a null password throws NullPointerException while a null
        // confirmpassword just fails.
        if (password.equals(confirmpassword)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmailValid(CharSequence email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            Pattern pattern;
            Matcher matcher;
            String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(email);
            return matcher.matches();
        }
    }

    public static boolean isEditTextViewValid(CharSequence editText) {

        if (TextUtils.isEmpty(editText)) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 0 for null or empty text, otherwise the parsed int, so "42" gives 42;
     * Integer.parseInt throws NumberFormatException for text such as " 5" or "12a".
     */
    public static int integerDefaultValid(String integerText){

        if (TextUtils.isEmpty(integerText)) {

            return 0;
        } else {

            if (integerText == "") {

                return 0;
            } else {

                return Integer.parseInt(integerText);
            }
        }

    }

    /**
     * Swaps null or empty text for the word "Empty", which stringRemoveEmpty turns back into "".
     */
    public static String stringDefaultvalid(String content) {

        if (TextUtils.isEmpty(content)) {
            return "Empty";
        } else {

            return content;
        }

    }

    public static String stringRemoveEmpty(String content) {

        // The match ignores case, so real text "empty" or "EMPTY" also becomes ""; a null content
        // throws NullPointerException.
        if (content.equalsIgnoreCase("Empty")) {
            return "";
        } else {

            return content;
        }

    }

    /**
     * Also clears "0", so "Empty", "0" and "" all come back as "", while "00" is kept.
     */
    public static String stringRemoveEmptyAndZero(String content) {

        if (content.equalsIgnoreCase("Empty")) {
            return "";
        } else if (content.equalsIgnoreCase("0")) {
            return "";
        } else {
            return content;
        }

    }


    public static String booleanToString(String stringID) {

        // Only "0" maps to "No"; every other string, including "" and "1", gives "Yes", and null
        // throws.
        if (stringID.equalsIgnoreCase("0")) {
            return "No";
        } else {

            return "Yes";
        }

    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If the setting is missing, the exception is logged and locationMode stays 0.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // LOCATION_MODE_OFF is 0, so a missing setting reads as disabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static void displayLocationAlert(Context context) {
        AlertDialog ab = new AlertDialog.Builder(context).create();
        ab.setMessage("Please enable GPS");
        // Touches outside don't close the dialog; the OK button dismisses it and then opens the
        // system location settings screen.
        ab.setCanceledOnTouchOutside(false);
        ab.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        ab.show();
    }

    public static String getCurrentDate() {
        String mDateFormat = "dd-MM-yyyy";
        // Uses dashes, unlike the slash form of sdf, so sdf fails to parse this output and
        // validateDate returns false for it.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(mDateFormat);
        Date date = new Date();
        return mSimpleDateFormat.format(date);
    }

    /**
     * Shared day/month/year parser with slashes used by the date comparisons below; it parses
     * leniently by default, so a day of 32 rolls into the next month.
     */
    @SuppressLint("SimpleDateFormat")
    static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * True when one is on or before two, false when it is later or when either string fails to
     * parse.
     */
    public static boolean validateDate(String one, String two) {
        boolean result = false;
        try {

            Date date1 = sdf.parse(one);
            Date date2 = sdf.parse(two);
            System.out.println(sdf.format(date1));
            System.out.println(sdf.format(date2));

            if (date1.after(date2)) {
                result = false;
            } else if (date1.before(date2)) {
                result = true;
            } else if (date1.equals(date2)) {
                result = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;


    }

    /**
     * Like validateDate, but equal dates give false, so the result is true only when from is
     * strictly earlier than to; a parse failure also gives false.
     */
    public static boolean isFutureDate(String from, String to) {
        boolean result = false;
        try {

            Date date1 = sdf.parse(from);
            Date date2 = sdf.parse(to);
            System.out.println(sdf.format(date1));
            System.out.println(sdf.format(date2));

            if (date1.after(date2)) {
                result = false;
            } else if (date1.before(date2)) {
                result = true;
            } else if (date1.equals(date2)) {
                result = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;


    }


    // When the start date is today, checks that the "h AM/PM" start hour is later than the current hour.
    public static boolean timeValidation(String startTime, String startDate) {
        int startTimeHour;
        // startDate is compared as text against today in sdf's dd/MM/yyyy form, so any other
        // format is treated as a different day.
        String currentdate = sdf.format(Calendar.getInstance().getTimeInMillis());
        if (startDate.equalsIgnoreCase(currentdate)) {
            // startTime needs the form "hour AM/PM" with a space, or t1[1] throws. For example, "3
            // PM" becomes 15, "12 PM" 12 and "12 AM" 0.
            String[] t1 = startTime.split(" ");
            if (Integer.parseInt(t1[0]) == 12) {
                startTimeHour = t1[1].equalsIgnoreCase("PM") ? 12 : 0;
            } else if (t1[1].equalsIgnoreCase("PM")) {
                startTimeHour = Integer.parseInt(t1[0]) + 12;
            } else {
                startTimeHour = Integer.parseInt(t1[0]);
            }
            // Reads the current hour as 0 to 23; an equal hour fails, so "3 PM" at 15:20 returns
            // false.
            int currentDateHour = Integer.parseInt(new SimpleDateFormat("HH").format(Calendar.getInstance().getTimeInMillis()));
            if (startTimeHour > currentDateHour) {
                return true;
            } else {
                return false;
            }

        }

        // For any day other than today the time is not checked.
        return true;
    }

    public static boolean isValidText(CharSequence editText) {

        if (TextUtils.isEmpty(editText)) {

            return false;
        } else {

            Pattern pattern;
            Matcher matcher;
            // The star allows empty input, but empty text has already returned false; only ASCII
            // letters pass, so "abc" is valid and "ab c" or "é" is not.
            String STRING_PATTERN = "[a-zA-Z]*";
            pattern = Pattern.compile(STRING_PATTERN);
            matcher = pattern.matcher(editText);
            return matcher.matches();
        }
    }

    public static String removeWhiteSpace(String characters) {

        // Null, empty and the literal "null" are returned unchanged; anything else is trimmed at
        // both ends.
        if (!validateString(characters)) {
            return characters;
        } else {
            return characters.trim();
        }
    }

    public static String removeAllWhiteSpace(String characters) {

        if (!validateString(characters)) {
            return characters;
        } else {
            // Removes only the space character, so tabs and line breaks stay: "a b\tc" becomes
            // "ab\tc".
            return characters.replaceAll(" ", "");
        }
    }

    public static boolean validateString(String content) {

        // Rejects null, "" and the exact text "null"; a string of spaces still counts as valid.
        if ( (content == null) || ( (content != null) && (content.isEmpty()) ) || (content.equals("null")) ) {

            return  false;
        } else {

            return  true;
        }
    }

    public static boolean validateGender(String content) {

        if ( (content == null) || ( (content != null) && (content.isEmpty()) )  || (content.equals("null")) ) {

            return  false;
        } else {

            // Case-sensitive match against three exact values, so "male" fails.
            if(content.equals("Male") || content.equals("Female") || content.equals("Other")){

                return  true;
            }
        }

        return false;
    }

    public static boolean validateBloodGroup(String content) {

        if ( (content == null) || ( (content != null) && (content.isEmpty()) ) || (content.equals("null")) ) {

            return  false;
        } else {

            // Accepts only the eight exact ABO and Rh forms; case matters and spaces are not
            // trimmed, so "ab+" or "A +" fail.
            if(content.equals("A+")){

                return  true;
            }else if(content.equals("A-")){

                return  true;
            }else if(content.equals("B+")){

                return  true;
            }else if(content.equals("B-")){

                return  true;
            }else if(content.equals("AB+")){

                return  true;
            }else if(content.equals("AB-")){

                return  true;
            }else if(content.equals("O+")){

                return  true;
            }else if(content.equals("O-")){

                return  true;
            }


        }

        return false;
    }

    public static boolean validateCondition(String content) {

        if ( (content == null) || ( (content != null) && (content.isEmpty()) ) || (content.equals("null")) ) {

            return  false;
        } else {

            // Only exact "Yes" or "No" pass, which are the two outputs of booleanToString.
            if(content.equals("Yes")){

                return  true;
            }else if(content.equals("No")){

                return  true;
            }


        }

        return false;
    }


    public static void showToast( Context context,String data, int type){

        // Every branch shows the same short toast, so type does not change what the user sees.
        if( type == 1){

            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }else if( type == 2){

            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }else if( type == 3){

            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }else if( type == 4){

            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }else {

            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }
    }

    public  static String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // month is zero-based as Calendar expects, so January is 0; fields not set keep today's
        // time of day.
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // Subtracts a year when today's month and day fall before the birth month and day.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }
        // The age is returned as its decimal string, such as "30", and is negative when the birth
        // year lies in the future.
        Integer ageInt = new Integer(age);
        String ageS = ageInt.toString();

        return ageS;
    }



}
