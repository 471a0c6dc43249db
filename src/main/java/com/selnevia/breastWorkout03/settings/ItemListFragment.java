/*
 * Shows the workout menu as a one-column list using WorkoutMenuAdapter. The adapter is created
 * after the activity exists, with the screen height and width measured at that time. The fragment
 * is its own item-click listener, and that handler does nothing. As a CompletionListener it
 * detaches and reattaches itself so the list is built again.
 */
package com.selnevia.breastWorkout03.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.WorkoutMenuAdapter;
import com.selnevia.breastWorkout03.modle.CompletionListener;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

public class ItemListFragment extends Fragment implements WorkoutMenuAdapter.OnWorkoutClickListener, CompletionListener {


    private WorkoutMenuAdapter adapter;

    public static Fragment newInstance() {
        return new ItemListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadList();

    }

    /**
     * Set in onCreateView and read in loadList, which onActivityCreated calls afterwards.
     */
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }


    @Override
    public void onItemClick(View v, int position) {
    }
    @SuppressLint("RestrictedApi")
    public void loadList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //We need exact dimensions for width and height
                int screenHeight = WorkoutHelper.getScreenHeight(getActivity());
                int screenWidth = WorkoutHelper.getScreenWidth(getActivity());

                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                adapter = new WorkoutMenuAdapter(getActivity(), ItemListFragment.this);
                adapter.setScreenWidth(screenHeight,screenWidth);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onComplete() {
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        } catch (Exception ignored) {

        }
    }
}
