/*
 * Fills each row of a dialog's gadget list and lets some rows send a command through Api. getView
 * binds the gadget at a position: its name, its first element's section and its type icon. It then
 * shows either a status-change text, when idDashboard is "0", or a reading or button chosen by the
 * gadget type. When a button's Api call succeeds, a main-looper Handler removes the gadget from
 * valuesList and calls notifyDataSetChanged, so the row leaves the dialog.
 */
package es.zenmefen.iPlaceCloud.db.Dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetType;
import es.zenmefen.iPlaceCloud.util.Constants;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Response;

/**
 * ArrayAdapter keeps the very list given to the constructor, which is why valuesList.remove in the
 * callbacks changes what is shown.
 */
public class AdapterDashboardDialog extends ArrayAdapter<Gadget> {


    /**
     * Supplies colors, strings and the theme, and hosts the confirmation AlertDialog.
     */
    private final Context context;
    /**
     * At most one fraction digit: 21.26 formats as "21.3", 0.5 as "0.5" and 21.0 as "21". df0
     * shows whole numbers: 33.3 formats as "33".
     */
    private static DecimalFormat df1 = new DecimalFormat("0.#");
    private static DecimalFormat df0 = new DecimalFormat("0");
    /**
     * Same list reference as the adapter's data. The callbacks change it only on the UI thread,
     * through Handler.post.
     */
    private List<Gadget> valuesList;
    /**
     * Must be non-null, because getView calls equals on it for every row. "0" selects the
     * status-change view.
     */
    private String idDashboard;

    public AdapterDashboardDialog(Context context, List<Gadget> values, String idDashboard) {
        super(context, R.layout.item_gadget_summary, values);
        this.context = context;
        this.valuesList = values;
        this.idDashboard = idDashboard;
    }


