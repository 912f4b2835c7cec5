/*
 * Backs a list view of downloads, showing each entry's id, title, state, path and media, and lets
 * the list be narrowed by title. Rows are read from arrayList, which starts as the same list
 * object as filterList. The filter always searches filterList, the full set, and publishResults
 * swaps arrayList for the result and asks the view to redraw. A null or empty query returns
 * filterList itself, so clearing the search brings back every download.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetia.linko.R;
import com.zaldetia.linko.models.Downloads;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter implements Filterable {

    private Context context;

    /**
     * List currently shown; getCount, getItem and getView all read it, and each published filter
     * result replaces it.
     */
    private ArrayList<Downloads> arrayList;
    /**
     * Full set that every search scans. It is the caller's list object, so later changes the
     * caller makes to that list are searched too.
     */
    private ArrayList<Downloads> filterList;

    /**
     * Built on the first getFilter call and then reused.
     */
    private DownloadsFilter filter;

    public DownloadListAdapter(Context context, ArrayList<Downloads> arrayList) {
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
        // The id is the row position, so it shifts when a filter removes earlier rows.
        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.activity_downloads_listitem, null);

        TextView unique_id = rowView.findViewById(R.id.download_id);
        TextView title = rowView.findViewById(R.id.download_name);
        TextView state = rowView.findViewById(R.id.download_state);
        TextView path = rowView.findViewById(R.id.download_path);
        TextView media = rowView.findViewById(R.id.download_media);
        ImageView image = rowView.findViewById(R.id.download_icon);

        // Position indexes the displayed list, so after filtering it refers to the filtered
        // entries, not the full list.
        Downloads downloads = arrayList.get(position);

        // The id goes through String.valueOf so setText receives text.
        unique_id.setText(String.valueOf(downloads.getId()));

        title.setText(downloads.getTitle());
        state.setText(downloads.getState());
        path.setText(downloads.getPath());
        media.setText(downloads.getMedia());

        // Every row gets the same file icon whatever its media value.
        image.setImageResource(R.drawable.icon_file);

        return rowView;
    }

    @Override
    public Filter getFilter() {
        // Lazily creates one filter that later calls share.
        if (filter == null)
            filter = new DownloadsFilter();
        return filter;
    }

    //Inner Class
    class DownloadsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //CHECK TO SEE THY CONSTRAINT IS VALID, THAT IS NOT NULL AND IT'S LENGTH IS > 0
            if (constraint != null && constraint.length() > 0) {
                //CHANGE TO UPPER
                constraint = constraint.toString().toUpperCase();
                // Matching entries are copied into new Downloads objects, so the shown list holds
                // copies while filterList keeps the originals.
                ArrayList<Downloads> filters = new ArrayList<>();
                //STORE OUR FILTERED DOWNLOADS
                for (int i = 0; i < filterList.size(); i++) {
                    // Title and query are both upper-cased with the default locale, giving a
                    // case-insensitive substring match: the query "pdf" becomes "PDF" and matches
                    // the title "Report.pdf" through "REPORT.PDF".
                    if (filterList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        Downloads p = new Downloads(filterList.get(i).getId(), filterList.get(i).getTitle(),
                                filterList.get(i).getState(), filterList.get(i).getPath(), filterList.get(i).getMedia());
                        filters.add(p);
                    }
                }
                results.count = filters.size();
                results.values = filters;
            } else {
                // No query means the full list object itself is published, which undoes any
                // earlier filter.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread once filtering ends. The cast holds because performFiltering
            // stores an ArrayList of Downloads in values in both branches.
            arrayList = (ArrayList<Downloads>) results.values;
            notifyDataSetChanged();
        }
    }
}
