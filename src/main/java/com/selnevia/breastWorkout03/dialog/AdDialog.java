/*
 * Shows one randomly chosen promotion from AdsCache.secondAdList in a dialog with an image, a
 * title and a description. onCreateView() binds the views. setUiBeforShow() then filters the list,
 * fills the views from the chosen entry and wires four buttons. Every button closes the dialog and
 * calls AdListener.onAdDismissed(). Only the open button first launches the entry's link through
 * WorkoutHelper.openUrl.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.ads.AdsCache;
import com.selnevia.breastWorkout03.ads.cls_varAds;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdDialog extends BaseDialog<AdDialog> {
    private LinearLayout openButton;
    private TextView titleView;
    private TextView cancelButton;
    private TextView laterButton;
    private ImageView closeIcon;
    private TextView descriptionView;
    private ImageView thumbnail;
    /**
     * Gets one onAdDismissed() call per button press, whichever of the four buttons closes the
     * dialog.
     */
    private AdListener listener;
    /**
     * Passed to WorkoutHelper.openUrl when the open button is pressed.
     */
    private Activity activity;

    public interface AdListener {
        void onAdDismissed();
    }

    public AdDialog(Activity activity, AdListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public View onCreateView() {
        // Makes the dialog 85 percent of the width the base dialog scales against.
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.ad_dialog, null);

        openButton =  view.findViewById(R.id.btn_open);
        titleView = view.findViewById(R.id.txt_title);
        descriptionView =  view.findViewById(R.id.txt_description);
        laterButton =  view.findViewById(R.id.btn_later);
        cancelButton =  view.findViewById(R.id.btn_cancel);
        closeIcon =  view.findViewById(R.id.close_img);
        thumbnail =  view.findViewById(R.id.img_thumbnail);

        WorkoutHelper.initFonts();

        return view;
    }

    @Override

    public void setUiBeforShow() {
        // The filter runs on every call, so the pick reflects the cache as it stands just before
        // the dialog shows.
        int adCount = AdsCache.secondAdList.size();
        List<cls_varAds> onlyAds = new ArrayList<cls_varAds>();


        for (int i = 0; i < adCount; i++) {

            String active = AdsCache.secondAdList.get(i).getActive();
            String enabled = AdsCache.secondAdList.get(i).getEnabled();
            // Both flags are compared as case-sensitive strings. Only entries with exactly "true"
            // in both are eligible, so a value such as "True" is skipped.
            if (active.equals("true") && enabled.equals("true")) {
                onlyAds.add(AdsCache.secondAdList.get(i));
            }
        }

        // Each eligible entry has an equal chance: with three eligible entries, nextInt(3) returns
        // 0, 1 or 2.
        Random rand = new Random();
        // If no entry passes the filter, nextInt(0) throws IllegalArgumentException. At least one
        // such entry must exist before setUiBeforShow() runs.
        final cls_varAds ad = onlyAds.get(rand.nextInt(onlyAds.size()));


        // The entry's code field becomes the title and its tag the description. Its extra field
        // supplies the image path, and its start-time field is the link the open button launches.
        titleView.setText(ad.getCode());
        descriptionView.setText(ad.getTag());
        String image = WorkoutHelper.resolveUrl(ad.getExtra());

        // Glide loads the image asynchronously, so the button wiring below does not wait for it.
        Glide.with(getContext()).load(image).into(thumbnail);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ad is final, so each click handler captures the entry chosen for this showing.
                WorkoutHelper.openUrl(activity, ad.getStartTime());
                listener.onAdDismissed();
                dismiss();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDismissed();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the close icon dismiss first and notify afterwards, the reverse order
                // of the open and later buttons.
                dismiss();
                listener.onAdDismissed();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAdDismissed();

            }
        });
    }
}
