/*
 * Shows ProductInfo rows as cards. onCreateViewHolder picks a day or night layout from the
 * day_night flag in the default preferences file, which defaults to day. MyViewHolder caches one
 * image view and four text views. onBindViewHolder fills them from the row at the given position,
 * falling back to R.drawable.black when the image id fails. The list is held by reference, so the
 * caller must notify the adapter after changing it.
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

public class ProductRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ProductInfo> productInfoList;

    public ProductRecyclerAdapter(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;

        public TextView tvCategory;
        public TextView tvName;
        public TextView tvPrice;
        /**
         * Receives the value of ProductInfo.getProductID.
         */
        public TextView tvSkuId;

        public MyViewHolder(View view) {

            super(view);

            ivImage         = view.findViewById(R.id.iivImage);

            tvCategory      = view.findViewById(R.id.itvCategory);
            tvName          = view.findViewById(R.id.itvName);
            tvPrice         = view.findViewById(R.id.itvPrice);
            tvSkuId         = view.findViewById(R.id.itvSkuId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        SharedPreferences prefs = parent.getContext().getSharedPreferences(parent.getContext().getPackageName() + "_preferences", MODE_PRIVATE);
        // The flag is read for each new holder only; cards already inflated keep their theme until
        // they are recreated.
        if (prefs.getBoolean("day_night", true)){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_card_view_day, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_card_view_night, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductInfo productInfo = productInfoList.get(position);

        // The try block covers only the image. A missing text view (null from findViewById) would
        // still fail on the lines below.
        try {
            ((MyViewHolder) holder).ivImage.setImageResource(productInfo.getImage());
        } catch (Exception e) {
            ((MyViewHolder) holder).ivImage.setImageResource(R.drawable.black);
        }

        ((MyViewHolder) holder).tvCategory.setText(productInfo.getCategory());
        ((MyViewHolder) holder).tvName.setText(productInfo.getName());
        ((MyViewHolder) holder).tvPrice.setText(productInfo.getPrice());
        ((MyViewHolder) holder).tvSkuId.setText(productInfo.getProductID());
    }

    @Override
    public int getItemCount() {
        // The live size of the shared list; an empty list shows nothing.
        return productInfoList.size();
    }

}
