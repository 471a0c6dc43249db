/*
 * A yes/no dialog with two text buttons that reports the choice through
 * TextChoiceListener.onChoice and then dismisses itself. onCreateView() passes the saved settings
 * to WorkoutHelper.updateRtlState before loading fonts, as ImageChoiceDialog does.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.flyco.dialog.widget.base.BaseDialog;

public class TextChoiceDialog extends BaseDialog<TextChoiceDialog> {
    private TextView yesView;
    private TextView noView;
    private TextChoiceListener listener;
    /**
     * Created on the first onCreateView() and reused afterward.
     */
    private SettingsPrefs profile;

    public TextChoiceDialog(Activity activity, TextChoiceListener listener) {
        super(activity);
        this.listener = listener;
    }

    public interface TextChoiceListener {
        void onChoice(boolean onOk);
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.text_choice_dialog, null);

        yesView = view.findViewById(R.id.btn_yes);
        noView = view.findViewById(R.id.btn_no);

        if (profile == null) {
            profile = new SettingsPrefs(getContext());
        }
        WorkoutHelper.updateRtlState(profile);

        WorkoutHelper.initFonts();

        return view;
    }

    @Override
    public void setUiBeforShow() {

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss() for both buttons.
                listener.onChoice(true);
                dismiss();
            }
        });

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoice(false);
                dismiss();
            }
        });

    }

}
