/*
 * Supplies the rows of a home-screen collection widget, one per favourite gadget of the logged-in
 * server, each showing an icon, a value text or arrow buttons chosen by the gadget's numeric type.
 * onCreate and onDataSetChanged both reload the list through getDataFromDB, which attaches each
 * gadget's elements and rules, and getCount and getViewAt then read that same list. getViewAt
 * builds one RemoteViews per position and attaches fill-in intents, all with action
 * "CLICK_ACTION". On a tap, their extras (RULE_ID, GADGET_ID, ELEMENT_ID with VALUE_ITEM, URL,
 * BLIND_ID, CLIMA_ID, CLIMA_DESIRED) are merged into the collection's pending intent template. The
 * selection state for confirmation, climate and blind rows is read from MySharedPreferences on
 * every row build.
 */
package es.zenmefen.iPlaceCloud.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;
import es.zenmefen.iPlaceCloud.db.Rule.Rule;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.ImageUtils;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.ArrayList;
import java.util.List;

public class WidgetDataProvider implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = "WidgetDataProvider";
    /**
     * Taken from the launching intent, and set to AppWidgetManager.INVALID_APPWIDGET_ID when that
     * extra is absent.
     */
    private int mAppWidgetId;
    private Context mContext = null;
    /**
     * Starts empty, so getCount returns 0 until the first database load replaces this list.
     */
    private List<Gadget> mGadgets = new ArrayList<>();

    private int confirmGadgetPosition = -1;


    public WidgetDataProvider(Context context, Intent intent) {
        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        getDataFromDB();
    }

    @Override
    public void onDestroy() {
        // Clears the current list in place, so any later getCount returns 0 until onDataSetChanged
        // loads again.
        mGadgets.clear();
    }

    @Override
    public int getCount() {
        return mGadgets.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Log.i(TAG, "getViewAt " + position);
        Gadget gadget = mGadgets.get(position);
        // position will always range from 0 to getCount() - 1.
        // We construct a remote views item based on our widget item xml file, and set the
        // text based on the position.
        RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                R.layout.widget_item);
        rv.setTextViewText(R.id.title, gadget.getName());
        rv.setTextViewText(R.id.subtitle, gadget.getSectionName());
        // All optional icons are hidden first, so each type case below only has to turn on the
        // views it uses.
        rv.setViewVisibility(R.id.erroneous_image, gadget.isAnyElementErroneous() ? View.VISIBLE : View.GONE);
        rv.setViewVisibility(R.id.image_up, View.GONE);
        rv.setViewVisibility(R.id.image_down, View.GONE);
        rv.setViewVisibility(R.id.image_stop, View.GONE);
        rv.setViewVisibility(R.id.image_confirm, View.GONE);
        rv.setViewVisibility(R.id.image_widget, View.GONE);

        // Next, we set a fill-intent which will be used to fill-in the pending intent template
        // set on the collection view.
        Intent extras = new Intent();
        // One intent per clickable target keeps their extras apart; for example the up and down
        // buttons carry different VALUE_ITEM values.
        extras.setAction("CLICK_ACTION");
        Intent extrasBlindStop = new Intent();
        extrasBlindStop.setAction("CLICK_ACTION");
        Intent extrasOnOff = new Intent();
        extrasOnOff.setAction("CLICK_ACTION");
        Intent extrasValueMas = new Intent();
        extrasValueMas.setAction("CLICK_ACTION");
        Intent extrasValueMen = new Intent();
        extrasValueMen.setAction("CLICK_ACTION");
        Intent extrasURL = new Intent();
        extrasURL.setAction("CLICK_ACTION");
        Intent extrasClima = new Intent();
        extrasClima.setAction("CLICK_ACTION");
        //if has Push rule first not null
        if (gadget.hasFirstRuleNotNull()) {
            extras.putExtra("RULE_ID", gadget.getRules().get(0).getRuleId());
            // A tap on the whole row sends the first rule's id only when that rule exists;
            // otherwise this step sets no row-level fill-in, though type 51 may still set one.
            rv.setOnClickFillInIntent(R.id.container_layout, extras);
        } else {
            extras.removeExtra("RULE_ID");
        }

        // Gadgets that need confirmation also carry their id on the row intent.
        if (gadget.getConfirm()) {
            //if is confirm GADGET ID, we load it for future if we need to retype to confirm a gadget
            extras.putExtra("GADGET_ID", gadget.getGadgetId());
        } else {
            extras.removeExtra("GADGET_ID");
        }
        // When this is the gadget last stored as awaiting confirmation, the confirm marker shows
        // and GADGET_ID is taken off the click intent.
        if (gadget.getGadgetId() == MySharedPreferences.getLastIdGadgetConfirm()) {
            rv.setViewVisibility(R.id.image_confirm, View.VISIBLE);
            extras.removeExtra("GADGET_ID");
        }

        // The numeric type picks the row's look; types not listed fall to the default case, which
        // shows text.
        switch (gadget.getType()) {
            case 3: {
                rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);
                // Only the exact string "0" selects the closed icon; any other string, including
                // an empty one, shows the opened icon.
                if (gadget.getValueFormatted().equals("0")) {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.ic_window);
                } else {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.window_opened);
                }
                break;
            }
            case 5:
                rv.setViewVisibility(R.id.image_up, View.VISIBLE);
                rv.setViewVisibility(R.id.image_stop, View.VISIBLE);
                rv.setViewVisibility(R.id.image_down, View.VISIBLE);
                rv.setViewVisibility(R.id.image_widget, View.GONE);
                rv.setViewVisibility(R.id.text_value, View.GONE);


                // Three rules are needed: rule 0 drives up, rule 1 stop and rule 2 down. With
                // fewer rules the three arrows still show, but tapping them sends nothing.
                if (gadget.getRules() != null && gadget.getRules().size() > 2) {
                    extrasValueMen.putExtra("RULE_ID", gadget.getRules().get(2).getRuleId());
                    rv.setOnClickFillInIntent(R.id.image_down, extrasValueMen);
                    extrasBlindStop.putExtra("RULE_ID", gadget.getRules().get(1).getRuleId());
                    rv.setOnClickFillInIntent(R.id.image_stop, extrasBlindStop);
                    extrasOnOff.putExtra("RULE_ID", gadget.getRules().get(0).getRuleId());
                    rv.setOnClickFillInIntent(R.id.image_up, extrasOnOff);
                }


                break;
            case 48: {
                rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);
                if (gadget.getValueFormatted().equals("0")) {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.ic_circle_red);
                } else {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.ic_circle_green);
                }
                break;
            }

            case 45:
            case 51:
                rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);
                // The icon file is the disabled path when the value is "0" and the active path
                // otherwise, loaded by name from external storage.
                Bitmap img = ImageUtils.loadImageFromExternalStorage(mContext, Util.getNameResourceIcon(gadget.getValueFormatted().equals("0") ? mGadgets.get(position).getIconPathDisabled() : gadget.getIconPathActive()));
                rv.setImageViewBitmap(R.id.image_widget, img);

                // Gadgets of type 51 open their literal when it is a valid URL
                if (gadget.getType() == 51) {
                    // Only a valid URL replaces the row intent; otherwise the row keeps the rule
                    // intent set earlier, if there was one.
                    if (URLUtil.isValidUrl(gadget.getLiteral())) {
                        extrasURL.putExtra("URL", gadget.getLiteral());
                        rv.setOnClickFillInIntent(R.id.container_layout, extrasURL);
                    }
                }

                break;
            case 4:
                rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);
                if (gadget.getValueFormatted().equals("0")) {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.light_off);
                } else {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.light_on);

                }
                break;
            case 2:
            case 6:
            case 7:
            case 10:
            case 11:
            case 12:
            case 16:
            case 20:
            case 21:
            case 22:
            case 25:
            case 36:
            case 38:
            case 53:
            case 54:
                // All of these types share the on and off power icon, chosen by whether the value
                // is "0".
                rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);
                if (gadget.getValueFormatted().equals("0")) {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.power_slim_off);
                } else {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.power_slim_on);
                }
                break;
            case 14:
                rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);
                if (gadget.getValueFormatted().equals("0")) {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.door_closed_black);
                } else {
                    rv.setImageViewResource(R.id.image_widget, R.drawable.door_opened_black);
                }
                break;
            case 24:
                rv.setViewVisibility(R.id.text_value, View.VISIBLE);
                rv.setViewVisibility(R.id.image_widget, View.GONE);
                // For the climate gadget currently selected, the row shows the desired temperature
                // with up and down arrows. For any other climate gadget it shows the current
                // value, and tapping the text sends CLIMA_ID so that gadget can become the
                // selected one.
                if (gadget.getGadgetId() == MySharedPreferences.getLastIdClimaWidgetSelected()) {
                    rv.setTextViewText(R.id.text_value, gadget.getDesiredValueTemperature().concat("º"));
                    rv.setViewVisibility(R.id.image_up, View.VISIBLE);
                    rv.setViewVisibility(R.id.image_down, View.VISIBLE);

                    if (gadget.hasSecondElementNonNull()) {
                        // Commas are turned into dots so a value like "21,5" parses as 21.5,
                        // giving about 21.6 up and 21.4 down. A value that is not a number makes
                        // Double.valueOf throw.
                        Double valueVarMas = Double.valueOf(gadget.getDesiredValueTemperature().replaceAll(",", ".")) + 0.1;
                        Double valueVarMen = Double.valueOf(gadget.getDesiredValueTemperature().replaceAll(",", ".")) - 0.1;

                        // Both arrows target the second element, which hasSecondElementNonNull has
                        // just confirmed exists.
                        extrasValueMas.putExtra("ELEMENT_ID", gadget.getElements().get(1).getElementId());
                        extrasValueMas.putExtra("VALUE_ITEM", valueVarMas);

                        extrasValueMen.putExtra("ELEMENT_ID", gadget.getElements().get(1).getElementId());
                        extrasValueMen.putExtra("VALUE_ITEM", valueVarMen);

                        rv.setOnClickFillInIntent(R.id.image_down, extrasValueMen);
                        rv.setOnClickFillInIntent(R.id.image_up, extrasValueMas);

                        // Tapping the desired temperature sends only the CLIMA_DESIRED flag, with
                        // no gadget id.
                        extrasClima.putExtra("CLIMA_DESIRED", true);
                        rv.setOnClickFillInIntent(R.id.text_value, extrasClima);
                    }
                } else {
                    rv.setTextViewText(R.id.text_value, gadget.getValueFormatted().concat("º"));
                    rv.setViewVisibility(R.id.image_up, View.GONE);
                    rv.setViewVisibility(R.id.image_down, View.GONE);
                    extrasClima.putExtra("CLIMA_ID", gadget.getGadgetId());
                    rv.setOnClickFillInIntent(R.id.text_value, extrasClima);
                }
                break;
            case 46:
                rv.setViewVisibility(R.id.image_up, View.VISIBLE);
                rv.setViewVisibility(R.id.image_down, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.VISIBLE);
                rv.setViewVisibility(R.id.image_widget, View.GONE);

                // Both targets are computed from the shown value, one step apart. For example,
                // value "5,0" with step 1 gives 6.0 for up and 4.0 for down, both sent to the
                // first element.
                Double valueVarMas = Double.valueOf(gadget.getValueFormatted().replaceAll(",", ".")) + gadget.getStepValueVariator();
                Double valueVarMen = Double.valueOf(gadget.getValueFormatted().replaceAll(",", ".")) - gadget.getStepValueVariator();

                extrasValueMas.putExtra("ELEMENT_ID", gadget.getElements().get(0).getElementId());
                extrasValueMas.putExtra("VALUE_ITEM", valueVarMas);

                extrasValueMen.putExtra("ELEMENT_ID", gadget.getElements().get(0).getElementId());
                extrasValueMen.putExtra("VALUE_ITEM", valueVarMen);

                rv.setOnClickFillInIntent(R.id.image_down, extrasValueMen);
                rv.setOnClickFillInIntent(R.id.image_up, extrasValueMas);

                rv.setTextViewText(R.id.text_value, gadget.getValueText());

                break;
            case 47:
                rv.setViewVisibility(R.id.image_up, View.VISIBLE);
                rv.setViewVisibility(R.id.image_down, View.VISIBLE);
                rv.setViewVisibility(R.id.text_value, View.GONE);

                // An empty value hides the blind image. Any other value must parse as an integer,
                // or Integer.valueOf throws.
                if (!gadget.getValueFormatted().equals("")) {

                    rv.setViewVisibility(R.id.image_widget, View.VISIBLE);
                    Integer value = Integer.valueOf(gadget.getValueFormatted());
                    // The ranges split 0 to 100 into five images. For example, 12 gives the 0
                    // image, 13 the 25 image, 40 the 50 image and 100 the 100 image. Values
                    // outside 0 to 100 set no image.
                    if (value >= 0 && value < 13) {
                        rv.setImageViewResource(R.id.image_widget, R.drawable.adjustblind0);
                    }
                    if (value > 12 && value < 38) {
                        rv.setImageViewResource(R.id.image_widget, R.drawable.adjustblind25);
                    }
                    if (value > 37 && value < 63) {
                        rv.setImageViewResource(R.id.image_widget, R.drawable.adjustblind50);
                    }
                    if (value > 62 && value < 88) {
                        rv.setImageViewResource(R.id.image_widget, R.drawable.adjustblind75);
                    }
                    if (value > 87 && value < 101) {
                        rv.setImageViewResource(R.id.image_widget, R.drawable.adjustblind100);
                    }

                } else {
                    rv.setViewVisibility(R.id.image_widget, View.GONE);
                }


                if (gadget.hasSecondElementNonNull()) {
                    Boolean isSelected = gadget.getGadgetId() == MySharedPreferences.getBlindIdSelected();
                    // While this blind is not the selected one, up sends 0.0 and down sends 100.0,
                    // each tagged with BLIND_ID. Once it is selected, both arrows show a stop icon
                    // and both send -1.0.
                    if (!isSelected) {
                        rv.setImageViewResource(R.id.image_down, R.drawable.baseline_keyboard_arrow_down_black_36);
                        rv.setImageViewResource(R.id.image_up, R.drawable.ic_keyboard_arrow_up_blue_36dp);
                        extrasValueMas.putExtra("BLIND_ID", gadget.getGadgetId());
                        extrasValueMen.putExtra("BLIND_ID", gadget.getGadgetId());

                    } else {
                        rv.setImageViewResource(R.id.image_down, R.drawable.baseline_stop_black_36);
                        rv.setImageViewResource(R.id.image_up, R.drawable.baseline_stop_black_36);
                    }

                    extrasValueMas.putExtra("ELEMENT_ID", gadget.getElements().get(1).getElementId());
                    extrasValueMas.putExtra("VALUE_ITEM", isSelected ? -1.0 : 0.0);

                    extrasValueMen.putExtra("ELEMENT_ID", gadget.getElements().get(1).getElementId());
                    extrasValueMen.putExtra("VALUE_ITEM", isSelected ? -1.0 : 100.0);

                    rv.setOnClickFillInIntent(R.id.image_down, extrasValueMen);
                    rv.setOnClickFillInIntent(R.id.image_up, extrasValueMas);
                }
                break;
            default:
                // Shows the value text followed by the gadget's parsed literal, with no icon.
                rv.setTextViewText(R.id.text_value, gadget.getValueText().concat(mGadgets.get(position).getLiteralParsed()));
                rv.setViewVisibility(R.id.image_widget, View.GONE);
                rv.setViewVisibility(R.id.text_value, View.VISIBLE);
                break;
        }

        // Return the remote views object.
        return rv;
    }


    @Override
    public RemoteViews getLoadingView() {
        // If you return null here, you will get the default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same widget_item layout, so one view type is enough.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the gadget id, so the id stays with the position even
        // after a reload reorders the gadgets.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Android calls this when the widget's collection data is marked as changed; it reloads
        // the whole list from the database.
        getDataFromDB();
    }

    private void getDataFromDB() {

        Log.i(TAG, "initData");
        // Only favourites belonging to the currently logged-in server UUID are loaded.
        List<Gadget> gadgets = AppDatabase.getInstance(mContext).gadgetDao().selectFavorites(MySharedPreferences.getLoggedServerUUID());
        for (Gadget g : gadgets) {
            // Runs one element query per gadget, filtered by the same server UUID.
            List<Element> elements = AppDatabase.getInstance(mContext).elementDao().selectElementsByGadgetId(MySharedPreferences.getLoggedServerUUID(), g.getGadgetId());
            g.setElements(elements);
        }


        for (Gadget g : gadgets) {
            // Rules are looked up by gadget id and iPlace id, not by server UUID. getViewAt reads
            // these rules by index, so their order sets which rule each button sends.
            List<Rule> rules = AppDatabase.getInstance(mContext).gadgetRuleDao().getRulesForGadget(g.getGadgetId(), g.getIPlaceId());
            g.setRules(rules);
        }

        // The list is swapped only after elements and rules are attached, so getCount and
        // getViewAt never see a gadget without them.
        mGadgets = gadgets;
    }
}
