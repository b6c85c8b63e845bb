/*
 * Lists statistics per question and colours each card by that question's history. A card is
 * neutral when both counts are zero or less, red when the last answer was 0, and green otherwise,
 * with separate shades for the day and night themes. onCreateViewHolder reads the day_night
 * preference, stores it in a field and inflates the matching layout. onBindViewHolder later reads
 * that field to choose the shade, then sets the state image and the three texts.
 */
package md.rcr.moldova.free.adapter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import md.rcr.moldova.free.R;

import static android.content.Context.MODE_PRIVATE;

public class StatDetailsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<StatDetailsInfo> statDetailsInfoList;
    /**
     * Starts as true and is overwritten each time a holder is created. Binding uses the value from
     * the most recent creation, not the theme the bound holder was inflated with.
     */
    private boolean day_night = true;

    public StatDetailsRecyclerAdapter(List<StatDetailsInfo> statDetailsInfoList) {
        this.statDetailsInfoList = statDetailsInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llStatDetails;

        public ImageView ivStateNumberQuestion;
        public TextView tvNumberQuestion;
        public TextView tvCorrect;
        public TextView tvWrong;

        public MyViewHolder(View view) {

            super(view);

            // The background of this layout carries the answer state, so the view must exist in
            // both the day and night layouts.
            llStatDetails        = view.findViewById(R.id.illStatDetails);
            ivStateNumberQuestion = view.findViewById(R.id.iivStateNumberQuestion);
            tvNumberQuestion     = view.findViewById(R.id.itvNumberQuestion);

            tvCorrect           = view.findViewById(R.id.itvCorrect);
            tvWrong             = view.findViewById(R.id.itvWrong);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        SharedPreferences prefs = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        // A missing key counts as true, giving the day layout and the day shades.
        day_night = prefs.getBoolean("day_night", true);
        if (day_night){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stat_details_card_view_day, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stat_details_card_view_night, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatDetailsInfo statDetailsInfo = statDetailsInfoList.get(position);

        int iLastAnswer     = statDetailsInfo.getLastAnswer();
        // Integer.valueOf is unboxed into an int. A null or non-numeric count throws
        // NumberFormatException here, and the row cannot bind.
        int iNumberCorrect  = Integer.valueOf(statDetailsInfo.getCorrect());
        int iNumberWrong    = Integer.valueOf(statDetailsInfo.getWrong());

        // For example, correct 0 and wrong 0 give the neutral background whatever iLastAnswer
        // holds. Correct 3, wrong 1 with iLastAnswer 0 gives red, and the same counts with
        // iLastAnswer 1 give green. Negative counts are treated like zero.
        if ((iNumberCorrect <= 0) && (iNumberWrong <= 0)) {
            if (day_night)
                ((MyViewHolder) holder).llStatDetails.setBackgroundColor(Color.parseColor("#FFFFFF"));
            else
                ((MyViewHolder) holder).llStatDetails.setBackgroundColor(Color.parseColor("#3E3E3E"));
        }
        else if (iLastAnswer == 0){
            if (day_night)
                ((MyViewHolder) holder).llStatDetails.setBackgroundColor(Color.parseColor("#FA1B1B"));
            else
                ((MyViewHolder) holder).llStatDetails.setBackgroundColor(Color.parseColor("#B13939"));
        }
        else {
            if (day_night)
                ((MyViewHolder) holder).llStatDetails.setBackgroundColor(Color.parseColor("#52BC42"));
            else
                ((MyViewHolder) holder).llStatDetails.setBackgroundColor(Color.parseColor("#7FB54D"));
        }

        // An image id that fails to load falls back to R.drawable.black; the background colour set
        // above is unaffected.
        try {
            ((MyViewHolder) holder).ivStateNumberQuestion.setImageResource(statDetailsInfo.getImageState());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivStateNumberQuestion.setImageResource(R.drawable.black);
        }

        ((MyViewHolder) holder).tvNumberQuestion.setText(statDetailsInfo.getNumberQuestion());
        ((MyViewHolder) holder).tvCorrect.setText(statDetailsInfo.getCorrect());
        ((MyViewHolder) holder).tvWrong.setText(statDetailsInfo.getWrong());

    }

    @Override
    public int getItemCount() {
        // The live size of the shared list.
        return statDetailsInfoList.size();
    }

}
