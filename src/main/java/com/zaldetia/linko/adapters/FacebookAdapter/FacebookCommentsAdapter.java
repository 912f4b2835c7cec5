/*
 * Feeds a RecyclerView with comments, one row per entry in the supplied list. onCreateViewHolder
 * inflates the comment row layout and wraps it in FacebookHolder. onBindViewHolder looks up the
 * comment at that position and hands it to the holder's setData, which fills in the author's name,
 * the comment text and the author's picture.
 */
package com.zaldetia.linko.adapters.FacebookAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldetia.linko.R;
import com.zaldetia.linko.models.FacebookModels.FacebookCommentsData;

import java.util.List;

public class FacebookCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list; its size is the item count, so the adapter must be notified when it
     * changes.
     */
    private List<FacebookCommentsData> commentsList;
    private Context context;

    public FacebookCommentsAdapter(Context context, List<FacebookCommentsData> commentsList) {
        this.context = context;
        this.commentsList = commentsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params, but not attached; RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_social_comment_listitem, parent, false);
        return new FacebookCommentsAdapter.FacebookHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FacebookCommentsData data = commentsList.get(position);

        // The cast holds because onCreateViewHolder only ever creates FacebookHolder.
        FacebookCommentsAdapter.FacebookHolder facebookHolder = (FacebookCommentsAdapter.FacebookHolder)holder;
        facebookHolder.setData(data);
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    static class FacebookHolder extends RecyclerView.ViewHolder {
        TextView username;
        TextView description;
        SimpleDraweeView thumbnail;

        FacebookHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.profile_image);
            username = view.findViewById(R.id.textViewName);
            description = view.findViewById(R.id.feedback);
        }


        public void setData(FacebookCommentsData data) {
            // Both name and picture come from the comment's author object, so getFrom must be
            // non-null.
            String author_name = data.getFrom().getName();
            String message = data.getMessage();

            /*
             * Set View Contents:
             * Author's Name, Comment Message, Author's Picture
             *
             * */
            username.setText(author_name);
            description.setText(message);

            // The picture address is built from the author's id, and the image view fetches it
            // itself, so no download happens here.
            String author_image = "https://avatars.io/facebook/" + data.getFrom().getId();
            thumbnail.setImageURI(author_image);
        }

    }
}
