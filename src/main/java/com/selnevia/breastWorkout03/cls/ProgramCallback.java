/*
 * Callback with two hooks: a Boolean result, and a selected activityListDayMyProgram.
 */
package com.selnevia.breastWorkout03.cls;

import com.selnevia.breastWorkout03.activity.activityListDayMyProgram;

public interface ProgramCallback {
    void onResult(Boolean result);
    void onProgramSelected(activityListDayMyProgram program);
}
