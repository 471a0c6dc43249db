/*
 * A full-width dialog that shows one random eligible promotion from AdsCache.secondAdList.
 * onCreateView() binds the views through bindViews(), which also calls loadRandomAd() to copy the
 * chosen entry's title, description, image URL and link into fields. setUiBeforShow() fills the
 * views and wires the buttons, and show() then decides whether to run a countdown. When the image
 * URL contains ".gif", the close controls stay hidden while a Handler counts down once per second.
 * Other images show the close controls at once.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.os.Handler;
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

public class CountdownAdDialog extends BaseDialog<CountdownAdDialog> {
    private TextView titleView;
    private TextView closeButton;
    private TextView skipButton;
    private ImageView closeIcon;
    private ImageView imageView;
    private TextView descriptionView;
    private TextView countdownView;
    private LinearLayout openButton;
    /**
     * Created only on the GIF path in show() and null otherwise, which is why the open and skip
     * handlers check it.
     */
    private Handler handler;
    /**
     * Re-posts itself every second until secondsLeft drops below zero.
     */
    private Runnable countdownTask;
    private CountdownListener listener;
    private Activity activity;
    private String imageUrl;
    private String title;
    private String description;
    /**
     * Starting value of the on-screen counter. Each tick shows it and then decrements it, so it
     * ends at -1.
     */
    private int secondsLeft = 5;
    private String targetUrl;


    public interface CountdownListener {
        void onCountdownDone();
    }

    public CountdownAdDialog(Activity activity, CountdownListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }


    private void bindViews(View view) {

        openButton = view.findViewById(R.id.btn_open);
        titleView = view.findViewById(R.id.txt_title);
        descriptionView = view.findViewById(R.id.txt_description);
        skipButton = view.findViewById(R.id.btn_later);
        closeButton = view.findViewById(R.id.btn_cancel);
        closeIcon = view.findViewById(R.id.close_img);
        countdownView = view.findViewById(R.id.txt_countdown);
        imageView = view.findViewById(R.id.img_thumbnail);

        WorkoutHelper.initFonts();
        setCancelable(false);
        // Picks the ad while the views are bound. This sets title, description, imageUrl and
        // targetUrl before setUiBeforShow() and show() read them.
        loadRandomAd();
    }


    private void loadRandomAd() {
        // The filter matches AdDialog's: only entries with active and enabled both equal to "true"
        // count. An empty result makes nextInt(0) throw.
        int adCount = AdsCache.secondAdList.size();
        List<cls_varAds> onlyAds = new ArrayList<cls_varAds>();


        for (int i = 0; i < adCount; i++) {

            String active = AdsCache.secondAdList.get(i).getActive();
            String enabled = AdsCache.secondAdList.get(i).getEnabled();
            if (active.equals("true") && enabled.equals("true")) {
                onlyAds.add(AdsCache.secondAdList.get(i));
            }
        }

        Random rand = new Random();
        final cls_varAds ad = onlyAds.get(rand.nextInt(onlyAds.size()));

        // Stored in fields because setUiBeforShow() and show() read these values later.
        this.imageUrl = WorkoutHelper.resolveUrl(ad.getExtra());
        this.title = ad.getCode();
        this.description = ad.getTag();
        this.targetUrl = ad.getStartTime();
    }

    @Override
    public View onCreateView() {
        // A scale of 1 gives the full width the base dialog allows, where the other dialogs use
        // 0.85.
        widthScale(1);
        View view = View.inflate(mContext, R.layout.countdown_ad_dialog, null);
        bindViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {

        // The same ".gif" test chooses Glide's GIF loader or its bitmap loader for the image
        // below. The bitmap loader shows only a still frame.
        titleView.setText(title);
        descriptionView.setText(description);

        (imageUrl.contains(".gif") ? Glide.with(getContext()).asGif() : Glide.with(getContext()).asBitmap())
                .load(imageUrl).into(imageView);


        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any pending tick, so the runnable does not touch views after the dialog
                // closes.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                WorkoutHelper.openUrl(activity, targetUrl);
                listener.onCountdownDone();
                dismiss();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                listener.onCountdownDone();
                dismiss();
            }
        });

        // Visible only after the countdown ends, or straight away for non-GIF images.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCountdownDone();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCountdownDone();
            }
        });
    }

    @Override
    public void show() {
        // Dialog.show() creates the dialog on its first call, so the views used below are bound by
        // the time this returns.
        super.show();

        // ".gif" anywhere in the URL, query included, picks this countdown path and the loader
        // branch in setUiBeforShow(). Keep both checks alike.
        if (!imageUrl.contains(".gif")) {
            countdownView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            // GIF ads keep the close controls hidden until the countdown ends
            countdownView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            // new Handler() uses the looper of the calling thread, so show() must run on a thread
            // that has one, normally the main thread.
            handler = new Handler();


            countdownTask = new Runnable() {
                @Override
                public void run() {
                    // Trace from 5: ticks show 5, 4, 3, 2, 1 and 0 one second apart, leaving
                    // secondsLeft at -1. The next tick, about six seconds after show(), reveals
                    // the close controls and stops posting.
                    if (secondsLeft > -1) {
                        countdownView.setText(secondsLeft-- + "");
                        handler.postDelayed(countdownTask, 1 * 1000);
                    } else {
                        countdownView.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                        closeIcon.setVisibility(View.VISIBLE);
                        // Both calls clear any pending post of the runnable, and this branch
                        // schedules nothing further.
                        handler.removeCallbacks(countdownTask, null);
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            };


            // With zero delay, the first tick shows 5 as soon as the looper runs it.
            handler.postDelayed(countdownTask, 0 * 1000);
        }
    }


}
