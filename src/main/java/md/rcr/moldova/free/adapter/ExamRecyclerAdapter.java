/*
 * Binds a list of ExamInfo rows to a RecyclerView. onCreateViewHolder reads the day_night flag
 * from the app's default shared-preferences file to choose a day or night card layout.
 * MyViewHolder then caches the ten child views once per inflated card, and onBindViewHolder copies
 * one ExamInfo into them for each position. The list is held by reference, so changes to it appear
 * only after the caller notifies the adapter, and getItemCount reads its current size.
 */
package md.rcr.moldova.free.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import md.rcr.moldova.free.R;

import static android.content.Context.MODE_PRIVATE;

public class ExamRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * This is the caller's own list, not a copy. Any element added or removed must be followed by
     * a notify call, or positions fall out of step with the data.
     */
    private List<ExamInfo> examInfoList;

    public ExamRecyclerAdapter(List<ExamInfo> examInfoList) {
        this.examInfoList = examInfoList;
    }

    /**
     * Looks up each child view once, so binding does not repeat findViewById. Every id must exist
     * in both the day and night layouts; otherwise that field is null and binding that row fails.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public ImageView ivAuto;
        public ImageView ivState;
        public ImageView ivTime;

        public TextView tvContent;
        public TextView tvCodeContent;
        public TextView tvState;
        public TextView tvTime;
        public TextView tvNumberAttempts;
        public TextView tvMaxLimit;

        public MyViewHolder(View view) {

            super(view);

            ivImage             = view.findViewById(R.id.iivImage);
            ivAuto              = view.findViewById(R.id.iivAuto);
            ivState             = view.findViewById(R.id.iivState);
            ivTime              = view.findViewById(R.id.iivTime);

            tvContent           = view.findViewById(R.id.itvContent);
            tvCodeContent       = view.findViewById(R.id.itvCodeContent);
            tvState             = view.findViewById(R.id.itvState);
            tvTime              = view.findViewById(R.id.itvTime);
            tvNumberAttempts    = view.findViewById(R.id.itvNumberAttempts);
            tvMaxLimit          = view.findViewById(R.id.itvMaxLimit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // This is the file name PreferenceManager uses for default preferences.
        SharedPreferences prefs = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        // The preference defaults to true, so with no stored value the day layout is used. The
        // flag is read again for each new holder, so a change affects only cards created
        // afterwards, while recycled cards keep the layout they were inflated with.
        if (prefs.getBoolean("day_night", true)){
            // attachToRoot is false because RecyclerView adds the view itself. The parent is still
            // passed so the layout's params are resolved against it.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_card_view_day, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_card_view_night, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to getItemCount() - 1, which holds as long as
        // the list and the notifications agree.
        ExamInfo examInfo = examInfoList.get(position);

        // Each image is set in its own try block, so an id that fails to load falls back to
        // R.drawable.black for that image only and leaves the other three untouched.
        try {
            ((MyViewHolder) holder).ivImage.setImageResource(examInfo.getImageContent());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivImage.setImageResource(R.drawable.black);
        }

        try {
            ((MyViewHolder) holder).ivAuto.setImageResource(examInfo.getImageAuto());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivAuto.setImageResource(R.drawable.black);
        }

        try {
            ((MyViewHolder) holder).ivState.setImageResource(examInfo.getImageState());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivState.setImageResource(R.drawable.black);
        }

        try {
            ((MyViewHolder) holder).ivTime.setImageResource(examInfo.getImageTime());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivTime.setImageResource(R.drawable.black);
        }

        ((MyViewHolder) holder).tvContent.setText(examInfo.getContent());
        ((MyViewHolder) holder).tvCodeContent.setText(examInfo.getCodeContent());
        ((MyViewHolder) holder).tvState.setText(examInfo.getState());
        ((MyViewHolder) holder).tvTime.setText(examInfo.getTime());
        ((MyViewHolder) holder).tvNumberAttempts.setText(examInfo.getNumberAttempts());
        ((MyViewHolder) holder).tvMaxLimit.setText(examInfo.getMaxLimit());
    }


    @Override
    public int getItemCount() {
        // Reads the size live, so an empty list shows no cards.
        return examInfoList.size();
    }

}
