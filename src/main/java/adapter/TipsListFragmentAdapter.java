/*
 * Shows a list of rows, each with a picture loaded by Picasso, a message and a title, taken from
 * the TipsPojo at the same position in the supplied list. The caller passes the list, the row
 * count and a MoreTipsFragment at construction. RecyclerView sizes the list from getItemCount,
 * inflates rows in onCreateViewHolder and fills them in onBindViewHolder.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvik.motivational.quotes.R;
import com.bririvik.motivational.quotes.fragment.MoreTipsFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import pojo.TipsPojo;

public class TipsListFragmentAdapter extends  RecyclerView.Adapter<TipsListFragmentAdapter.DataObjectHolder> {

    private Context mContext;
    /**
     * Row count reported to RecyclerView, used as given without comparing it to productList's
     * size.
     */
    private int count;
    private List<TipsPojo> productList;
    private MoreTipsFragment mfragment;

    public TipsListFragmentAdapter(Context context, List<TipsPojo> productList, int count, MoreTipsFragment fragment) {
        this.mContext = context;
        this.mfragment = fragment;
        this.productList = productList;
        this.count = count;
    }



    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_list_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        try{
            // A count larger than the list makes get throw here; the catch only prints the trace,
            // leaving the row's image and texts as inflated.
            TipsPojo pojo = productList.get(position);
            // A null image source skips the load; a non-null one that fails to load shows the
            // noimage drawable.
            if (pojo.getImages() != null) {
                Picasso.with(mContext).load(pojo.getImages()).error(R.drawable.noimage).into(holder.productImage);
            }
            // The texts are set after the image request starts, and they are set whether or not an
            // image source exists.
            holder.tipsText.setText(pojo.getMessage());
            holder.titleText.setText(pojo.getTitle());
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return count;
    }

    /**
     * Each position is its own view type, so holders are only recycled for the same position and a
     * new one is inflated for every new position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        private TextView tipsText;
        private TextView titleText;

        public DataObjectHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            tipsText = itemView.findViewById(R.id.tipsText);
            titleText = itemView.findViewById(R.id.titleText);
            productImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }



}
