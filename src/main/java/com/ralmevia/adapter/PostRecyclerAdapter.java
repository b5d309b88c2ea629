/*
 * RecyclerView adapter that picks one of two view types per position: item_post for products and
 * item_loading for the trailing placeholder. Binding goes through BaseViewHolder.onBind; product
 * rows show the mrp text and the image through Picasso, and a tap starts ProductDetails. The list
 * given to the constructor is kept by reference, so addItems and the loading methods change the
 * caller's list too.
 */
package com.ralmevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.ProductDetails;
import com.ralmevia.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Paged product grid of ProductList. Pages are appended with addItems; while a further page may
 * come, an empty PostItem at the end stands for a loading row (addLoading / removeLoading). A tap
 * on a product opens ProductDetails for it.
 */
public class PostRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    /**
     * True only between addLoading and removeLoading; while it is set, the last list element is
     * the empty placeholder.
     */
    private boolean isLoaderVisible = false;
    private List<PostItem> mPostItems;
    private Context context;

    public PostRecyclerAdapter(List<PostItem> postItems, Context context) {
        this.mPostItems = postItems;
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false));
        }
        return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be the loading row, and only while it is shown.
        if (isLoaderVisible && position == mPostItems.size() - 1) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows; the add methods require the list to be non-null.
        return mPostItems == null ? 0 : mPostItems.size();
    }

    public void addItems(List<PostItem> postItems) {
        // Call removeLoading before this. Items appended after the placeholder would leave it
        // mid-list, drawn as an empty product, while the new last product is drawn as the loading
        // row.
        mPostItems.addAll(postItems);
        // Rebinds every row, not only the appended range.
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // The placeholder is an empty PostItem; getItemViewType recognises it by its position and
        // the flag, never by its contents.
        mPostItems.add(new PostItem());
        notifyItemInserted(mPostItems.size() - 1);
    }

    public void removeLoading() {
        // Only the loading row itself is taken off, never a product.
        if (!isLoaderVisible) return;
        isLoaderVisible = false;
        // Relies on the placeholder still being the last element, where addLoading put it.
        int position = mPostItems.size() - 1;
        mPostItems.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends BaseViewHolder {

        TextView tvName;
        ImageView imgPost;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_post_name);
            imgPost = (ImageView) itemView.findViewById(R.id.img_post);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Captured as final so the click listener opens the item bound now.
            final PostItem item = mPostItems.get(position);

            tvName.setText(item.getmrp());
            Picasso.with(context).load(item.getimage()).placeholder(R.drawable.image_shape).into(imgPost);

            // A new listener is set on every bind, replacing the one left from the row's previous
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra names are the ones ProductDetails reads, spelling included.
                    Intent intent = new Intent(context, ProductDetails.class);
                    intent.putExtra("ImageArry", item.getImagearry());
                    intent.putExtra("specifiation", item.getspecification());
                    intent.putExtra("descrition", item.getdescription());
                    context.startActivity(intent);
                }
            });
        }
    }

    class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
        }

        /**
         * The loading row holds no views or image requests, so there is nothing to reset.
         */
        @Override
        protected void clear() {
        }
    }
}
