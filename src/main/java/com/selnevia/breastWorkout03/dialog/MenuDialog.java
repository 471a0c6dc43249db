/*
 * A menu dialog offering app rating, exit, four store links to other apps, a developer or site
 * link, and a list of promotion rows built from AdsCache.secondAdList. onCreateView() binds the
 * fixed buttons, right-aligns the options label for right-to-left languages and starts a blink
 * animation on the rate button. setUiBeforShow() wires those buttons and calls populateAds(),
 * which inflates one ad_row per listed entry into adContainer. The dialog holds no listener; each
 * button acts on the activity directly.
 */
package com.selnevia.breastWorkout03.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.ads.AdsCache;
import com.selnevia.breastWorkout03.ads.AdsConfig;
import com.selnevia.breastWorkout03.ads.cls_varAds;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseDialog<MenuDialog> {
    private Activity activity;
    private TextView moreAppsView;
    /**
     * Serves as populateAds()'s loop index, and only populateAds() writes it.
     */
    int adIndex = 0;
    /**
     * Size of the whole cached list, not the number of rows shown.
     */
    int adCount;
    private LinearLayout adContainer;
    private LinearLayout rateButton;
    private LinearLayout exitButton;
    private LinearLayout optionOneButton;
    private LinearLayout optionTwoButton;
    private LinearLayout optionThreeButton;
    private LinearLayout optionFourButton;


    public MenuDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void populateAds() {

        // A null or empty cache leaves adContainer untouched.
        if (AdsCache.secondAdList != null) {
            if (AdsCache.secondAdList.size() > 0) {
                adCount = AdsCache.secondAdList.size();
                List<cls_varAds> onlyAds = new ArrayList<cls_varAds>();
                for (int i = 0; i < adCount; i++) {
                    // This list takes entries whose active flag is "false", the opposite of the
                    // filter in AdDialog and CountdownAdDialog.
                    if (AdsCache.secondAdList.get(i).getActive().equals("false")) {
                        onlyAds.add(AdsCache.secondAdList.get(i));
                    }
                }

                // Cleared before adding, so calling setUiBeforShow() again rebuilds the rows
                // instead of appending duplicates.
                adContainer.removeAllViews();
                for (adIndex = 0; adIndex < onlyAds.size(); adIndex++) {
                    final cls_varAds ad = onlyAds.get(adIndex);
                    // This returns from the whole method, so no rows are added after the first
                    // entry whose enabled flag is "false". For example, enabled flags true, false,
                    // true give one row.
                    if (ad.getEnabled().equals("false"))
                        return;


                    String image = WorkoutHelper.resolveUrl(ad.getExtra());
                    // Inflated with no parent, so the row root's layout_ attributes are dropped
                    // and addView gives it the container's default layout params.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_row, null, false);
                    TextView titleView = view.findViewById(R.id.txt_title);
                    TextView descriptionView = view.findViewById(R.id.txt_description);
                    ImageView imageView = view.findViewById(R.id.img_icon);
                    LinearLayout openButton = view.findViewById(R.id.btn_open);

                    adContainer.addView(view);
                    titleView.setText(ad.getCode());
                    descriptionView.setText(ad.getTag());

                    Glide.with(getContext()).load(image).into(imageView);

                    openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each row's handler captures its own final entry, so a tap opens that
                            // row's start-time link.
                            WorkoutHelper.openUrl(activity, ad.getStartTime());
                        }
                    });
                }
            }
        }


    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.menu_dialog, null);
        rateButton = view.findViewById(R.id.btn_rate);
        exitButton =  view.findViewById(R.id.btn_exit);


        optionOneButton = view.findViewById(R.id.btn_option_1);
        optionTwoButton = view.findViewById(R.id.btn_option_2);
        optionThreeButton = view.findViewById(R.id.btn_option_3);
        optionFourButton = view.findViewById(R.id.btn_option_4);
        TextView titleLabel = view.findViewById(R.id.lbl_option);

        moreAppsView =  view.findViewById(R.id.txt_help);
        adContainer =  view.findViewById(R.id.ad_container);

        // For right-to-left languages, the options label is right-aligned and its size set to 12
        // scaled pixels.
        if (WorkoutHelper.isRtlLanguage) {
            titleLabel.setGravity(Gravity.RIGHT);
            titleLabel.setTextSize(12);
        }

        // The blink animation starts when the view is created, before the dialog shows.
        rateButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));

        WorkoutHelper.initFonts();

        return view;
    }

    @Override
    public void setUiBeforShow() {

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutHelper.rateApp(activity);
                dismiss();
            }
        });


        // System.exit(0) ends the whole process at once.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exit app
                System.exit(0);
                dismiss();
            }
        });

        // populateAds needs adContainer, which only onCreateView() assigns.
        populateAds();

        optionOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four option buttons bounces the pressed view and opens the store
                // page for one package constant in WorkoutHelper.
                YoYo.with(Techniques.Bounce).playOn(v);
                WorkoutHelper.openMarketPage(activity, WorkoutHelper.breastWorkoutPackage);
            }
        });

        optionTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).playOn(v);
                WorkoutHelper.openMarketPage(activity, WorkoutHelper.bellyFatPackage);
            }
        });

        optionThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).playOn(v);
                WorkoutHelper.openMarketPage(activity, WorkoutHelper.growHeightPackage);
            }
        });

        optionFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).playOn(v);
                WorkoutHelper.openMarketPage(activity, WorkoutHelper.buttocksPackage);
            }
        });


        moreAppsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).playOn(v);
                // siteKey is used only when siteState equals "true" exactly. Any other value falls
                // back to developerStoreUrl.
                WorkoutHelper.openUrl(activity, AdsConfig.siteState.equals("true")?
                        AdsConfig.siteKey:
                        WorkoutHelper.developerStoreUrl);
            }
        });
    }
}
