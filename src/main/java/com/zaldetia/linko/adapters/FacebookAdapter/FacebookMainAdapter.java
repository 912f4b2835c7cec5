/*
 * Feeds a RecyclerView with posts, one card per post, and reports taps on a card to a listener.
 * onCreateViewHolder inflates the post card and wraps it in FacebookHolder. onBindViewHolder
 * passes the post to setData, which fills in author, message, date, like and comment counts and up
 * to three images, and then to bind, which attaches the click handler. setData first makes every
 * image area visible and then hides the ones the post has no image for. Holders are recycled, so
 * hiding on every bind keeps a row from showing another post's layout.
 */
package com.zaldetia.linko.adapters.FacebookAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldetia.linko.R;
import com.zaldetia.linko.interfaces.OnFacebookItemClickListener;
import com.zaldetia.linko.models.FacebookModels.FacebookData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FacebookMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list; its size is the item count, and positions index straight into it.
     */
    private List<FacebookData> postList;
    /**
     * Called with the tapped post; shared by every row.
     */
    private final OnFacebookItemClickListener listener;

    public FacebookMainAdapter(Context context, List<FacebookData> postList, OnFacebookItemClickListener listener) {
        this.postList = postList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params, but not attached; RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_facebook_post_listitem, parent, false);
        return new FacebookHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FacebookData data = postList.get(position);

        // The cast holds because onCreateViewHolder only creates FacebookHolder.
        FacebookHolder facebookHolder = (FacebookHolder) holder;
        facebookHolder.setData(data);
        // Rebinding the click on every bind makes a recycled card report the post it now shows,
        // not the one it showed before.
        facebookHolder.bind(postList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    static class FacebookHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the main thumbnail; it is hidden only when the post has no image at all.
         */
        CardView thumbnail_container;
        SimpleDraweeView attachment, attachment_secondary, thumbnail, facebook_author;

        TextView name;
        TextView message;
        TextView facebook_attachment_count;
        TextView facebook_date;
        TextView facebook_likes;
        TextView facebook_comments;

        /**
         * Holds the third image and the attachment count label; it is hidden together with
         * attachment_secondary whenever no third image is shown.
         */
        CardView view_container;

        FacebookHolder(View view) {
            super(view);

            /*
             * Thumbnail is the main image of the post
             * Attachment is the second sub attachment image
             * Attachment Secondary is the third sub attachment image, shown in the container with the attachment count
             * Facebook Author is the profile picture of the post's author
             * */
            thumbnail = view.findViewById(R.id.facebook_thumbnail);
            thumbnail_container = view.findViewById(R.id.facebook_thumbnail_container);
            attachment = view.findViewById(R.id.facebook_attachment);
            attachment_secondary = view.findViewById(R.id.facebook_attachment_secondary);
            name = view.findViewById(R.id.facebook_name);
            message = view.findViewById(R.id.facebook_message);
            facebook_attachment_count = view.findViewById(R.id.facebook_attachment_count);
            facebook_author = view.findViewById(R.id.facebook_author);
            facebook_date = view.findViewById(R.id.facebook_date);
            facebook_likes = view.findViewById(R.id.facebook_likes);
            facebook_comments = view.findViewById(R.id.facebook_comments);
            view_container = view.findViewById(R.id.facebook_view_container);
        }


        /**
         * Fills every view from one post. Image loading has four cases: a full picture, an image
         * on the first attachment, an image on that attachment's first sub attachment, or no
         * image.
         */
        public void setData(FacebookData data) {
            String author_name = data.getFrom().getName();

            /*
             * Set View Contents:
             * Thumbnail, Post Title, Author's Name
             *
             * */
            name.setText(author_name);

            String message = data.getMessage();
            this.message.setText(message);

            // created_time is in seconds while Date expects milliseconds, so 1500 seconds becomes
            // 1,500,000 ms.
            long jsonTimestamp = data.getCreated_time() * 1000L;
            Date date = new Date(jsonTimestamp);
            // Locale.US keeps month abbreviations and AM/PM in English. hh gives a 12-hour clock,
            // and the default time zone is used.
            DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy \u2022 hh:mm a", Locale.US);
            String formattedDate = dateFormat.format(date);
            facebook_date.setText(formattedDate);

            String author_image = "https://graph.facebook.com/" + data.getFrom().getId() + "/picture?type=large";
            // Likes and comments show the summary total counts, not the number of items loaded.
            facebook_likes.setText(String.valueOf(data.getLikes().getSummary().getTotal_count()));
            facebook_comments.setText(String.valueOf(data.getComments().getSummary().getTotal_count()));

            // The author picture address is built from the author's id with a large-size request.
            facebook_author.setImageURI(author_image);

            // Reset to visible because a recycled holder may still have these hidden from an
            // earlier post. The branches below hide only what this post lacks.
            attachment.setVisibility(View.VISIBLE);
            attachment_secondary.setVisibility(View.VISIBLE);
            thumbnail_container.setVisibility(View.VISIBLE);
            view_container.setVisibility(View.VISIBLE);

            // First case: the post has a full picture, which becomes the thumbnail. The sub
            // attachments then fill the two smaller slots.
            if (data.getFull_picture() != null) {
                // The second sub attachment, index 1, goes to the attachment slot only if the list
                // holds more than one entry and its image source is set.
                if (data.getAttachments() != null && data.getAttachments().getData() != null
                        && data.getAttachments().getData().get(0) != null
                        && data.getAttachments().getData().get(0).getSubattachments() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().size() > 1
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc() != null) {
                    String image = data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc();
                    // Tap to retry lets the user tap a failed image to reload it. Setting a new
                    // controller replaces any request left on a recycled view.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setTapToRetryEnabled(true)
                            .setUri(image)
                            .build();
                    attachment.setController(controller);
                } else {
                    attachment.setVisibility(View.GONE);
                }
                try {
                    // This check has no size test, so get(2) throws IndexOutOfBoundsException when
                    // there are fewer than three sub attachments, and the catch below handles that
                    // case. With five sub attachments this branch shows index 2 and the label
                    // "View 5". With null sub attachments the chain stops before get(2) and the
                    // else branch hides the slot.
                    if (data.getAttachments() != null && data.getAttachments().getData() != null
                            && data.getAttachments().getData().get(0) != null
                            && data.getAttachments().getData().get(0).getSubattachments() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc() != null) {
                        String image = data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc();
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setTapToRetryEnabled(true)
                                .setUri(image)
                                .build();
                        attachment_secondary.setController(controller);

                        // The label counts every sub attachment, not only the ones shown.
                        int count = data.getAttachments().getData().get(0).getSubattachments().getData().size();
                        facebook_attachment_count.setText("View " + count);
                    } else {
                        attachment_secondary.setVisibility(View.GONE);
                        view_container.setVisibility(View.GONE);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Fewer than three sub attachments: fall back to the first one
                    if (data.getAttachments() != null && data.getAttachments().getData() != null
                            && data.getAttachments().getData().get(0) != null
                            && data.getAttachments().getData().get(0).getSubattachments() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage() != null
                            && data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc() != null) {
                        // Reached with one or two sub attachments. With two, the attachment slot
                        // shows index 1 and this slot shows index 0, labelled "View 2".
                        String image = data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc();
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setTapToRetryEnabled(true)
                                .setUri(image)
                                .build();
                        attachment_secondary.setController(controller);

                        int count = data.getAttachments().getData().get(0).getSubattachments().getData().size();
                        facebook_attachment_count.setText("View " + count);
                    } else {
                        attachment_secondary.setVisibility(View.GONE);
                        view_container.setVisibility(View.GONE);
                    }
                }
                // The full picture is set last as the main thumbnail, whatever the sub attachment
                // branches did.
                String thumbnailUrl = data.getFull_picture();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setTapToRetryEnabled(true)
                        .setUri(thumbnailUrl)
                        .build();
                thumbnail.setController(controller);
            } else if (data.getAttachments() != null && data.getAttachments().getData() != null
                    && data.getAttachments().getData().get(0) != null
                    && data.getAttachments().getData().get(0).getMedia() != null
                    && data.getAttachments().getData().get(0).getMedia().getImage() != null
                    && data.getAttachments().getData().get(0).getMedia().getImage().getSrc() != null) {
                // Second case: no full picture, but the first attachment carries its own image,
                // which becomes the thumbnail.
                String thumbnailUrl = data.getAttachments().getData().get(0).getMedia().getImage().getSrc();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setTapToRetryEnabled(true)
                        .setUri(thumbnailUrl)
                        .build();
                thumbnail.setController(controller);
            } else if (data.getAttachments() != null && data.getAttachments().getData() != null
                    && data.getAttachments().getData().get(0) != null
                    && data.getAttachments().getData().get(0).getSubattachments() != null
                    && data.getAttachments().getData().get(0).getSubattachments().getData() != null
                    && data.getAttachments().getData().get(0).getSubattachments().getData().get(0) != null
                    && data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia() != null
                    && data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage() != null
                    && data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc() != null) {
                // Unlike the first case, sizes are checked before indexing, so no exception is
                // needed. With two sub attachments, index 1 fills the attachment slot and the
                // third slot and its container are hidden.
                if (data.getAttachments().getData().get(0).getSubattachments().getData().size() > 1
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc() != null) {
                    String image = data.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setTapToRetryEnabled(true)
                            .setUri(image)
                            .build();
                    attachment.setController(controller);
                } else {
                    attachment.setVisibility(View.GONE);
                }
                if (data.getAttachments().getData().get(0).getSubattachments().getData().size() > 2
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage() != null
                        && data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc() != null) {
                    String image = data.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setTapToRetryEnabled(true)
                            .setUri(image)
                            .build();
                    attachment_secondary.setController(controller);
                } else {
                    attachment_secondary.setVisibility(View.GONE);
                    view_container.setVisibility(View.GONE);
                }
                String thumbnailUrl = data.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setTapToRetryEnabled(true)
                        .setUri(thumbnailUrl)
                        .build();
                thumbnail.setController(controller);
            } else {
                // Fourth case: no image anywhere, so every image area and both containers are
                // hidden and only text remains.
                attachment.setVisibility(View.GONE);
                attachment_secondary.setVisibility(View.GONE);
                thumbnail_container.setVisibility(View.GONE);
                view_container.setVisibility(View.GONE);
            }

        }

        void bind(final FacebookData data, final OnFacebookItemClickListener listener) {
            // The lambda captures this post, so a tap reports the post bound here even after the
            // list scrolls.
            itemView.setOnClickListener(v -> listener.onItemClick(data));
        }
    }
}
