/*
 * Backs a list view of bookmarks and lets it be narrowed by title. Rows are read from arrayList,
 * which starts as the same list object as filterList. The filter searches filterList, the full
 * set, and publishResults swaps arrayList for the matches before telling the view to redraw. An
 * empty or null query hands back filterList itself, which restores the full list. getView reads
 * from the displayed list, so positions refer to the latest filter result.
 */
package com.zaldetia.linko.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaldetia.linko.R;
import com.zaldetia.linko.models.Bookmarks;

import java.util.ArrayList;

public class BookmarkListAdpater extends BaseAdapter implements Filterable {

    private Context context;

    /**
     * List currently shown; every count, item and row lookup reads it, and each published filter
     * result replaces it.
     */
    private ArrayList<Bookmarks> arrayList;
    /**
     * Unfiltered source for every search. It is the caller's list object, so items the caller adds
     * to it later are searched too.
     */
    private ArrayList<Bookmarks> filterList;

    private BookmarkListAdpater.BookmarksFilter filter;

    public BookmarkListAdpater(Context context, ArrayList<Bookmarks> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.filterList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when filtering drops earlier rows.
        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.activity_bookmarks_listitem, null);

        TextView unique_id = rowView.findViewById(R.id.bookmark_id);
        TextView title = rowView.findViewById(R.id.bookmark_name);
        TextView link = rowView.findViewById(R.id.bookmark_link);
        TextView icon = rowView.findViewById(R.id.bookmark_icon);

        // Indexes the displayed list, so position points into the latest filter result, not the
        // full list.
        Bookmarks bookmarks = arrayList.get(position);

        // The id is turned into text first because setText is given a CharSequence here.
        unique_id.setText(String.valueOf(bookmarks.getId()));

        title.setText(bookmarks.getTitle());
        link.setText(bookmarks.getLink());

        icon.setText(bookmarks.getIcon());

        return rowView;
    }

    @Override
    public Filter getFilter() {
        // Created on first use; repeated calls share one filter instance.
        if (filter == null)
            filter = new BookmarksFilter();
        return filter;
    }

    //Inner Class
    class BookmarksFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //CHECK TO SEE THY CONSTRAINT IS VALID, THAT IS NOT NULL AND IT'S LENGTH IS > 0
            if (constraint != null && constraint.length() > 0) {
                //CHANGE TO UPPER
                constraint = constraint.toString().toUpperCase();
                // Matches are copied into new Bookmarks objects, so the filtered list holds copies
                // rather than the objects in filterList.
                ArrayList<Bookmarks> filters = new ArrayList<>();
                //STORE OUR FILTERED BOOKMARKS
                for (int i = 0; i < filterList.size(); i++) {
                    // Both title and query are upper-cased with the default locale, making this a
                    // case-insensitive substring match: the query "git" becomes "GIT" and matches
                    // the title "GitHub" through "GITHUB".
                    if (filterList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        Bookmarks p = new Bookmarks(filterList.get(i).getId(), filterList.get(i).getTitle(),
                                filterList.get(i).getLink(), filterList.get(i).getIcon());
                        filters.add(p);
                    }
                }
                results.count = filters.size();
                results.values = filters;
            } else {
                // With no query the full list object itself is returned, undoing any earlier
                // filter.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread after performFiltering finishes in the background. The cast
            // holds because both branches of performFiltering store an ArrayList of Downloads-free
            // Bookmarks in values.
            arrayList = (ArrayList<Bookmarks>) results.values;
            notifyDataSetChanged();
        }
    }
}
