/*
 * Shows subject cards in a RecyclerView, one per SubjectInfo in the list passed to the
 * constructor. onCreateViewHolder chooses the day or night card layout from the stored "day_night"
 * preference, MyViewHolder finds the four child views once, and onBindViewHolder fills them from
 * the entry at the bound position.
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

public class SubjectRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, kept by reference, and its size is the row count.
     */
    private List<SubjectInfo> subjectInfoList;

    public SubjectRecyclerAdapter(List<SubjectInfo> subjectInfoList) {
        this.subjectInfoList = subjectInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivStateSubject;
        public TextView tvSubject;
        public TextView tvNumberAttemptsSubject;
        public TextView tvCodeSubject;

        public MyViewHolder(View view) {
            super(view);
            ivStateSubject = view.findViewById(R.id.iivStateSubject);
            tvSubject = view.findViewById(R.id.itvSubject);
            tvNumberAttemptsSubject = view.findViewById(R.id.itvNumberAttemptsSubject);
            tvCodeSubject = view.findViewById(R.id.itvCodeSubject);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView;
        // Package name plus "_preferences" names the default shared preferences file, and a
        // missing "day_night" key reads as true, which selects the day layout.
        SharedPreferences sharedPreferences = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        boolean bDayMode = sharedPreferences.getBoolean("day_night", true);
        if (bDayMode)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_card_view_day, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_card_view_night, parent, false);
        // Each view type gets a MyViewHolder, which makes the cast in onBindViewHolder hold.
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubjectInfo subjectInfo = subjectInfoList.get(position);
        // A throw while setting the state image falls back to the black drawable, and the three
        // texts are then set exactly as stored, with no formatting.
        try {
            ((MyViewHolder) holder).ivStateSubject.setImageResource(subjectInfo.getImageStateSubject());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivStateSubject.setImageResource(R.drawable.black);
        }
        ((MyViewHolder) holder).tvSubject.setText(subjectInfo.getSubject());
        ((MyViewHolder) holder).tvNumberAttemptsSubject.setText(subjectInfo.getNumberAttempts());
        ((MyViewHolder) holder).tvCodeSubject.setText(subjectInfo.getCodeSubject());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return subjectInfoList.size();
    }
}
