/*
 * Shows the exercise list for one program day and lets the user preview or start it. onCreate
 * reads the day and program type from the intent, sets the static WorkoutHelper.currentLevel and
 * builds the views. onResume then starts LoadExercisesTask when no exercises are loaded yet. That
 * task loads the list and its animations off the main thread and hands both to a
 * WorkoutListAdapter. Tapping a row opens ExerciseMenuDialog, where showPreview cycles that
 * exercise's images on a Handler until the dialog closes, and the start button passes the loaded
 * list to Activity_Play_Motion and finishes this screen.
 */
package com.selnevia.breastWorkout03.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.WorkoutListAdapter;
import com.selnevia.breastWorkout03.dialog.ExerciseMenuDialog;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.AnimationHolder;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;
import io.github.florent37.shapeofview.shapes.DiagonalView;
import com.google.android.material.appbar.AppBarLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressLint("NewApi")
public class Activity_menu_Exercise extends AppCompatActivity implements View.OnClickListener {
    private DiagonalView headerShape;
    private TextView startButton, titleText;
    private AppBarLayout appBarLayout;
    private LinearLayout topLayout, loadingLayout;
    private RecyclerView exerciseList;
    private WorkoutListAdapter adapter = null;
    private ExerciseMenuDialog previewDialog;
    private SettingsPrefs preferences;
    private ImageView headerImage;
    private String workoutType;
    /**
     * Stays 1 when the intent has no extras; otherwise onCreate replaces it with the "day" extra.
     */
    private int day = 1;
    /**
     * Static, so the index of the last row previewed is shared by every instance of this screen;
     * resumePreview replays it.
     */
    private static int lastPreviewIndex;
    /**
     * Position within the preview's image cycle, and that cycle's length; showPreview resets both
     * before each new preview.
     */
    private int currentFrame = 0;
    int frameCount = 0;
    private int imageWidth;

    /**
     * LoadExercisesTask writes this on its worker thread and reads it in onPostExecute to build
     * the adapter, one holder per exercise in the same order as exercises.
     */
    ArrayList<AnimationHolder> frames = null;
    /**
     * Stays null until the load task finishes; onResume uses null to decide whether to load, and
     * the start button does nothing while it is null.
     */
    private ArrayList<cls_var> exercises;
    /**
     * Points at the Handler of the most recent preview; stopPreview clears only this one.
     */
    private Handler handler;

    private void exitScreen() {
        finish();
    }

    private void initViews() {
        // The interstitial is skipped for ADVANCED (see showInterstitialAd).
        showInterstitialAd();
        App.showAd(this);

        headerShape = findViewById(R.id.headerShape);
        titleText = findViewById(R.id.tv_menu_title);
        // Only YogaFace overrides the title text from the layout.
        if(WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)){
            titleText.setText(getString(R.string.main_yogaface));
        }
        topLayout = findViewById(R.id.topBarLayout);
        loadingLayout = findViewById(R.id.loadingLayout);


        ImageView backButton = findViewById(R.id.imgBtn_back);
        backButton.setOnClickListener(this);

        startButton = findViewById(R.id.txt_start);
        startButton.setOnClickListener(this);
        // Placeholder until onPostExecute sets the real start label once the list has loaded.
        startButton.setText("...");

        exerciseList = findViewById(R.id.recyclerView_exercises);
        exerciseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        exerciseList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Keeps up to 20 off-screen rows in RecyclerView's view cache, so scrolling back to them
        // reuses their views without rebinding.
        exerciseList.setItemViewCacheSize(20);
        exerciseList.setDrawingCacheEnabled(true);

        headerImage = findViewById(R.id.collapseImage);

        // night and morning share the BEGINNER header; a level with no case here keeps the image
        // set in the layout.
        switch (WorkoutHelper.currentLevel){
            case night:
            case morning:
            case BEGINNER:
                headerImage.setImageResource(R.drawable.header02);
                break;
            case INTERMEDIATE:
                headerImage.setImageResource(R.drawable.header04);
                break;
            case ADVANCED:
                headerImage.setImageResource(R.drawable.header03);
                break;
            case MyPrograms:
                headerImage.setImageResource(R.drawable.header01);
                break;
            case YogaFace:
                headerImage.setImageResource(R.drawable.header05);
                break;
            case Challennge_7_min:
                headerImage.setImageResource(R.drawable.header00);
                break;
        }


        appBarLayout = findViewById(R.id.appbarMenu);

