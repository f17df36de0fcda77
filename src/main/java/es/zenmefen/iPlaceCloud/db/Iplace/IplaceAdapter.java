/*
 * Drives the server management list: each row shows a name on a swipe-reveal layout whose hidden
 * edit and delete actions open only in edit mode. Tapping a row logs in and, on success, starts
 * the SSE timer and opens MainActivityCloud. Deletion asks for confirmation, then tries to reach
 * the server and unregister this device through Api. It removes the local record and session
 * values in every outcome. Search uses the same word-count ranking as the background list, reading
 * mValues and publishing into iplacesFiltered.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.service.LoginService;
import es.zenmefen.iPlaceCloud.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class IplaceAdapter extends RecyclerView.Adapter implements Filterable {
    public static final String TAG = "IplaceAdapter";

    /**
     * Full list; filtering reads it and setData replaces it.
     */
    private List<Iplace> mValues;
    /**
     * Visible list backing getItemCount and binding; it must be non-null when the RecyclerView
     * asks for a count.
     */
    private List<Iplace> iplacesFiltered;
    private CustomFilter filter;
    /**
     * Cast to AppCompatActivity for login and fragment transactions, so it must be one.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean edit;
    /**
     * Remembers each row's open or closed swipe state by server id, so the state follows the item
     * when views are recycled.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    public IplaceAdapter(Context context, List<Iplace> values, boolean edit) {
        super();
        mContext = context;
        mValues = values;
        mInflater = LayoutInflater.from(context);
        this.edit = edit;
        // Opening one row closes any other open row.
        binderHelper.setOpenOnlyOne(true);
        this.iplacesFiltered = values;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.manage_iplaces_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // Binds only positions inside the visible list; any other position leaves the recycled row
        // as it was.
        if (iplacesFiltered != null && position >= 0 && position < iplacesFiltered.size()) {
            final Iplace iplace = iplacesFiltered.get(position);
            // Keyed by server id, which must be unique per row for the saved swipe state to stay
            // with the right item.
            binderHelper.bind(viewHolder.swipeLayout, iplace.getIPlaceId());
            // Outside edit mode the row cannot be swiped, hiding the edit and delete actions.
            if (edit) {
                binderHelper.unlockSwipe(iplace.getIPlaceId());
            }
            else {
                binderHelper.lockSwipe(iplace.getIPlaceId());
            }
            viewHolder.bind(iplace);
        }
    }

    /**
     * Replaces both lists with the same reference, dropping any active filter until the next
     * search.
     */
    public void setData(List<Iplace> iplaces) {
        this.mValues = iplaces;
        this.iplacesFiltered = iplaces;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return iplacesFiltered.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if(filter == null){
            filter = new CustomFilter();
        }
        return filter;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View deleteLayout, editLayout;
        private View frontLayout;
        private SwipeRevealLayout swipeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.swipeLayout = itemView.findViewById(R.id.swipe_layout);
            this.frontLayout = itemView.findViewById(R.id.front_layout);
            this.deleteLayout = itemView.findViewById(R.id.delete);
            this.editLayout = itemView.findViewById(R.id.edit);
            this.textView = itemView.findViewById(R.id.server_name);
        }

        /**
         * Listeners capture this item, so each rebind replaces them for the recycled row.
         */
        public void bind(final Iplace iplace) {
            textView.setText(iplace.getName());

            frontLayout.setOnClickListener(view -> onIplaceClicked(iplace));

            editLayout.setOnClickListener(view -> showDialogEdit(iplace));

            frontLayout.setOnClickListener(view -> onIplaceClicked(iplace));

            deleteLayout.setOnClickListener(view -> showDialogDelete(iplace));
        }
    }

    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query returns mValues itself. A spaces-only query trims to an empty
            // word that every name contains, so all rows match with score 1 and come out in
            // reverse order.
            if(constraint != null && constraint.length()>0){
                String sequence = constraint.toString().toUpperCase();
                String[] wordsSequenceArray = sequence.trim().split(" +");

                List<IplaceFilterable> filteredList = new ArrayList<IplaceFilterable>();

                for (int x=0; x < mValues.size(); x++){
                    int numberOfCoincidences = 0;
                    for (String wordSequence: wordsSequenceArray){
                        // Names must be non-null; a row scores one point per query word found
                        // anywhere in its name, ignoring case.
                        String iplaceName = mValues.get(x).getName().toUpperCase();
                        if (iplaceName.contains(wordSequence)){
                            numberOfCoincidences ++;
                        }
                    }
                    if (numberOfCoincidences>0){
                        if (!filteredList.isEmpty()){
                            // Keep the list sorted by number of coincidences, highest first
                            boolean inserted = false;
                            for (int y = 0; y < filteredList.size(); y++){
                                // Inserts ahead of the first entry with an equal or lower score,
                                // keeping scores descending. For query "east gate" and rows "EAST
                                // GATE", "GATE", "EAST", the result is EAST GATE, EAST, GATE.
                                if (filteredList.get(y).getNumberOfCoincidences() <= numberOfCoincidences){
                                    filteredList.add(y, new IplaceFilterable(mValues.get(x), numberOfCoincidences));
                                    inserted = true;
                                    break;
                                }
                            }
                            if (!inserted){
                                filteredList.add(new IplaceFilterable(mValues.get(x), numberOfCoincidences));
                            }
                        }else {
                            filteredList.add(new IplaceFilterable(mValues.get(x), numberOfCoincidences));
                        }
                    }
                }
                filterResults.count = filteredList.size();
                List<Iplace> modelsMatched = new ArrayList<Iplace>();
                for (IplaceFilterable iplaceFilterable: filteredList){
                    modelsMatched.add(iplaceFilterable.getIplace());
                }
                filterResults.count = modelsMatched.size();
                filterResults.values = modelsMatched;
            }else {
                filterResults.count = mValues.size();
                filterResults.values = mValues;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps the visible list reference before redrawing.
            iplacesFiltered = (List<Iplace>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * The callback opens the main screen only on success; nothing happens here when login fails.
     */
    private void onIplaceClicked(Iplace iplace){
        LoginService.performLoginOnIplace(iplace, (AppCompatActivity) mContext , success -> {
            if (success) {
                Intent intent = new Intent(mContext, MainActivityCloud.class);
                TimerSSE.startTimer();
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Large layouts show the form as a floating dialog. Otherwise it is added over the activity's
     * content view with a back-stack entry, so Back removes it.
     */
    private void showDialogEdit(Iplace iplace) {
        FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        IplaceLocalFormDialog newFragment = IplaceLocalFormDialog.newInstance(iplace);
        if (mContext.getResources().getBoolean(R.bool.large_layout))
            newFragment.show(fragmentManager, "dialog");
        else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        }
    }

    /**
     * Cancel has an empty handler; the dialog closes on either button and only Delete proceeds.
     */
    private void showDialogDelete(Iplace iplace){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.check_delete));
        builder.setPositiveButton(mContext.getString(R.string.delete), (dialogInterface, i) -> {
            delete(iplace);
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), (dialogInterface, i) -> {

        });
        builder.show();
    }

    /**
     * Final step of every deletion path: closes the progress dialog, removes the row by id, then
     * clears stored session values.
     */
    private void deleteBD(ProgressDialog progressDialog, Iplace iplace){
        progressDialog.dismiss();

        AppDatabase.getInstance(mContext).iplaceDao().delete(iplace.getIPlaceId());

        MySharedPreferences.removeIplaceSessionValues();
    }

    private void delete(Iplace iplace) {

        // Not cancelable, so the user cannot leave before one of the callbacks reaches deleteBD
        // and dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(mContext.getString(R.string.load));
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Pings both addresses. When reachable, it logs in and asks the server to remove this
        // smartphone, but a failed login or removal still falls through to the local delete.
        Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, true, new Api.PingCallback() {
            @Override
            public void onSuccess(long[] milliseconds) {
                Api.login("",iplace.getUsername(), iplace.getPassword(), new ApiCloudService.ApiCloudCallback<Void>() {
                    @Override
                    public void successful(Response<Void> response) {

                        Api.deleteSmartphone(new ApiCloudService.ApiCloudCallback<Void>() {
                            @Override
                            public void successful(Response<Void> response) {
                                deleteBD(progressDialog, iplace);
                            }

                            @Override
                            public void fail(Throwable t) {
                                deleteBD(progressDialog, iplace);
                            }
                        });

                    }

                    @Override
                    public void fail(Throwable t) {
                        deleteBD(progressDialog, iplace);
                    }
                });

            }

            @Override
            public void onFail() {
                // An unreachable server only triggers a toast; the local record is removed anyway.
                ToastUtil.toast(mContext, R.string.could_not_connect_server,true);
                deleteBD(progressDialog, iplace);
            }
        });
    }

}
