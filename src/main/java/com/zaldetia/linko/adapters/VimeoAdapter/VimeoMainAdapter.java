/*
 * Lists Vimeo videos in a RecyclerView, showing each video's name, description, creation time and
 * a thumbnail. onBindViewHolder passes the item at a position to the holder. The holder formats
 * the date through the adapter's format_date, picks a picture size, loads it through Fresco with
 * tap to retry, and binds the click to the listener. The holder is an inner class so it can reach
 * format_date and the formatted_date field it writes.
 */
package com.zaldetia.linko.adapters.VimeoAdapter;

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
import com.zaldetia.linko.interfaces.OnVimeoItemClickListener;
import com.zaldetia.linko.models.VimeoModels.VimeoVideo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VimeoMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<VimeoVideo> videoList;
    private final OnVimeoItemClickListener listener;
    /**
     * Written by every format_date call just before it is returned, so it only ever holds the last
     * date formatted.
     */
    private String formatted_date;

    public VimeoMainAdapter(Context context, List<VimeoVideo> videoList, OnVimeoItemClickListener listener ) {
        this.videoList = videoList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_listitem, parent, false);
        VimeoMainAdapter.VimeoHolder viewHolder = new VimeoMainAdapter.VimeoHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VimeoVideo data = videoList.get(position);
        // The cast holds because onCreateViewHolder only creates VimeoHolder instances.
        VimeoMainAdapter.VimeoHolder myPostViewHolder = (VimeoMainAdapter.VimeoHolder) holder;
        myPostViewHolder.setData(data);
        myPostViewHolder.bind(videoList.get(position), listener);

    }

    /**
     * Turns a timestamp such as 2020-01-02T03:04:05+00:00 into the row's "dd, MMM yyyy • hh:mm a"
     * form in the device time zone. If parsing fails, the stack trace is logged and the raw input
     * is returned, so the row shows the service's string instead.
     */
    private String format_date(String date){
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Date dat = null;
        try {
            // Z reads +0000, the service writes +00:00
            dat = simpleDateFormat.parse(date.replaceFirst(":(\\d\\d)$", "$1"));
            // Without an explicit locale this formatter uses the device's default locale, so month
            // names and AM/PM follow the device language.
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

    /**
     * Not static, because setData calls the enclosing adapter's format_date.
     */
    class VimeoHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView thumbnail;
        TextView title,description,publishedAt;

        VimeoHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.ImageThumb);
            title = itemView.findViewById(R.id.textViewTitle);
            description = itemView.findViewById(R.id.textViewDes);
            publishedAt = itemView.findViewById(R.id.textViewDate);

        }

        public void setData(VimeoVideo data) {
            String Title = data.getName();
            String Description = data.getDescription();
            String Date = format_date(data.getCreated_time());
            // Takes the fourth picture size when there are at least four, otherwise the last one:
            // with 6 sizes index 3 is used, and with 2 sizes index 1.
            String Thumbnail = data.getPictures().getSizes().get(Math.min(3, data.getPictures().getSizes().size() - 1)).getLink();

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
         * Rebinding on each call makes a recycled row report the video it currently shows.
         */
        void bind(final VimeoVideo data, final OnVimeoItemClickListener listener) {
            // Setup onclickListeners
            itemView.setOnClickListener(v -> listener.onItemClick(data));
        }
    }

}
