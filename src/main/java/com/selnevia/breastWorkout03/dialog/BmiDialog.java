/*
 * Collects height and weight and stores them in SettingsPrefs, together with the change from the
 * previous weight and the computed BMI, then hands that BMI to BmiListener. onCreate() sets up the
 * window and calls initViews(), which binds the fields, prefills them from saved values and routes
 * save and cancel to onClick(). Save goes through saveBmi(), which rejects empty fields and
 * otherwise writes the profile and closes the dialog. Cancel only closes it.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

public class BmiDialog extends Dialog implements View.OnClickListener {

    /**
     * Created by whichever of initViews() or saveBmi() runs first, then reused.
     */
    private SettingsPrefs profile;
    private TextView saveButton;
    private TextView cancelButton;
    private Activity activity;
    /**
     * Last computed BMI, set only by a save that passes the empty-field check.
     */
    private int bmi;
    private BmiListener listener;
    private EditText heightInput, weightInput;

    public BmiDialog(final Activity activity, BmiListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    private void saveBmi() {

        // Only emptiness is checked here; text that isn't an integer makes Integer.parseInt below
        // throw NumberFormatException.
        if (heightInput.length() <= 0 || weightInput.length() <= 0) {
            Toast.makeText(activity, "Empty Field !! ", Toast.LENGTH_LONG).show();
            return;
        }

        if (profile == null)
            this.profile = new SettingsPrefs(activity);

        // The previous weight must be read before setWeight overwrites it, because the difference
        // below depends on it.
        int weight = profile.getWeight();

        this.profile.setHeight(Integer.parseInt(heightInput.getText().toString()));
        this.profile.setWeight(Integer.parseInt(weightInput.getText().toString()));

        // Stored with its sign, relative to the previous weight
        String sign = "+";
        int weightDiff = 0;

        // Examples: old 70 and new 65 gives "-5", old 60 and new 64 gives "+4", and equal weights
        // give "+0".
        if (weight > profile.getWeight()) {
            weightDiff = (weight - profile.getWeight());
            sign = "-";
        } else {
            weightDiff = (profile.getWeight() - weight);
            sign = "+";
        }
        this.profile.setMiness(sign+weightDiff);
        // Parses both fields again instead of reading the profile back. The values are the same
        // ones just stored.
        this.bmi = WorkoutHelper.calculateBmi(Integer.parseInt(weightInput.getText().toString()), Integer.parseInt(heightInput.getText().toString()));

        // The listener is notified before setBmi stores the value in the profile.
        this.listener.onBmiSaved(this.bmi);

        this.profile.setBmi(this.bmi);

        Toast.makeText(this.activity, " Your BMI has been saved ", Toast.LENGTH_LONG).show();
        dismiss();
    }

    private void initViews() {

        heightInput = findViewById(R.id.input_weight);
        weightInput = findViewById(R.id.input_height);
        saveButton = findViewById(R.id.txt_save);
        cancelButton = findViewById(R.id.txt_cancel);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        if (profile == null)
            this.profile = new SettingsPrefs(activity);

        // A saved value of zero or less leaves its field empty instead of showing 0.
        String heightTxt = "";
        String weightTxt = "";

        if (this.profile.getHeight() > 0) {
            heightTxt = (int) profile.getHeight() + "";
        }


        if (this.profile.getWeight() > 0) {
            weightTxt = this.profile.getWeight() + "";
        }


        heightInput.setText(heightTxt);
        weightInput.setText(weightTxt);

        // Asks for the soft keyboard to be visible when the dialog window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_save:
                // saveBmi closes the dialog once the values are stored; an empty field keeps it open.
                saveBmi();
                break;
            case R.id.txt_cancel:

                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bmi_dialog);
        // The transparent window background means only the layout's own background is drawn.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WorkoutHelper.initFonts();
        // initViews() uses findViewById, so it needs the content view set above.
        initViews();
    }

    public interface BmiListener {
        void onBmiSaved(int bmi);
    }
}
