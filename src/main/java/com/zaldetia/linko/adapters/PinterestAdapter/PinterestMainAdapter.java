/*
 * Lists Pinterest pins in a RecyclerView, each row showing the pin's note and its original-size
 * image. onCreateViewHolder inflates the row, and onBindViewHolder fills it from the item at that
 * position, then attaches a click handler that passes the pin to the listener. The image is loaded
 * asynchronously by Picasso straight into the row's ImageView.
 */
package com.zaldetia.linko.adapters.PinterestAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zaldetia.linko.R;
import com.zaldetia.linko.interfaces.OnPinterestItemClickListener;
import com.zaldetia.linko.models.PinterestModels.PinterestData;

import java.util.List;

public class PinterestMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PinterestData> pinsList;
    private final OnPinterestItemClickListener listener;

    public PinterestMainAdapter(Context context, List<PinterestData> pinsList, OnPinterestItemClickListener listener) {
        this.pinsList = pinsList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pin_listitem, parent, false);
        PinterestHolder viewHolder = new PinterestHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PinterestData data = pinsList.get(position);
        // The cast holds because onCreateViewHolder only creates PinterestHolder instances.
        PinterestHolder myPostViewHolder = (PinterestHolder) holder;
        myPostViewHolder.setData(data);
        myPostViewHolder.bind(pinsList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return pinsList.size();
    }


    static class PinterestHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        PinterestHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.pin_image);
            title = itemView.findViewById(R.id.pin_text);

        }

        public void setData(PinterestData data) {

            // Reads the original image size, so rows load the largest version the model provides
            // rather than a thumbnail.
            String thumbnail = data.getImage().getOriginal().getUrl();
            String title = data.getNote();
            this.title.setText(title);
            // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row
            // does not end up with the previous pin's image.
            Picasso.get().load(thumbnail).into(this.thumbnail);

        }

        /**
         * The listener is set again on each bind so the click reports the pin now shown in this
         * row.
         */
        void bind(final PinterestData data, final OnPinterestItemClickListener listener) {
            // Setup onclickListeners
            itemView.setOnClickListener(v -> listener.onItemClick(data));
        }
    }

}
