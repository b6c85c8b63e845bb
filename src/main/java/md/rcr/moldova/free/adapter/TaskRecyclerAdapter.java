/*
 * Shows task cards in a RecyclerView, one per TaskInfo in the list given to the constructor.
 * onCreateViewHolder inflates the day or night card layout according to the stored "day_night"
 * preference, MyViewHolder looks up the card's views once, and onBindViewHolder copies the entry
 * at the bound position into them.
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

public class TaskRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, and both getItemCount and binding read this list.
     */
    private List<TaskInfo> taskInfoList;

    public TaskRecyclerAdapter(List<TaskInfo> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pbPassed;
        public ImageView ivImage;
        public ImageView ivAuto;
        public TextView tvContent;
        public TextView tvCodeContent;
        public TextView tvNumberAttempts;

        public MyViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.iivImage);
            ivAuto = view.findViewById(R.id.iivAuto);
            tvContent = view.findViewById(R.id.itvContent);
            tvCodeContent = view.findViewById(R.id.itvCodeContent);
            tvNumberAttempts = view.findViewById(R.id.itvNumberAttempts);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView;
        // The default shared preferences file is named from the package name plus "_preferences",
        // and when "day_night" is absent the day layout is used.
        SharedPreferences sharedPreferences = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        boolean bDayMode = sharedPreferences.getBoolean("day_night", true);
        if (bDayMode)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_card_view_day, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_card_view_night, parent, false);
        // Returning MyViewHolder for every view type is what lets onBindViewHolder cast the
        // holder.
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskInfo taskInfo = taskInfoList.get(position);
        // Each image has its own try, so a throw on the task image still lets the second icon
        // bind, and either failure shows the black drawable.
        try {
            ((MyViewHolder) holder).ivImage.setImageResource(taskInfo.getImageContent());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivImage.setImageResource(R.drawable.black);
        }
        try {
            ((MyViewHolder) holder).ivAuto.setImageResource(taskInfo.getImageAuto());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivAuto.setImageResource(R.drawable.black);
        }
        ((MyViewHolder) holder).tvContent.setText(taskInfo.getContent());
        ((MyViewHolder) holder).tvCodeContent.setText(taskInfo.getCodeContent());
        ((MyViewHolder) holder).tvNumberAttempts.setText(taskInfo.getNumberAttempts());
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, so nothing is bound.
        return taskInfoList.size();
    }
}
