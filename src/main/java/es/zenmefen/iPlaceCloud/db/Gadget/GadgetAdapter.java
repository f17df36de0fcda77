/*
 * Binds a list of home-automation gadgets to a RecyclerView, choosing one row layout per gadget
 * type and wiring each row's controls to remote value changes and rule executions through Api.
 * Data flows from mGadgets, the full list, through CustomFilter into gadgetsFiltered, the list
 * actually shown; every adapter callback indexes gadgetsFiltered. Each bind reads the grouping
 * mode and other settings from MySharedPreferences, sets a group header from the neighbouring row,
 * then hands off to a per-type bind method. Favourite toggles and hidden type groups are written
 * to the local Room database, and favourites are also pushed to the cloud platform when logged in.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.snackbar.Snackbar;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Section.SectionGadgetTypeHidden;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.ChartUtils;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.ImageUtils;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Predicate;

/**
 * Adapter para la lista de Gadgets. Infla la vista de cada item dependiendo del typo de gadget que sea.
 */
public class GadgetAdapter extends RecyclerView.Adapter<GadgetAdapter.GadgetViewHolder> implements Filterable {

    public static final String TAG = "GadgetAdapter";
    /**
     * Full, unfiltered gadget list, and the only list the filter searches. It is public and
     * replaced by setData, and in favourites mode markGadgetRemoveFavorite removes entries from
     * it.
     */
    public List<Gadget> mGadgets;
    /**
     * Rows actually displayed. When no filter text is active it refers to the very same list
     * object as mGadgets, so changes to one show in the other.
     */
    List<Gadget> gadgetsFiltered;
    private Context mContext;
    /**
     * Created on first getFilter call and reused afterwards, so only one CustomFilter exists per
     * adapter.
     */
    private CustomFilter filter;
    /**
     * Remembers which swipe rows are open, keyed by gadget id, so the open state follows the
     * gadget rather than the recycled view.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * One lock flag shared by every dimmer row. It starts locked (seekbar disabled, swipe
     * allowed), and toggling it on one row changes how every other dimmer row binds next.
     */
    private Boolean dimmerLock = true;


    /**
     * Both lists start as the same object, so filtering never copies the data until a non-empty
     * constraint builds a new result list.
     */
    public GadgetAdapter(Context context, List<Gadget> gadgets) {
        this.mGadgets = gadgets;
        this.mContext = context;
        this.binderHelper.setOpenOnlyOne(true);//Para que solo se puedan mostrar la vista de uno de los gadgets.
        this.gadgetsFiltered = gadgets;

    }

