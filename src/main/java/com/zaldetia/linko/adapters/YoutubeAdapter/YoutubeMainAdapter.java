/*
 * Binds a list of YouTube videos to rows showing title, description, a reformatted publish time
 * and a high-resolution thumbnail loaded through Fresco. The adapter keeps a reference to the
 * caller's list, so the caller changes that list and then calls notifyDataSetChanged. Each row
 * click passes the row's video to the given listener.
 */
package com.zaldetia.linko.adapters.YoutubeAdapter;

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
import com.zaldetia.linko.interfaces.OnYoutubeItemClickListener;
import com.zaldetia.linko.models.YoutubeModels.YoutubeVideo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class YoutubeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<YoutubeVideo> videoList;
    private final OnYoutubeItemClickListener listener;
    /**
     * Scratch value written by format_date on each call; it only holds the most recently formatted
     * date.
     */
    private String formatted_date;

    public YoutubeMainAdapter(Context context, List<YoutubeVideo> videoList, OnYoutubeItemClickListener listener ) {
        this.videoList = videoList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, which lets onBindViewHolder cast without
        // checking.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_listitem, parent, false);
        YoutubeMainAdapter.YoutubeHolder viewHolder = new YoutubeMainAdapter.YoutubeHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        YoutubeVideo data = videoList.get(position);
        YoutubeMainAdapter.YoutubeHolder myPostViewHolder = (YoutubeMainAdapter.YoutubeHolder) holder;
        myPostViewHolder.setData(data);
        myPostViewHolder.bind(videoList.get(position), listener);

    }

    /**
     * Reads the timestamp as UTC, stopping after the seconds field so a trailing fraction or Z is
     * left unread, then rewrites it as day, short month, year and 12-hour time; if parsing fails
     * the raw string is returned unchanged.
     */
    private String format_date(String date){
        // publishedAt is UTC, with or without milliseconds
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dat = null;
        try {
            dat = simpleDateFormat.parse(date);
            // No time zone is set on this formatter, so the output uses the device's default zone
            // and locale.
            SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd, MMM yyyy • hh:mm a");
            formatted_date = formatForDateNow.format(dat);
        } catch (ParseException e) {
            e.printStackTrace();
            formatted_date = date;
        }
        return formatted_date;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class YoutubeHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView thumbnail;
        TextView title,description,publishedAt;

        YoutubeHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.ImageThumb);
            title = itemView.findViewById(R.id.textViewTitle);
            description = itemView.findViewById(R.id.textViewDes);
            publishedAt = itemView.findViewById(R.id.textViewDate);

        }

        /**
         * Reads the snippet's title, description, publish time and high thumbnail URL;
         * tap-to-retry lets the user reload a thumbnail that failed to load.
         */
        public void setData(YoutubeVideo data) {
            String Title = data.getSnippet().getTitle();
            String Description = data.getSnippet().getDescription();
            String Date = format_date(data.getSnippet().getPublishedAt());
            String Thumbnail = data.getSnippet().getThumbnails().getHigh().getUrl();

            title.setText(Title);
            description.setText(Description);
            publishedAt.setText(Date);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setTapToRetryEnabled(true)
                    .setUri(Thumbnail)
                    .build();
            thumbnail.setController(controller);

        }

        /**
         * Runs on every bind, so a recycled row's click listener is replaced and reports the video
         * currently shown.
         */
        void bind(final YoutubeVideo data, final OnYoutubeItemClickListener listener) {
            // Setup onclickListeners
            itemView.setOnClickListener(v -> listener.onItemClick(data));
        }
    }

}
