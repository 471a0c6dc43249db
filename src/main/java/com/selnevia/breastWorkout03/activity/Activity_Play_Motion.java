/*
 * Runs a guided workout screen that steps through the motions received in the launching intent,
 * alternating a rest countdown with an animated, counted exercise phase. A rest loop
 * (ProgressLoop) fills an arc and speaks the remaining seconds. When the arc is full,
 * beginMotionStep starts the frame loop (StepLoader), which cycles frame images, counts
 * repetitions or seconds through advanceRep, and moves on when the count reaches the motion's
 * time. Moving past the last motion saves progress and opens the end-of-exercise screen. Shared
 * fields such as stepIndex, repCount, running, idle, minutes and seconds tie these loops to the
 * on-screen clock, while voice, sound and music follow persisted toggles and lifecycle callbacks
 * pause and resume whichever loop is active.
 */
package com.selnevia.breastWorkout03.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.ads.AdsConfig;
import com.selnevia.breastWorkout03.cls.MyService;
import com.selnevia.breastWorkout03.dialog.ImageChoiceDialog;
import com.selnevia.breastWorkout03.dialog.music.ConfigHelper;
import com.selnevia.breastWorkout03.dialog.music.MusicPanelListener;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.CompletionListener;
import com.selnevia.breastWorkout03.modle.EventHub;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayList;
import java.util.Locale;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Two flags select the phase throughout: running is true only while a motion is being counted, and
 * idle is true from a restartRound until the first motion transition or skip. Whether a motion is
 * timed (seconds) or repeated (X) is decided the same way everywhere: isCoreAction for the
 * YogaFace program and isStretchAction for all others.
 */
public class Activity_Play_Motion extends AppCompatActivity {


