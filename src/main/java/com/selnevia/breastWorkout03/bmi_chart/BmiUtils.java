/*
 * Converts height and weight between metric and imperial units, computes BMI, and maps it to a
 * category string, an integer score, or the weight change needed to reach the normal range.
 * calcScore encodes BMI as steps of 0.05 counted from 14, and formatBmi turns such a step back
 * into BMI text. Every method that takes heightInCm or weightInKg reads the value as cm or kg when
 * the flag is true, and as inches or lb otherwise.
 */
package com.selnevia.breastWorkout03.bmi_chart;

import android.content.Context;

import com.selnevia.breastWorkout03.R;

import java.util.Locale;

public class BmiUtils {
    /**
     * Seven color resource ids, the same count as the category strings getBmiCategory chooses
     * from.
     */
    public static final Integer[] colorIds = {
            R.color.bmi_1,
            R.color.bmi_2,
            R.color.bmi_3,
            R.color.bmi_4,
            R.color.bmi_5,
            R.color.bmi_6,
            R.color.bmi_7
    };

    public static float inchesToCm(int inches) {
        return inches * 2.54f;
    }

    public static float lbToKg(int lb) {
        return lb * 0.45359200f;
    }

    public static String formatBmi(int value) {
        // Reverses calcScore: a score of 170 gives 14 + 8.5 = 22.5, shown as "22.5". The English
        // locale keeps the decimal separator a dot.
        return String.format(new Locale("En"), "%.1f", 14 + (double) value / 20);
    }

    /**
     * Height is treated as cm when heightInCm is true, otherwise as inches. Weight is converted
     * from lb only when weightInKg is false, which matches getUnitLabel.
     */
    public static int calcScore(int height, int weight, boolean heightInCm, boolean weightInKg) {
        float heightCm = heightInCm ? height : inchesToCm(height);
        float weightKg = weightInKg ? weight : lbToKg(weight);
        // BMI is kg divided by height in metres squared: 65 kg at 170 cm gives 65 / 2.89 ≈ 22.49.
        float bmi = weightKg / (heightCm * heightCm / 10000f);
        // (22.49 - 14) * 20 = 169.8, which rounds to 170. A BMI below 14 gives a negative score.
        return Math.round((bmi - 14) * 20);
    }

    public static String getBmiCategory(double bmi, Context context) {
        int stringId;
        String category = "";
        // A NaN BMI fails every comparison and gets the empty string.
        if (bmi < 16.5)
            stringId = R.string.bmi_category1;
        else if (bmi >= 16.5 && bmi < 18.5)
            stringId = R.string.bmi_category2;
        else if (bmi >= 18.5 && bmi < 25)
            stringId = R.string.bmi_category3;
        else if (bmi >= 25 && bmi < 30)
            stringId = R.string.bmi_category4;
        else if (bmi >= 30 && bmi < 35)
            stringId = R.string.bmi_category5;
        else if (bmi >= 35 && bmi <= 40)
            stringId = R.string.bmi_category6;
        else if (bmi > 40)
            stringId = R.string.bmi_category7;
        else if (bmi == 0)
            stringId = R.string.bmi_category7;
        else
            return category;

        return context.getString(stringId);
    }

    public static String getWeightDifference(int height, int weight, boolean heightInCm, boolean weightInKg) {
        float heightCm = heightToCm(height, heightInCm);
        float heightMetersSquared = heightCm * heightCm / 10000f;

        // The normal range is BMI 18.5 up to but not including 25. At 170 cm this is 53.5 to 72.25
        // kg, so 80 kg gives "+7.8 kg" and 50 kg gives "-3.5 kg".
        float minNormalWeight = kgToUnit(heightMetersSquared * 18.5f, weightInKg);
        float maxNormalWeight = kgToUnit(heightMetersSquared * 25f, weightInKg);
        String unitName = getUnitLabel(weightInKg);

        if (weight >= minNormalWeight && weight < maxNormalWeight) {
            return "";
        }

        if (weight < minNormalWeight) {
            // These String.format calls use the device's default locale, unlike formatBmi.
            return "-" + String.format("%.1f", minNormalWeight - weight) + " " + unitName;
        }

        return "+" + String.format("%.1f", weight - maxNormalWeight) + " " + unitName;
    }

    /**
     * When heightInCm is false, this returns inches, using 0.393701 inches per cm.
     */
    public static int cmToUnitRounded(float cm, boolean heightInCm) {
        if (heightInCm) return Math.round(cm);
        else return Math.round(cm * 0.393701f);
    }

    public static float heightToCm(int height, boolean heightInCm) {
        return heightInCm ? height : height * 2.54f;
    }

    public static float kgToUnit(float kg, boolean weightInKg) {
        return weightInKg ? kg : kg * 2.20462f;
    }

    public static int kgToUnitRounded(float kg, boolean weightInKg) {
        if (weightInKg) return Math.round(kg);
        else return Math.round(kg * 2.20462f);
    }

    public static String getUnitLabel(boolean weightInKg) {
        return weightInKg ? "kg" : "lb";
    }
}
