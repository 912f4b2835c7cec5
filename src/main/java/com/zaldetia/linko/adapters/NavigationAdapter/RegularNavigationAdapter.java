/*
 * Lists navigation entries in a RecyclerView. Each row shows the entry's title, link, behavior and
 * premium text plus an icon chosen by drawable name, and a tap hands the whole entry to the click
 * listener. onCreateViewHolder inflates the row layout, then onBindViewHolder fills it from the
 * item at that position and rebinds the click handler. Entries with no icon name fall back to a
 * fixed web drawable.
 */
package com.zaldetia.linko.adapters.NavigationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetia.donut.models.DonutNavigation.DonutNavigationData;
import com.zaldetia.linko.R;
import com.zaldetia.linko.interfaces.OnNavClickListener;

import java.util.List;

public class RegularNavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DonutNavigationData> navigationList;
    /**
     * Shared by all rows; bind wires it to each row with that row's entry.
     */
    private final OnNavClickListener listener;

    public RegularNavigationAdapter(Context context, List<DonutNavigationData> navigationList,OnNavClickListener listener) {
        this.navigationList = navigationList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_navigation_list_item, parent, false);
        RegularNavigationAdapter.NavigationsHolder viewHolder = new RegularNavigationAdapter.NavigationsHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DonutNavigationData data = navigationList.get(position);
        // The cast holds because onCreateViewHolder only creates NavigationsHolder instances.
        RegularNavigationAdapter.NavigationsHolder myPostViewHolder = (RegularNavigationAdapter.NavigationsHolder) holder;
        myPostViewHolder.setData(data);
        myPostViewHolder.bind(navigationList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return navigationList.size();
    }

    static class NavigationsHolder extends RecyclerView.ViewHolder {

        TextView title,link,behavior,premium;
        ImageView icon;

        NavigationsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.navigation_title);
            link = itemView.findViewById(R.id.navigation_link);
            behavior = itemView.findViewById(R.id.navigation_behavior);
            premium = itemView.findViewById(R.id.navigation_premium);
            icon = itemView.findViewById(R.id.navigation_icon);
        }

        /**
         * The four text views take the entry's strings as they are, with no formatting or
         * defaults.
         */
        public void setData(DonutNavigationData data) {
            String Title = data.getTitle();
            String Link = data.getLink();
            String Behavior = data.getBehavior();
            String Premium = data.getPremium();
            String Icon = data.getIcon();

            this.title.setText(Title);
            this.link.setText(Link);
            this.behavior.setText(Behavior);
            this.premium.setText(Premium);

            // A null or empty name takes the fallback branch, so getIdentifier is only asked for a
            // name that has content.
            if (Icon == null || Icon.equals("")){
                // Fall back to the default web icon
                Context c = icon.getContext();
                // getIdentifier resolves a drawable by name at run time and returns 0 when none
                // exists, so this fallback depends on a drawable named navigation_web_black being
                // packaged with the app.
                int id = c.getResources().getIdentifier("navigation_web_black", "drawable", c.getPackageName());
                icon.setImageResource(id);
            }else{
                // Look up the drawable named by the item
                Context c = icon.getContext();
                // The icon value must match a drawable file name exactly; a value of settings
                // resolves to a drawable named settings, and a name with no drawable yields 0.
                int id = c.getResources().getIdentifier(Icon, "drawable", c.getPackageName());
                icon.setImageResource(id);
            }
        }

        /**
         * Replacing the listener on every bind keeps recycled rows from reporting the entry they
         * showed before.
         */
        void bind(final DonutNavigationData data, final OnNavClickListener listener) {
            // Setup onclickListeners
            itemView.setOnClickListener(v -> listener.onItemClick(data));
        }

    }

}