    //Variables
    public static CompletionListener bmiTabListener;
    public static CompletionListener backgroundPlayer;
    /**
     * Replaced in onCreate by the intent's "arr" list and indexed by stepIndex everywhere, so
     * every index from 0 up to stepIndex must stay valid while a session runs.
     */
    private ArrayList<cls_var> motions = new ArrayList<>();
    /**
     * Rebuilt from string resources on every getVoiceLabel call.
     */
    String[] voiceLabels;
    /**
     * Frame-and-count loop created by StepLoader; stopTimer removes its pending posts.
     */
    Handler stepHandler;
    Runnable stepRunnable;
    /**
     * On-screen clock loop created by startTimerDisplay; it counts the minutes and seconds fields
     * down once per second.
     */
    private Runnable timerRunnable;
    private Handler timerHandler;
    /**
     * Seconds still to announce in the rest countdown. ProgressLoop sets it to 15 while idle and
     * to the saved rest length otherwise, then decrements it once per 14 arc ticks.
     */
    int countdownValue;
    /**
     * Arc ticks since the current rest began; the same number is written as the arc's progress on
     * each tick.
     */
    private int elapsedTicks;
    /**
     * Rest countdown loop created by ProgressLoop; stopCountTimer removes its pending posts.
     */
    private Handler countHandler;
    private Runnable countRunnable;
    /**
     * Static, so every instance of the screen shares the value last set by detectLanguage.
     */
    private static boolean useLocalLanguage;
    private ImageView infoIcon, infoIconAlt;
    private ArcProgress arcProgress;
    private int motionCount;
    /**
     * Set by computeProgressRange to 150 and 70. Since 2100 / 150 = 14, one second is announced
     * every 14 ticks of 70 ms, about 980 ms.
     */
    private int progressIncrement;
    private int progressDelayMs;
    private int dayNumber;
    /**
     * Shared by refreshRemainingTime, loadMotionStep and the clock loop. The clock counts them
     * down in place, so stopping and restarting the clock continues from the current values
     * instead of recomputing them.
     */
    private int minutes;
    private int seconds;
    private int tickDelay;
    private TextToSpeech tts;
    private String workoutType;
    private String languageCode;
    /**
     * Per-frame tick lengths in milliseconds: timed motions use timedStepMs, other motions use
     * mediumStepMs when they have more than two frames and defaultStepMs otherwise.
     */
    private int defaultStepMs = 2000;
    private int mediumStepMs = 1000;
    private int timedStepMs = 1000;
    private boolean soundOn;
    private boolean voiceOn;
    /**
     * Index into motions of the current motion. After onCreate it changes only in the frame loop,
     * when a count completes or a skip forces completion.
     */
    int stepIndex = 0;
    /**
     * Drives the spoken greeting and the extra prompt during the first rest; loadMotionStep clears
     * it and onCreate sets it again afterwards.
     */
    private boolean isFirstRound = false;
    private FrameLayout adContainer;
    SettingsPrefs prefsHelper = null;
    private ImageView bottomButton, headerImage, exitButton, downIcon, upIcon, playPauseButton, nextImage, toggleButton, soundIcon, voiceIcon, musicButton;
    private ScrollView detailScroll, descScroll;
    private RelativeLayout footerLayout;
    private LinearLayout bottomLayout, restLayout;
    private TextView skipButton, nameText, subtitleText, descriptionText, titleText, countText, timeText, totalTimeText, titleBar, nextButton, motionNote, motionTitle;
    TextView progressText;
    /**
     * Target count of the current motion, copied from its time.
     */
    int repsTotal = 0;
    private ImageView motionImage = null;
    /**
     * Number of animation frames of the current motion; advanceRep wraps repCounter at this value.
     */
    int repsPerStep;
    /**
     * Count reached in the current motion. The frame loop ends the motion once it reaches
     * repsTotal, and startNextMotion pushes it past repsTotal to force that.
     */
    int repCount = 0;
    RoundCornerProgressBar stepProgress;
    private boolean musicPlaying;
    /**
     * Milliseconds between frame-loop ticks, set by computeDelay.
     */
    int stepDelay;
    /**
     * Frame position from the latest advanceRep, repCounter modulo repsPerStep; StepLoader does
     * not reset it.
     */
    private int repIndex;
    boolean running = false;
    private SettingsPrefs settings;
    /**
     * Static, so the 25-second gap started by suppressAdBriefly holds across instances of the
     * screen.
     */
    private static Boolean canShowAd = true;
    /**
     * Track chosen in the music dialog; it is passed to the service only when not empty.
     */
    private String musicPath = "";
    /**
     * Follows the last play or pause actually forwarded to the service, so prev and next are
     * forwarded only while music was last told to play.
     */
    private boolean musicActive = false;
    /**
     * Position in the current frame cycle, reset to 0 by StepLoader and beginMotionStep.
     */
    private int repCounter = 0;
    /**
     * While true, ProgressLoop uses a 15-second rest and updateImages keeps the motion image
     * visible.
     */
    boolean idle = true;
    /**
     * Last result of computeStepDuration. computeDelay reads it, so it must already be computed
     * for the current step before a frame loop starts.
     */
    private int stepDuration;
    private Typeface countdownFont;
    /**
     * Set once the session ends or the user confirms exit; syncPlaybackState then stops changing
     * the music.
     */
    private boolean finished = false;
    /**
     * One-element copy of the current motion from loadMotionStep, or an empty list once the
     * session is over or loading failed.
     */
    ArrayList<cls_var> currentMotions = null;
    /**
     * Action id of the current motion, used by computeDelay and the frame loop to decide timed or
     * repeated.
     */
    int currentMotionId;


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a grant in the first result is reported to EventHub. A denial or an exception
        // reports nothing, and the superclass call still runs in every case.
        try {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //user permission granted
                EventHub.getInstance().onPermissionResult(true);
            }
        } catch (Exception ex) {
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the small native ad at most once per 25 seconds. The check and the suppression both
     * run inside the posted UI-thread block, so the flag is read and written on one thread.
     */
    private void showAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(canShowAd) {
                    App.showAd(Activity_Play_Motion.this, "", App.AdType.native_small);
                    suppressAdBriefly();

                }
            }
        });
    }

    /**
     * Clears the flag and sets it back after 25 000 ms. The Handler binds to the calling thread's
     * looper, which is the UI thread when reached from showAd.
     */
    private static void suppressAdBriefly() {

        canShowAd = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowAd = true;
            }
        }, 25000);
    }

    /**
     * Moves one frame forward and, when counting is true, counts and speaks; timed selects the
     * path. The timed path counts once per full frame cycle: with two frames repCounter goes 0 to
     * 1 (count), 1 to 2, then wraps and goes 0 to 1 again (count). The repetition path plays a cue
     * on even frame positions and counts on odd ones. Both paths finish by drawing the frame at
     * repIndex.
     */
    final void advanceRep(Boolean counting, Boolean timed) {

        if (timed) {
            if (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)) {
                if (repCounter >= repsPerStep) repCounter = 0;
            } else if (repCounter >= repsPerStep) repCounter = 0;

            // Wrapping before the modulo keeps repIndex inside the frame list.
            repIndex = repCounter % repsPerStep;
            repCounter++;


            //only in start step (repCounter == 1)
            if (repCounter == 1 && counting) {
                // ++repCount runs only while repCount is at most repsTotal, so the count can go at
                // most one above the target.
                speak(repCount <= repsTotal ? ++repCount + "" : repCount + "");
            }
            if (currentMotions.size() == 0) return;

        } else {
            if (counting) {
                // For the YogaFace motion named A E I O U each tick counts and speaks the vowel at
                // position repCounter, which here is still its value before the increment below.
                if (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace) && motions.get(stepIndex).name.equals("A E I O U")) {
                    repCount++;
                    String[] vowels = {"A", "I", "E", "U", "O"};
                    speakEnglish(vowels[repCounter]);
                } else {
                    // With two frames and repIndex at 0: tick 1 plays the cue, tick 2 speaks 1,
                    // tick 3 plays the cue, tick 4 speaks 2. A single-frame motion skips the cue
                    // and counts on every tick.
                    if (repsPerStep != 1 && repIndex % 2 == 0) {
                        playSound(getApplicationContext(), R.raw.sound_oc);
                    } else {
                        speak(repCount <= repsTotal ? ++repCount + "" : repCount + "");
                    }
                }
            }

            // Advanced after the choice above, so the cue-or-count decision used the previous
            // repIndex.
            repCounter++;
            repIndex = repCounter % repsPerStep;
            if (repCounter >= repsPerStep) repCounter = 0;
        }

        // Draws the frame at the index chosen above for the step at stepIndex.
        updateImages(stepIndex, repIndex);
    }

    /**
     * Skip handler. It reloads the current step, then sets repCount past repsTotal so that the
     * first tick of the new frame loop started by hideDetailAndResume sees the count as done and
     * advances to the next motion and its rest.
     */
    private void startNextMotion() {

        idle = false;
        currentMotions = loadMotionStep(motions, stepIndex);

        // An empty list means loadMotionStep ended the session or failed, so there is nothing left
        // to skip to.
        if (currentMotions.size() == 0)  return;


        // Must come after loadMotionStep, which resets repCount to 0.
        repCount = repsTotal + 1;
        stopAllTimers();
        stopTimerDisplay();
        // ProgressLoop sets countdownValue again when the next rest starts.
        countdownValue = new SettingsPrefs(this).getRestSec();
        hideDetailAndResume();
    }

    /**
     * Flips between paused with details (tag up_play) and playing (tag down) according to
     * toggleButton's tag. Pausing stops the frame loop and the clock; resuming restarts the clock
     * from the current minutes and seconds and starts a new frame loop.
     */
    private void togglePlayState() {
        // Tags are compared by reference with ==. This matches because every tag in the class is
        // set from a string literal and identical literals are the same interned object; a tag
        // built at run time would never match.
        if (toggleButton.getTag() == "down") {
            toggleButton.setTag("up_play");
            downIcon.setVisibility(View.GONE);
            upIcon.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Bounce).playOn(toggleButton);
            WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_up_play, null, toggleButton, false);
            setDetailVisible(true);
            YoYo.with(Techniques.FlipInX).playOn(playPauseButton);
            WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_pause_normal, null, playPauseButton, false);
            stopTimer();
            stopTimerDisplay();

        } else if (toggleButton.getTag() == "up_play") {
            toggleButton.setTag("down");
            upIcon.setVisibility(View.GONE);
            downIcon.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Bounce).playOn(toggleButton);
            WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_down_play, null, toggleButton, false);
            setDetailVisible(false);
            YoYo.with(Techniques.FlipInX).playOn(playPauseButton);
            WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_primary_normal, null, playPauseButton, false);
            startTimerDisplay();
            new StepLoader(motions);
        }

    }

    /**
     * The motion image is hidden when neither idle nor running, which is during every rest after
     * the first motion transition.
     */
    private void updateImages(int stepIndex, int frameIndex) {

        if (idle || running) {
            motionImage.setVisibility(View.VISIBLE);
        } else motionImage.setVisibility(View.INVISIBLE);

        // Frames come from the copied step in currentMotions, so frameIndex must be a valid index
        // into its frame list frames.
        Bitmap bitmap = WorkoutHelper.loadBitmapArgb(getApplicationContext(), currentMotions.get(0).frames.get(frameIndex));
        motionImage.setImageBitmap(bitmap);

        // Both images are read from the step at stepIndex, so the next-image view shows a frame of
        // the same motion while the bottom layout is visible.
        if (stepIndex < motions.size() && bottomLayout.getVisibility() == View.VISIBLE) {
            Bitmap next = WorkoutHelper.loadBitmapArgb(getApplicationContext(), motions.get(stepIndex).frames.get(frameIndex));
            nextImage.setImageBitmap(next);
        }


    }

    /**
     * Starts a rest from scratch: idle makes ProgressLoop use a 15-second countdown, and running
     * false lets the new frame loop cycle frames without counting.
     */
    private void restartRound() {
        idle = true;
        running = false;
        new StepLoader(motions);
        new ProgressLoop();

    }

    /**
     * Removes the clock's pending posts; minutes and seconds keep their values for the next
     * startTimerDisplay.
     */
    private void stopTimerDisplay() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the frame loop and the rest countdown; the clock is left running.
     */
    private void stopAllTimers() {
        stopTimer();
        stopCountTimer();
    }

    final void stopTimer() {
        if (stepHandler != null) {
            stepHandler.removeCallbacks(stepRunnable);
        }

        if (stepHandler != null) {
            stepHandler.removeCallbacksAndMessages(null);
        }
    }

    private void stopCountTimer() {
        if (countHandler != null) {
            countHandler.removeCallbacks(countRunnable);
        }

        if (countHandler != null) {
            countHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses through onPause before asking. A negative answer resumes through onStart; a positive
     * one pauses music through onStop, stops all loops, notifies both listeners, stops the music
     * service and finishes.
     */
    private void showExitDialog() {
        onPause();
        ImageChoiceDialog dialog = new ImageChoiceDialog(Activity_Play_Motion.this, new ImageChoiceDialog.ImageChoiceListener() {
            @Override
            public void onChoice(boolean isPositive) {

                if (isPositive) {

                    WorkoutHelper.reloadProgress = true;
                    if (backgroundPlayer != null) {
                        backgroundPlayer.onComplete();
                    }
                    // Called directly only for its music pause; the stop sent below also stops the
                    // service.
                    onStop();

                    stopAllTimers();
                    stopTimerDisplay();

                    // The interstitial is shown only when the config flag is exactly the string
                    // true.
                    if (AdsConfig.interBackFlag.equals("true")) {
                        App.showAd(Activity_Play_Motion.this, "", App.AdType.Interstitial);
                    }

                    if (bmiTabListener != null) {
                        bmiTabListener.onComplete();
                    }
                    WorkoutHelper.lastIndex = -1;
                    sendPlaybackAction(WorkoutHelper.PlayerAction.stop, WorkoutHelper.lastIndex);
                    // Keeps onPause and onStart, which still run as the screen closes, from
                    // changing music again through syncPlaybackState.
                    finished = true;
                    finish();
                } else {
                    onStart();
                }
            }

            @Override
            public void onDismissed() {
            }
        });
        dialog.show();
        dialog.messageView.setText(getString(R.string.str_are_you_sure_to_exit));
    }

    /**
     * Restarts the once-per-second clock on the UI thread after clearing any previous one. Trace
     * with minutes 1 and seconds 0: the tick shows 01:00 and seconds becomes -1; the next tick
     * borrows, leaving minutes 0 and seconds 59 without drawing; the next shows 00:59. Once
     * minutes drops below 0 the loop shows the end text and stops posting.
     */
    private void startTimerDisplay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopTimerDisplay();
                timerHandler = new Handler();
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final String str_seconds;
                        final String str_minutes;
                        String ss = "00";
                        String mm = "00";

                        if (minutes >= 0) {
                            if (seconds >= 0) {
                                str_seconds = "" + seconds;
                                str_minutes = "" + minutes;

                                // Single-digit values get a leading zero, so 5 is shown as 05.
                                if (str_seconds.length() < 2) {
                                    ss = "0";
                                } else ss = "";

                                if (str_minutes.length() < 2) {
                                    mm = "0";
                                } else mm = "";

                                timeText.setText(mm + minutes + ":" + ss + seconds);
                                timeText.setTextSize(23);
                            } else {
                                minutes--;
                                seconds = 60;
                            }
                            seconds--;
                            tickDelay = 1000;
                            timerHandler.postDelayed(timerRunnable, tickDelay);
                        } else {
                            try {
                                stopTimerDisplay();
                                timeText.setText("End Step - ❤❤❤ ");
                                timeText.setTextSize(15);
                            } catch (Exception ex) {

                            }
                        }
                    }
                };
                // The first tick runs at once rather than after a second.
                timerRunnable.run();
            }
        });
    }

    /**
     * Pauses in every case by opening the detail panel and stopping the frame loop and clock; only
     * the tag and icon updates are skipped when the tag already reads up_play.
     */
    private void showDetailAndPause() {
        setDetailVisible(true);
        stopTimer();
        stopTimerDisplay();

        if (toggleButton.getTag() == "up_play") return;
        toggleButton.setTag("up_play");
        YoYo.with(Techniques.FlipInX).playOn(playPauseButton);
        WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_pause_normal, null, playPauseButton, false);
        downIcon.setVisibility(View.GONE);
        upIcon.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Bounce).playOn(toggleButton);
        WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_up_play, null, toggleButton, false);
    }

    /**
     * Resumes in every case by closing the panel and starting a new clock and frame loop; only the
     * tag and icon updates depend on the current tag.
     */
    private void hideDetailAndResume() {
        setDetailVisible(false);
        startTimerDisplay();
        new StepLoader(motions);

        if (toggleButton.getTag() == "down") return;
        toggleButton.setTag("down");
        YoYo.with(Techniques.FlipInX).playOn(playPauseButton);
        WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_primary_normal, null, playPauseButton, false);
        downIcon.setVisibility(View.VISIBLE);
        upIcon.setVisibility(View.GONE);

        YoYo.with(Techniques.Bounce).playOn(toggleButton);
        WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_down_play, null, toggleButton, false);

    }

    /**
     * Per-frame tick for the motion at stepIndex: 1000 ms for a timed motion, 1000 ms for a
     * repeated motion with more than two frames, else 2000 ms. Any exception, such as stepIndex
     * past the end, gives 1300. The result is also stored in stepDuration for computeDelay.
     */
    private int computeStepDuration() {
        try {
            boolean timed;

            int duration;
            if (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)) {
                timed = WorkoutHelper.isCoreAction(motions.get(stepIndex).actionId);
            } else {
                timed = WorkoutHelper.isStretchAction(motions.get(stepIndex).actionId);
            }

            if (timed) duration = timedStepMs;
            else if (motions.get(stepIndex).frames.size() > 2) duration = mediumStepMs;
            else duration = defaultStepMs;

            stepDuration = duration;
        } catch (Exception ex) {
            stepDuration = 1300;
        }

        return stepDuration;

    }

    /**
     * Same rule as computeStepDuration for any motion index, using the given frame count, without
     * storing the result.
     */
    private long getStepDuration(int frameCount, int motionIndex) {
        long duration;
        try {
            boolean timed;

            if (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)) {
                timed = WorkoutHelper.isCoreAction(motions.get(motionIndex).actionId);
            } else {
                timed = WorkoutHelper.isStretchAction(motions.get(motionIndex).actionId);
            }

            if (timed) duration = timedStepMs;
            else if (frameCount > 2) duration = mediumStepMs;
            else duration = defaultStepMs;
        } catch (Exception ex) {
            duration = 1300;
        }

        return duration;

    }

    /**
     * Credits calories, one motion and the motion's time to the saved totals for the motion at
     * stepIndex. It runs through bindMotionViews, which is called at start-up and whenever a rest
     * screen appears, so the credit comes when a motion is shown, before it is done.
     */
    private void saveProgress() {
        if (settings == null) {
            settings = new SettingsPrefs(this);
        }
        double storedCalories = Double.parseDouble(settings.getCalories(dayNumber, workoutType));
        double calories = storedCalories + WorkoutHelper.calculateCalories(motions.get(stepIndex).actionId, motions.get(stepIndex).time, settings.getWeight());
        settings.setCalories(calories, dayNumber, workoutType);

        int counterMotion = settings.getCounterMotion();

        counterMotion++;
        settings.setCounterMotion(counterMotion);

        // Also refreshes stepDuration for the current step, which computeDelay relies on.
        int duration = computeStepDuration();

        // Adds time times the per-frame value from computeStepDuration; for example, time = 10 at 2000
        // adds 20 000. The stored values must parse as numbers or this throws.
        int motionTimeMs = motions.get(stepIndex).time * duration;
        int allTime = Integer.parseInt(settings.getCounterTime()) + motionTimeMs;
        settings.setCounterTime(allTime + "");

    }

    /**
     * Binds views, fonts, listeners and starting tags, loads the sound, voice and music toggles,
     * and speaks the voice prompt. The tags set here (pause_bottom, pause, down, up) are the
     * starting states that the click handler and the lifecycle methods test.
     */
    private void initViews() {
        settings = new SettingsPrefs(getApplicationContext());
        adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // Emptied before showAd fills it.
        adContainer.removeAllViews();

        //show ad
        showAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.colorTransparent);


        timeText = findViewById(R.id.txtTimeRemain);
        timeText.setText("00:00:00");
        timeText.setOnClickListener(new ControlClickListener());

        totalTimeText = findViewById(R.id.txtTimeTotal);
        totalTimeText.setText("00:00:00");


        playPauseButton = findViewById(R.id.btn_play_pause);
        toggleButton = findViewById(R.id.btn_toggle_show);
        detailScroll = findViewById(R.id.scroll_detail);
        subtitleText = findViewById(R.id.txt_steps_motions);
        descriptionText = findViewById(R.id.txt_description_motions);
        motionImage = findViewById(R.id.img_motion);
        exitButton = findViewById(R.id.btn_exit);
        stepProgress = findViewById(R.id.round_step_progress_bar);
        countText = findViewById(R.id.txt_number_count);
        bottomButton = findViewById(R.id.btn_bottom_play_pause);
        headerImage = findViewById(R.id.header_image);
        footerLayout = findViewById(R.id.footer_layout);
        descScroll = findViewById(R.id.scroll_desc);
        titleText = findViewById(R.id.txt_title_motions);
        nameText = findViewById(R.id.item_name);
        motionTitle = findViewById(R.id.txt_motion_title);
        motionNote = findViewById(R.id.txt_motion_note);
        infoIcon = findViewById(R.id.img_info);
        infoIconAlt = findViewById(R.id.img_info_play);

        Typeface  titlefont = Typeface.createFromAsset(getAssets(), "fonts/eraselg.ttf");

        skipButton = findViewById(R.id.txt_skip);
        skipButton.setOnClickListener(new ControlClickListener());
        titleBar = findViewById(R.id.tbSubtitle);

        applyCountdownFont(nameText);
        applyCountdownFont(totalTimeText);
        applyCountdownFont(timeText);
        applyCountdownFont(countText);
        applyCountdownFont(subtitleText);

        descriptionText.setTypeface(titlefont);
        titleText.setTypeface(titlefont);

        downIcon = findViewById(R.id.img_down_play);

        downIcon.setOnClickListener(new ControlClickListener());
        upIcon = findViewById(R.id.img_up_play);
        upIcon.setOnClickListener(new ControlClickListener());
        bottomButton.setTag("pause_bottom");
        bottomButton.setOnClickListener(new ControlClickListener());
        exitButton.setOnClickListener(new ControlClickListener());
        playPauseButton.setTag("pause");
        playPauseButton.setOnClickListener(new ControlClickListener());
        soundIcon = findViewById(R.id.btn_sound_app);
        voiceIcon = findViewById(R.id.btn_voice_app);
        musicButton = findViewById(R.id.btn_library_music);
        soundIcon.setOnClickListener(new ControlClickListener());
        voiceIcon.setOnClickListener(new ControlClickListener());
        musicButton.setOnClickListener(new ControlClickListener());
        toggleButton.setTag("down");
        toggleButton.setOnClickListener(new ControlClickListener());
        detailScroll.setOnClickListener(new ControlClickListener());
        detailScroll.setTag("up");
        restLayout = findViewById(R.id.rest_layout);
        progressText = findViewById(R.id.tvProgress);
        applyCountdownFont(progressText);
        nextButton = findViewById(R.id.txt_next);
        applyCountdownFont(nextButton);
        nextButton.setOnClickListener(new ControlClickListener());
        arcProgress = findViewById(R.id.arc_progress);
        arcProgress.setTextSize(0);
        // 210 arc steps make a 15-second rest; computeProgressRange rescales the arc for other
        // rest lengths.
        arcProgress.setMax(210);

        arcProgress.setSuffixText("");
        countdownValue = 15;
        bottomLayout = findViewById(R.id.layout_bottom);
        nextImage = findViewById(R.id.img_next);

        WorkoutHelper.getContentWidth(this);

        motionTitle.setTypeface(countdownFont, Typeface.BOLD);
        subtitleText.setTypeface(countdownFont, Typeface.BOLD);
        nameText.setTypeface(countdownFont, Typeface.BOLD);

        detectLanguage();

        soundOn = settings.isSoundOn();
        voiceOn = settings.isVoiceOn();
        musicPlaying = settings.isMusicOn();
        setToggleIcon(soundIcon, soundOn);
        setToggleIcon(voiceIcon, voiceOn);
        setToggleIcon(musicButton, musicPlaying);

        String sInfo  = getString(R.string.str_chose_voice);
        // Spoken only when the voice toggle read just above is on.
        speak(sInfo);


        if (WorkoutHelper.adsProvider != WorkoutHelper.AdsProvider.ads_disable) {
            App.initAds(this);
        }

        headerImage.setImageResource(R.drawable.motivation_bg_glassmolener);

    }

    private void disableControls() {
        bottomButton.setEnabled(false);
        playPauseButton.setEnabled(false);


    }

    private void enableControls() {
        bottomButton.setEnabled(true);
        playPauseButton.setEnabled(true);

    }

    /**
     * Sets useLocalLanguage only when the saved language is one of the five listed codes; speak
     * then uses that language and otherwise English.
     */
    private void detectLanguage() {

        String[] localSpeechLanguages = new String[]{"ar", "zh", "in", "af", "hi"};

        useLocalLanguage = false;

        if (settings == null) {
            settings = new SettingsPrefs(getApplicationContext());
        }

        //set default language for TTS
        languageCode = settings.getLangName();

        for (int i = 0; i < localSpeechLanguages.length; i++) {
            if (localSpeechLanguages[i].equals(languageCode)) {
                useLocalLanguage = true;
                break;
            }
        }
    }

    /**
     * Loads the font asset again on each call.
     */
    private void applyCountdownFont(TextView textView) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/countdown.ttf");
        textView.setTypeface(font);
    }

    /**
     * Returns a one-element copy of the motion at step, or, when step is past the end, ends the
     * session and returns an empty list. The end path saves the step and a progress of 100,
     * converts the total duration to minutes and seconds, and passes the formatted time, raw
     * milliseconds, day, type and motion count to the end screen. Any exception is swallowed and
     * the list built so far is returned, so callers test for empty.
     */
    final ArrayList<cls_var> loadMotionStep(ArrayList<cls_var> day, int step) {

        // A new list on each call, so a caller holding the previous list keeps its old contents.
        currentMotions = new ArrayList<>();
        currentMotions.clear();
        try {
            if (day.size() <= step) {
                sendPlaybackAction(WorkoutHelper.PlayerAction.stop, WorkoutHelper.lastIndex);
                finished = true;
                stopAllTimers();
                stopTimerDisplay();
                stopTimer();
                settings.setStep(dayNumber, workoutType, step);
                settings.setProgressAll(dayNumber, workoutType, 100);

                long mseconds = getTotalDurationMs();
                // The second and third entries of splitTime's result are used as minutes and
                // seconds.
                int[] parts = WorkoutHelper.splitTime(getTotalDurationMs());
                minutes = parts[1];
                seconds = parts[2];
                String sTime = WorkoutHelper.formatTime(minutes, seconds);


                Intent intent = new Intent(Activity_Play_Motion.this, Activity_end_exercise.class);
                intent.putExtra("timeAll", sTime);
                intent.putExtra("timeMiliSec", mseconds);
                intent.putExtra("Day", dayNumber);
                intent.putExtra("type", workoutType);
                intent.putExtra("AllMotion", day.size());
                startActivity(intent);
                finish();

            } else {
                int index = 0;
                for (cls_var temp : day) {
                    if (step == index) {
                        // The copy carries only j, name, time and frames. Code that needs actionId or info reads
                        // motions.get(stepIndex) instead.
                        cls_var motion = new cls_var();
                        motion.j = temp.j;
                        motion.name = temp.name;
                        motion.time = temp.time;
                        motion.frames = temp.frames;
                        // repsPerStep is the number of animation frames; repsTotal is the target
                        // count time for this step.
                        repsPerStep = temp.frames.size();
                        repsTotal = temp.time;
                        currentMotions.add(motion);
                    }
                    index++;
                }

                // Cleared here; onCreate sets it again after its own call.
                isFirstRound = false;
                repCount = 0;
                // The step bar runs from 0 to the target count.
                stepProgress.setMax(repsTotal);
                // Saved on every step; onCreate reads it back for programs other than YogaFace and
                // Challennge_7_min.
                settings.setStep(dayNumber, workoutType, step);
                nextButton.setEnabled(true);
                enableControls();
            }

        } catch (Exception ex) {
        }
        return currentMotions;

    }

    /**
     * Sets the arc length for a rest and returns the tick delay 70 and increment 150. For 15 it
     * uses 210; otherwise it scales the saved rest length, not restSeconds, by 210 / 15, so a
     * 30-second rest gives 420. With 14 ticks per announced second, 420 ticks announce 30 down to
     * 0.
     */
    private int[] computeProgressRange(int restSeconds) {
        SettingsPrefs prefsHelper = new SettingsPrefs(getApplicationContext());

        progressDelayMs = 70;
        progressIncrement = 150;

        int max;
        if (restSeconds == 15) {
            max = 210;
            arcProgress.setMax(max);
        } else {
            max = prefsHelper.getRestSec() * 210 / 15;
            arcProgress.setMax(max);

        }
        return new int[]{progressDelayMs, progressIncrement};
    }

    /**
     * Re-reads the saved music toggle and sends play or pause to match, unless the session is
     * over.
     */
    private void syncPlaybackState() {
        if (finished) return;

        settings = new SettingsPrefs(getApplicationContext());
        musicPlaying = settings.isMusicOn();
        sendPlaybackAction(musicPlaying ? WorkoutHelper.PlayerAction.play : WorkoutHelper.PlayerAction.pause, WorkoutHelper.lastIndex);
    }

    /**
     * Updates stepDuration for the current step, then redraws the remaining-time and step-time
     * labels.
     */
    @SuppressLint("SetTextI18n")
    private void refreshTimers() {

        //compute step duration
        computeStepDuration();

        refreshRemainingTime();

        refreshStepTotalTime();


    }

    /**
     * Elapsed counts motions 0 through stepIndex, and total adds the current motion back, so the
     * result is the time from the start of this motion to the end. With three motions of 40 000 ms
     * and stepIndex 1: 120 000 + 40 000 - 80 000 = 80 000, shown as 01:20.
     */
    private void refreshRemainingTime() {
        long elapsed = getElapsedDurationMs();
        long total = getTotalDurationMs() + getMotionDurationMs(stepIndex);
        long remaining = total - elapsed;

        int[] parts = WorkoutHelper.splitTime(remaining);

        minutes = parts[1];
        seconds = parts[2];

        timeText.setText(WorkoutHelper.formatTime(minutes, seconds));
    }

    private void refreshStepTotalTime() {
        long duration = getMotionDurationMs(stepIndex);

        int[] parts = WorkoutHelper.splitTime(duration);

        int stepMinutes = parts[1];
        int stepSeconds = parts[2];

        totalTimeText.setText(WorkoutHelper.formatTime(stepMinutes, stepSeconds));
    }

    /**
     * Sums the durations of motions 0 through stepIndex inclusive, using the same per-motion rule
     * as getMotionDurationMs.
     */
    private long getElapsedDurationMs() {
        long total = 0;
        int index = 0;

        for (cls_var m : motions) {
            if (index <= stepIndex) {
                long stepMs = getStepDuration(m.frames.size(), index);
                boolean stretch = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                        ? WorkoutHelper.isCoreAction(motions.get(index).actionId)
                        : WorkoutHelper.isStretchAction(motions.get(index).actionId);
                // Timed motions run time frames; repetition motions run 2 × time. A two-frame repetition
                // motion with time = 10 takes 2000 × 20 = 40 000 ms. A timed one with time = 30 takes
                // 1000 × 30 = 30 000 ms.
                int reps = stretch ? m.time : m.time * 2;
                total += stepMs * reps;
            }
            index++;
        }
        return total;
    }

    /**
     * Sum over all motions; an exception stops the loop and returns what was added so far.
     */
    private long getTotalDurationMs() {

        long total = 0;
        int index = 0;

        try {


            for (cls_var m : motions) {
                long stepMs = getStepDuration(m.frames.size(), index);

                boolean stretch = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                        ? WorkoutHelper.isCoreAction(motions.get(index).actionId)
                        : WorkoutHelper.isStretchAction(motions.get(index).actionId);

                int reps = stretch ? m.time : m.time * 2;
                total += stepMs * reps;
                index++;
            }

        } catch (Exception ex) {
        }
        return total;
    }

    /**
     * Returns 1300 when motionIndex is out of range or anything else throws.
     */
    private long getMotionDurationMs(int motionIndex) {
        long total = 1300;
        try {
            long stepMs = getStepDuration(motions.get(motionIndex).frames.size(), motionIndex);
            boolean stretch = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                    ? WorkoutHelper.isCoreAction(motions.get(motionIndex).actionId)
                    : WorkoutHelper.isStretchAction(motions.get(motionIndex).actionId);
            int reps = stretch ? motions.get(motionIndex).time : motions.get(motionIndex).time * 2;
            total = stepMs * reps;
        } catch (Exception ex) {

        }
        return total;
    }

    /**
     * Valid indexes are 0 to 7; any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getVoiceLabel(int index) {
        voiceLabels = new String[]{
                getString(R.string.str_welcome_day),         // 0
                getString(R.string.str_three),
                getString(R.string.str_two),
                getString(R.string.str_one_ready),
                getString(R.string.text_wave_motivation),    // 4
                getString(R.string.str_end_rest),            // 5
                getString(R.string.v_five),
                getString(R.string.str_chose_voice)          // 7
        };
        return voiceLabels[index];
    }

    /**
     * Ends the rest and starts counting. running is set first so the play and detail controls
     * respond, the play buttons stay disabled for the 1300 ms fade, and the delayed block then
     * hides the rest layout, refreshes the times, starts a new frame loop with music, and restarts
     * the clock.
     */
    private void beginMotionStep() {
        repCounter = 0;
        running = true;

        if (toggleButton.getTag() == "up_play") {
            togglePlayState();
        }

        // Stops both the rest countdown and the frame loop that kept cycling frames during rest,
        // so only the loop started after the delay runs.
        disableControls();
        stopAllTimers();
        repCount = 0;
        stepProgress.setProgress(0);

        YoYo.with(Techniques.FadeOutRight).playOn(restLayout);

        currentMotionId = motions.get(stepIndex).actionId;
        boolean isCore = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                ? WorkoutHelper.isCoreAction(currentMotionId)
                : WorkoutHelper.isStretchAction(currentMotionId);
        // Timed motions are shown in seconds, for example 0/30s, and repeated ones as a count, for
        // example 0/10X.
        progressText.setText(isCore ? repCount + "/" + repsTotal + "s" : repCount + "/" + repsTotal + "X");

        //display motion action

        motionImage.setVisibility(View.VISIBLE);


        // restartMotion creates the frame loop inside this block, so counting begins only after
        // the 1300 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restLayout.setVisibility(View.GONE);
                enableControls();
                skipButton.setEnabled(true);
                showAd();
                refreshTimers();
                restartMotion();
                startTimerDisplay();

            }
        }, 1300);


    }

    /**
     * Plays a raw resource on the music stream only when sound is on; the completion listener
     * resets and releases the player.
     */
    private void playSound(Context ctx, int resId) {
        if (soundOn) {
            final MediaPlayer mediaPlayer = MediaPlayer.create(ctx, resId);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (mp == mediaPlayer) {
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            });
        }
    }

    /**
     * Java binds && before ||, so a pause is always forwarded to MyService while a play is
     * forwarded only when musicPlaying is true. musicActive follows the last forwarded play or
     * pause and gates prev and next, and stop always stops the service. Exceptions are swallowed,
     * and the music icon is redrawn from musicPlaying at the end.
     */
    private void sendPlaybackAction(WorkoutHelper.PlayerAction action, int id) {
        try {
            WorkoutHelper.playerAction = action;


            new SettingsPrefs(getApplicationContext());

            if (musicPlaying && action == WorkoutHelper.PlayerAction.play || (action == WorkoutHelper.PlayerAction.pause)) {

                if (action == WorkoutHelper.PlayerAction.play) musicActive = true;

                if (action == WorkoutHelper.PlayerAction.pause) musicActive = false;

                Intent intent = new Intent(Activity_Play_Motion.this, MyService.class);
                intent.setAction(action.toString());
                if (!musicPath.equals("")) {
                    intent.putExtra("music", musicPath);
                }
                startService(intent);

            }

            if (musicActive && ((action == WorkoutHelper.PlayerAction.prev) || (action == WorkoutHelper.PlayerAction.next))) {
                Intent intent = new Intent(Activity_Play_Motion.this, MyService.class);
                intent.setAction(action.toString());
                startService(intent);
            } else if (action == WorkoutHelper.PlayerAction.stop) {
                musicActive = false;
                Intent intent = new Intent(Activity_Play_Motion.this, MyService.class);
                stopService(intent);
            }


            setToggleIcon(musicButton, musicPlaying);

        } catch (Exception e) {
        }

    }

    /**
     * Sets stepDelay for the frame loop. A single frame gives 1200 ms. A timed motion gives
     * stepDuration - 350 in YogaFace and stepDuration - 700 otherwise, which is 650 or 300 with
     * the 1000 ms timed tick. The A E I O U motion gives 2200, and every other motion gives
     * stepDuration. currentMotionId and stepDuration must already describe the current step.
     */
    final void computeDelay(int frameCount) {
        if (frameCount == 1) {
            stepDelay = 1200;
            return;
        }

        boolean isCore = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                ? WorkoutHelper.isCoreAction(currentMotionId)
                : WorkoutHelper.isStretchAction(currentMotionId);

        int delay;

        if (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace) && isCore)
            delay = stepDuration - 350;
        else if (!WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace) && isCore)
            delay = stepDuration - 700;
        else if (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace) && motions.get(stepIndex).name.equals("A E I O U"))
            delay = 2200;
        else delay = stepDuration;

        stepDelay = delay;

    }

    /**
     * Shows the detail panel at 175 dp high or hides it at 0 dp, so it takes no space when closed.
     */
    private void setDetailVisible(Boolean visible) {
        if (visible) {
            detailScroll.setVisibility(View.VISIBLE);
            detailScroll.getLayoutParams().height = WorkoutHelper.dpToPx(getApplicationContext(), 175);
        } else {
            detailScroll.setVisibility(View.INVISIBLE);
            detailScroll.getLayoutParams().height = WorkoutHelper.dpToPx(getApplicationContext(), 0);
        }
    }

    private void setToggleIcon(View view, boolean isOn) {
        ((ImageView) view).setImageResource(isOn ? R.drawable.ic_round_border_primary_normal : R.drawable.ic_round_border_normal);
    }

    /**
     * Replaces the progress bar with one built for stepIndex out of motionCount, then re-adds the
     * header, progress and footer layouts as the first three children of the body in that order.
     * The local footerLayout is the relative_footer view, not the field of the same name.
     */
    final void rebuildLayout() {
        LinearLayout contentLayout = findViewById(R.id.activity_body_motions);
        RelativeLayout progressLayout = findViewById(R.id.linearProgress);
        RelativeLayout footerLayout = findViewById(R.id.relative_footer);
        ProgressBar progressBar = WorkoutHelper.createProgressBar(this, stepIndex, motionCount);
        progressLayout.removeAllViews();
        progressLayout.addView(progressBar);

        LinearLayout headerLayout = findViewById(R.id.linear_header);

        headerLayout.removeAllViews();

        contentLayout.removeAllViews();

        contentLayout.addView(headerLayout, 0);
        contentLayout.addView(progressLayout, 1);
        contentLayout.addView(footerLayout, 2);
    }

    /**
     * Fills the titles and notes for the motion at stepIndex with its time and a unit, s for timed
     * and X for repeated, so time 10 gives text starting with 10X. subtitleText is set twice and
     * ends with the name alone. The info listeners read stepIndex when tapped, not when bound.
     */
    private void bindMotionViews() {
        boolean isCore = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                ? WorkoutHelper.isCoreAction(motions.get(stepIndex).actionId)
                : WorkoutHelper.isStretchAction(motions.get(stepIndex).actionId);

        String unit = isCore ? "s" : "X";
        motionTitle.setText(motions.get(stepIndex).time + unit + " - " + motions.get(stepIndex).name);
        motionNote.setText(motions.get(stepIndex).info);

        String text = motions.get(stepIndex).time + unit + " - " + motions.get(stepIndex).name;
        subtitleText.setText(text);
        descriptionText.setText(motions.get(stepIndex).info);
        subtitleText.setText(motions.get(stepIndex).name);
        descriptionText.setText(motions.get(stepIndex).info);

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkoutHelper.openYoutubeActivity(Activity_Play_Motion.this, motions.get(stepIndex));
            }
        });

        infoIconAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkoutHelper.openYoutubeActivity(Activity_Play_Motion.this, motions.get(stepIndex));
            }
        });

        titleBar.setText(text);

        String detail = motions.get(stepIndex).time + unit + " - " + motions.get(stepIndex).name;
        nameText.setText(detail);

        countdownFont = Typeface.createFromAsset(getAssets(), "fonts/countdown.ttf");

        // Each call of this method credits the motion once to the saved totals.
        saveProgress();
    }

    /**
     * Switches to the rest for the motion at stepIndex: stops counting, refreshes the views (which
     * credits progress), starts a new rest countdown, shows the rest and bottom layouts, and
     * resets a paused bottom button to its playing state. It is reached from the frame loop after
     * stepIndex has advanced.
     */
    final void showRestScreen() {
        running = false;

        bindMotionViews();

        setRestLayout();
        WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_premium_normal, null, nextImage, false);
        elapsedTicks = 0;
        // The caller has already set idle false, so this rest uses the saved rest length.
        new ProgressLoop();

        restLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).playOn(restLayout);
        bottomLayout.setVisibility(View.VISIBLE);
        if (bottomButton.getTag().equals("play_bottom")) {
            bottomButton.setTag("pause_bottom");
            WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_primary_normal, null, bottomButton, false);
        }

        stopTimerDisplay();

        YoYo.with(Techniques.Flash).playOn(nextButton);

        // Removes only pending posts. When called from the frame loop, that loop posts itself
        // again after this returns, so frames keep cycling during the rest.
        stopTimer();
    }

    /**
     * Starts a new frame loop for the current motion from a zero count and sends play, which
     * reaches the music service only when music is on.
     */
    private void restartMotion() {

        repCount = 0;

        stopTimer();
        new StepLoader(motions);
        sendPlaybackAction(WorkoutHelper.PlayerAction.play, WorkoutHelper.lastIndex);
    }

    /**
     * Colors the rest screen, gives the header image and the footer a 90 dp bottom margin, hides
     * the description, and shows the bottom layout. New layout params are built from the current
     * ones on each call, so the margins are set, not added. From stepIndex 3 onward, the
     * open-ads-video setting is saved as false.
     */
    public void setRestLayout() {
        //set background color and text color
        restLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        arcProgress.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        arcProgress.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        int px = WorkoutHelper.dpToPx(getApplicationContext(), 90);

        headerImage.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams headerParams = new ViewGroup.MarginLayoutParams(headerImage.getLayoutParams());
        headerParams.setMargins(0, 0, 0, px);
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(headerParams);
        headerImage.setLayoutParams(headParams);

        ViewGroup.MarginLayoutParams footerParams = new ViewGroup.MarginLayoutParams(footerLayout.getLayoutParams());
        footerParams.setMargins(0, 0, 0, px);
        RelativeLayout.LayoutParams footParams = new RelativeLayout.LayoutParams(footerParams);
        footerLayout.setLayoutParams(footParams);
        footerLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        descScroll.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);

        descScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 9.2f));

        bottomLayout.setVisibility(View.VISIBLE);


        countText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        if (stepIndex > 2) {
            if (settings == null) {
                settings = new SettingsPrefs(Activity_Play_Motion.this);
            }
            settings.setOpenAdsVideo(false);
        }

    }

    /**
     * Speaks only when voice is on, using the language chosen by detectLanguage at rate 0.9. Null
     * or empty text still creates the engine but speaks nothing, and any exception while creating
     * it is swallowed.
     */
    public void speak(final String text) {

        if (voiceOn) {
            try {
                // A new engine is created for each utterance, and the text is spoken only after
                // onInit reports it ready. QUEUE_FLUSH drops anything still queued, and the previous
                // engine is shut down.
                if (tts != null) tts.shutdown();
                tts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {

                            if (!useLocalLanguage) tts.setLanguage(Locale.ENGLISH);
                            else tts.setLanguage(new Locale(languageCode));
                            tts.setSpeechRate(0.9f);
                            if (text == null || text.equals("")) return;
                            else tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });

            } catch (Exception ex) {
            }

        }

    }

    /**
     * Like speak, but always English at rate 0.1; used for the vowels of the A E I O U motion.
     */
    public void speakEnglish(final String text) {


        if (voiceOn) {
            try {

                if (tts != null) tts.shutdown();
                tts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {

                            tts.setLanguage(Locale.ENGLISH);
                            tts.setSpeechRate(0.1f);
                            if (text == null || text.equals("")) return;
                            else tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });

            } catch (Exception ex) {
            }

        }
    }

    /**
     * Runs before onCreate, so it builds its own SettingsPrefs from newBase and applies the RTL
     * state, fonts and saved locale before wrapping the context. Above API level P it wraps with
     * ViewPump, otherwise with Calligraphy.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (prefsHelper == null) prefsHelper = new SettingsPrefs(newBase);

        WorkoutHelper.updateRtlState(prefsHelper);
        WorkoutHelper.initFonts();

        WorkoutHelper.setAppLocale(newBase, prefsHelper.getLangName());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }
    }

    /**
     * The type extra must name a ProgramType constant, since valueOf throws
     * IllegalArgumentException for anything else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_motions);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            motions = extras.getParcelableArrayList("arr");
            dayNumber = extras.getInt("day");
            workoutType = extras.getString("type");
            WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.valueOf(workoutType);


            if (motions != null && motions.size() != 0) {

                motionCount = motions.size();
            } else {
                finish();
            }
        } else {
            finish();
        }

        initViews();

        try {

            // YogaFace and Challennge_7_min always start at the first motion; other programs
            // resume at the saved step.
            if (WorkoutHelper.currentLevel == WorkoutHelper.ProgramType.YogaFace || WorkoutHelper.currentLevel == WorkoutHelper.ProgramType.Challennge_7_min) {
                stepIndex = 0;
            } else stepIndex = settings.getStep(dayNumber, workoutType);

            // Order matters: loadMotionStep sets repsTotal and repsPerStep, and refreshTimers sets
            // stepDuration, which computeDelay reads when restartRound creates its StepLoader.
            currentMotions = loadMotionStep(motions, stepIndex);
            refreshTimers();

            // Set after loadMotionStep, which clears it, so the first rest can speak the greeting.
            isFirstRound = true;

            restartRound();
            bindMotionViews();
            rebuildLayout();
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * Stops the frame loop and rest countdown, stops the music service and shuts down the speech
     * engine.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.destroyAd(App.AdType.native_small, this);
        stopAllTimers();
        sendPlaybackAction(WorkoutHelper.PlayerAction.stop, WorkoutHelper.lastIndex);
        if (tts != null) tts.shutdown();
    }

    // Rest countdown: fills the arc and announces the remaining seconds
    private class ProgressLoop {

        /**
         * Restarts the rest countdown on the UI thread. For a 15-second rest the arc max is 210,
         * and on ticks 0, 14, through 210 the countdown shows 15 down to 0, about 980 ms apart.
         * The tick after the arc reaches 210 resets it and calls beginMotionStep, about 212 ticks
         * of 70 ms, near 14.8 s in all.
         */
        ProgressLoop() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownValue = idle ? 15 : new SettingsPrefs(getApplicationContext()).getRestSec();
                    // Both calls return the same pair; each also sets the arc max again.
                    progressDelayMs = computeProgressRange(countdownValue)[0];
                    progressIncrement = computeProgressRange(countdownValue)[1];
                    elapsedTicks = 0;
                    stopCountTimer();
                    restLayout.setVisibility(View.VISIBLE);
                    countHandler = new Handler();
                    countRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Checked before drawing, so beginMotionStep runs one tick after the
                            // arc fills, and this loop ends by not posting again.
                            if (arcProgress.getProgress() == arcProgress.getMax()) {
                                arcProgress.setProgress(0);
                                beginMotionStep();
                            } else {
                                // True on every 14th tick, since 14 × 150 = 2100.
                                if (((elapsedTicks * progressIncrement % 2100) == 0)) {
                                    if (arcProgress.getProgress() < arcProgress.getMax()) {
                                        // Post-decrement, so remaining is the value before this
                                        // tick's decrement.
                                        int remaining = countdownValue--;
                                        if (remaining > -1) {
                                            // At 15 the first rest of step 0 speaks the day number
                                            // followed by label 0, a first rest at another step
                                            // speaks label 3 and clears isFirstRound, and later
                                            // rests speak label 2. With a rest longer than 15
                                            // seconds this happens partway through the count.
                                            if (remaining == 15) {
                                                if (isFirstRound && stepIndex == 0) {
                                                    speak(dayNumber + getVoiceLabel(0));
                                                } else if (isFirstRound) {
                                                    speak(getVoiceLabel(3));
                                                    isFirstRound = false;
                                                } else {
                                                    speak(getVoiceLabel(2));
                                                }
                                            } else {
                                                // Every other value, 0 included, plays the ocean
                                                // sound; 4 to 1 are also spoken, and 9 speaks label
                                                // 6 only while isFirstRound is set.
                                                playSound(getApplicationContext(), R.raw.ocean);
                                                switch (remaining) {
                                                    case 4:
                                                        speak(remaining + "");
                                                        break;
                                                    case 3:
                                                        speak(remaining + "");
                                                        break;
                                                    case 2:
                                                        speak(remaining + "");
                                                        break;
                                                    case 1:
                                                        speak(remaining + "");
                                                        break;

                                                    case 9:
                                                        if (isFirstRound) {
                                                            speak(getVoiceLabel(6));
                                                        }
                                                        break;
                                                }
                                            }
                                            countText.setText(remaining + "");
                                        }
                                    }
                                }
                                // The arc value is the tick number, so it equals max after max + 1
                                // ticks.
                                arcProgress.setProgress(elapsedTicks++);
                                countHandler.postDelayed(this, progressDelayMs);
                            }
                        }
                    };
                    countHandler.postDelayed(countRunnable, 0);
                }
            });


        }
    }

    class StepLoader {

        /**
         * Replaces any running frame loop with a new one for the motion at stepIndex whose first
         * tick runs at once. An exception during setup, such as stepIndex past the end, is
         * swallowed and no loop starts.
         */
        StepLoader(final ArrayList<cls_var> list) {
            try {

                repCounter = 0;
                currentMotionId = list.get(stepIndex).actionId;
                repsPerStep = list.get(stepIndex).frames.size();
                computeDelay(list.get(stepIndex).frames.size());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopTimer();
                        stepHandler = new Handler();
                        stepRunnable = new Runnable() {
                            @Override
                            public void run() {

                                // A step ends when the count reaches time. Past the last step,
                                // loadMotionStep starts the end screen and returns an empty list,
                                // and returning without posting again stops this loop.
                                if (repCount >= repsTotal) {
                                    // Past the last motion, loadMotionStep opens the end screen
                                    // and returns the empty list tested below.
                                    currentMotions = loadMotionStep(list, ++stepIndex);

                                    if (currentMotions.size() == 0) {
                                        return;
                                    }

                                    // Read through prefsHelper, which attachBaseContext created;
                                    // ProgressLoop sets the value again when showRestScreen starts
                                    // it.
                                    countdownValue = prefsHelper.getRestSec();
                                    idle = false;
                                    // While not running (preview or rest), ticks still cycle the
                                    // frames, but advanceRep gets counting false, so nothing is
                                    // counted or spoken. A skip during a rest also lands here, and
                                    // the rest starts over for the motion after the skipped one.
                                    showRestScreen();
                                    speak(getVoiceLabel(5));
                                    // Read after showRestScreen, whose bindMotionViews has already
                                    // refreshed stepDuration for the new motion, which
                                    // computeDelay needs.
                                    currentMotionId = list.get(stepIndex).actionId;
                                    computeDelay(list.get(stepIndex).frames.size());
                                    repsPerStep = list.get(stepIndex).frames.size();
                                    repCount = 0;
                                    repsTotal = list.get(stepIndex).time;
                                    stepProgress.setProgress(0);
                                    rebuildLayout();
                                }

                                // Whether the current motion is timed is tested on every tick from
                                // currentMotionId.
                                boolean isCore = WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)
                                        ? WorkoutHelper.isCoreAction(currentMotionId)
                                        : WorkoutHelper.isStretchAction(currentMotionId);

                                if (isCore) {
                                    if (!running) advanceRep(false, true);
                                    else {
                                        advanceRep(true, true);
                                        progressText.setText(repCount + "/" + repsTotal + "s");
                                    }
                                } else {
                                    if (!running) advanceRep(false, false);
                                    else {
                                        advanceRep(true, false);
                                        progressText.setText(repCount + "/" + repsTotal + "X");
                                    }
                                }
                                // During rest the bar stays at 0 because nothing is counted.
                                stepProgress.setProgress(repCount);
                                // Posted again on every tick, including the tick that switched to
                                // rest.
                                stepHandler.postDelayed(this, stepDelay);
                            }
                        };

                        stepHandler.postDelayed(stepRunnable, 0);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent ev) {
        // Back opens the exit dialog instead of going to the superclass handler; the method
        // returns false for every key.
        if (key == KeyEvent.KEYCODE_BACK) showExitDialog();
        return false;
    }

    @Override
    protected void onPause() {
        // During a motion, setting the tag to down makes togglePlayState take its pause branch.
        // During rest, marking the bottom button pause_bottom and clicking it takes the click
        // handler's pause branch, which tags it play_bottom so onStart can restart the rest. Music
        // then follows the saved toggle.
        super.onPause();
        App.pauseAd(App.AdType.native_small, this);
        WorkoutHelper.currentActivity = null;

        if (running) {
            toggleButton.setTag("down");
            togglePlayState();

        } else {
            bottomButton.setTag("pause_bottom");
            new ControlClickListener().onClick(bottomButton);
            stopAllTimers();
            stopCountTimer();
        }
        syncPlaybackState();
    }

    /**
     * One listener class serves every control; each branch tests the clicked view's id.
     */
    private class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {


            if (v.getId() == R.id.txt_skip) {
                //ignore multi taps
                skipButton.setEnabled(false);
                YoYo.with(Techniques.Flash).playOn(skipButton);
                // Skipping is offered only while stepIndex still names a motion.
                if (stepIndex < motions.size()) {
                    startNextMotion();
                }
            }


            else if (v.getId() == R.id.btn_sound_app) {
                YoYo.with(Techniques.Bounce).playOn(v);

                // Each toggle flips the flag, redraws its icon and saves the new value at once.
                if (!soundOn) soundOn = true;
                else soundOn = false;

                setToggleIcon(v, soundOn);
                settings.setSoundOn(soundOn);
            } else if (v.getId() == R.id.btn_voice_app) {
                YoYo.with(Techniques.Bounce).playOn(v);
                if (!voiceOn) voiceOn = true;
                else voiceOn = false;
                setToggleIcon(v, voiceOn);
                settings.setVoiceOn(voiceOn);
            } else if (v.getId() == R.id.btn_library_music) {
                YoYo.with(Techniques.Bounce).playOn(v);

                // The icon shows the saved music toggle before the dialog opens.
                musicPlaying = settings.isMusicOn();

                setToggleIcon(musicButton, musicPlaying);


                ConfigHelper.showMusicDialog(Activity_Play_Motion.this, new MusicPanelListener() {
                    @Override
                    public void onShowStateChanged(boolean isVisible) {
                        // Opening the dialog pauses the screen as onPause does, and closing it
                        // resumes as onStart does.
                        if (isVisible) {
                            onPause();
                        } else {
                            onStart();
                        }
                    }

                    @Override
                    public void onPrevious(boolean isClicked) {
                        if (isClicked) {
                            sendPlaybackAction(WorkoutHelper.PlayerAction.prev, WorkoutHelper.lastIndex);
                        }
                    }

                    @Override
                    public void onNext(boolean isClicked) {
                        if (isClicked) {
                            sendPlaybackAction(WorkoutHelper.PlayerAction.next, WorkoutHelper.lastIndex);
                        }
                    }

                    @Override
                    public void onMusicToggled(boolean isChecked, String msg) {
                        if (isChecked) {
                            // Set before sending, because sendPlaybackAction forwards play only
                            // when musicPlaying is true.
                            musicPlaying = true;
                            sendPlaybackAction(WorkoutHelper.PlayerAction.play, WorkoutHelper.lastIndex);
                        } else {
                            musicPlaying = false;
                            sendPlaybackAction(WorkoutHelper.PlayerAction.pause, WorkoutHelper.lastIndex);
                        }

                        if (settings == null) {
                            settings = new SettingsPrefs(getApplicationContext());
                        }
                        settings.setMusicOn(musicPlaying);
                    }

                    @Override
                    public void onMusicSelected(String musicPath) {
                        // Used by the next play or pause forwarded to the service.
                        Activity_Play_Motion.this.musicPath = musicPath;
                    }
                });


            }

            else if (v.getId() == playPauseButton.getId() || v.getId() == toggleButton.getId()) {
                // Ignored during rest, when nothing is being counted.
                if (!running) return;
                if (toggleButton.getTag() == "up_play") {
                    hideDetailAndResume();
                } else if (toggleButton.getTag() == "down") {
                    showDetailAndPause();
                }
            } else if (v.getId() == bottomButton.getId()) {
                // pause_bottom means the rest is running: the click stops the frame loop and rest
                // countdown. The other state resumes through restartRound, which begins a fresh
                // 15-second rest.
                if (v.getTag() == "pause_bottom") {
                    YoYo.with(Techniques.FlipInX).playOn(v);
                    v.setTag("play_bottom");
                    YoYo.with(Techniques.FlipInX).playOn(v);
                    WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_pause_normal, null, (ImageView) v, false);
                    stopAllTimers();
                } else {
                    YoYo.with(Techniques.FlipInX).playOn(v);
                    v.setTag("pause_bottom");
                    WorkoutHelper.loadActionImage(getApplication(), R.drawable.ic_primary_normal, null, (ImageView) v, false);
                    restartRound();
                }
            }

            else if (v.getId() == nextButton.getId()) {
                // Ends the rest early; beginMotionStep runs after 600 ms with both play buttons
                // and this button disabled until then.
                nextButton.setEnabled(false);
                disableControls();
                YoYo.with(Techniques.Flash).playOn(v);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        beginMotionStep();
                        if (toggleButton.getTag() == "up_play") {
                            togglePlayState();
                        }
                    }
                }, 600);
            } else if (v.getId() == downIcon.getId()) {
                // Sets the tag and re-dispatches to the toggle branch, where down leads to
                // showDetailAndPause and up_play to hideDetailAndResume.
                if (!running) return;
                toggleButton.setTag("down");
                new ControlClickListener().onClick(toggleButton);
                downIcon.setVisibility(View.GONE);

            } else if (v.getId() == upIcon.getId()) {
                if (!running) return;
                toggleButton.setTag("up_play");
                new ControlClickListener().onClick(toggleButton);
                upIcon.setVisibility(View.GONE);

            } else if (v.getId() == exitButton.getId()) {
                showExitDialog();
            }

        }
    }

    @Override
    protected void onResume() {
        // Keeps the screen on while the workout is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
        // onPause clears these; a screen resumed without a stop gets them back here.
        App.resumeAd(App.AdType.native_small, this);
        WorkoutHelper.currentActivity = this;
    }

    @Override
    protected void onStart() {
        // Mirror of onPause: a counted motion resumes through togglePlayState's up_play branch,
        // and a rest paused by onPause (bottom tag play_bottom) restarts through the click
        // handler's restartRound. After onCreate the bottom tag is still pause_bottom, so nothing
        // is restarted here.
        super.onStart();
        App.resumeAd(App.AdType.native_small, this);

        WorkoutHelper.currentActivity = this;
        if (running) {
            toggleButton.setTag("up_play");
            togglePlayState();

        } else {
            if (bottomButton.getTag().equals("play_bottom")) {
                bottomButton.setTag("play_bottom");
                new ControlClickListener().onClick(bottomButton);
            }
        }
        syncPlaybackState();

    }

    @Override
    protected void onStop() {
        // Pauses music whenever the screen stops; onStart's syncPlaybackState plays it again if
        // the saved toggle is on.
        super.onStop();
        sendPlaybackAction(WorkoutHelper.PlayerAction.pause, WorkoutHelper.lastIndex);
    }
}
