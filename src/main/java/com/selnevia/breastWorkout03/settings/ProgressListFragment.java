/*
 * Shows progress for the current program in an animated one-column list. onActivityCreated loads
 * the program's progress list and gives a ProgressAdapter the first entry's progress. onResume
 * acts only when the static WorkoutHelper.reloadProgress flag is set: it clears the flag,
 * refreshes the adapter in place or through reloadProgress, and then asks Activity_Main to refresh
 * its pagers. reloadProgress loads the list on a background AsyncTask, updates the adapter on the
 * UI thread and can then tell a BmiFragment to rebuild.
 */
package com.selnevia.breastWorkout03.settings;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.ProgressAdapter;
import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var_progress;
import com.mlsdev.animatedrv.AnimatedRecyclerView;

import java.util.List;

public class ProgressListFragment extends Fragment {


    private ProgressAdapter adapter;
    /**
     * Builds a pager fragment tag from the pager view id and the item id. Example: 2 and 0 give
     * "android:switcher:2:0".
     */
    public static String makeFragmentTag(int viewPagerId, long fragmentId) {
        return "android:switcher:" + viewPagerId + ":" + fragmentId;
    }
    public static Fragment newInstance() {
        return new ProgressListFragment();
    }
    private AnimatedRecyclerView recyclerView;

    /**
     * Written on the background thread in reloadProgress and read on the UI thread in
     * onPostExecute, which runs after doInBackground finishes.
     */
    private List<cls_var_progress> progressList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       getActivity().runOnUiThread(new Runnable() {
           @Override
            public void run() {
                // progressList.get(0) below requires getProgressForProgram to return at least one item;
                // an empty list throws here.
                progressList = WorkoutHelper.getProgressForProgram(getContext(), WorkoutHelper.currentLevel.toString());
                adapter = new ProgressAdapter(getActivity(), WorkoutHelper.currentLevel);
                adapter.computeSize();
                adapter.updateProgress(progressList.get(0).getProgress(), WorkoutHelper.currentLevel);
                recyclerView.setAdapter(adapter);
                recyclerView.scheduleLayoutAnimation();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The manager is set here, while the adapter is attached later in onActivityCreated.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
            try {
                // The flag is cleared before the work, so a failure swallowed by the catch below
                // does not cause a retry on every resume.
                if (WorkoutHelper.reloadProgress) {
                    WorkoutHelper.reloadProgress = false;
                    // If an adapter exists, it is updated in place; otherwise reloadProgress runs
                    // with no BmiFragment to notify.
                    if (adapter!=null)
                    {
                        progressList = WorkoutHelper.getProgressForProgram(getContext(), WorkoutHelper.currentLevel.toString());
                        adapter.updateProgress(progressList.get(0).getProgress(), WorkoutHelper.currentLevel);
                        adapter.notifyDataSetChanged();
                    } else {
                        reloadProgress(null);
                    }
                    if (getContext()!=null) {
                        ((Activity_Main)getContext()).refreshPagers();
                    }
                }
            } catch (Exception e) {

        }
    }
    @SuppressLint("StaticFieldLeak")
    public void reloadProgress(final BmiFragment bmiFragment) {
        if(WorkoutHelper.currentLevel== WorkoutHelper.ProgramType.MyPrograms){
            recyclerView.setVisibility(View.INVISIBLE);
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Run heavy work in the background
                progressList = WorkoutHelper.getProgressForProgram(getContext(),WorkoutHelper.currentLevel.toString());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The adapter's list changes on the UI thread, which binds from it. With an empty
                // list, the adapter keeps its previous progress.
                if (progressList.size() > 0) {
                    adapter.updateProgress(progressList.get(0).getProgress(), WorkoutHelper.currentLevel);
                }
                    // After a 200 ms delay, the list is redrawn, its layout animation runs, and
                    // the optional BmiFragment rebuilds through onComplete. Exceptions inside this
                    // runnable are ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.notifyDataSetChanged();
                                recyclerView.scheduleLayoutAnimation();
                                if (bmiFragment!=null){bmiFragment.onComplete();}
                            } catch (Exception e) {

                            }
                        }
                    },200);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Make the list visible before loading
                recyclerView.setVisibility(View.VISIBLE);
            }
        }.execute();
    }
}
