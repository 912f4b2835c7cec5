/*
 * Feeds a RecyclerView with Imgur posts. onCreateViewHolder inflates one row per holder, and
 * onBindViewHolder fetches the item at the position, has the holder fill in the thumbnail, account
 * name, avatar and post time, then attaches the click handler. The list is kept by reference, so
 * its size at each getItemCount call decides how many rows appear. Both images load through Fresco
 * controllers built from a URI, with tap to retry enabled.
 */
package com.zaldetia.linko.adapters.ImgurAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldetia.linko.R;
import com.zaldetia.linko.interfaces.OnImgurItemClickListener;
import com.zaldetia.linko.models.ImgurModels.ImgurData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImgurMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ImgurData> imagesList;
    /**
     * Handed to the holder on every bind; a tap on a row passes that row's ImgurData to it.
     */
    private final OnImgurItemClickListener listener;

    public ImgurMainAdapter(Context context, List<ImgurData> imagesList,OnImgurItemClickListener listener) {
        this.imagesList = imagesList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_imgur_listitem, parent, false);
        ImgurMainAdapter.ImgurHolder viewHolder = new ImgurMainAdapter.ImgurHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImgurData data = imagesList.get(position);
        // The cast holds because onCreateViewHolder only ever builds ImgurHolder instances for
        // this adapter.
        ImgurMainAdapter.ImgurHolder myPostViewHolder = (ImgurMainAdapter.ImgurHolder) holder;
        myPostViewHolder.setData(data);
        myPostViewHolder.bind(imagesList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }


    static class ImgurHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnail;
        TextView author_name;
        SimpleDraweeView author_photo;
        TextView date;

        ImgurHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imgur_image);
            author_name = itemView.findViewById(R.id.imgur_title);
            author_photo = itemView.findViewById(R.id.imgur_author);
            date = itemView.findViewById(R.id.imgur_date);

        }

        public void setData(ImgurData data) {

            String link = data.getLink();
            String username = data.getAccount_url();
            // The avatar address is built from the account name alone, asking Imgur for an avatar
            // at most 290 wide for that user path.
            String authorurl = "https://imgur.com/user"+"/"+data.getAccount_url()+"/avatar?maxwidth=290";
            long unixTimestamp = data.getDatetime();
            // The post time arrives in seconds since the epoch while Date takes milliseconds, so
            // 1600000000 becomes 1600000000000.
            long javaTimestamp = unixTimestamp * 1000L;
            Date date_format = new Date(javaTimestamp);
            // Locale.US keeps month names and the AM/PM marker in English whatever the device
            // language, while the time zone stays the device default; a result looks like "05, Mar
            // 2021 • 02:07 PM".
            java.text.DateFormat simpleDateFormat = new SimpleDateFormat("dd, MMM yyyy • hh:mm a", Locale.US);
            this.date.setText(simpleDateFormat.format(date_format));
            this.author_name.setText(username);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setTapToRetryEnabled(true)
                    .setUri(link)
                    .build();
            thumbnail.setController(controller);

            DraweeController controller2 = Fresco.newDraweeControllerBuilder()
                    .setTapToRetryEnabled(true)
                    .setUri(authorurl)
                    .build();
            author_photo.setController(controller2);

        }

        /**
         * Holders are recycled across positions, so the listener is replaced on each bind to point
         * at the current item rather than the one shown before.
         */
        void bind(final ImgurData data, final OnImgurItemClickListener listener) {
            // Setup onclickListeners
            itemView.setOnClickListener(v -> listener.onItemClick(data));
        }
    }

}
