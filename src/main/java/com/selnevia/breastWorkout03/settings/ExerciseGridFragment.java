/*
 * Shows the days as a grid. onCreateView inflates the list layout and gives the RecyclerView a
 * grid layout manager. onActivityCreated then creates a DayListAdapter with a square cell size and
 * attaches it along with a new grid manager.
 */
package com.selnevia.breastWorkout03.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.DayListAdapter;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

public class ExerciseGridFragment extends Fragment {

    /**
     * Assigned in onCreateView and used in loadGrid, which runs after it.
     */
    private RecyclerView recyclerView;
    private DayListAdapter adapter;


    public static Fragment newInstance() {
        return new ExerciseGridFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadGrid(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    private void loadGrid(final Bundle savedInstanceState) {
       getActivity().runOnUiThread(new Runnable() {
           @Override
            public void run() {
                // 380 dp converted to pixels, passed to the adapter as both width and height.
                int cellSize = WorkoutHelper.dpToPx(getActivity(),380);

                adapter = new DayListAdapter(getActivity());
                adapter.setScreenSize(cellSize,cellSize);
                // Replaces the manager set in onCreateView with a new one that has the same column
                // count.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), WorkoutHelper.columnsForWidth(180)));
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Gives the RecyclerView a layout manager while the adapter is still being created.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), WorkoutHelper.columnsForWidth(180)));

        return view;
    }

}
