/*
 * Supplies five fixed fragments to a ViewPager in a set order: progress list, item list, exercise
 * grid, BMI and settings.
 */
package com.selnevia.breastWorkout03.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selnevia.breastWorkout03.settings.BmiFragment;
import com.selnevia.breastWorkout03.settings.ExerciseGridFragment;
import com.selnevia.breastWorkout03.settings.ItemListFragment;
import com.selnevia.breastWorkout03.settings.ProgressListFragment;
import com.selnevia.breastWorkout03.settings.SettingsFragment;

public class WorkoutPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Created once with the adapter, so getItem returns the same instance for a position each
     * time.
     */
    private Fragment[] fragments = new Fragment[]{
            ProgressListFragment.newInstance(),
            ItemListFragment.newInstance(),
            ExerciseGridFragment.newInstance(),
            BmiFragment.newInstance(),
            SettingsFragment.newInstance()
    };


    public WorkoutPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the position as text, e.g. "2".
        return position + "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

}
