package com.selnevia.breastWorkout03.modle;

/**
 * Key handed to the YouTube player. Placeholder, like WorkoutHelper.googleApiKey.
 */
public class VideoIds {
    public static String developerKey = "YOUR_GOOGLE_API_KEY";
}
