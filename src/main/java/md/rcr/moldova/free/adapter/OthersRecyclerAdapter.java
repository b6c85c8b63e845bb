/*
 * Shows OthersInfo rows as cards, using the same pattern as the exam adapter. When a holder is
 * created, the day_night preference picks the layout. The holder caches one image view and two
 * text views, and binding copies one row into them. The list is kept by reference and its live
 * size is the item count.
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

public class OthersRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<OthersInfo> othersInfoList;

    public OthersRecyclerAdapter(List<OthersInfo> othersInfoList) {
        this.othersInfoList = othersInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImageOthers;
        public TextView tvNameOthers;
        public TextView tvCodeOthers;

        public MyViewHolder(View view) {

            super(view);

            ivImageOthers   = view.findViewById(R.id.iivImageOthers);
            tvNameOthers    = view.findViewById(R.id.itvNameOthers);
            tvCodeOthers    = view.findViewById(R.id.itvCodeOthers);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Opens the file named after the package plus "_preferences", so a value saved through the
        // default preferences is visible here. A missing key counts as true, which gives the day
        // card.
        SharedPreferences prefs = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        if (prefs.getBoolean("day_night", true)){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_card_view_day, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_card_view_night, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OthersInfo othersInfo = othersInfoList.get(position);

        // An image id that fails to load falls back to R.drawable.black, so the card still binds;
        // both texts are set either way.
        try {
            ((MyViewHolder) holder).ivImageOthers.setImageResource(othersInfo.getImageOthers());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivImageOthers.setImageResource(R.drawable.black);
        }

        ((MyViewHolder) holder).tvNameOthers.setText(othersInfo.getNameOthers());
        ((MyViewHolder) holder).tvCodeOthers.setText(othersInfo.getCodeOthers());
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on each call, so it must match what was last notified.
        return othersInfoList.size();
    }
}
