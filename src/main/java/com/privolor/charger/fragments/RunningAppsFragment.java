/*
 * Lists running app processes and lets the user kill one package's background processes by tapping
 * it. Loading runs in AndroidAppProcessLoader, which reports back through onComplete, where the
 * list adapter is built.
 */
package com.privolor.charger.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.privolor.charger.adapters.ProcessListAdapter;
import com.privolor.charger.models.process.AndroidAppProcess;
import com.privolor.charger.utils.AndroidAppProcessLoader;
import com.privolor.charger.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class RunningAppsFragment extends ListFragment implements AndroidAppProcessLoader.Listener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setFastScrollEnabled(true);
        AndroidAppProcessLoader task = new AndroidAppProcessLoader(getActivity(), RunningAppsFragment.this);
        // Runs on the shared thread-pool executor instead of the default serial one, so this load
        // does not wait behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onComplete(List<AndroidAppProcess> androidAppProcessList) {
        FragmentActivity activity = getActivity();
        // The fragment may have been detached while loading; with no activity the result is
        // dropped and no adapter is set.
        if (activity != null) {
            ProcessListAdapter adapter = new ProcessListAdapter(activity, androidAppProcessList);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final AndroidAppProcess process = (AndroidAppProcess) getListAdapter().getItem(position);
        Log.d("RunningAppsFragment", "Process " + process.getPackageName());
        // Any exception from the lookup or the kill is caught and discarded, so a tap never
        // crashes the list.
        try {
            String processName = Utils.getAppName(getActivity().getApplicationContext(), process);
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
            // killBackgroundProcesses only ends that package's background processes and needs the
            // KILL_BACKGROUND_PROCESSES permission.
            activityManager.killBackgroundProcesses(process.getPackageName());
            Process suProcess = Runtime.getRuntime().exec("your command");
            BufferedReader os = new BufferedReader(new InputStreamReader(suProcess.getInputStream()));

        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whichever activity this host started with startActivityForResult under the same
        // request code.
        getActivity().finishActivity(requestCode);
    }

}
