/*
 * A yes/no dialog whose two answers are images. It reports the choice through ImageChoiceListener
 * and then closes. onCreateView() passes the saved settings to WorkoutHelper.updateRtlState before
 * loading fonts. Pressing the no image also calls onDismissed() after the dialog closes, which the
 * yes image does not do.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.flyco.dialog.widget.base.BaseDialog;

public class ImageChoiceDialog extends BaseDialog<ImageChoiceDialog> {
    private ImageView yesImage;
    private ImageView noImage;
    /**
     * Public so callers can set the message text once onCreateView() has run. It is null before
     * that.
     */
    public TextView messageView;
    private ImageChoiceListener listener;
    /**
     * Created on the first onCreateView() and kept for later ones.
     */
    private SettingsPrefs profile;


    public ImageChoiceDialog(Activity activity, ImageChoiceListener listener) {
        super(activity);
        this.listener = listener;
    }

    public interface ImageChoiceListener {
        void onChoice(boolean onOk);

        void onDismissed();
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.image_choice_dialog, null);

        yesImage = view.findViewById(R.id.img_yes);
        noImage = view.findViewById(R.id.img_no);
        messageView = view.findViewById(R.id.txt_choice_message);

        if (profile == null) {
            profile = new SettingsPrefs(getContext());
        }
        WorkoutHelper.updateRtlState(profile);

        WorkoutHelper.initFonts();

        return view;
    }

    @Override
    public void setUiBeforShow() {

        yesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For yes, only onChoice(true) is called, followed by dismiss().
                listener.onChoice(true);
                dismiss();
            }
        });

        noImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For no, the order is onChoice(false), then dismiss(), then onDismissed().
                listener.onChoice(false);
                dismiss();
                listener.onDismissed();
            }
        });

    }
}
