/*
 * Shows one card per mail item from the list given through setMails, pairing each body text with a
 * fixed title for the first five positions and a button label chosen by the vegan setting.
 * setMails has to run before the list asks for its size, because getItemCount reads the list
 * directly. Fonts and left or right alignment are fixed once in each holder's constructor, so
 * binding only fills in text.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var_mail;

import java.util.List;

public class MailListAdapter extends RecyclerView.Adapter<MailListAdapter.MailViewHolder> {

    /**
     * Created in the constructor; setMails also creates it if it is still null.
     */
    private SettingsPrefs settings;
    private Activity activity;
    /**
     * Held as given by setMails; its size sets the item count.
     */
    private List<cls_var_mail> mails;

    public MailListAdapter(Activity activity) {
        this.activity = activity;
        if (settings == null)
            settings = new SettingsPrefs(activity);
    }

    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item, viewGroup, false));
    }

    @SuppressLint({"DefaultLocale", "WrongConstantMultiple"})
    @Override
    public void onBindViewHolder(MailViewHolder recyclerHolder, int itemPosition) {
        // Positions 5 and above get an empty title, so a recycled holder drops the title it last
        // showed.
        switch (itemPosition) {

            case 0:
                recyclerHolder.titleView.setText(R.string.menu_Text);
                break;
            case 1:
                recyclerHolder.titleView.setText(R.string.reminder_title2);
                break;
            case 2:
                recyclerHolder.titleView.setText(R.string.reminder_title3);
                break;
            case 3:
                recyclerHolder.titleView.setText(R.string.reminder_title4);
                break;
            case 4:
                recyclerHolder.titleView.setText(R.string.reminder_title5);
                break;
            default:
                recyclerHolder.titleView.setText("");
                break;
        }
        // getItemCount returns this list's size, so itemPosition is always a valid index here.
        cls_var_mail mailItem = mails.get(itemPosition);

        recyclerHolder.bodyView.setText(mailItem.getText());

        // Read on every bind, so a change to the vegan setting shows once the card is bound again.
        recyclerHolder.buttonView.setText(settings.isVegan() ? activity.getString(R.string.action_menu_vega) : activity.getString(R.string.action_menu));
    }

    /**
     * Replaces the list reference that getItemCount and onBindViewHolder read.
     */
    public void setMails(List<cls_var_mail> list) {
        mails = list;
        if (settings == null)
            settings = new SettingsPrefs(activity);
    }

    @Override
    public int getItemCount() {
        return this.mails.size();
    }

    class MailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Loaded from assets once per holder.
         */
        private Typeface countdownFont = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
        private Typeface avenirFont = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirLTStd-Roman.otf");
        Typeface titrFont = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");
        private TextView titleView = null;
        private TextView bodyView = null;
        private TextView buttonView = null;

        MailViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.mail_title);
            bodyView = view.findViewById(R.id.mail_body);
            buttonView = view.findViewById(R.id.mail_button);
            // This countdown face is replaced by titr further down, so titr is what the title
            // finally shows.
            titleView.setTypeface(countdownFont, Typeface.BOLD);

            // Right alignment for RTL languages, left otherwise, applied to all three text views.
            int textGravity = Gravity.LEFT;
            if (WorkoutHelper.isRtlLanguage) {
                textGravity = Gravity.RIGHT;
            }
            bodyView.setGravity(textGravity);
            titleView.setGravity(textGravity);
            buttonView.setGravity(textGravity);
            titleView.setTypeface(titrFont);
            titleView.setTextSize(16);
            bodyView.setTypeface(avenirFont);
            buttonView.setTypeface(avenirFont);

        }
    }

}
