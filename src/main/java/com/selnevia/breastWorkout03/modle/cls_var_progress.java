package com.selnevia.breastWorkout03.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one program: a percent per day (steps) and the weighted total.
 */
public class cls_var_progress {
    private List<Float> steps = new ArrayList<>();
    private float total;

    public void setSteps(List<Float> steps) {
        this.steps = steps;
    }

    public List<Float> getProgress() {
        return steps;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getTotal() {
        return total;
    }
}
