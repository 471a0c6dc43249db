/*
 * Shows one exercise in a dialog with a header, an explanation and a square image area sized from
 * the screen width. onCreate sets the frame layout, refreshes the layout direction, then initViews
 * inflates the left-to-right or mirrored content into llMain, finds the public views and wires the
 * close text and video icon. The public view fields are assigned only in initViews, so callers can
 * fill them only after the dialog has been created, for example after show().
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.activity.activitymenuMyProgram_AddEdit;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

/**
 * Dialog that shows one exercise in a square image area. Set workout before the video icon is
 * tapped, because that click passes it to WorkoutHelper.openYoutubeActivity.
 */
public class ExerciseMenuDialog extends Dialog implements View.OnClickListener {
    /**
     * Starts as an empty cls_var from the constructor, so the video click never receives null.
     */
    public cls_var workout;
    private Activity activity;
    private View rootView;
    public TextView textTitle;
 public    TextView textSubTitle;
 public    TextView textGravity;
  public   ImageView imgExercies;
   public RelativeLayout flMain;

    public ExerciseMenuDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.workout = new cls_var();
    }

    private void initViews() {
        LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
        textGravity = (TextView) findViewById(R.id.dialog_text_gravity);
        // Clears llMain so that only the freshly inflated content is inside it.
        llMain.removeAllViews();
        // Right-to-left languages get the mirrored content layout
        if (WorkoutHelper.isRtlLayout) {
            rootView = getLayoutInflater().inflate(R.layout.dialog_content_horizontal, null);
            llMain.setHorizontalGravity(Gravity.END);
            textGravity.setGravity(Gravity.RIGHT);
        } else {
            rootView = getLayoutInflater().inflate(R.layout.dialog_content, null);
            llMain.setHorizontalGravity(Gravity.START);
            textGravity.setGravity(Gravity.LEFT);
        }
        llMain.addView(rootView);
        // Lookups after addView can also reach views inside the inflated content.
        textSubTitle = (TextView) findViewById(R.id.dialog_Explanation_texview);

        imgExercies = (ImageView) findViewById(R.id.exercises_imgview);
        flMain = (RelativeLayout) findViewById(R.id.flMain);
        TextView closeButton = (TextView) findViewById(R.id.exercises_layoutPause);
        ImageView videoIcon = (ImageView) findViewById(R.id.exercises_info_close_imgview);
        videoIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        int screenWidth = WorkoutHelper.getScreenWidth(activity);

        textTitle = (TextView) findViewById(R.id.dialog_text_header);
        // The image and its frame become a square 100 px narrower than the screen: a 1080 px
        // screen gives 980 by 980.
        int side = screenWidth - 100;
        imgExercies.getLayoutParams().height = side;
        imgExercies.getLayoutParams().width = side;
        flMain.getLayoutParams().height = side;
        flMain.getLayoutParams().width = side;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The video icon stops the preview and opens the exercise, but leaves the dialog
            // showing. The owner is Activity_menu_Exercise or the My programs editor.
            case R.id.exercises_info_close_imgview:
                if (activity instanceof Activity_menu_Exercise)
                    ((Activity_menu_Exercise) activity).stopPreview();
                else
                    ((activitymenuMyProgram_AddEdit) activity).stopPreview();
                // The application instance, not the owning activity, is passed as the context.
                WorkoutHelper.openYoutubeActivity(App.instance, workout);
                break;
            case R.id.exercises_layoutPause:
                // The close text is the only control here that dismisses the dialog.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exercise_info_content);
        // This runs before initViews, which picks its layout from WorkoutHelper.isRtlLayout.
        WorkoutHelper.updateLayoutDirection();
        initViews();
    }
}
