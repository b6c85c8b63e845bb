/*
 * Shows per-item statistics as cards in a RecyclerView, one card per StatisticsInfo entry.
 * onCreateViewHolder picks a day or night card layout from a stored preference and wraps it in
 * MyViewHolder, which looks up the card's child views once. onBindViewHolder then copies one
 * entry's image, texts and three percentages into those views, and getItemCount reads its size
 * from the same list.
 */
package md.rcr.moldova.free.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import md.rcr.moldova.free.R;

import static android.content.Context.MODE_PRIVATE;

public class StatisticsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list later show up once
     * rows are rebound.
     */
    private List<StatisticsInfo> statisticsInfoList;

    public StatisticsRecyclerAdapter(List<StatisticsInfo> statisticsInfoList) {
        this.statisticsInfoList = statisticsInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvContent;
        public TextView tvCodeContent;
        public TextView tvPassedText;
        public ProgressBar pbPassed;
        public TextView tvPassed;
        public TextView tvCorrectText;
        public ProgressBar pbCorrect;
        public TextView tvCorrect;
        public TextView tvWrongText;
        public ProgressBar pbWrong;
        public TextView tvWrong;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iivImage);
            tvContent = view.findViewById(R.id.itvContent);
            tvCodeContent = view.findViewById(R.id.itvCodeContent);
            tvPassedText = view.findViewById(R.id.itvPassedText);
            pbPassed = view.findViewById(R.id.ipbPassed);
            tvPassed = view.findViewById(R.id.itvPassedPercent);
            tvCorrectText = view.findViewById(R.id.itvCorrectText);
            pbCorrect = view.findViewById(R.id.ipbCorrect);
            tvCorrect = view.findViewById(R.id.itvCorrectPercent);
            tvWrongText = view.findViewById(R.id.itvWrongText);
            pbWrong = view.findViewById(R.id.ipbWrong);
            tvWrong = view.findViewById(R.id.itvWrongPercent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView;
        // The file name is the package name plus "_preferences", the same file Android's default
        // shared preferences use, so the setting stored there is read here.
        SharedPreferences sharedPreferences = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        // A missing "day_night" key counts as day mode, so the day layout is used until the
        // setting is stored as false.
        boolean bDayMode = sharedPreferences.getBoolean("day_night", true);
        if (bDayMode)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_card_view_day, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_card_view_night, parent, false);
        // Every view type gets a MyViewHolder, which is what lets onBindViewHolder cast the holder
        // without a check.
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatisticsInfo statisticsInfo = statisticsInfoList.get(position);

        // If setting the entry's image resource throws, the black drawable is shown and the rest
        // of the card still binds. Each percentage below feeds both its bar and its label, so a
        // value of 75 sets the bar to 75 and shows "75%".
        try {
            ((MyViewHolder) holder).ivImage.setImageResource(statisticsInfo.getImageContent());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivImage.setImageResource(R.drawable.black);
        }
        ((MyViewHolder) holder).tvContent.setText(statisticsInfo.getContent());
        ((MyViewHolder) holder).tvCodeContent.setText(statisticsInfo.getCodeContent());
        ((MyViewHolder) holder).tvPassedText.setText(statisticsInfo.getPassedText());
        ((MyViewHolder) holder).pbPassed.setProgress(statisticsInfo.getPassedPercent());
        ((MyViewHolder) holder).tvPassed.setText(statisticsInfo.getPassedPercent() + "%");
        ((MyViewHolder) holder).tvCorrectText.setText(statisticsInfo.getCorrectText());
        ((MyViewHolder) holder).pbCorrect.setProgress(statisticsInfo.getCorrectPercent());
        ((MyViewHolder) holder).tvCorrect.setText(statisticsInfo.getCorrectPercent() + "%");
        ((MyViewHolder) holder).tvWrongText.setText(statisticsInfo.getWrongText());
        ((MyViewHolder) holder).pbWrong.setProgress(statisticsInfo.getWrongPercent());
        ((MyViewHolder) holder).tvWrong.setText(statisticsInfo.getWrongPercent() + "%");
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return statisticsInfoList.size();
    }
}
