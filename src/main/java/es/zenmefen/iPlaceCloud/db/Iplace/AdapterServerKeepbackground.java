/*
 * Shows Iplace records as list rows with a name, a badge, a place image and a warning icon when
 * the cloud link is down, and narrows them with a word-match search. The constructor stores the
 * same list as both the full source and the visible list. getItem and getCount read only the
 * visible one, so whatever CustomFilter publishes is what the list shows. Filtering reads the full
 * list and replaces the visible list reference, and an empty query restores the full list itself.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AdapterServerKeepbackground extends ArrayAdapter<Iplace> implements Filterable {
    private static final String TAG = "AdapterServerKeepBack";

    private final Context context;
    /**
     * Full source list; filtering reads it but never changes it.
     */
    private List<Iplace> valuesList;
    /**
     * List currently shown; getItem and getCount read it, and publishResults swaps it.
     */
    private List<Iplace> iplacesFiltered;
    private CustomFilter filter;

    public AdapterServerKeepbackground(Context context,List<Iplace> values) {
        super(context, R.layout.item_list_servers_keep_background, values);
        this.context = context;
        this.valuesList = values;
        this.iplacesFiltered = values;
    }

    @Nullable
    @Override
    public Iplace getItem(int position) {
        return this.iplacesFiltered.get(position);
    }

    @Override
    public int getCount() {
        return iplacesFiltered.size();
    }
    /**
     * Inflates a fresh row on each call instead of reusing convertView, then fills it only when
     * the item is non-null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Iplace iplace = getItem(position);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        View rowView = inflater.inflate(R.layout.item_list_servers_keep_background, parent, false);

        TextView tvServerName = rowView.findViewById(R.id.tvServer);
        TextView tvCountNotification = rowView.findViewById(R.id.tv_count_notif);
        ImageView ivCircle = rowView.findViewById(R.id.image);
        ImageView ivState = rowView.findViewById(R.id.imageViewWarning);

        if (iplace != null) {

            tvServerName.setText(iplace.getName());

            Util.setUpBadge(tvCountNotification, iplace);

            Util.setUpImagePlace(this.context, iplace, ivCircle);

            // The warning icon appears only when the cloud notification code equals the
            // disconnected code; otherwise it is removed from the layout.
            ivState.setVisibility(iplace.isCloudDisconnected() ? View.VISIBLE: View.GONE);
        }
        return rowView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Created lazily once, so every call returns the same filter instance.
        if(filter == null){
            filter =  new CustomFilter();
        }
        return filter;
    }

    class CustomFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query matches everything. A query of only spaces is non-empty here
            // and trims to an empty word that every name contains, so each item scores 1 and ties
            // come out in reverse order.
            if(constraint != null && constraint.length()>0){
                String sequence = constraint.toString().toUpperCase();
                // Uppercasing both sides makes matching case-insensitive; splitting on runs of
                // spaces turns "north  gate" into two words.
                String[] wordsSequenceArray = sequence.trim().split(" +");

                List<IplaceFilterable> filteredList = new ArrayList<IplaceFilterable>();

                for (int x=0; x < valuesList.size(); x++){
                    int numberOfCoincidences = 0;
                    for (String wordSequence :wordsSequenceArray){
                        // Each item's name must be non-null, since it is uppercased here; the
                        // score counts how many query words occur anywhere in the name.
                        String iplaceName = valuesList.get(x).getName().toUpperCase();
                        if (iplaceName.contains(wordSequence)){
                            numberOfCoincidences ++;
                        }
                    }
                    if (numberOfCoincidences>0){
                        if (!filteredList.isEmpty()){
                            // Keep the list sorted by number of coincidences, highest first
                            boolean inserted = false;
                            for (int y = 0; y < filteredList.size(); y++){
                                // Inserts before the first entry whose score is less than or
                                // equal, so ties end up newest-first: items A=2, B=1, C=1 in that
                                // order give [A, C, B].
                                if(filteredList.get(y).getNumberOfCoincidences() <= numberOfCoincidences){
                                    filteredList.add(y, new IplaceFilterable(valuesList.get(x),numberOfCoincidences));
                                    inserted = true;
                                    break;
                                }
                            }
                            if (!inserted){
                                filteredList.add(new IplaceFilterable(valuesList.get(x),numberOfCoincidences));
                            }
                        }else {
                            filteredList.add(new IplaceFilterable(valuesList.get(x),numberOfCoincidences));
                        }
                    }
                }
                filterResults.count = filteredList.size();
                List<Iplace> modelsMatched = new ArrayList<Iplace>();
                for(IplaceFilterable iplaceFilterable: filteredList){
                    modelsMatched.add(iplaceFilterable.getIplace());
                }
                filterResults.count = modelsMatched.size();
                filterResults.values = modelsMatched;
            }else {
                filterResults.count = valuesList.size();
                filterResults.values = valuesList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering finishes on a worker thread, then
            // redraws the list.
            iplacesFiltered = (List<Iplace>) results.values;
            notifyDataSetChanged();
        }
    }
}