    /**
     * Inflates a row only when none is recycled. If getItem gives null, the row is returned
     * without any text set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Gadget gadget = getItem(position);

        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gadget_summary, parent, false);

        TextView tvGadget = convertView.findViewById(R.id.tvGadgetDialog);
        TextView tvSection = convertView.findViewById(R.id.tvSectionDialog);
        ImageView ivIcon = convertView.findViewById(R.id.ivIconDialog);
        TextView tvValue = convertView.findViewById(R.id.tvValue);
        TextView tvClose = convertView.findViewById(R.id.tvClose);

        if (gadget != null) {
            tvGadget.setText(gadget.getName());
            // The section line comes from element 0 and is set only when hasFirstElementNonNull
            // reports that element present.
            if (gadget.hasFirstElementNonNull()) {
                tvSection.setText(gadget.getElements().get(0).getSectionName());
            }
            // GadgetType turns the numeric type into a drawable resource id.
            ivIcon.setImageResource(new GadgetType(gadget.getType()).getImage());


            // The type is not consulted in this branch. The typeface keeps its family and only
            // gains the italic style.
            if (idDashboard.equals("0")) {


                tvValue.setText(gadget.getLastStatusChangeFirstErroneousElement());
                tvValue.setTextColor(context.getResources().getColor(R.color.colorAmber));
                tvValue.setTypeface(tvValue.getTypeface(), Typeface.ITALIC);

            } else {

                // Every listed type parses element 0's value with Float.valueOf, so that value
                // must be numeric text; null or other text throws. Types not listed leave tvValue
                // and tvClose as inflated, so a recycled row's are put back to that first.
                tvValue.setText("");
                tvClose.setText("");
                tvClose.setOnClickListener(null);
                tvClose.setEnabled(true);
                tvClose.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // Types other than 47, 8, 24, 4 and 10 match no case and keep the cleared value
                // and label set just above.
                switch (gadget.getType()) {

                    case 47:

                        // df0 rounds to a whole number, half to even: a value of "33.3" shows as
                        // "33%" and "66.5" as "66%".
                        tvValue.setText(df0.format(Float.valueOf(gadget.getElements().get(0).getValue())).concat("%"));


                        tvClose.setText(R.string.down_buttom);
                        // A recycled row may come from a blind whose button was disabled.
                        tvClose.setEnabled(true);
                        // Created in getView on the UI thread and bound to the main looper, so the
                        // success callback can post the list change back there from whatever
                        // thread delivers it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The tapped view is disabled and relabeled before the request starts, so
                        // further taps are ignored until fail re-enables it or success removes the
                        // row.
                        tvClose.setOnClickListener(v -> {
                            if (v instanceof TextView) {
                                ((TextView) v).setText(R.string.down_buttom_status);
                                v.setEnabled(false);
                            }
                            // Api.setValue is called from a new thread, not from the click handler
                            // on the UI thread.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    // The command goes to element 1, not to element 0 whose value
                                    // is displayed, so a type-47 gadget needs at least two
                                    // elements or get(1) throws on the worker thread.
                                    Api.setValue(String.valueOf(gadget.getElements().get(1).getElementId()), String.valueOf(Constants.VALUE_CLOSED_BLIND), new ApiCloudService.ApiCloudCallback() {
                                        @Override
                                        public void successful(Response response) {
                                            // Actualizar estado adaptador
                                            handler.post(() -> {
                                                // List.remove(Object) drops the first entry equal to
                                                // gadget, and notifyDataSetChanged then redraws the
                                                // dialog without it.
                                                valuesList.remove(gadget);
                                                notifyDataSetChanged();
                                            });
                                        }

                                        @Override
                                        public void fail(Throwable throwable) {
                                            // Puts back the original label and button after a failed
                                            // request, so it can be tried again.
                                            tvClose.setText(R.string.down_buttom);
                                            tvClose.setEnabled(true);
                                        }
                                    });
                                }
                            };
                            thread.start();
                        });

                        break;
                    // Types 8 and 24 format alike: df1 keeps at most one fraction digit and a
                    // degree sign is appended, so "21.0" shows as "21º".
                    case 8:
                        tvValue.setText(df1.format(Float.valueOf(gadget.getElements().get(0).getValue())).concat("º"));
                        break;
                    case 24:
                        tvValue.setText(df1.format(Float.valueOf(gadget.getElements().get(0).getValue())).concat("º"));
                        break;
                    case 4:
                    // Types 4 and 10 show no value. Their tvClose acts as a button that runs a
                    // rule.
                    case 10:

                        tvClose.setText(R.string.off3_action);

                        // Only entry 0 of the rule list is ever used. A null or empty list leaves
                        // the button gray and without a listener.
                        if (gadget.getRules() != null && !gadget.getRules().isEmpty()) {
                            TypedValue typedValue = new TypedValue();
                            // With resolveRefs set to true, typedValue.data ends up holding the
                            // final color int of the theme's colorPrimary.
                            context.getTheme().resolveAttribute(in.myinnos.library.R.attr.colorPrimary, typedValue, true);
                            tvClose.setTextColor(typedValue.data);

                            tvClose.setOnClickListener(v -> {

                                // When getConfirm is true, an AlertDialog asks first, and only its
                                // positive button sends executeRule.
                                if (gadget.getConfirm()) {
                                    AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                                    alertbox.setTitle(context.getString(R.string.action));
                                    alertbox.setCancelable(true);
                                    alertbox.setMessage(context.getResources().getString(R.string.check_action));
                                    alertbox.setPositiveButton(context.getResources().getString(R.string.check_yes),
                                            (dialog, which) -> Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()),
                                                    new ApiCloudService.ApiCloudCallback() {
                                                        @Override
                                                        public void successful(Response response) {
                                                            // The callback may not arrive on the UI thread, so
                                                            // the removal is posted to the main looper.
                                                            Handler handler = new Handler(Looper.getMainLooper());
                                                            handler.post(() -> {
                                                                // Actualizar estado adaptador
                                                                valuesList.remove(gadget);
                                                                notifyDataSetChanged();
                                                            });
                                                        }

                                                        @Override
                                                        public void fail(Throwable throwable) {

                                                        }
                                                    }));

                                    // Cancelling sends nothing and leaves the row in place.
                                    alertbox.setNegativeButton(context.getResources().getString(R.string.check_no),
                                            (dialog, which) -> dialog.cancel());
                                    alertbox.show();
                                } else {
                                    // Without confirmation the tap itself sends the rule, with the
                                    // same removal on success.
                                    Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()),
                                            new ApiCloudService.ApiCloudCallback() {
                                                @Override
                                                public void successful(Response response) {
                                                    Handler handler = new Handler(Looper.getMainLooper());
                                                    handler.post(() -> {
                                                        // Actualizar estado adaptador
                                                        valuesList.remove(gadget);
                                                        notifyDataSetChanged();
                                                    });
                                                }

                                                @Override
                                                public void fail(Throwable throwable) {

                                                }
                                            });
                                }
                            });



                        } else {
                            // Gray marks a gadget with no rule. A recycled row may carry another
                            // gadget's listener, so it is cleared.
                            tvClose.setTextColor(Color.GRAY);
                            tvClose.setOnClickListener(null);
                        }
                        break;
                }
            }
        }

        return convertView;
    }
}
