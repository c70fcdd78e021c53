/*
 * Shows a list of image-only rows in a RecyclerView, loading each row's picture with Picasso from
 * the FactsPojo at the same position in the supplied list. The caller passes the list, the row
 * count and a MoreFactsFragment at construction. RecyclerView then asks getItemCount how many
 * positions exist. It calls onCreateViewHolder to inflate a row and onBindViewHolder to fill it.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririvik.motivational.quotes.R;
import com.bririvik.motivational.quotes.fragment.MoreFactsFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import pojo.FactsPojo;

public class FactsListFragmentAdapter extends  RecyclerView.Adapter<FactsListFragmentAdapter.DataObjectHolder> {

    private Context mContext;
    /**
     * Row count reported to RecyclerView; it is used as given and not compared with productList's
     * size.
     */
    private int count;
    private List<FactsPojo> productList;
    MoreFactsFragment mfragment;

    public FactsListFragmentAdapter( Context context, List<FactsPojo> productList,int count,MoreFactsFragment fragment) {
        this.mContext = context;
        this.mfragment = fragment;
        this.productList = productList;
        this.count = count;
    }



    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_list_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        try{
            // If count is larger than the list, get throws here and the catch below only prints
            // the trace, so that row's image is left as inflated.
            FactsPojo pojo = productList.get(position);
            // A null image source skips the load entirely; for a non-null one that fails, Picasso
            // shows the noimage drawable instead.
            if (pojo.getImages() != null) {
                Picasso.with(mContext).load(pojo.getImages()).error(R.drawable.noimage).into(holder.productImage);
            }
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return count;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position and onCreateViewHolder runs for each new position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;


        public DataObjectHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }



}
