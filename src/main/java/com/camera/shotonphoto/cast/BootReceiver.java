/*
 * Starts background work whenever a broadcast reaches this receiver, choosing how by the running
 * Android version.
 */
package com.camera.shotonphoto.cast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.camera.shotonphoto.back.PhotoService;
import com.camera.shotonphoto.jobs.JobInfoServ;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final int i = Build.VERSION.SDK_INT;
        // Android M (API 23) and lower start PhotoService directly; newer versions hand the work
        // to JobInfoServ.scheduleJob instead.
        if (i <= Build.VERSION_CODES.M){
            Intent intent1 = new Intent(context, PhotoService.class);
            context.startService(intent1);
        }else{
            JobInfoServ.scheduleJob(context);
        }
    }
}
