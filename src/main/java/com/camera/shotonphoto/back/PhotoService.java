package com.camera.shotonphoto.back;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

/**
 * Photo watcher for API 23 and below, started by BootReceiver and SplashActivity: observes the
 * MediaStore image table and hands each changed image URI to PhotoLoading, as JobInfoServ does on
 * newer releases.
 */
public class PhotoService extends Service {

    private ContentObserver mContentObserver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start keeps the observer already registered.
        if (mContentObserver == null) {
            mContentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    if (uri != null) {
                        Intent i = new Intent();
                        i.setData(uri);
                        new PhotoLoading(getApplicationContext()).execute(i);
                    }
                }
            };
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mContentObserver != null) {
            getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