    /**
     * viewType is already a layout resource id (see getItemViewType), so it is inflated directly
     * without any further mapping.
     */
    @Override
    public GadgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //se infla la vista con la información del gadget correspondiente
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new GadgetViewHolder(view);
    }

    /**
     * Registers the swipe layout before binding so the open/closed state stored under this
     * gadget's id is applied to the recycled row.
     */
    @Override
    public void onBindViewHolder(GadgetViewHolder holder, int position) {
        //si swipeRevealLayout es null significa que estamos en modo view (no swipeabe)
        if (holder.swipeLayout != null) {
            // The gadget id is turned into a string key; two gadgets with the same id would share
            // one open state.
            this.binderHelper.bind(holder.swipeLayout, String.valueOf(gadgetsFiltered.get(position).getGadgetId()));
        }
        holder.bindGadgetAtPosition(position);
    }

    /**
     * Counts only the filtered rows, so a search with no matches shows an empty list.
     */
    @Override
    public int getItemCount() {
        return gadgetsFiltered.size();
    }


    /**
     * Returns the row layout id itself as the view type, so rows that share a layout are recycled
     * among different gadget types. For example, codes 4, 6, 10, 21, 25, 53 and 54 all reuse
     * item_gadget_output views.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.gadgetsFiltered.get(position).getType()) {
            case 3:
            case 14:
            case 52:
                return R.layout.item_gadget_door;
            case 4:
            case 6:
            case 10:
            case 21:
            case 25:
            case 53:
            case 54:
                return R.layout.item_gadget_output;
            case 5:
                return R.layout.item_gadget_output_store;
            case 7:
            case 11:
            case 12:
            case 36:
            case 46:
                return R.layout.item_gadget_variator;
            case 9:
                return R.layout.item_gadget_meter;
            case 22:
                return R.layout.item_gadget_irrigation;
            case 23:
                return R.layout.item_gadget_boiler_circuit;
            case 24:
                return R.layout.item_gadget_climatization;
            case 45:
            case 48:
            case 51:
                return R.layout.item_gadget_estado;
            case 47:
                return R.layout.item_gadget_adjustable_store;
            case 49:
                return R.layout.item_gadget_label;
            case 50:
                return R.layout.item_gadget_dimmer;
            case 55:
                return R.layout.item_gadget_nacexa_bonus;
            // Any type code not listed, including the ones handleValue treats as sensor (1) or
            // degree (8) values, falls back to the generic input row.
            default:
                return R.layout.item_gadget_input;
        }
    }

    /**
     * Modifica el arraylist para posteriormente ser utilizado por el adapter.
     *
     * @param data
     */
    public void setData(List<Gadget> data) {
        // Both fields take the same new list, which drops any active filter result until the
        // filter runs again.
        this.mGadgets = data;
        this.gadgetsFiltered = data;
        notifyDataSetChanged();
    }


    /**
     * Clase a través de la cual se realiza el filtrada de los gadgets.
     */
    class CustomFilter extends Filter {

        /**
         * Runs on the Filter's worker thread and only reads mGadgets; the shown list changes later
         * in publishResults. Each space-separated word scores one point for appearing in the
         * gadget name and one for appearing in the first element's section name, ignoring case.
         * For "SALON LUZ", a gadget named "Luz" in section "Salon" scores 2.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Splitting on single spaces means two spaces in a row yield an empty word, which
            // every name contains, so every gadget then scores at least one point.
            if (constraint != null && constraint.length() > 0) {
                // CHANGE TO UPPER
                String[] filters = constraint.toString().toUpperCase().split(" ");
                int matchCount = 0;
                List<GadgetFilterable> listFiltered = new ArrayList<>();

                // matchCount is reset per gadget, so the scores of different gadgets never mix.
                for (int i = 0; i < mGadgets.size(); i++) {
                    matchCount = 0;
                    for (String filter : filters) {

                        if (mGadgets.get(i).getName().toUpperCase().contains(filter))
                            matchCount++;

                        // Section name only counts when the gadget has a non-null first element;
                        // otherwise only the name can match.
                        if (mGadgets.get(i).hasFirstElementNonNull() && mGadgets.get(i).getElements().get(0).getSectionName().toUpperCase().contains(filter))
                            matchCount++;


                    }


                    // we will add on a list to show the users
                    if (matchCount > 0) {
                        // Insertion sort keeps listFiltered in descending score order as gadgets
                        // are scanned.
                        if (listFiltered.size() != 0) {
                            //ordeno el array por el número de coincidencias (que el 1º siempre sea el mejor candidato)
                            boolean inserted = false;
                            for (int j = 0; j < listFiltered.size(); j++) {
                                // The new gadget goes in front of the first entry whose score is
                                // not higher. With scores [2, 1] and a new score of 2, it lands at
                                // index 0, so among equal scores later gadgets come first.
                                if (listFiltered.get(j).getNumberOfCoincidences() <= matchCount) {
                                    listFiltered.add(j, new GadgetFilterable(mGadgets.get(i), matchCount));
                                    inserted = true;
                                    break;
                                }

                            }
                            //si tiene menos coincidencias que todos los anteriores va al final
                            if (!inserted) {
                                listFiltered.add(new GadgetFilterable(mGadgets.get(i), matchCount));
                            }
                        } else {
                            listFiltered.add(new GadgetFilterable(mGadgets.get(i), matchCount));
                        }

                    }
                }

                // This count is overwritten below once the plain gadget list is built; both hold
                // the same size.
                filterResults.count = listFiltered.size();

                List<Gadget> gadgetEnd = new ArrayList<>();
                //extraigo los gadget y los guardo en una lista
                for (GadgetFilterable g : listFiltered) {
                    gadgetEnd.add(g.getGadget());

                }

                // The score wrapper is stripped so publishResults receives a plain List of Gadget.
                filterResults.count = gadgetEnd.size();
                filterResults.values = gadgetEnd;


            } else {
                //pasamos toda la lista
                filterResults.count = mGadgets.size();
                // With no constraint the original list object is returned, so after publishing
                // gadgetsFiltered and mGadgets are again the same list.
                filterResults.values = mGadgets;
            }


            return filterResults;
        }

        /**
         * Runs on the UI thread and swaps the displayed list wholesale, then redraws every row.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //publicamos los resultados gracias a la función notifyDataSetChanged
            gadgetsFiltered = (List<Gadget>) results.values;
            notifyDataSetChanged();

        }
    }


    @Override
    public Filter getFilter() {
        // Lazily created once and reused for every later filter request.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }


    /**
     * Clase anidada con la que manejaremos las vista de cada gadget, una vez que ya se ha inflado su correspondiente layout.
     */
    class GadgetViewHolder extends RecyclerView.ViewHolder {

        private TextView gadgetName;
        private ImageView imageFavorite;
        private ImageView imageChart;
        private TextView value;
        private TextView unit;
        private TextView typeName;
        private TextView sectionRow;
        private ImageView iconType;
        private ImageView iconHeader;
        private View content;
        private View header;
        private View containerLayout;
        private SwipeRevealLayout swipeLayout;

        /**
         * Looks up every view the row layouts may contain. Layouts without a given id leave that
         * field null, so bind methods must only touch views their own layout defines.
         */
        private GadgetViewHolder(View itemView) {
            super(itemView);

            swipeLayout = itemView.findViewById(R.id.swipe_layout);//identificamos el viewholder, los item que se mostraran para el deslizamiento
            gadgetName = itemView.findViewById(R.id.name);//nombre del gadget
            imageFavorite = itemView.findViewById(R.id.iv_fav);//imagen del favorito
            iconHeader = itemView.findViewById(R.id.icon_header);
            header = itemView.findViewById(R.id.header);
            content = itemView.findViewById(R.id.container);
            iconType = itemView.findViewById(R.id.icon_type);
            typeName = itemView.findViewById(R.id.type_name);
            unit = itemView.findViewById(R.id.unidad);
            value = itemView.findViewById(R.id.value);
            sectionRow = itemView.findViewById(R.id.section_row);
            containerLayout = itemView.findViewById(R.id.container_layout);
            imageChart = itemView.findViewById(R.id.iv_chart);

        }

        /**
         * Sets the shared row parts (group header, names, icons, chart and favourite buttons),
         * resets value and unit text, then delegates to handleValue. The grouping mode comes from
         * MySharedPreferences, and an unknown mode skips the header setup entirely, leaving the
         * recycled view's header as it was.
         */
        private void bindGadgetAtPosition(int position) {
            //Compruebo el orden de listado de gadgets que tiene seleccionado el usuario
            String orderBy = MySharedPreferences.getGadgetsGroupedBy();
            // Position indexes the filtered list, matching what getItemCount and getItemViewType
            // used.
            Gadget gadget = gadgetsFiltered.get(position);
            GadgetType gadgetType = new GadgetType(gadget.getType());
            // Row 0 always opens a group; the type and widget modes refine this using the previous
            // row.
            boolean showHeader = position == 0;
            // "name" shows no headers and a per-row type icon. "type" groups consecutive rows with
            // the same type code under one header with a collapse toggle. "widget" groups
            // consecutive rows by the id of their first widget.
            switch (orderBy) {
                case "name":
                    header.setVisibility(View.GONE);
                    typeName.setText(gadget.getName());
                    iconType.setImageDrawable(ContextCompat.getDrawable(mContext, gadgetType.getImage()));
                    if (gadget.hasFirstElementNonNull())
                        sectionRow.setText(gadget.getElements().get(0).getSectionName());
                    break;
                case "type":
                    // Groups are runs of adjacent rows, so a type that appears in two separate
                    // runs gets two headers; the comparison at position - 1 is safe because
                    // position 0 short-circuits.
                    showHeader = position == 0 || gadget.getType() != gadgetsFiltered.get(position - 1).getType();
                    typeName.setText(gadget.getName());
                    if (gadget.hasFirstElementNonNull())
                        sectionRow.setText(gadget.getElements().get(0).getSectionName());
                    iconType.setVisibility(View.GONE);
                    iconHeader.setImageDrawable(ContextCompat.getDrawable(mContext, gadgetType.getImage()));

                    // Collapsed groups are stored per iPlace, per last selected section and per
                    // type, so the same type can be collapsed in one section and open in another.
                    int idLastSectionSelected = MySharedPreferences.getIdLastSectionSelected();

                    // Every row of a collapsed type reads this flag, not only the header row, so
                    // the whole group's content hides together.
                    boolean typeAreaHidden = AppDatabase.getInstance(mContext).sectionDao().existSectionGadgetTypeHidden(gadget.getIPlaceId(), idLastSectionSelected, gadget.getType());

                    content.setVisibility(typeAreaHidden ? View.GONE : View.VISIBLE);
                    containerLayout.setVisibility(typeAreaHidden ? View.GONE : View.VISIBLE);
                    if (showHeader) {
                        header.setVisibility(View.VISIBLE);
                        gadgetName.setText(gadgetType.getName());
                        /*CLICK ON HEADER*/
                        header.setOnClickListener(view -> {
                            // Disabled while the database write runs so a quick second tap cannot
                            // insert and delete in the same pass.
                            view.setClickable(false);
                            boolean isVisible = content.getVisibility() == View.VISIBLE;
                            if (isVisible) {
                                //ocultar
                                SectionGadgetTypeHidden sectionGadgetTypeHidden = new SectionGadgetTypeHidden(idLastSectionSelected, gadget.getIPlaceId(), gadget.getType());
                                // Collapsing is decided by the header row's own content
                                // visibility: visible means insert a hidden marker, hidden means
                                // delete it.
                                AppDatabase.getInstance(mContext).sectionDao().insertSectionGadgetTypeHidden(sectionGadgetTypeHidden);
                            } else {
                                //mostrar
                                AppDatabase.getInstance(mContext).sectionDao().deleteSectionGadgetTypeHidden(gadget.getIPlaceId(), idLastSectionSelected, gadget.getType());
                            }
                            // Rebinds from the header down so every row below re-reads the hidden
                            // flag from the database and updates its visibility.
                            GadgetAdapter.this.notifyItemRangeChanged(position, GadgetAdapter.this.gadgetsFiltered.size() - 1);
                            view.setClickable(true);
                        });
                    } else {
                        header.setVisibility(View.GONE);
                    }
                    break;
                // Widget mode shows each row's own type icon and keeps the header icon's space
                // with INVISIBLE rather than removing it.
                case "widget":

                    iconType.setImageDrawable(ContextCompat.getDrawable(mContext, gadgetType.getImage()));
                    iconHeader.setVisibility(View.INVISIBLE);
                    if (gadget.hasFirstElementNonNull())
                        sectionRow.setText(gadget.getElements().get(0).getSectionName());
                    typeName.setText(gadget.getName());

                    if (!gadget.getWidgets().isEmpty()) {
                        // The row may be recycled from a gadget with no widget, which hid it.
                        containerLayout.setVisibility(View.VISIBLE);
                        gadgetName.setText(gadget.getWidgets().get(0).getName());
                        int currentWidgetId = gadget.getWidgets().get(0).getWidgetId();
                        // The first row always opens its widget's group; a later one when its widget
                        // differs from the previous row's. After a row without widgets, header
                        // visibility is left as the recycled view had it.
                        if (showHeader || !gadgetsFiltered.get(position - 1).getWidgets().isEmpty()) {
                            boolean isDifferentWidgetId = showHeader ||
                                    currentWidgetId != gadgetsFiltered.get(position - 1).getWidgets().get(0).getWidgetId();
                            if (isDifferentWidgetId) {
                                header.setVisibility(View.VISIBLE);
                                if (gadget.hasFirstElementNonNull())
                                    sectionRow.setText(gadget.getElements().get(0).getSectionName());
                                gadgetName.setText(gadget.getWidgets().get(0).getName());
                            } else {
                                header.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        containerLayout.setVisibility(View.GONE);
                        header.setVisibility(View.GONE);
                    }
                    break;
            }

            //IMÁGENES(GRÁFICOS Y FAVORITOS)
            imageChart.setVisibility(gadget.hasChart() ? View.VISIBLE : View.GONE);

            // A null favourite flag is shown as not favourite.
            imageFavorite.setImageResource(gadget.getFavorite() != null && gadget.getFavorite() ? R.drawable.ic_star_black_48dp : R.drawable.ic_star_border_black_48dp);

            //Inicializar texto de valor y unidad
            value.setText("");
            // Text and sizes are reset on every bind because bind methods such as bindIrrigation
            // shrink the value text and others change unit gravity, and those settings would
            // otherwise stay on a recycled row.
            value.setTextSize(28);
            unit.setText("");
            unit.setTextSize(14);
            unit.setGravity(Gravity.BOTTOM);

            //CLICK LISTENERS
            imageFavorite.setOnClickListener(view -> handleClickFavorites(gadget, position));

            // The lambda captures this bind's gadget, so a recycled row always opens the chart of
            // the gadget now shown.
            imageChart.setOnClickListener(view -> handleClickChart(gadget));

            //Handle de posible estado de elemento de gadget erroneo
            handleLastStatusChange(gadget);

            // Runs last, so per-type binds can override the value, unit and chart-icon settings
            // made above (bindAdjustableBlind hides the chart icon this way).
            handleValue(gadget);

        }

        /**
         * Maneja el valor actual del gadget
         *
         * @param gadget
         */
        private void handleValue(Gadget gadget) {
            //Modificando el valor
            if (gadget.hasFirstElementNonNull()) {
                // Without a non-null first element nothing below runs, and the row keeps the empty
                // value text set in bindGadgetAtPosition. Otherwise the value text is set first,
                // and the per-type methods may replace or hide it.
                value.setText(gadget.getValueText());

                switch (gadget.getType()) {
                    case 1:
                        bindSensor(gadget);
                        break;
                    case 4:
                    case 6:
                    case 10:
                    case 21:
                    case 25:
                    case 53:
                    case 54:
                        bindSwitch(gadget);
                        break;
                    case 22:
                        bindIrrigation(gadget);
                        break;
                    case 14:
                    case 52:
                        bindDoor(gadget);
                        break;

                    case 3:
                        bindWindow(gadget);
                        break;

                    case 5:
                        bindBlind(gadget);
                        break;
                    // Shown on the generic input row with a degree sign raised to the top of the
                    // value; no other control is bound.
                    case 8:
                        unit.setText("\u00ba");
                        unit.setGravity(Gravity.TOP);
                        break;
                    case 47:
                        bindAdjustableBlind(gadget);
                        break;
                    case 46:
                        bindVariator(gadget);
                        break;
                    case 7:
                    case 11:
                    case 12:
                    case 36:
                        // These use the variator's row but not its controls: a row recycled from a
                        // variator must not keep its value or act on its element.
                        EditText etvalue = itemView.findViewById(R.id.etvalue);
                        etvalue.setText("");
                        etvalue.setOnEditorActionListener(null);
                        for (int id : new int[]{R.id.button_subir, R.id.button_bajar}) {
                            itemView.findViewById(id).setOnClickListener(null);
                            itemView.findViewById(id).setOnLongClickListener(null);
                        }
                        break;
                    case 48:
                        bindState(gadget);
                        break;
                    case 49:
                        bindLabel(gadget);
                        break;
                    case 50:
                        bindDimmer(gadget);
                        break;
                    case 45:
                    case 51:
                        bindEthernetAndCustom(gadget);
                        break;
                    case 23:
                        bindBoiler(gadget);
                        break;
                    case 24:
                        bindClima(gadget);
                        break;
                    case 9:
                        bindConsumptionMeter(gadget);
                        break;
                    case 55:
                        bindNacexaBonus(gadget);
                        break;
                }
            }
        }

        /**
         * Fills the four meter fields from getValuesConsumptionMeter in fixed order (indices 0 to
         * 3), so that array must hold at least four entries. The large value and unit are hidden
         * since the meter fields replace them.
         */
        private void bindConsumptionMeter(Gadget gadget) {
            TextView tv_power_avg_value = itemView.findViewById(R.id.tv_power_avg_value);
            TextView tv_intensity_value = itemView.findViewById(R.id.tv_intensity_value);
            TextView tv_voltage_value = itemView.findViewById(R.id.tv_voltage_value);
            TextView tv_total_consumption_value = itemView.findViewById(R.id.tv_total_consumption_value);
            String[] values = gadget.getValuesConsumptionMeter();
            tv_power_avg_value.setText(values[0]);
            tv_intensity_value.setText(values[1]);
            tv_voltage_value.setText(values[2]);
            tv_total_consumption_value.setText(values[3]);
            unit.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        }

        /**
         * Uses four label values (indices 0 to 3) from getValuesNacexaBonus and a separate integer
         * progress for the arc gauge.
         */
        private void bindNacexaBonus(Gadget gadget) {
            String[] values = gadget.getValuesNacexaBonus();
            TextView tvRemainingEnergy = itemView.findViewById(R.id.tvRemainingEnergy);
            TextView powerActual = itemView.findViewById(R.id.powerActual);
            TextView max = itemView.findViewById(R.id.max);
            TextView tvMaxValue = itemView.findViewById(R.id.tvMaxValue);

            ArcSeekBar arcSeekBar = itemView.findViewById(R.id.arcSeekBar);

            tvRemainingEnergy.setText(values[0]);
            tvMaxValue.setText(values[1]);
            powerActual.setText(values[2]);
            max.setText(values[3]);

            //ARCSEEKBAR
            try {
                // Progress picks both the arc colour and its fill; if getting or applying it
                // throws, the error is logged and the arc keeps whatever the recycled view showed.
                int progress = gadget.getValueProgressNacexaBonus();
                arcSeekBar.setProgressColor(Util.getColorBasedOnValue(progress));
                arcSeekBar.setProgress(progress);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getLocalizedMessage());
            }
            unit.setVisibility(View.GONE);
            value.setVisibility(View.GONE);

        }

        /**
         * Centres the unit literal next to the formatted value, replacing the raw value text set
         * in handleValue.
         */
        private void bindSensor(Gadget gadget) {
            unit.setGravity(Gravity.CENTER);
            unit.setText(gadget.getLiteral());//unidad
            value.setText(gadget.getValueFormatted());
        }

        /**
         * Reuses the door layout but hides its open button, so the row only displays state. Only
         * the exact string "0" counts as closed; any other formatted value shows the opened
         * window.
         */
        private void bindWindow(Gadget gadget) {
            value.setVisibility(View.GONE);
            Button buttonOpen = itemView.findViewById(R.id.button_open);
            buttonOpen.setVisibility(View.GONE);//Se oculta el botón
            ImageView iconDoor = itemView.findViewById(R.id.iv_door);
            //Dependiendo el valor del elemento se pone la imagen de ventana abierta o cerrada
            iconDoor.setImageDrawable(ContextCompat.getDrawable(mContext, gadget.getValueFormatted().equals("0") ? R.drawable.window_closed_gray : R.drawable.window_opened_gray));
        }

        /**
         * The three buttons map to the first three rules in order: up uses rule 0, stop rule 1,
         * down rule 2.
         */
        private void bindBlind(Gadget gadget) {
            RadioButton buttonUp = itemView.findViewById(R.id.button_subir);
            RadioButton buttonStop = itemView.findViewById(R.id.button_stop);
            RadioButton buttonDown = itemView.findViewById(R.id.button_bajar);
            // With fewer than three rules the buttons are disabled, and their listeners, possibly
            // left by a recycled row, cannot fire.
            if (gadget.getRules() != null && gadget.getRules().size() > 2) {
                buttonUp.setEnabled(true);
                buttonStop.setEnabled(true);
                buttonDown.setEnabled(true);
                // The tapped button is tinted white and checked while the others are cleared;
                // executeBlindRule puts it back to primary once the request ends.
                buttonUp.setOnClickListener(v -> {
                    buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setChecked(false);
                    buttonDown.setChecked(false);
                    executeBlindRule(String.valueOf(gadget.getRules().get(0).getRuleId()), gadget.getName(), v);
                });
                buttonStop.setOnClickListener(v -> {
                    buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    buttonUp.setChecked(false);
                    buttonDown.setChecked(false);
                    executeBlindRule(String.valueOf(gadget.getRules().get(1).getRuleId()), gadget.getName(), v);
                });
                buttonDown.setOnClickListener(v -> {
                    buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    buttonUp.setChecked(false);
                    buttonStop.setChecked(false);
                    executeBlindRule(String.valueOf(gadget.getRules().get(2).getRuleId()), gadget.getName(), v);
                });


            } else {
                buttonUp.setEnabled(false);
                buttonStop.setEnabled(false);
                buttonDown.setEnabled(false);
            }
        }

        /**
         * Runs a rule by id and, on success or failure, unchecks the button that was tapped and
         * restores its primary tint, so the highlight lasts only while the request is pending.
         * Failure also shows a snackbar naming the gadget.
         */
        private void executeBlindRule(String ruleId, String nameGadget, View v) {
            Api.executeRule(ruleId, new ApiCloudService.ApiCloudCallback() {
                @Override
                public void successful(retrofit2.Response response) {
                    // The guard lets the same callback serve callers whose clicked view is not a
                    // RadioButton.
                    if (v instanceof RadioButton) {
                        RadioButton rb = (RadioButton) v;
                        rb.setChecked(false);
                        rb.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    }
                }

                @Override
                public void fail(Throwable t) {
                    Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + nameGadget, 3000, itemView, true, mContext);
                    if (v instanceof RadioButton) {
                        RadioButton rb = (RadioButton) v;
                        rb.setChecked(false);
                        rb.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    }
                }
            });
        }

        /**
         * Holds the number field plus step buttons. Taps compute from the gadget's stored value,
         * not from the field, so several quick taps before the stored value changes send the same
         * number. Long presses step the field and then submit it through the editor action handler
         * below.
         */
        private void bindVariator(Gadget gadget) {//Items de variator
            Button buttonUp = itemView.findViewById(R.id.button_subir);//boton subir
            Button buttonDown = itemView.findViewById(R.id.button_bajar);//boton bajar
            // The first element is assumed present because handleValue only calls here when
            // hasFirstElementNonNull is true.
            String elementId = gadget.getElements().get(0).getElementId();
            EditText etvalue = itemView.findViewById(R.id.etvalue);
            // Shows the stored value, replacing any text from a recycled variator row.
            etvalue.setText(gadget.getValueFormatted());
            unit.setText(gadget.getLiteralParsed());
            unit.setVisibility(View.VISIBLE);
            // Focus is cleared and the keyboard hidden before sending, so a half-typed edit in the
            // field is left alone.
            buttonUp.setOnClickListener(v -> {//Click del botón arriba
                try {
                    etvalue.clearFocus();
                    Util.hideKeyboard(mContext, etvalue);
                    // Commas are turned into dots because Float.valueOf only accepts a dot.
                    // Example: "20,5" with step 0.5 becomes 21.0 and is sent as "21.0".
                    String newValue = Float.valueOf(Float.valueOf(gadget.getValueFormatted().replaceAll(",", ".")) + gadget.getStepValueVariator()).toString();
                    // Success does nothing here; the field keeps its current text.
                    Api.setValue(elementId, newValue, new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            // On failure, the gadget is reloaded from the database by id and
                            // server UUID. Its stored value is put back into the field and the
                            // in-memory first element.
                            Gadget newGadget = AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID());
                            newGadget = Gadget.getGadgetWithElements(newGadget);//recupero el gadget
                            etvalue.setText(newGadget.getValueFormatted());
                            gadget.getElements().get(0).setValue(newGadget.getElements().get(0).getValue());
                        }

                        @Override
                        public void successful(retrofit2.Response response) {

                        }
                    });
                } catch (Exception e) {
                    // Reached when the stored value does not parse as a float or the call throws;
                    // the same database reload as the failure callback puts the stored value back.
                    Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    Gadget newGadget = AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID());
                    newGadget = Gadget.getGadgetWithElements(newGadget);//recupero el gadget
                    etvalue.setText(newGadget.getValueFormatted());
                    gadget.getElements().get(0).setValue(newGadget.getElements().get(0).getValue());
                }
            });

            // Mirror of the up button, subtracting one step from the stored value.
            buttonDown.setOnClickListener(v -> {//Click del botón abajo
                try {
                    etvalue.clearFocus();
                    Util.hideKeyboard(mContext, etvalue);
                    // Example: "20,5" with step 0.5 becomes 20.0 and is sent as "20.0".
                    String newValue = Float.valueOf(Float.valueOf(gadget.getValueFormatted().replaceAll(",", ".")) - gadget.getStepValueVariator()).toString();
                    Api.setValue(elementId, newValue, new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            Gadget newGadget = AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID());
                            newGadget = Gadget.getGadgetWithElements(newGadget);//recupero el gadget
                            etvalue.setText(newGadget.getValueFormatted());
                            gadget.getElements().get(0).setValue(newGadget.getElements().get(0).getValue());
                        }

                        @Override
                        public void successful(retrofit2.Response response) {

                        }
                    });

                } catch (Exception e) {
                    Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    Gadget newGadget = AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID());
                    newGadget = Gadget.getGadgetWithElements(newGadget);//recupero el gadget
                    etvalue.setText(newGadget.getValueFormatted());
                    gadget.getElements().get(0).setValue(newGadget.getElements().get(0).getValue());
                }
            });

            // Returning true consumes the long press, so releasing the button runs no click. The
            // ticks only count steps in the field; the value it shows when the button is let go is
            // then sent as a typed one is. For example, start 20, step 1, three ticks show and send
            // 23.
            buttonUp.setOnLongClickListener(view -> {
                // Each long press creates its own Timer.
                Timer timer = new Timer();
                // The timer fires at once and then every 250 ms. It leaves the gadget's elements
                // as they are. It cancels itself on the first tick after the button is no longer
                // pressed, and every long press starts a new Timer thread.
                timer.schedule(new TimerTask() {
                    private int steps;

                    @Override
                    public void run() {
                        if (buttonUp.isPressed()) {
                            // Steps count from the stored value, not from what the field shows, so
                            // ticks never compound: start 20, step 1, tick three shows 23.
                            String newValue = String.valueOf(Float.valueOf(gadget.getValueFormatted().replaceAll(",", ".")) + ++steps * gadget.getStepValueVariator());
                            new Handler(Looper.getMainLooper()).post(() -> etvalue.setText(newValue));
                        } else {
                            timer.cancel();
                            // Submitting through onEditorAction routes the final value through the
                            // same compare-and-send path as typed input.
                            new Handler(Looper.getMainLooper()).post(() -> etvalue.onEditorAction(EditorInfo.IME_ACTION_DONE));
                        }
                    }
                }, 0, 250);
                // Consumes the long press so the normal click handler does not also send a single
                // step.
                return true;
            });

            // Same scheme as the up button, counting steps downward from the stored value.
            buttonDown.setOnLongClickListener(view -> {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    private int steps;

                    @Override
                    public void run() {
                        if (buttonDown.isPressed()) {
                            String newValue = String.valueOf(Float.valueOf(gadget.getValueFormatted().replaceAll(",", ".")) - ++steps * gadget.getStepValueVariator());
                            new Handler(Looper.getMainLooper()).post(() -> etvalue.setText(newValue));
                        } else {
                            timer.cancel();
                            new Handler(Looper.getMainLooper()).post(() -> etvalue.onEditorAction(EditorInfo.IME_ACTION_DONE));
                        }
                    }
                }, 0, 250);
                return true;
            });


            // DONE sends the field only when it differs numerically from the stored value. Any
            // other action restores the stored value and returns false.
            etvalue.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // An empty or blank field sends nothing and shows the stored value again.
                        if (!etvalue.getText().toString().trim().isEmpty()) {
                            // Both sides are compared as Float after swapping commas for dots, so
                            // "20" and "20,0" count as equal and no request goes out.
                            Float value1 = Float.valueOf(etvalue.getText().toString().replaceAll(",", "."));
                            Float value2 = Float.valueOf(gadget.getValueFormatted().replaceAll(",", "."));
                            if (!value1.equals(value2)) {
                                // The typed text is sent with its decimal comma turned into a dot,
                                // not as the parsed Float, so "21,50" is sent as "21.50".
                                Api.setValue(elementId, etvalue.getText().toString().replaceAll(",", "."), new ApiCloudService.ApiCloudCallback() {
                                    @Override
                                    public void fail(Throwable t) {
                                        Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                                        etvalue.setText(gadget.getValueFormatted());

                                    }

                                    @Override
                                    public void successful(retrofit2.Response response) {

                                    }
                                });
                            }

                        } else {
                            // Blank input is restored here before the keyboard is hidden below.
                            etvalue.setText(gadget.getValueFormatted());
                        }
                        Util.hideKeyboard(v.getContext(), v);
                        v.clearFocus();

                        // Returning true consumes DONE, so the default editor behaviour does not
                        // run after the value is handled.
                        return true;
                    } catch (Exception e) {
                        // A non-numeric entry ends up here, and then falls through to restore the
                        // stored value and return false.
                        Log.e(TAG, "" + e.getLocalizedMessage());
                    }


                }
                etvalue.setText(gadget.getValueFormatted());
                return false;
            });

            // The cursor is only made visible on tap; what hides it is set outside this method.
            etvalue.setOnClickListener(v -> etvalue.setCursorVisible(true));


        }

        /**
         * Drives the second element of the gadget: up, stop and down send fixed values, and
         * tapping the percentage opens a 25 %-step picker. The first element supplies only the
         * shown percentage.
         */
        private void bindAdjustableBlind(Gadget gadget) {
            TextView percentageBlind = itemView.findViewById(R.id.tv_percentage_blind);

            RadioButton buttonUpAdjust = itemView.findViewById(R.id.button_subir_adjust);
            RadioButton buttonStopAdjust = itemView.findViewById(R.id.button_stop_adjust);
            RadioButton buttonDownAdjust = itemView.findViewById(R.id.button_bajar_adjust);
            ImageView iv_chart = itemView.findViewById(R.id.iv_chart);
            // Hides the chart icon that bindGadgetAtPosition just set, since this runs after it.
            iv_chart.setVisibility(View.GONE);
            //array de valores que se deben enviar modificando el valor del elemento 2 del gadget de persiana regulable
            int[] arrayOfValues = {0, -1, Constants.VALUE_CLOSED_BLIND};
            // The percentage text comes from the first element, while all commands below go to the
            // second.
            percentageBlind.setText(gadget.getValueText());
            unit.setGravity(Gravity.BOTTOM);
            unit.setText("%");
            // Without a second element no listeners are attached, so the buttons and percentage do
            // nothing beyond what the recycled view already holds.
            if (gadget.hasSecondElementNonNull()) {
                String idElement = gadget.getElements().get(1).getElementId();
                // Sends value 0 to the second element; the tapped button stays white and checked
                // until the callback resets it.
                buttonUpAdjust.setOnClickListener(v -> {
                    buttonUpAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    buttonDownAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStopAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStopAdjust.setChecked(false);
                    buttonDownAdjust.setChecked(false);
                    // Both callbacks uncheck the button and restore its tint, so success and
                    // failure look the same except for the failure snackbar.
                    Api.setValue(idElement, String.valueOf(arrayOfValues[0]), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {
                            buttonUpAdjust.setChecked(false);
                            buttonUpAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }

                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            buttonUpAdjust.setChecked(false);
                            buttonUpAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                    });

                });
                // Stop clears the other two buttons before sending -1, so only one button ever
                // looks active.
                buttonStopAdjust.setOnClickListener(v -> {
                    buttonUpAdjust.setChecked(false);
                    buttonDownAdjust.setChecked(false);
                    buttonUpAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonDownAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStopAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    // -1 is the second entry of arrayOfValues and is sent as the string "-1".
                    Api.setValue(idElement, String.valueOf(arrayOfValues[1]), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {
                            buttonStopAdjust.setChecked(false);
                            buttonStopAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }

                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            buttonStopAdjust.setChecked(false);
                            buttonStopAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                    });

                });
                // Down sends Constants.VALUE_CLOSED_BLIND, the third entry of arrayOfValues.
                buttonDownAdjust.setOnClickListener(v -> {
                    buttonUpAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStopAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonDownAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    buttonUpAdjust.setChecked(false);
                    buttonStopAdjust.setChecked(false);
                    Api.setValue(idElement, String.valueOf(arrayOfValues[2]), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {
                            buttonDownAdjust.setChecked(false);
                            buttonDownAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }

                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            buttonDownAdjust.setChecked(false);
                            buttonDownAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                    });

                });

                // Opens a dialog whose seekbar works in steps of 25 %: position times 25 is what
                // gets sent.
                percentageBlind.setOnClickListener(v -> {
                    //Creamos el View (Inflamos) para el Pop Up o Dialogo
                    View dialogView = View.inflate(v.getContext(), R.layout.dialog_gadget_adjustable_store, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    SeekBar seekBar = dialogView.findViewById(R.id.seekBar);
                    TextView tvpercentage = dialogView.findViewById(R.id.tvpercentage);
                    // The label first shows the exact stored value, while the seekbar shows the
                    // nearest lower step, so the two can disagree until the bar is moved.
                    tvpercentage.setText("Porcentaje: ".concat(gadget.getValueFormatted()).concat("%"));
                    //redondear el valor
                    int roundingProgress = Float.valueOf(gadget.getValueFormatted().replaceAll(",", ".")).floatValue() != 0 ? (Math.round(Float.valueOf(gadget.getValueFormatted().replaceAll(",", "."))) / 25) : 0;
                    // Position is the rounded value divided by 25 with integer division, which
                    // rounds down. "62,4" rounds to 62 and gives position 2, which is 50 %.
                    seekBar.setProgress(roundingProgress);
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Rewrites the label as position times 25, so moving to 3 reads 75 %.
                            tvpercentage.setText("Porcentaje: ".concat("" + (progress * 25)).concat("%"));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    builder.setTitle("Elige un porcentaje");

                    builder.setView(dialogView)
                            .setPositiveButton("Aceptar", (dialog, id) -> {
                                // Sends the chosen step as an integer percentage; success leaves
                                // the row unchanged.
                                Api.setValue(idElement, String.valueOf(seekBar.getProgress() * 25), new ApiCloudService.ApiCloudCallback() {
                                    @Override
                                    public void successful(retrofit2.Response response) {

                                    }

                                    @Override
                                    public void fail(Throwable t) {
                                        Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                                    }
                                });
                            })
                            .setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
                    // Crea y muestra el AlertDialog
                    builder.show();
                });
            }

        }

        /**
         * Only the exact value "0" shows the closed door; any other value shows it open.
         */
        private void bindDoor(Gadget gadget) {
            value.setVisibility(View.GONE);
            Button buttonOpen = itemView.findViewById(R.id.button_open);
            ImageView iconDoor = itemView.findViewById(R.id.iv_door);
            //Dependiendo el valor del elemento se pone la imagen de puerta abierta o cerrada
            iconDoor.setImageDrawable(ContextCompat.getDrawable(mContext, gadget.getValueFormatted().equals("0") ? R.drawable.door_closed : R.drawable.door_opened));
            // Made visible again because bindWindow hides it on the same layout and the row may be
            // recycled from a window gadget.
            buttonOpen.setVisibility(View.VISIBLE);
            buttonOpen.setOnClickListener(v -> {//Click listener del botón abrir, ejecuta la regla
                // The button acts only when the first rule exists and has a non-zero id; otherwise
                // a tap does nothing.
                if (gadget.getRules().size() > 0 && gadget.getRules().get(0).getRuleId() != 0) {
                    Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {

                        }

                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                        }
                    });
                }
            });
        }

        /**
         * Shows a coloured circle: green when the value parses to anything other than zero, red
         * for zero.
         */
        private void bindState(Gadget gadget) {
            ImageView iv_state = itemView.findViewById(R.id.iv_state);
            // The row may be recycled from a custom gadget (45, 51), whose tap must not stay on it
            iv_state.setOnClickListener(null);
            // The drawable is reset because a recycled custom-gadget row would have its bitmap
            // icon in this view.
            iv_state.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_circle_black_48dp));
            //Dependiendo el valor del elemento se pone el círculo rojo o verde
            if (Float.valueOf(gadget.getValueFormatted()) != 0)
                iv_state.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorGreenDarkState));
            else
                iv_state.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorRedDarkState));
        }

        /**
         * Free-text field sent to the first element when DONE is pressed; any editor action
         * returns true, so the default editor handling never runs.
         */
        private void bindLabel(Gadget gadget) {
            EditText etvalue = itemView.findViewById(R.id.etvalue);
            etvalue.setText(gadget.getValueFormatted());
            unit.setGravity(Gravity.CENTER);
            // The listener is replaced on every bind, so it always refers to the current gadget.
            etvalue.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!etvalue.getText().toString().trim().isEmpty()) {
                        String changedValue = etvalue.getText().toString();
                        String elementId = gadget.getElements().get(0).getElementId();
                        // Compares the raw text with the element's raw value, not the formatted
                        // one, so an equal edit sends nothing.
                        if (!changedValue.equals(gadget.getElements().get(0).getValue())) {
                            Api.setValue(elementId, etvalue.getText().toString(), new ApiCloudService.ApiCloudCallback() {
                                @Override
                                public void fail(Throwable t) {
                                    etvalue.setText(gadget.getValueFormatted());
                                }

                                @Override
                                public void successful(retrofit2.Response response) {
                                }
                            });
                        }
                    } else {
                        // A blank entry is not sent; the stored value is shown again.
                        etvalue.setText(gadget.getValueFormatted());
                    }
                    v.clearFocus();
                    Util.hideKeyboard(v.getContext(), v);
                    return true;
                }
                // Actions other than DONE discard the edit and show the stored value.
                etvalue.setText(gadget.getValueFormatted());
                return true;
            });
        }

        /**
         * Seekbar control whose positions are steps above the minimum. The whole bind is wrapped
         * in one try, so a failure partway leaves later parts unbound. The shared dimmerLock
         * decides whether the seekbar is usable and whether the row may be swiped open.
         */
        private void bindDimmer(Gadget gadget) {//Items de dimmer
            try {
                //BOTONES
                ImageButton imageButton = itemView.findViewById(R.id.image_button_lock_row);
                //SEEKBAR
                SeekBar seekBar = itemView.findViewById(R.id.seekBar);
                //con el dimmer desbloqueado se impide desplazar el item de lado a lado
                swipeLayout.setLockDrag(!dimmerLock);
                //Modificamos el seekbar activandolo o desactivandolo
                seekBar.setEnabled(!dimmerLock);
                //Modificamos la opacidad del seekbar
                seekBar.setAlpha(dimmerLock ? 0.5f : 1.0f);
                //Añadimos imagen de candado cerrado o abierto en función del valor de dimmerLock
                imageButton.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), dimmerLock ? R.drawable.locked : R.drawable.unlocked));
                //si hacemos click en el botón
                imageButton.setOnClickListener(view -> {
                    //cerramos posible estado abierto del item
                    swipeLayout.close(true);
                    //cambiamos el valor de dimmerLock
                    dimmerLock = !dimmerLock;
                    //Activamos/Desactivamos el seekbar
                    seekBar.setEnabled(!dimmerLock);
                    //Cambiamos la opacidad del seekbar
                    seekBar.setAlpha(dimmerLock ? 0.5f : 1.0f);
                    //si está bloqueado, podremos desplazar el item; en caso contrario, no.
                    swipeLayout.setLockDrag(!dimmerLock);
                    //Cambiamos la imagen del botón en función del estado
                    imageButton.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), dimmerLock ? R.drawable.locked : R.drawable.unlocked));

                });

                // The value text shows the stored value until the user moves the bar.
                value.setText(gadget.getValueFormatted());
                seekBar.incrementProgressBy(gadget.getStepValueDimmer());
                // setMax runs before setProgress because progress is clamped to the max. Positions
                // count steps from the minimum: min 10, max 100, step 10 gives 9 positions, and a
                // value of 40 sits at position 3. A step of 0, or a value that is not an integer
                // string, throws here; the outer catch logs it and the rest of the row stays unbound.
                seekBar.setMax((gadget.getMaximumValueDimmer() - gadget.getMinimumValueDimmer()) / gadget.getStepValueDimmer());//Se hace division del maximo entre la opciones que tenemos
                seekBar.setProgress((Integer.valueOf(gadget.getValueFormatted()) - gadget.getMinimumValueDimmer()) / gadget.getStepValueDimmer());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The shown and sent value is the minimum plus position times step. Position 3
                        // with min 10 and step 10 gives 40.
                        value.setText(String.valueOf(Math.round(gadget.getMinimumValueDimmer() + progress * gadget.getStepValueDimmer())));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The first element receives the new value only when the touch ends, so
                        // dragging shows values without sending them.
                        String id = gadget.getElements().get(0).getElementId();
                        // Sent value is minimum plus position times step: position 3 with min 10
                        // and step 10 sends "40".
                        Api.setValue(id, String.valueOf(gadget.getMinimumValueDimmer() + (seekBar.getProgress()) * gadget.getStepValueDimmer()), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(retrofit2.Response response) {

                            }

                            @Override
                            public void fail(Throwable t) {
                                Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                                value.setText(gadget.getValueFormatted());
                                // On failure both the text and the bar go back to the stored
                                // value.
                                seekBar.setProgress((Integer.valueOf(gadget.getValueFormatted()) - gadget.getMinimumValueDimmer()) / gadget.getStepValueDimmer());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Logs any failure of the bind (for example a zero step), leaving the rest of the
                // row as the recycled view had it.
                Log.e(TAG, "" + e.getMessage());
            }

        }

        /**
         * Shows a bitmap icon from external storage and makes it a link or a rule trigger. The
         * exact value "0" picks the disabled icon path; any other value picks the active one.
         */
        private void bindEthernetAndCustom(Gadget gadget) {
            //Dependiendo el valor del elemento se pone la imagen activo o desactivo
            ImageView image = itemView.findViewById(R.id.iv_state);
            image.clearColorFilter();
            // A recycled row must not keep another gadget's link or rule; with neither, a tap does
            // nothing.
            image.setOnClickListener(null);
            // Util.getNameResourceIcon turns the chosen icon path into the name passed to
            // ImageUtils for loading.
            Bitmap bitmap = ImageUtils.loadImageFromExternalStorage(mContext, Util.getNameResourceIcon(gadget.getValueFormatted().equals("0") ? gadget.getIconPathDisabled() : gadget.getIconPathActive()));
            image.setImageBitmap(bitmap);
            //Si el atributo literal es un link se pone un listener de click para abrirlo; si no, para ejecutar la regla
            if (URLUtil.isValidUrl(gadget.getLiteral())) {
                // A literal that URLUtil accepts as a URL is opened with ACTION_VIEW, and this
                // takes priority over any rule.
                image.setOnClickListener(v -> {
                    Intent intent = new
                            Intent(android.content.Intent.ACTION_VIEW, Uri.parse(gadget.getLiteral()));
                    // Started from the application context, so it needs a task of its own
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IplaceApplication.getInstance().startActivity(intent);
                });
            } else {
                // Otherwise the first rule runs on tap, but only if it exists and has a non-zero
                // id.
                if (gadget.getRules().size() > 0 && gadget.getRules().get(0).getRuleId() != 0) {
                    image.setOnClickListener(v -> {
                        Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(retrofit2.Response response) {

                            }

                            @Override
                            public void fail(Throwable t) {
                                Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + ": " + gadget.getName(), 3000, itemView, true, mContext);
                            }
                        });
                    });


                }
            }
        }

        /**
         * Comprueba se el gadget tiene o no habilitada la confirmación de la ejecución de la regla asociada
         * y si la regla se ejecuta correctamente
         *
         * @param gadget
         * @param rbOff
         * @param rbOn
         */
        private void executeSwitchRule(Gadget gadget, RadioButton rbOff, RadioButton rbOn) {
            // Both switch buttons call here and always run the first rule, whichever side was
            // tapped. With confirmation enabled the rule waits for a Yes in a dialog; otherwise it
            // runs at once.
            if (gadget.getConfirm()) {

                // The dialog is built on mContext, the adapter's context, so it needs a context
                // that can show dialogs.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);

                // Title
                dialogBuilder.setTitle(mContext.getResources().getString(R.string.action));

                // Message
                dialogBuilder.setMessage(mContext.getResources().getString(R.string.check_action));

                // Yes runs the first rule; on success the buttons keep the user's choice until a
                // later bind.
                dialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.check_yes), (dialog, choice) -> {
                    //Se ejecuta la primera regla del gadget
                    Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {

                        }

                        @Override
                        public void fail(Throwable t) {
                            // The tap already checked a button, so on failure both are reset from
                            // the stored value: "0" means off.
                            rbOff.setChecked(gadget.getValueFormatted().equals("0"));
                            rbOn.setChecked(!gadget.getValueFormatted().equals("0"));
                            Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + ": " + gadget.getName(), 3000, itemView, true, mContext);
                        }
                    });
                });
                // No undoes the tapped selection the same way, from the stored value.
                dialogBuilder.setNegativeButton("No", (dialog, choice) -> {
                    dialog.cancel();
                    rbOff.setChecked(gadget.getValueFormatted().equals("0"));
                    rbOn.setChecked(!gadget.getValueFormatted().equals("0"));
                });
                // Gravity can only be changed after show() creates the dialog's views.
                AlertDialog confirmDialog = dialogBuilder.show();
                ((TextView) confirmDialog.findViewById(android.R.id.message)).setGravity(Gravity.START);
                // The platform title view is looked up by name and may be missing, so it is
                // null-checked before use.
                TextView textView = confirmDialog.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
                if (textView != null) {
                    textView.setGravity(Gravity.START);
                }

            } else {
                // Without confirmation the rule runs immediately; failure restores the buttons
                // from the stored value.
                Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(retrofit2.Response response) {

                    }

                    @Override
                    public void fail(Throwable t) {
                        rbOff.setChecked(gadget.getValueFormatted().equals("0"));
                        rbOn.setChecked(!gadget.getValueFormatted().equals("0"));
                        Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                    }
                });

            }

        }

        /**
         * Checks the off button when the formatted value is exactly "0" and the on button for any
         * other value.
         */
        private void bindSwitch(Gadget gadget) {
            value.setVisibility(View.GONE);
            //Dependiendo el valor del elemento se marca el botón de apagado o el de encendido
            RadioButton rbOff = itemView.findViewById(R.id.rb_off);
            RadioButton rbOn = itemView.findViewById(R.id.rb_on);
            // Checked state is set before the listeners are set, so it reflects the stored value
            // and runs no rule.
            rbOff.setChecked(gadget.getValueFormatted().equals("0"));
            rbOn.setChecked(!gadget.getValueFormatted().equals("0"));
            //Si tiene reglas, al pulsar cualquiera de los botones se ejecuta la primera regla del gadget
            if (gadget.getRules() != null && !gadget.getRules().isEmpty()) {
                // Both buttons run the same first rule, so tapping either side toggles through the
                // gadget's one rule.
                rbOff.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
                rbOn.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
            } else {
                // A recycled row may carry another gadget's rule.
                rbOff.setOnClickListener(null);
                rbOn.setOnClickListener(null);
            }
        }

        /**
         * Same on/off binding as bindSwitch, plus an accumulated reading in litres when a second
         * element exists.
         */
        private void bindIrrigation(Gadget gadget) {
            value.setVisibility(View.GONE);
            RadioButton rbOff = itemView.findViewById(R.id.rb_off);
            RadioButton rbOn = itemView.findViewById(R.id.rb_on);
            rbOff.setChecked(gadget.getValueFormatted().equals("0"));
            rbOn.setChecked(!gadget.getValueFormatted().equals("0"));

            // Listeners are cleared when there are no rules, since a recycled row may hold another
            // gadget's rule.
            if (gadget.getRules() != null && !gadget.getRules().isEmpty()) {
                rbOff.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
                rbOn.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
            } else {
                rbOff.setOnClickListener(null);
                rbOn.setOnClickListener(null);
            }
            // The value view, hidden at the start of this method, comes back at a smaller size to
            // show the accumulated amount with "L" appended.
            if (gadget.hasSecondElementNonNull()) {
                value.setVisibility(View.VISIBLE);
                value.setTextSize(16);
                value.setText(gadget.valueIrrigationAcum().concat("L"));
            }

        }


        /**
         * Fills the boiler circuit row from getValuesBoilerCircuit, using indices 1 to 5; index 0
         * is not shown here. The main value is the formatted first-element value.
         */
        private void bindBoiler(Gadget gadget) {//Items de boilerCircuit

            unit.setGravity(Gravity.TOP);
            //TextViews
            TextView tvGadgetReturn = itemView.findViewById(R.id.tv_gadget_return);//TV de retorno
            TextView tvGadgetEnter = itemView.findViewById(R.id.tv_gadget_enter);//TV de enter
            TextView tvGadgetOpening = itemView.findViewById(R.id.tv_gadget_opening);//TV de opening
            TextView tvGadgetObjetive = itemView.findViewById(R.id.tv_gadget_objetive);//TV de objetive

            //ImageView
            ImageView imageStatus = itemView.findViewById(R.id.image_status);//ImageView con el status

            //array valores de boiler circuit
            String[] values = gadget.getValuesBoilerCircuit();

            // Index 1 goes to the return field, 2 to the enter field, 4 to the opening field and 5
            // to the objective field.
            tvGadgetReturn.setText(values[1]);
            tvGadgetEnter.setText(values[2]);
            tvGadgetOpening.setText(values[4]);
            tvGadgetObjetive.setText(values[5]);
            // Index 3 must be exactly "1" for the status image to appear; anything else hides it.
            imageStatus.setVisibility(values[3].equals("1") ? View.VISIBLE : View.GONE);
            value.setText(gadget.getValueFormatted());
            unit.setVisibility(View.GONE);
            value.setVisibility(View.VISIBLE);

        }

        /**
         * Shows the current temperature and the desired one, with plus and minus buttons that
         * nudge the desired value in steps of 0.1 on the second element.
         */
        private void bindClima(Gadget gadget) {
            unit.setVisibility(View.GONE);
            unit.setGravity(Gravity.TOP);
            TextView desiredValue = itemView.findViewById(R.id.desired_value);//TV de valor deseado
            ImageView imageStatus = itemView.findViewById(R.id.image_status);//ImageView con el status
            // The status image is hidden only when the switch value is exactly "0".
            imageStatus.setVisibility(gadget.valueSwitchTemperature().equals("0") ? View.GONE : View.VISIBLE);
            value.setText(gadget.getValueFormatted());
            desiredValue.setText(gadget.getDesiredValueTemperature());
            // Without a second element no buttons are bound, so taps do nothing unless a recycled
            // row left listeners behind.
            if (gadget.hasSecondElementNonNull()) {
                String idDesiredValueElement = gadget.getElements().get(1).getElementId();
                Button buttonUp = itemView.findViewById(R.id.button_subir);//boton mas
                Button buttonDown = itemView.findViewById(R.id.button_bajar);//boton menos
                buttonUp.setOnClickListener(v -> {
                    // Reads the number currently displayed, not the stored value, and adds 0.1 as
                    // a float. The display is not updated on success, so repeated taps send the
                    // same number until a rebind.
                    String desiredValueModified = String.valueOf(Float.valueOf(Float.valueOf(desiredValue.getText().toString().replaceAll(",", ".")) + 0.1f));//cambiar valor
                    Api.setValue(idDesiredValueElement, desiredValueModified, new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {

                        }

                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            // On failure the desired-value text is reset to the stored
                            // temperature.
                            desiredValue.setText(gadget.getDesiredValueTemperature());
                        }
                    });
                });
                buttonDown.setOnClickListener(v -> {
                    // Same as the up button but subtracting 0.1.
                    String desiredValueModified = String.valueOf(Float.valueOf(Float.valueOf(desiredValue.getText().toString().replaceAll(",", ".")) - 0.1f));//cambiar valor
                    Api.setValue(idDesiredValueElement, desiredValueModified, new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(retrofit2.Response response) {

                        }

                        @Override
                        public void fail(Throwable t) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                            desiredValue.setText(gadget.getDesiredValueTemperature());
                        }
                    });
                });
            }
        }

        /**
         * Añade el icono de estado erroneo si es necesario.
         *
         * @param gadget gadget que trata
         */
        private void handleLastStatusChange(Gadget gadget) {
            // Only layouts with an image_erroneous view show the error marker; others skip this.
            if (itemView.findViewById(R.id.image_erroneous) != null) {
                ImageView imageErroneous = itemView.findViewById(R.id.image_erroneous);
                if (gadget.isAnyElementErroneous()) {
                    imageErroneous.setVisibility(View.VISIBLE);
                    // The time is read at bind, so the snackbar shows the value from when the row
                    // was last bound.
                    String dateTime = gadget.getLastStatusChangeFirstErroneousElement();
                    // Tapping shows a red snackbar naming the gadget, adding the time only when it
                    // is non-empty.
                    imageErroneous.setOnClickListener(v -> {
                        String msg = mContext.getString(R.string.erroneous_state_msg1).concat(" ").concat(gadget.getName());
                        if (dateTime != null && !dateTime.isEmpty()) {
                            msg = msg.concat(" ").concat(mContext.getString(R.string.erroneous_state_msg2).concat(" ").concat(dateTime));
                        }
                        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorRed));
                        snackbar.show();
                    });
                } else {
                    imageErroneous.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Builds the chart dialog in code: an optional element picker and divider, then a WebView.
         * ChartUtils draws the first chart element or, when there is none, an empty chart.
         */
        private void handleClickChart(Gadget gadget) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            WebView myWebView = new WebView(mContext);

            // A missing chart element renders an empty chart rather than leaving the WebView
            // blank.
            Element element = gadget.getFirstElementChart();
            if (element != null) {
                ChartUtils.renderChart(myWebView, element, gadget);
            } else {
                ChartUtils.renderEmptyChart(myWebView);
            }
            // The picker is added only when there are named chart elements, and its position
            // indexes getElementByIndexChart.
            if (!gadget.getNamesChartElement().isEmpty()) {
                // Spinner element
                Spinner spinner = new Spinner(mContext);
                // Spinner Drop down elements
                spinner.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, gadget.getNamesChartElement()));
                linearLayout.addView(spinner);
                // Each selection redraws the same WebView in place; an index with no element
                // renders the empty chart.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (gadget.getElementByIndexChart(position) != null) {
                            ChartUtils.renderChart(myWebView, gadget.getElementByIndexChart(position), gadget);
                        } else {
                            ChartUtils.renderEmptyChart(myWebView);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // A 2-pixel black divider with a 16-pixel bottom margin separates the picker from
                // the chart.
                View view = new View(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                view.setLayoutParams(params);

                view.setBackgroundColor(Color.BLACK);
                Util.setMargins(view, 0, 0, 0, 16);
                linearLayout.addView(view);
            }
            // The WebView is added last so it sits below the picker when there is one.
            linearLayout.addView(myWebView);
            // The dialog can be dismissed by back or outside tap and has no title.
            Dialog chartDialog = new Dialog(mContext, R.style.Theme_Dialog_100);
            chartDialog.setCancelable(true);
            chartDialog.setTitle(null);
            chartDialog.setContentView(linearLayout);
            chartDialog.show();
        }

        /**
         * Permite controlar si se ha marcado o no como favorito un widget y modificarlo en la BBDD
         *
         * @param gadget   se recibe el gadget
         * @param position se recibe la posicion del gadget
         */
        private void handleClickFavorites(Gadget gadget, int position) {
            // Favourites are counted per iPlace before deciding. Adding is refused once the count
            // is above 11, so the twelfth favourite is still accepted but a thirteenth is not.
            int favoritesAmount = AppDatabase.getInstance(mContext).gadgetDao().countFavorites(gadget.getIPlaceId());
            // An already-favourite gadget is always removable, whatever the count.
            if (gadget.getFavorite() != null && gadget.getFavorite()) {
                removeGadgetFavorite(gadget, position);
            } else if (favoritesAmount > 11) {
                Util.showSnackBarMessage(mContext.getString(R.string.favorites_limit), 3000, itemView, false, mContext);
            } else {
                addGadgetFavorite(gadget, position);
            }
        }

        /**
         * Añade el gadget al listado de favoritos de la plataforma.
         *
         * @param gadget   gadget que se busca añadir
         * @param position posición en lista de gadgets
         */
        private void addGadgetFavorite(Gadget gadget, int position) {
            // When logged into the cloud, the platform receives the full id list including this
            // gadget, and the local flag changes only after it succeeds.
            if (MySharedPreferences.isCloudLogged()) {
                //recuperar lista actual favoritos desde plataformas
                List<Integer> idGadgets = AppDatabase.getInstance(mContext).gadgetDao().selectAllFavoriteGadgetsIds(MySharedPreferences.getLoggedServerUUID());
                //añadir item actual
                idGadgets.add(gadget.getGadgetId());
                //solicitar favoritos a plataforma
                ApiCloudService.getInstance().updateFavoriteGadgets(idGadgets, new ApiCloudService.ApiSimple2Callback() {
                    @Override
                    public void success() {
                        markGadgetAsFavorite(gadget, position);
                    }

                    @Override
                    public void fail() {
                        Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_added_fail), 2000, itemView, true, mContext);
                    }
                });

            } else {
                // Without a cloud login the favourite is stored locally straight away.
                markGadgetAsFavorite(gadget, position);
            }
        }

        /**
         * Persiste en la BBDD local el gadget como favorito
         *
         * @param gadget  gadget que se debe persistir
         * @param position posición en lista de gadgets
         */
        private void markGadgetAsFavorite(Gadget gadget, int position) {
            // The in-memory flag, the database row, the home widget and the row view are all
            // updated so they agree.
            gadget.setFavorite(true);
            AppDatabase.getInstance(mContext).gadgetDao().updateFavorite(true, gadget.getGadgetId(), gadget.getIPlaceId());
            MainActivityCloud.updateWidgetFavorites();
            // Only this row is redrawn, to swap the star icon.
            GadgetAdapter.this.notifyItemChanged(position);
            Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_added), 2000, itemView, false, mContext);
        }

        /**
         * Elimina de la BBDD el gadget como favorito
         *
         * @param gadget   gadget que se busca eliminar de favorito
         * @param position posición en lista de gadgets
         */
        private void removeGadgetFavorite(Gadget gadget, int position) {
            // The cloud receives every favourite id except this gadget's; the local flag is
            // cleared only on success.
            if (MySharedPreferences.isCloudLogged()) {
                //recuperar lista de favoritos
                List<Integer> idGadgets = AppDatabase.getInstance(mContext).gadgetDao().selectAllFavoriteGadgetsIdsBut(MySharedPreferences.getLoggedServerUUID(), gadget.getGadgetId());
                //solicitar actualización favoritos
                ApiCloudService.getInstance().updateFavoriteGadgets(idGadgets, new ApiCloudService.ApiSimple2Callback() {
                    @Override
                    public void success() {
                        markGadgetRemoveFavorite(gadget, position);
                    }

                    @Override
                    public void fail() {
                        Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_removed_fail), 2000, itemView, true, mContext);
                    }
                });
            } else {
                // Without a cloud login the favourite is removed locally straight away.
                markGadgetRemoveFavorite(gadget, position);
            }
        }
        /**
         * Persiste en la BBDD local el gadget como NO favorito
         *
         * @param gadget  gadget que se busca eliminar de favorito
         * @param position posición en lista de gadgets
         */
        private void markGadgetRemoveFavorite(Gadget gadget, int position) {
            // The gadget is still marked favourite when this runs, so the database receives false.
            AppDatabase.getInstance(mContext).gadgetDao().updateFavorite(!gadget.getFavorite(), gadget.getGadgetId(), gadget.getIPlaceId());

            MainActivityCloud.updateWidgetFavorites();
            Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_removed), 2000, itemView, false, mContext);

            // The in-memory flag is cleared after the database write and the widget update.
            gadget.setFavorite(false);

            // In favourites-only mode the gadget must leave the list, so the whole list is
            // refreshed; in other modes only the star changes.
            if (MySharedPreferences.isFavoritesSelected()) {
                //si está en modo filtro de favoritos podemos eliminar el gadget
                GadgetAdapter.this.notifyDataSetChanged();
                // removeIf needs API level 24 (Build.VERSION_CODES.N), so on older devices the
                // gadget stays in the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final int gadgetId = gadget.getGadgetId();
                    Predicate<Gadget> predicate = p -> p.getGadgetId() == gadgetId;
                    // Every gadget with this id is removed from mGadgets, which is also the shown
                    // list when no filter result is active.
                    mGadgets.removeIf(predicate);
                }
            } else {
                // Outside favourites mode the row stays and only its star is redrawn.
                GadgetAdapter.this.notifyItemChanged(position);
            }
        }
    }

}
