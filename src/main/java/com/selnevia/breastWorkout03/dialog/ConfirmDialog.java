/*
 * A two-button yes/no dialog that reports the choice through ConfirmListener.onChoice and then
 * closes. Callers fill the public titleView and messageView once the views exist, and
 * setUiBeforShow() only wires the buttons.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.flyco.dialog.widget.base.BaseDialog;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    /**
     * Called once per button press, with true for yes and false for no, before the dialog is
     * dismissed.
     */
    ConfirmListener listener;
    private LinearLayout yesButton;
    private LinearLayout noButton;


    public ConfirmDialog(Activity activity, ConfirmListener listener) {
        super(activity);
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onChoice(boolean onOk);
    }

    /**
     * Public so callers can set the title and message text; both stay null until onCreateView() has run.
     */
    public TextView titleView;
    public TextView messageView;

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.confirm_dialog, null);

        // Both choices are LinearLayouts, so a tap anywhere in either layout counts as that
        // choice.
        noButton =  view.findViewById(R.id.btn_action_no);
        yesButton =  view.findViewById(R.id.btn_action_yes);
        titleView = view.findViewById(R.id.txt_dialog_title);
        messageView = view.findViewById(R.id.txt_dialog_message);

        WorkoutHelper.initFonts();

        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The listener runs before dismiss(), so it acts while the dialog is still showing.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoice(true);
                dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoice(false);
                dismiss();
            }
        });

    }
}
