/*
 * Runs each received broadcast Intent through a new PhotoLoading task, built on the application
 * context rather than the receiver's own context.
 */
package com.camera.shotonphoto.cast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.camera.shotonphoto.back.PhotoLoading;

public class PhotoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        doTheTask(new PhotoLoading(context.getApplicationContext()), intent);
    }

    private void doTheTask(PhotoLoading asyncTask, Intent intent) {
        final int i = Build.VERSION.SDK_INT;
        // From KitKat (API 19) execute queues tasks on AsyncTask's default serial executor; older
        // versions use the shared thread pool, where several tasks may run at once.
        if (i >= Build.VERSION_CODES.KITKAT){
            asyncTask.execute(intent);
        }else{
            asyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    intent);
        }
    }
}
