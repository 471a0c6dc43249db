/*
 * Holds one colored band of the seek bar and its relative width.
 */
package com.selnevia.breastWorkout03.bmi_chart;

public class ChartSegment {
    public int color;
    public float value = 25f;
}
