/*
 * Builds a settings screen that loads saved preferences into its rows, mirrors rows for
 * right-to-left languages and wires each row to a dialog, a system screen or an activity. onAttach
 * loads SettingsPrefs and sets the app's RTL state and locale first. onCreateView then caches the
 * context, runs bindViews to fill the view fields, and only then runs setClickListeners, which
 * attaches to those fields. Choosing a speech engine saves its package name, label and position to
 * SettingsPrefs and shows the label. The voice-test Yes/No dialog leads, on No, to a dialog
 * offering to install or choose an engine. The reset actions write zeros through SettingsPrefs,
 * and onComplete rebuilds the view so it shows the saved values again.
 */
package com.selnevia.breastWorkout03.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_GetHeight_Weight;
import com.selnevia.breastWorkout03.activity.Activity_remember;
import com.selnevia.breastWorkout03.adapter.TtsEngineAdapter;
import com.selnevia.breastWorkout03.common.dialog.ConfigDialogs;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.CompletionListener;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.WorkoutHelper.ProgramType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the OnInitListener for each TextToSpeech it creates, and as a CompletionListener whose
 * onComplete rebuilds this fragment's view.
 */
public final class SettingsFragment extends Fragment implements CompletionListener, TextToSpeech.OnInitListener {
    /**
     * Created in onAttach, or in resetData's callback if it is still null; bindViews, the
     * listeners and the dialogs build their own SettingsPrefs instances instead.
     */
    private SettingsPrefs prefs;
    /**
     * Cached from getContext in onCreateView before bindViews, which needs it to open
     * SettingsPrefs; the listeners and dialogs reuse it later.
     */
    private Context context;
    /**
     * Besides the replacement each time the picker opens, the instance is replaced again when an
     * engine is chosen, bound to that engine's package.
     */
    private TextToSpeech tts;
    private View rootView;
    private TextView countdownText, restText, engineLabel;
    private Switch ttsSwitch;
    private RelativeLayout testVoiceLayout, engineLayout, resetLayout, ttsSettingsLayout, ttsIntentLayout;
    private RelativeLayout installDataLayout, rememberLayout, voiceGuideLayout, heightWeightLayout, rateLayout, shareLayout;
    private RelativeLayout versionLayout, moreAppsLayout, purchaseLayout, countdownLayout, restLayout, resetPlanLayout;

    /**
     * Takes no arguments and fills no Bundle; every value shown comes from SettingsPrefs when the
     * view is built.
     */
    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Both views are reset to scaleX 1 before any flip, so repeated calls with the same RTL state
     * give the same result instead of toggling. With the parent at -1 the positions of its
     * children are mirrored, and the child's own -1 flips its content back so text still reads
     * normally. The parent is set once per child, so a row with no children is never mirrored.
     */
    private void applyMirror(RelativeLayout relativeLayout, View view) {
        relativeLayout.setScaleX(1.0F);
        view.setScaleX(1.0F);
        if (WorkoutHelper.isRtlLayout) {
            relativeLayout.setScaleX(-1.0F);
            view.setScaleX(-1.0F);
        }
    }

