package com.camera.shotonphoto.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The storage volumes the app can reach, one per app media dir that getExternalMediaDirs reports
 * (the built-in volume first, then each removable card or stick).
 */
public class EnvironmentSDCard {

    public static Device[] getExternalStorage(Context context) {
        ArrayList<Device> devices = new ArrayList<>();
        for (File dir : context.getExternalMediaDirs()) {
            // An unmounted volume is reported as null.
            if (dir != null) {
                devices.add(new Device(dir));
            }
        }
        return devices.toArray(new Device[0]);
    }

    public static class Device {
        private File mRoot;
        private String mType;

        /**
         * The volume root is the part of the app's media dir before "/Android/". A removable
         * volume named like a USB stick is "USB", one named like a card ("sdcard1", "extSdCard" or
         * a "1234-ABCD" volume id) is "MicroSD", any other removable one "unbekannt"; the
         * built-in volume is "intern".
         */
        Device(File appDir) {
            String path = appDir.getAbsolutePath();
            int end = path.indexOf("/Android/");
            mRoot = end > 0 ? new File(path.substring(0, end)) : appDir;
            boolean removable;
            try {
                removable = Environment.isExternalStorageRemovable(mRoot);
            } catch (IllegalArgumentException e) {
                removable = false;
            }
            String name = mRoot.getName().toLowerCase(Locale.US);
            if (!removable) {
                mType = "intern";
            } else if (name.contains("usb")) {
                mType = "USB";
            } else if (name.contains("sd") || name.matches("[0-9a-f]{4}-[0-9a-f]{4}")) {
                mType = "MicroSD";
            } else {
                mType = "unbekannt";
            }
        }

        public String getType() {
            return mType;
        }

        public boolean isAvailable() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(mRoot));
        }

        public String getAbsolutePath() {
            return mRoot.getAbsolutePath();
        }
    }
}
