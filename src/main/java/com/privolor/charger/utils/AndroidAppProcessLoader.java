/*
 * Collects running process names on AsyncTask's background thread and delivers the list to a
 * Listener on the main thread through onPostExecute. Only the application context is stored, so
 * the context field does not pin an activity while the work runs.
 */
package com.privolor.charger.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.privolor.charger.models.process.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the running app processes off the main thread and hands them to a listener.
 */
public class AndroidAppProcessLoader extends AsyncTask<Void, Void, List<AndroidAppProcess>> {

    public interface Listener {
        void onComplete(List<AndroidAppProcess> androidAppProcessList);
    }

    private final Context context;
    private final Listener listener;

    public AndroidAppProcessLoader(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<AndroidAppProcess> doInBackground(Void... params) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager and a null process list both give an empty list, so onComplete never
        // receives null.
        List<ActivityManager.RunningAppProcessInfo> running =
                activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo info : running) {
                // Processes without a name are dropped, since AndroidAppProcess.getPackageName
                // would fail on them.
                if (info.processName != null) {
                    processes.add(new AndroidAppProcess(info.processName));
                }
            }
        }
        return processes;
    }

    @Override
    protected void onPostExecute(List<AndroidAppProcess> androidAppProcesses) {
        listener.onComplete(androidAppProcesses);
    }
}