        TextView sub = findViewById(R.id.menuSubTitle1);
        Typeface typeface = WorkoutHelper.getTypeface(this);
        sub.setTypeface(typeface);
        startButton.setTypeface(typeface);

        // Width handed to the adapter; LoadExercisesTask measures it again before loading.
        imageWidth = WorkoutHelper.getContentWidth(this);

        sub.setText(WorkoutHelper.getDayTitle(this, day));

        // Cleared here so resumePreview does not replay a preview until the flag is set again.
        WorkoutHelper.returnedFromVideo = false;

        App.loadAd(this, "" , App.AdType.native_small);

    }

    // Reuses the cached animations; returns null so the caller can fall back to loading bitmaps
    private ArrayList<AnimationHolder> buildAnimationFrames(ArrayList<cls_var> workouts)
    {
        ArrayList<AnimationHolder> frames = new ArrayList<>();
        frames.clear();
        try {
            new ArrayList<>().clear();
            List<AnimationHolder> cachedAnimations;
            // YogaFace builds a fresh list from these exercises; every other program reuses the
            // animations WorkoutHelper returns from getAnimations.
            if(workoutType.equals(WorkoutHelper.ProgramType.YogaFace.toString())) {
                cachedAnimations = WorkoutHelper.buildAnimationList(this, workouts, WorkoutHelper.currentLevel);
            }else{
                cachedAnimations = WorkoutHelper.getAnimations(this);
            }
            for (int i = 0; i < workouts.size(); i++)
            {
                int duration;
                cls_var workout = workouts.get(i);
                int type = workout.actionId;
                // The per-frame delay comes from the face table for YogaFace and from the general
                // table otherwise, looked up by the exercise's actionId.
                if(WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)){
                    duration = WorkoutHelper.getFaceFrameDelay(type);
                }else{
                    duration = WorkoutHelper.getFrameDelay(type);

                }
                // The cached list is indexed by type - 1, so types are 1-based; a type of 0 or
                // past the end throws, and the catch below turns that into the bitmap fallback.
                AnimationDrawable cachedAnimation = cachedAnimations.get(type - 1).getAnimation();
                AnimationDrawable animation = new AnimationDrawable();
                // Repeats from the first frame instead of stopping after the last one.
                animation.setOneShot(false);
                for (int j = 0; j < workout.frames.size(); j++)
                {
                    for (int k = 0; k < cachedAnimation.getNumberOfFrames(); k++)
                    {
                        animation.addFrame(cachedAnimation.getFrame(k), duration);
                    }
                }
                AnimationHolder frame = new AnimationHolder();
                frame.setAnimation(animation);
                frames.add(frame);
            }
        } catch (Exception e) {
            frames.clear();
            return null;
        }
        return frames;
    }
    /**
     * Fallback when buildAnimationFrames returns null: it decodes every image path of every
     * exercise into a BitmapDrawable, one bitmap per frame, and is called only from the background
     * task. Each animation shows its images in list order with the exercise's delay and repeats.
     */
    private ArrayList<AnimationHolder> buildBitmapFrames(ArrayList<cls_var> workouts) {

        ArrayList<AnimationHolder> helpers = new ArrayList<>();
        helpers.clear();
        ArrayList<AnimationHolder> frames = new ArrayList<>();
        frames.clear();
        for (int i = 0; i < workouts.size(); i++){
            cls_var workout = workouts.get(i);
            int type = workout.actionId;

            int duration;
            if(WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)){
                duration = WorkoutHelper.getFaceFrameDelay(type);
            }else{
                duration = WorkoutHelper.getFrameDelay(type);

            }
            AnimationDrawable animation = new AnimationDrawable();
            animation.setOneShot(false);

            for (int j = 0; j < workout.frames.size(); j++){
                Bitmap bitmap = WorkoutHelper.loadBitmap(this, workout.frames.get(j), 0, 0);
                animation.addFrame(new BitmapDrawable(getResources(), bitmap), duration);
            }

            AnimationHolder frame = new AnimationHolder();
            frame.setActionId(workout.actionId);
            frame.setAnimation(animation);

            AnimationHolder holder = new AnimationHolder();
            holder.setAnimation(animation);
            // One holder per exercise, in the same order as workouts, which the adapter receives
            // alongside the exercise list.
            frames.add(holder);
        }
        return frames;

    }
    /**
     * Starts the image loop for the row at index inside the preview dialog that is already
     * showing, after filling the dialog's name and info text from the adapter item. Called from a
     * row tap and from resumePreview.
     */
    private void showPreview(int index){

        WorkoutHelper.returnedFromVideo = false;
        currentFrame = 0;
        frameCount = 0;

        // Requires the adapter, so it only works after the load task has finished.
        final cls_var workout = adapter.getItem(index);
        previewDialog.workout = workout;
        previewDialog.textSubTitle.setText(workout.name);
        previewDialog.textGravity.setText(workout.info);
        frameCount = workout.frames.size();

		 // Creates a new Handler on each call; the field keeps only the latest one for
		 // stopPreview.
		 handler = new Handler();
		// Cycles through the exercise images while the preview dialog is showing
		Runnable frameLoop = new Runnable() {
		  @Override
		  public void run() {

			    int duration;

				try {
					if(WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)){
						duration = WorkoutHelper.getFaceFrameDelay(workout.actionId);
					}else{
						duration = WorkoutHelper.getFrameDelay(workout.actionId);

					}
					// With a positive delay the runnable reposts itself first and then advances
					// the index before the lookup. For example, with 3 images the runs show images
					// 1, 2, 0, 1 and so on. A delay of 0 or less shows one image and ends the
					// loop.
					if (duration > 0)
					{
						handler.postDelayed(this, duration);
						currentFrame++;
						if (currentFrame == frameCount) {
							currentFrame = 0;
						}
					}
					// The modulo divides by frameCount, so an exercise with no images throws here
					// and the empty catch skips drawing.
					String frame = workout.frames.get(currentFrame % frameCount);

					if (frame != null){
						Bitmap bmp = WorkoutHelper.loadBitmapArgb(Activity_menu_Exercise.this, frame);
						previewDialog.imgExercies.setImageBitmap(bmp);
					}
				} catch (Exception e) { }


				// Once the dialog is gone, this cancels the repost made above and ends the loop.
				if(!previewDialog.isShowing()) stopPreview();
		  }
		};
		// Runs the first step at once, on the thread that created the Handler.
		handler.postDelayed(frameLoop, 0);

    }


    private void showInterstitialAd() {
        // The interstitial is loaded and shown for every level except ADVANCED.
        if(WorkoutHelper.currentLevel != WorkoutHelper.ProgramType.ADVANCED){
            App.loadAd(this,"", App.AdType.Interstitial);
            App.showAd(this);
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so only the loading and decoding happen off the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadExercisesTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading view covers the list until onPostExecute hides it.
            loadingLayout.setVisibility(View.VISIBLE);
            imageWidth = WorkoutHelper.getContentWidth(Activity_menu_Exercise.this);

            // initViews normally sets exerciseList already; this only rebuilds it when it is null.
            if(exerciseList == null){
                exerciseList = findViewById(R.id.recyclerView_exercises);
                LinearLayoutManager layoutManager = new LinearLayoutManager(Activity_menu_Exercise.this);
                exerciseList.setLayoutManager(layoutManager);

                exerciseList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                exerciseList.setItemViewCacheSize(20);
                exerciseList.setDrawingCacheEnabled(true);
                frames = new ArrayList<AnimationHolder>();
                frames.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The loader is chosen by the static currentLevel, which must be set before execute.
            // onCreate sets it from the "type" extra, and onResume fills it in when it is null.
            if(WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)){
                exercises = WorkoutHelper.loadYogaExercises(getApplicationContext(), WorkoutHelper.currentLevel);
            }else{
                exercises = WorkoutHelper.loadExercises(getApplicationContext(), day, WorkoutHelper.currentLevel);
            }
            frames = Activity_menu_Exercise.this.buildAnimationFrames(exercises);

            // Null means buildAnimationFrames hit an exception, so every frame is decoded as a
            // bitmap instead.
            if(frames == null){
                frames = buildBitmapFrames(exercises);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter gets the exercises and a frame list of the same order and length.
            adapter = new WorkoutListAdapter(Activity_menu_Exercise.this, exercises, frames, WorkoutHelper.currentLevel);

            adapter.setAnimate(true);
            adapter.setImageWidth(imageWidth);
            exerciseList.setAdapter(adapter);
            loadingLayout.setVisibility(View.GONE);

            startButton.setText(getString(R.string.txt_start));
            // The flash marks the moment the start button becomes usable.
            YoYo.with(Techniques.Flash).playOn(startButton);

        }
    }

    /**
     * Turns row animations on or off and redraws every row so the change shows at once; does
     * nothing before the adapter exists.
     */
    private void setAdapterPlaying(boolean playing)
    {
        if (adapter != null)
        {
            adapter.setAnimate(playing);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every pending callback and message of the current preview Handler; does nothing
     * before the first preview.
     */
    public void stopPreview()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the preferences needed for language and layout direction are
        // built here from the base context.
        if(preferences == null){
            preferences = new SettingsPrefs(base);
        }

        WorkoutHelper.updateRtlState(preferences);
        WorkoutHelper.initFonts();
        WorkoutHelper.setAppLocale(base, preferences.getLangName());

        // API levels above 28 (Android P) use the ViewPump wrapper; 28 and below use Calligraphy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(base));

        } else {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(base));

        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; exitScreen calls finish again.
        super.onBackPressed();
        exitScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtn_back: {
                exitScreen();
                break;
            }
            case R.id.txt_start:{
                try {
                    // Ignored until the load task has filled exercises.
                    if(exercises == null) return;
                    Intent i = new Intent(getApplicationContext(), Activity_Play_Motion.class);
                    // Playback opens at the first exercise, with the same day and program type
                    // this screen was opened with.
                    i.putExtra("step", 0);
                    i.putExtra("day", day);
                    i.putExtra("type",workoutType);
                    i.putExtra("arr", exercises);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    exitScreen();
                }
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_exercise_);

        // onCreate runs on the main thread, so runOnUiThread runs this at once, before onResume
        // reads workoutType.
        runOnUiThread(new Runnable() {

            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public void run() {

                Bundle extras = getIntent().getExtras();
                if(extras != null){
                    day = extras.getInt("day");
                    workoutType = extras.getString("type");
                    // valueOf throws if the "type" extra is null or not a ProgramType name.
                    WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.valueOf(workoutType);
                }

                initViews();

                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // getY runs from 0 to minus the scroll range as the bar collapses, so
                        // alpha goes from 1 to 0. For example, a range of 200 and a y of -50 give
                        // 1 - 0.25 = 0.75.
                        float a = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                        a = 1.0f - (a * -1.0f);
                        topLayout.setAlpha(a);
                        headerImage.setAlpha(a);
                        headerShape.setAlpha(a);
                    }
                });

                final GestureDetector tapDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });

                exerciseList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                    }

                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        View child = rv.findChildViewUnder(e.getX(), e.getY());
                        if ((child != null) && tapDetector.onTouchEvent(e))
                        {
                            int index = rv.getChildAdapterPosition(child);
                            // The dialog is created on the first tap and reused afterwards.
                            if (previewDialog == null)
                            {
                                previewDialog = new ExerciseMenuDialog(Activity_menu_Exercise.this);
                            }
                            // A tap while the dialog is already showing neither restarts the loop
                            // nor changes lastPreviewIndex.
                            if (!previewDialog.isShowing())
                            {
                                previewDialog.show();
                                showPreview(index);
                                lastPreviewIndex = index;
                            }

                            // Set again on every tap; dismissing the dialog stops the image loop.
                            previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public void onDismiss(DialogInterface dialog) {
                                    stopPreview();
                                }
                            });

                        }
                        // Returns false so the RecyclerView still handles the gesture and
                        // scrolling works normally.
                        return false;
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }

                });

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.destroyAd(App.AdType.native_small, this);
    }

    @Override
    protected void onPause()
    {
        // Stops the preview loop and closes its dialog before the screen goes to the background.
        stopPreview();

        if (previewDialog != null && previewDialog.isShowing())
        {
            previewDialog.dismiss();
        }

        App.pauseAd(App.AdType.native_small, this);

        // Cleared on pause and set again in onResume, so it points here only while the screen is
        // visible.
        WorkoutHelper.currentActivity = null;
        setAdapterPlaying(false);

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        App.startAd(App.AdType.native_small, this);
        WorkoutHelper.currentActivity = this;

        // Loads only once per instance; later resumes reuse the loaded list.
        if(exercises == null) {
            if (WorkoutHelper.currentLevel == null || WorkoutHelper.currentLevel.equals("")) {
                WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.valueOf(workoutType);
            }
            LoadExercisesTask task = new LoadExercisesTask();
            task.execute();

        }


        // May replay lastPreviewIndex, then restarts the row animations that onPause stopped.
        resumePreview();
        setAdapterPlaying(true);

        super.onResume();
    }

    public void resumePreview() {
        try {
            // Replays the last preview only while its dialog is still showing and returnedFromVideo
            // is set.
            if(previewDialog != null && previewDialog.isShowing() && WorkoutHelper.returnedFromVideo) {
                showPreview(lastPreviewIndex);
            }
        } catch (Exception e) { }
    }
}
