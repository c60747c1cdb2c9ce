package com.priteren.uzone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.NamedItem;

import java.util.ArrayList;

/**
 * Suggestion list for an autocomplete field. Filtering replaces items with the matching subset,
 * while allItems keeps the full list for later searches.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {


    private ArrayList<NamedItem> items;
    private ArrayList<NamedItem> allItems;
    private Context context;
    private SuggestionFilter filter;

    /**
     * Static, so it is shared by every adapter instance and holds whichever item getItem or
     * selectItem last read.
     */
    public static NamedItem selectedItem;


    public SuggestionAdapter(ArrayList<NamedItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        // Side effect: each lookup also overwrites selectedItem, so reading any item counts as
        // selecting it.
        return selectItem(position);
    }

    // Remembers the item at pos as the selected one and returns its name.
    public String selectItem(int pos)
    {
        // A pos outside 0..size-1 throws IndexOutOfBoundsException before the assignment, leaving
        // selectedItem unchanged.
        selectedItem = items.get(pos);
        return items.get(pos).getName();
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SuggestionHolder holder;
        // A row is inflated only when no view is passed in for reuse; the holder tagged on it
        // saves repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.autocompletetextview, null);
            holder = new SuggestionHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionHolder) convertView.getTag();
        }
        // Reads the current items, which after filtering is the narrowed list, so positions agree
        // with getCount.
        NamedItem item = items.get(position);
        holder.nameText.setText(item.getName());
        return convertView;
    }

    /**
     * <p>Returns a filter that can be used to constrain data with a filtering
     * pattern.</p>
     *
     * @return a filter used to constrain data
     */
    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new SuggestionFilter();

        return filter;
    }

    static class SuggestionHolder {
        public TextView nameText;
    }

    public class SuggestionFilter extends Filter {
        /**
         * Filters the original items by the lower-cased constraint; an empty
         * constraint restores all of them.
         *
         * @param constraint the constraint used to filter the data
         * @return the results of the filtering operation
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A results object of its own per pass: an earlier pass's publish may still be queued.
            Filter.FilterResults results = new FilterResults();

            // Copy of items taken on the first filtering only. Every later constraint searches
            // this full copy, not the previously narrowed list.
            if (allItems == null) {
                allItems = new ArrayList<>(items);
            }

            if (constraint != null && constraint.length() != 0) {

                // Both sides are lower-cased, so matching ignores case: "Ab" matches a name
                // "xaBc".
                constraint = constraint.toString().toLowerCase();
                final ArrayList<NamedItem> list = allItems;
                final int count = list.size();
                final ArrayList<NamedItem> newList = new ArrayList<NamedItem>(count);
                NamedItem item;
                for (int i = 0; i < count; i++) {
                    item = list.get(i);
                    // Null items and items with a null name never match.
                    if (item != null && item.getName() != null && item.getName().toLowerCase().contains(constraint)) {
                        newList.add(item);
                    }
                }
                results.values = newList;
                results.count = newList.size();
            } else {
                // A null or empty constraint brings back the full copy.
                results.values = allItems;
                results.count = allItems.size();
            }
            return results;
        }

        /**
         * Shows the filtered items and refreshes the list.
         *
         * @param constraint the constraint used to filter the data
         * @param filterResults    the results of the filtering operation
         * @see #performFiltering(CharSequence)
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Swaps in the new list. Zero matches invalidate the data set instead of only
            // reporting a change.
            items = (ArrayList<NamedItem>) filterResults.values;
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
