/*
 * Builds a tip dialog, 85 percent of the screen width, whose message alignment follows the
 * right-to-left setting and whose actions open a link stored in SettingsPrefs. onCreateView
 * inflates the views, refreshes the right-to-left state from the prefs and reads the link.
 * setUiBeforShow then attaches the click listeners to those views, so it relies on onCreateView
 * having run first.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

/**
 * A tip dialog that cannot be cancelled. The user leaves it only through the link or open action,
 * or by exiting the app.
 */
public class TipDialog extends com.flyco.dialog.widget.base.BaseDialog<TipDialog> {
    private Activity activity;
    private TextView  openTxtv , exitTxtv;
    /**
     * Stays empty until onCreateView reads the stored link.
     */
    private String url = "";
    private TextView messageTxtv;
    private SettingsPrefs prefs;
    private LinearLayout tipLayout;

    public TipDialog(Activity context) {
        super(context);
        this.activity=context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.tip_content, null);
        openTxtv = (TextView) view.findViewById(R.id.tip_share_txtv);
        exitTxtv = (TextView) view.findViewById(R.id.tip_exit_txtv);
        messageTxtv = (TextView) view.findViewById(R.id.tip_message_txtv);
           tipLayout = (LinearLayout) view.findViewById(R.id.tip_layout);
        // prefs is created once and reused if the view is built again.
        if (prefs == null) {
            prefs = new SettingsPrefs(getContext());
        }
        // The prefs go to WorkoutHelper before the layout direction is updated and isRtlLayout is read.
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.updateLayoutDirection();
        if ( WorkoutHelper.isRtlLayout) {
            messageTxtv.setGravity(Gravity.RIGHT);
        } else {
            messageTxtv.setGravity(Gravity.LEFT);
        }

        // The link is read each time the view is built, so a changed stored link is used the next
        // time.
        url = prefs.getStorLink();
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The whole tip layout and the open text open the same url.
        tipLayout.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           WorkoutHelper.openUrl(activity, url);
                                       }
                                   }

        );
        openTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkoutHelper.openUrl(activity, url);
            }
        });
        exitTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit(0) ends the whole process rather than only closing the dialog.
                System.exit(0);
            }
        });

    }

}
