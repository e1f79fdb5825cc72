/*
 * Watches the device's image collections through JobScheduler content triggers and hands each
 * changed image URI to PhotoLoading. scheduleJob builds the JobInfo once, caches it in a static
 * field and schedules it. When the job fires, onStartJob posts one PhotoLoading task per URI to
 * the main thread, marks the job finished and calls scheduleJob again, because a content-trigger
 * job runs only once per scheduling.
 */
package com.camera.shotonphoto.jobs;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.camera.shotonphoto.back.PhotoLoading;
import com.camera.shotonphoto.cast.PhotoReceiver;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class JobInfoServ extends JobService {

    /**
     * Fixed job id. Scheduling again with the same id replaces the pending job instead of adding a
     * second one.
     */
    private static final int JS_ID = 959;
    /**
     * Built on the first scheduleJob call and reused afterwards. scheduleExistingJob needs this
     * field to be set already.
     */
    private static JobInfo JOB_INFO;
    private  Context mContext;

    public static int scheduleExistingJob(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        // Returns JobScheduler.RESULT_SUCCESS or RESULT_FAILURE, and the log line is written in
        // either case.
        int resultCode = jobScheduler.schedule(JOB_INFO);
        Log.i("PhotosContentJob", "JOB SCHEDULED!");
        return resultCode;
    }

    public static void scheduleJob(Context context) {
            if(JOB_INFO !=null ) {
                scheduleExistingJob(context);
        }
            else {
                    JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                    ComponentName componentName = new ComponentName("com.camera.shotonphoto", JobInfoServ.class.getName());
                    JobInfo.Builder builder = new JobInfo.Builder(JS_ID, componentName);
                    // Both the external and the internal image stores are watched.
                    // FLAG_NOTIFY_FOR_DESCENDANTS makes a change to any single image URI under
                    // each collection trigger the job.
                    builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
                    builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.INTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
                    // The job runs at most 100 ms after the first change is seen, so changes that
                    // arrive within that window are delivered together in one run.
                    builder.setTriggerContentMaxDelay(100);
                    JOB_INFO = builder.build();
                    jobScheduler.schedule(JOB_INFO);
            }
    }
    private void doTheTask(PhotoLoading contentLoader, Intent i) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            contentLoader.execute(i);
        else {
            contentLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,i);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean onStartJob(JobParameters params) {
        // Kept in a field so the posted runnables below can reach the application context.
        mContext = this;
        String authorities[] = params.getTriggeredContentAuthorities();
        Uri[] uris = null;

        // getTriggeredContentUris can return null when too many URIs changed at once. Nothing is
        // posted then, but the job is still finished and scheduled again.
        if (authorities != null && params.getTriggeredContentUris() != null) {
            ArrayList<Uri> triggeredUriList = new ArrayList<>();
            uris = params.getTriggeredContentUris();
            for (Uri uri : uris) {
                if(uri != null) {
                    Intent i = new Intent(mContext, PhotoReceiver.class);
                    i.setData(uri);
                    // onStartJob runs on the main thread, so this Handler posts to the main
                    // looper. Each URI gets its own runnable and its own PhotoLoading, because an
                    // AsyncTask can be executed only once.
                    Handler h = new Handler();
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            PhotoLoading contentLoader = new PhotoLoading(mContext.getApplicationContext());
                            doTheTask(contentLoader,i);
                        }
                    });

                }
            }
        }
        // Finishes the job with a reschedule request, then schedules it again explicitly so that
        // later image changes keep triggering it.
        jobFinished(params, true);
        scheduleJob(this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the system not to reschedule a job that was stopped before it
        // finished.
        return false;
    }
}
