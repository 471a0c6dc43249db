/*
 * Lists the installed text-to-speech engines as radio rows, with only the row at selectedIndex
 * checked; the starting row comes from the position saved in SettingsPrefs. A tap on a row's radio
 * or label makes that row the selected one and reports it to the EngineSelectListener. It then
 * redraws every row so the previous check clears.
 */
package com.selnevia.breastWorkout03.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;

import java.util.ArrayList;

public class TtsEngineAdapter extends RecyclerView.Adapter<TtsEngineAdapter.TtsEngineViewHolder> {

    private View itemView;
    private Context context;
    private ArrayList<TextToSpeech.EngineInfo> engines;
    private EngineSelectListener listener;
    /**
     * Row shown as checked; set from settings in the constructor and on each tap.
     */
    private int selectedIndex = 0;

    public interface EngineSelectListener {
        /**
         * This adapter's only call passes true for isChanged.
         */
        void onEngineSelected(boolean isChanged, int position);
    }

    /*
     *  ViewHolder
     * */
    class TtsEngineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radio;
        TextView label;

        public TtsEngineViewHolder(View view) {
            super(view);

            radio = (RadioButton) view.findViewById(R.id.radio);
            label = (TextView) view.findViewById(R.id.label);

            radio.setOnClickListener(this);
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time, not the one it was bound
            // with.
            selectedIndex = getAdapterPosition();
            listener.onEngineSelected(true, getAdapterPosition());
            notifyDataSetChanged();
        }

    }

    public TtsEngineAdapter(Context context, ArrayList<TextToSpeech.EngineInfo> engines, EngineSelectListener listener) {
        this.context = context;
        this.engines = engines;
        this.listener = listener;
        //get default selected engine from settings
        SettingsPrefs settings = new SettingsPrefs(context);
        // If the saved position is beyond the engine list, no row shows as checked.
        selectedIndex = settings.getEnginePosition();
    }

    @Override
    public void onBindViewHolder(TtsEngineViewHolder holder, int position) {

        holder.label.setText(engines.get(position).label);
        //set selection index
        holder.radio.setChecked(position == selectedIndex);
    }

    @Override
    public TtsEngineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout root's XML layout parameters are not applied.
        itemView = LayoutInflater.from(context).inflate(R.layout.tts_voice_item, null);
        return new TtsEngineViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return engines.size();
    }

}