    private void bindViews() {
        countdownText = rootView.findViewById(R.id.countdownText);
        restText = rootView.findViewById(R.id.restText);
        ttsSwitch = rootView.findViewById(R.id.ttsSwitch);
        testVoiceLayout = rootView.findViewById(R.id.testVoiceLayout);
        engineLayout = rootView.findViewById(R.id.engineLayout);
        resetLayout = rootView.findViewById(R.id.resetLayout);
        engineLabel = rootView.findViewById(R.id.engineLabel);
        TextView languageText = rootView.findViewById(R.id.languageText);
        ttsSettingsLayout = rootView.findViewById(R.id.ttsSettingsLayout);
        ttsIntentLayout = rootView.findViewById(R.id.ttsIntentLayout);
        installDataLayout = rootView.findViewById(R.id.installDataLayout);
        voiceGuideLayout = rootView.findViewById(R.id.miscLayout1);
        rememberLayout = rootView.findViewById(R.id.rememberLayout);
        heightWeightLayout = rootView.findViewById(R.id.heightWeightLayout);
        RelativeLayout infoLayout = rootView.findViewById(R.id.infoLayout);
        rateLayout = rootView.findViewById(R.id.rateLayout);
        shareLayout = rootView.findViewById(R.id.shareLayout);
        versionLayout = rootView.findViewById(R.id.miscLayout2);
        moreAppsLayout = rootView.findViewById(R.id.miscLayout3);
        purchaseLayout = rootView.findViewById(R.id.purchaseLayout);
        countdownLayout = rootView.findViewById(R.id.countdownLayout);
        restLayout = rootView.findViewById(R.id.restLayout);
        resetPlanLayout = rootView.findViewById(R.id.resetPlanLayout);
        // Runs after rootView is inflated, since the five labels it styles are looked up in
        // rootView.
        styleTextViews();
        // Mirror layouts for RTL languages
        for (int i = 0; i < heightWeightLayout.getChildCount(); i++) {
            View child = heightWeightLayout.getChildAt(i);
            applyMirror(heightWeightLayout, child);
        }
        for (int i = 0; i < rememberLayout.getChildCount(); i++) {
            View child = rememberLayout.getChildAt(i);
            applyMirror(rememberLayout, child);
        }
        for (int i = 0; i < resetLayout.getChildCount(); i++) {
            View child = resetLayout.getChildAt(i);
            applyMirror(resetLayout, child);
        }
        for (int i = 0; i < restLayout.getChildCount(); i++) {
            View child = restLayout.getChildAt(i);
            applyMirror(restLayout, child);
        }
        for (int i = 0; i < purchaseLayout.getChildCount(); i++) {
            View child = purchaseLayout.getChildAt(i);
            applyMirror(purchaseLayout, child);
        }
        for (int i = 0; i < testVoiceLayout.getChildCount(); i++) {
            View child = testVoiceLayout.getChildAt(i);
            applyMirror(testVoiceLayout, child);
        }
        for (int i = 0; i < engineLayout.getChildCount(); i++) {
            View child = engineLayout.getChildAt(i);
            applyMirror(engineLayout, child);
        }
        for (int i = 0; i < ttsSettingsLayout.getChildCount(); i++) {
            View child = ttsSettingsLayout.getChildAt(i);
            applyMirror(ttsSettingsLayout, child);
        }
        for (int i = 0; i < ttsIntentLayout.getChildCount(); i++) {
            View child = ttsIntentLayout.getChildAt(i);
            applyMirror(ttsIntentLayout, child);
        }
        for (int i = 0; i < installDataLayout.getChildCount(); i++) {
            View child = installDataLayout.getChildAt(i);
            applyMirror(installDataLayout, child);
        }
        for (int i = 0; i < rateLayout.getChildCount(); i++) {
            View child = rateLayout.getChildAt(i);
            applyMirror(rateLayout, child);
        }
        for (int i = 0; i < shareLayout.getChildCount(); i++) {
            View child = shareLayout.getChildAt(i);
            applyMirror(shareLayout, child);
        }
        for (int i = 0; i < resetPlanLayout.getChildCount(); i++) {
            View child = resetPlanLayout.getChildAt(i);
            applyMirror(resetPlanLayout, child);
        }
        // If reading the time values fails, the error is logged and bindViews carries on, so the
        // language and engine rows still load.
        try {
            SettingsPrefs prefs = new SettingsPrefs(context);
            countdownText.setText(prefs.getRestSec() + " secs");
            restText.setText(prefs.getRestSec() + " secs");
            ttsSwitch.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SettingsPrefs settings = new SettingsPrefs(context);
        languageText.setText(settings.getLangName());
        // The stored label is compared with the text "null", not with a null reference; that text
        // hides the engine label, and any other value is shown.
        if (settings.getPackageLabel().equals("null")) {
            engineLabel.setVisibility(View.GONE);
        } else {
            engineLabel.setVisibility(View.VISIBLE);
            engineLabel.setText(settings.getPackageLabel());
        }
        // A stored engine package name shorter than 3 characters, for example a 2-character one,
        // counts as no engine chosen, so the install-voice-data row is hidden; showEnginePicker
        // shows it again.
        if (settings.getPackageName().length() < 3) {
            installDataLayout.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        // The test sentence plays through App.speaker, not the tts field, and a Yes/No dialog
        // follows; answering No leads to showVoiceConfirm.
        testVoiceLayout.setOnClickListener(v -> {
            try {
                String testVoice = getString(R.string.test_voice_sentence);
                setLoading(false);
                App.speaker.speak(context, testVoice);
                showVoiceTestDialog(context, "", testVoice, "CONFIRM_VOICE_TEST");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        engineLayout.setOnClickListener(v -> {
            // setLoading does nothing with its argument, so the picker opens at once.
            setLoading(true);
            showEnginePicker();
        });
        resetLayout.setOnClickListener(v -> resetData());
        ttsSettingsLayout.setOnClickListener(v -> WorkoutHelper.openTtsSearch(context));
        // Opens the system text-to-speech settings screen by its action name, as a new task.
        ttsIntentLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        installDataLayout.setOnClickListener(v -> {
            SettingsPrefs prefs = new SettingsPrefs(context);
            // Same 3-character rule as bindViews: with no engine saved the click does nothing,
            // since the INSTALL_TTS_DATA intent is addressed to that engine's package.
            if (prefs.getPackageName().length() < 3) {
                return;
            }
            Intent intent = new Intent();
            intent.setPackage(prefs.getPackageName());
            intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        voiceGuideLayout.setOnClickListener(v -> {
        });
        heightWeightLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), Activity_GetHeight_Weight.class);
            intent.putExtra("page", "settings");
            startActivity(intent);
        });
        rememberLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, Activity_remember.class);
            startActivity(intent);
        });
        rateLayout.setOnClickListener(v -> WorkoutHelper.rateApp(requireActivity()));
        shareLayout.setOnClickListener(v -> WorkoutHelper.shareApp(requireActivity(), requireActivity().getPackageName()));
        versionLayout.setOnClickListener(v -> {
        });
        moreAppsLayout.setOnClickListener(v -> {
        });
        purchaseLayout.setOnClickListener(v -> ConfigDialogs.showPurchaseDialog(context, value -> {
        }));
        ttsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        countdownLayout.setOnClickListener(v -> {
            try {
                // The countdown and rest rows share one dialog; each passes its own key and its
                // own value TextView.
                ConfigDialogs.showTimeDialog(context, "DL_COUNT_DOWN_TIME", countdownText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        restLayout.setOnClickListener(v -> {
            try {
                ConfigDialogs.showTimeDialog(context, "DL_REST_SET", restText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        resetPlanLayout.setOnClickListener(v -> showResetPlanDialog(context));
    }

    /**
     * Lists the installed engines through a fresh TextToSpeech instance, which replaces the tts
     * field, shut down first, each time the picker opens.
     */
    private void showEnginePicker() {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_tts_engines);
        // The dialog is full width and as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.engineRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The old instance is shut down before the field is overwritten, so its engine connection
        // is released rather than left open.
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(context, this, null);
        // getEngines lists the installed engines straight away, without waiting for onInit; the
        // copy is final so the selection callback can index it.
        final ArrayList<TextToSpeech.EngineInfo> engines = new ArrayList<>(tts.getEngines());
        // Finding any engine brings back the install-data row that bindViews may have hidden.
        if (engines.size() > 0) {
            installDataLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(new TtsEngineAdapter(context, engines, (selected, position) -> {
            // Only selection events act; position indexes this same engines list.
            if (selected) {
                try {
                    // With no engines to pick from, the dialog closes and the user is sent to
                    // search for an engine to install.
                    if (engines.size() == 0) {
                        dialog.cancel();
                        WorkoutHelper.openTtsSearch(context);
                        return;
                    }
                    // Position, package name and label are saved together; bindViews reads the
                    // label and name back the next time the view is built.
                    SettingsPrefs settings = new SettingsPrefs(context);
                    settings.setEnginePosition(position);
                    settings.setPackageName(engines.get(position).name);
                    settings.setPackageLabel(engines.get(position).label);
                    engineLabel.setText(engines.get(position).label);
                    engineLabel.setVisibility(View.VISIBLE);
                    // The picker's instance is swapped for one bound to the chosen package and set
                    // to the device's default locale.
                    tts.shutdown();
                    tts = new TextToSpeech(context, SettingsFragment.this, engines.get(position).name);
                    tts.setEngineByPackageName(engines.get(position).name);
                    tts.setLanguage(Locale.getDefault());
                    String testVoice = getString(R.string.test_voice_sentence);
                    // The same voice test as the test-voice row follows, so a No answer again
                    // leads to showVoiceConfirm.
                    App.speaker.speak(context, testVoice);
                    showVoiceTestDialog(context, "", testVoice, "CONFIRM_VOICE_TEST");
                    setLoading(false);
                    installDataLayout.setVisibility(View.VISIBLE);
                    // Cancelling is the last step, so if any earlier step throws, the exception is
                    // swallowed and the picker stays open.
                    dialog.cancel();
                } catch (Exception e) {
                }
            }
        }));
        dialog.show();
    }

    /**
     * Reached from a No answer to the voice test. One button opens the search for an engine to
     * install and the other reopens the engine picker; each then cancels this dialog.
     */
    private void showVoiceConfirm() {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_tts_test);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button installEngineButton = dialog.findViewById(R.id.testButton);
        Button chooseEngineButton = dialog.findViewById(R.id.testEngines);
        installEngineButton.setOnClickListener(v -> {
            WorkoutHelper.openTtsSearch(context);
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        chooseEngineButton.setOnClickListener(v -> {
            // The picker is a separate Dialog, so cancelling this one afterwards leaves the picker
            // on screen.
            showEnginePicker();
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }

    /**
     * Hands a callback to WorkoutHelper.resetAllData. When that callback runs, it reveals the
     * activity's no-internet layout, recreates the activity and saves the data-reset flag.
     */
    private void resetData() {
        WorkoutHelper.resetAllData(requireActivity(), () -> {
            RelativeLayout noInternetLayout = requireActivity().findViewById(R.id.layout_no_internet_connection);
            noInternetLayout.setVisibility(View.VISIBLE);
            requireActivity().recreate();
            // prefs is normally set in onAttach; this check covers a callback that finds it still
            // null.
            if (prefs == null) {
                prefs = new SettingsPrefs(requireActivity());
            }
            prefs.setDataReset(true);
        });
    }

    /**
     * Sends the five numbered labels tv_no_1 to tv_no_5 through styleLabel in order.
     */
    private void styleTextViews() {
        TextView labelTextView1 = rootView.findViewById(R.id.tv_no_1);
        TextView labelTextView2 = rootView.findViewById(R.id.tv_no_2);
        TextView labelTextView3 = rootView.findViewById(R.id.tv_no_3);
        TextView labelTextView4 = rootView.findViewById(R.id.tv_no_4);
        TextView labelTextView5 = rootView.findViewById(R.id.tv_no_5);
        List<TextView> labetTextViews = new ArrayList<>();
        labetTextViews.add(labelTextView1);
        labetTextViews.add(labelTextView2);
        labetTextViews.add(labelTextView3);
        labetTextViews.add(labelTextView4);
        labetTextViews.add(labelTextView5);
        for (int i = 0; i < labetTextViews.size(); i++) {
            styleLabel(labetTextViews.get(i));
        }
    }

    /**
     * The RTL font is applied only while WorkoutHelper.isRtlLayout is set. The layout params are
     * replaced in every case: full width, content height, weight 19 and a bottom margin of 16 raw
     * pixels, not dp.
     */
    private void styleLabel(TextView textView) {
        if (WorkoutHelper.isRtlLayout) {
            WorkoutHelper.applyFont(getContext(), true, textView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                19);
        params.bottomMargin = 16;
        textView.setLayoutParams(params);
    }

    /**
     * Shows the message as a Yes/No alert. Yes only closes it. No closes it too, and with the tag
     * CONFIRM_VOICE_TEST, which both callers pass, it first opens showVoiceConfirm.
     */
    private boolean showVoiceTestDialog(Context context, String title, String message, String tag) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        myAlertDialog.setMessage(message);
        myAlertDialog.setCancelable(true);
        myAlertDialog.setPositiveButton("Yes", (dialog, which) -> {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        myAlertDialog.setNegativeButton("No", (dialog, which) -> {
            if ("CONFIRM_VOICE_TEST".equals(tag)) {
                showVoiceConfirm();
            }
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        myAlertDialog.create().show();
        return false;
    }

    /**
     * Clears plan progress. Morning and night use day keys 1 and 2, the days they run as. Then, for days 1 to 30, four
     * program types each get status, progress and amount set to zero: 30 × 4 × 3 = 360 writes.
     */
    private boolean showResetPlanDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.reset_plan_title));
        builder.setCancelable(true);
        // All writes happen in the Yes handler; No only closes the dialog.
        builder.setPositiveButton("Yes", (dialog, which) -> {
            try {
                SettingsPrefs settings = new SettingsPrefs(requireContext());
                settings.setProgressAll(1, ProgramType.morning.toString(), 0);
                settings.setProgressAll(2, ProgramType.night.toString(), 0);
                // Days run from 1 to 30 inclusive. If a write throws, the catch below ends the
                // loop silently, so earlier days stay cleared and later days keep their values.
                for (int day = 1; day <= 30; day++) {
                    settings.setStep(day, ProgramType.BEGINNER.toString(), 0);
                    settings.setStep(day, ProgramType.INTERMEDIATE.toString(), 0);
                    settings.setStep(day, ProgramType.ADVANCED.toString(), 0);
                    settings.setStep(day, ProgramType.MyPrograms.toString(), 0);

                    settings.setProgressAll(day, ProgramType.BEGINNER.toString(), 0);
                    settings.setProgressAll(day, ProgramType.INTERMEDIATE.toString(), 0);
                    settings.setProgressAll(day, ProgramType.ADVANCED.toString(), 0);
                    settings.setProgressAll(day, ProgramType.MyPrograms.toString(), 0);

                    settings.setCalories(0.0D, day, ProgramType.BEGINNER.toString());
                    settings.setCalories(0.0D, day, ProgramType.INTERMEDIATE.toString());
                    settings.setCalories(0.0D, day, ProgramType.ADVANCED.toString());
                    settings.setCalories(0.0D, day, ProgramType.MyPrograms.toString());
                }
            } catch (Exception ignored) {
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
        return false;
    }

    /**
     * Runs before onCreateView, so the RTL flag and the app locale are set from the saved language
     * before bindViews reads WorkoutHelper.isRtlLayout and styleLabel picks a font. prefs is
     * created only once per fragment instance.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (prefs == null) {
            prefs = new SettingsPrefs(context);
        }
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.updateLayoutDirection();
        WorkoutHelper.setAppLocale(context, prefs.getLangName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates this fragment's view, so
     * onCreateView runs again and bindViews reloads the saved values. If there is no fragment
     * manager or the commit fails, the exception is ignored.
     */
    @Override
    public void onComplete() {
        try {
            androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Inflates without attaching to container, since the fragment manager adds the returned view.
     * Runs again after onComplete's detach and attach.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context and rootView must be set before bindViews, and bindViews must run before
        // setClickListeners, or the listeners would be set on null fields.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        context = getContext();
        bindViews();
        setClickListeners();
        return rootView;
    }

    @Override
    public void onInit(int status) {
    }

    public final void setLoading(boolean isLoading) {
    }
}
