package es.zenmefen.iPlaceCloud.db.Dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.db.Weather.WeatherDB;
import es.zenmefen.iPlaceCloud.interfaces.RestOpenWeatherApi;
import es.zenmefen.iPlaceCloud.model.beans.OpenWeatherApi.OpenWeather;
import es.zenmefen.iPlaceCloud.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows one card per dashboard section chosen in Settings, read from the preferences file named
 * after the logged server UUID (a missing key counts as visible). Each card sums up the gadgets of
 * some types; tapping it lists them in a dialog, where some can be switched off or closed.
 */
public class DashboardFragment extends Fragment {

    /**
     * Card ids. "0" is the erroneous gadgets card, which DashboardAdapter and
     * AdapterDashboardDialog treat apart.
     */
    private static final String ID_ERRONEOUS = "0";
    private static final String ID_LIGHTS = "1";
    private static final String ID_SWITCHES = "2";
    private static final String ID_BLINDS = "3";
    private static final String ID_WEATHER = "4";
    private static final String ID_CLIMA = "5";
    private static final String ID_SECURITY = "6";
    private static final String ID_STATES = "7";
    private static final String ID_NETWORK = "8";

    /**
     * Gadget types read by the cards (see GadgetType).
     */
    private static final int TYPE_WINDOW = 3;
    private static final int TYPE_LIGHT = 4;
    private static final int TYPE_HEATING = 6;
    private static final int TYPE_MOVEMENT = 7;
    private static final int TYPE_TEMPERATURE = 8;
    private static final int TYPE_PLUG = 10;
    private static final int TYPE_NAS = 11;
    private static final int TYPE_CAMERA = 12;
    private static final int TYPE_DOOR = 14;
    private static final int TYPE_CLIMA = 24;
    private static final int TYPE_ADJUSTABLE_BLIND = 47;
    private static final int TYPE_STATE = 48;
    private static final int TYPE_ETHERNET = 51;

    private RecyclerView recyclerView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private DashboardAdapter dashboardAdapter;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyImageView = view.findViewById(R.id.empty_image_view);
        emptyTextView = view.findViewById(R.id.empty_text_view);

        dashboardAdapter = new DashboardAdapter(getActivity(), new ArrayList<>(), this::showDialogGadgets);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(dashboardAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, so values changed meanwhile are shown.
        loadDashboards(true);
    }

    private void loadDashboards(boolean askWeather) {
        if (getActivity() == null) {
            return;
        }
        // The same file and keys SettingsFragment.dialogDashboard writes.
        SharedPreferences dashboardPreferences = getActivity().getSharedPreferences(
                MySharedPreferences.getLoggedServerUUID(), Context.MODE_PRIVATE);

        List<Dashboard> dashboards = new ArrayList<>();
        if (dashboardPreferences.getBoolean(Constants.lightsDashboardVisible, true)) {
            dashboards.add(getLightsDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.switchsDashboardVisible, true)) {
            dashboards.add(getSwitchesDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.blindsDashboardVisible, true)) {
            dashboards.add(getBlindsDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.weatherDashboardVisible, true)) {
            dashboards.add(getWeatherDashboard());
            if (askWeather) {
                askWeather();
            }
        }
        if (dashboardPreferences.getBoolean(Constants.climaDashboardVisible, true)) {
            dashboards.add(getClimaDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.securityDashboardVisible, true)) {
            dashboards.add(getSecurityDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.statesDashboardVisible, true)) {
            dashboards.add(getStatesDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.networkDashboardVisible, true)) {
            dashboards.add(getNetworkDashboard());
        }
        if (dashboardPreferences.getBoolean(Constants.erroneousDashboardVisible, true)) {
            dashboards.add(getErroneousDashboard());
        }

        dashboardAdapter.setData(dashboards);
        setUpEmptyList(dashboards.size());
    }

    private Dashboard getLightsDashboard() {
        List<Gadget> lights = selectGadgets(TYPE_LIGHT);
        List<Gadget> lightsOn = getGadgetsOn(lights);
        return new Dashboard(ID_LIGHTS, getString(R.string.title_lights_on), getFraction(lightsOn, lights), lightsOn,
                getCountMessage(lightsOn.size(), R.string.light_on, R.string.lights_on), null, null,
                R.drawable.ic_lightbulb_outline_white_48dp);
    }

    private Dashboard getSwitchesDashboard() {
        List<Gadget> switches = selectGadgets(TYPE_PLUG);
        List<Gadget> switchesOn = getGadgetsOn(switches);
        return new Dashboard(ID_SWITCHES, getString(R.string.title_switches_on), getFraction(switchesOn, switches), switchesOn,
                getCountMessage(switchesOn.size(), R.string.switch_on, R.string.switches_on), null, null,
                R.drawable.ic_power_white_48dp);
    }

    /**
     * A blind is open while its value is not Constants.VALUE_CLOSED_BLIND, the value the card
     * dialog sends to close it.
     */
    private Dashboard getBlindsDashboard() {
        List<Gadget> blinds = selectGadgets(TYPE_ADJUSTABLE_BLIND);
        List<Gadget> blindsOpened = new ArrayList<>();
        for (Gadget blind : blinds) {
            if (hasValue(blind) && !blind.getValueFormatted().equals(String.valueOf(Constants.VALUE_CLOSED_BLIND))) {
                blindsOpened.add(blind);
            }
        }
        return new Dashboard(ID_BLINDS, getString(R.string.title_blinds_on), getFraction(blindsOpened, blinds), blindsOpened,
                getCountMessage(blindsOpened.size(), R.string.blind_opened, R.string.blinds_opened), null, null,
                R.drawable.ic_line_weight_white_48dp);
    }

    /**
     * The stored weather of the logged server, if any, and its temperature sensors as the list.
     */
    private Dashboard getWeatherDashboard() {
        WeatherDB weather = AppDatabase.getInstance(getActivity()).weatherDao()
                .selectOneByIplaceId(MySharedPreferences.getLoggedServerUUID());
        // The dialog shows each sensor's value, so only sensors with one are listed.
        List<Gadget> temperatures = new ArrayList<>();
        for (Gadget sensor : selectGadgets(TYPE_TEMPERATURE)) {
            if (hasValue(sensor)) {
                temperatures.add(sensor);
            }
        }

        String fraction = "-";
        String location = getString(R.string.no_data);
        String humidity = null;
        String wind = null;
        if (weather != null) {
            if (weather.getTemperature() != null) {
                fraction = weather.getTemperature().concat("º");
            }
            location = weather.getLocationName();
            if (weather.getHumidity() != null) {
                humidity = getString(R.string.humidity) + ": " + weather.getHumidity() + "%";
            }
            if (weather.getWind() != null) {
                wind = getString(R.string.wind) + ": " + weather.getWind();
            }
        }
        return new Dashboard(ID_WEATHER, getString(R.string.weather), fraction, temperatures,
                location, humidity, wind, R.drawable.ic_wb_sunny_white_48dp);
    }

    /**
     * Asks OpenWeather for the weather at the logged iPlace's coordinates, keeps it as the
     * iPlace's weather row and shows it. A failed call leaves the card as it is.
     */
    private void askWeather() {
        AppDatabase db = AppDatabase.getInstance(getActivity());
        Iplace iplace = db.iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());
        // Not the app's client, whose cookies are the servers' own
        new Retrofit.Builder()
                .baseUrl(Constants.REST_URL_OPEN_WEATHER)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestOpenWeatherApi.class)
                .getWeatherReportCoordinates(String.valueOf(iplace.getLatitude()), String.valueOf(iplace.getLongitude()), Constants.OPEN_WEATHER_KEY)
                .enqueue(new Callback<OpenWeather>() {
                    @Override
                    public void onResponse(Call<OpenWeather> call, Response<OpenWeather> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            db.weatherDao().insert(response.body().toWeatherDB(iplace.getIPlaceId()));
                            loadDashboards(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<OpenWeather> call, Throwable t) {
                    }
                });
    }

    /**
     * A climate gadget is on while its third element is not "0", as GadgetAdapter shows it.
     * Heatings are counted too when the server has any.
     */
    private Dashboard getClimaDashboard() {
        List<Gadget> climas = selectGadgets(TYPE_CLIMA);
        List<Gadget> heatings = selectGadgets(TYPE_HEATING);
        List<Gadget> climasOn = new ArrayList<>();
        for (Gadget clima : climas) {
            String heatingStatus = clima.valueSwitchTemperature();
            if (hasValue(clima) && !heatingStatus.isEmpty() && !heatingStatus.equals("0")) {
                climasOn.add(clima);
            }
        }
        List<Gadget> heatingsOn = getGadgetsOn(heatings);

        List<Gadget> all = new ArrayList<>(climas);
        all.addAll(heatings);
        List<Gadget> on = new ArrayList<>(climasOn);
        on.addAll(heatingsOn);
        return new Dashboard(ID_CLIMA, getString(R.string.title_climas_on), getFraction(on, all), on,
                getCountMessage(climasOn.size(), R.string.clima_on, R.string.climas_on),
                heatings.isEmpty() ? null : getCountMessage(heatingsOn.size(), R.string.heating_on, R.string.heatings_on),
                null, R.drawable.ic_toys_white_48dp);
    }

    /**
     * Open doors and windows and active movement sensors. A line is left out for a type the
     * server has none of.
     */
    private Dashboard getSecurityDashboard() {
        List<Gadget> doors = selectGadgets(TYPE_DOOR);
        List<Gadget> windows = selectGadgets(TYPE_WINDOW);
        List<Gadget> sensors = selectGadgets(TYPE_MOVEMENT);
        List<Gadget> doorsOpened = getGadgetsOn(doors);
        List<Gadget> windowsOpened = getGadgetsOn(windows);
        List<Gadget> sensorsOn = getGadgetsOn(sensors);

        List<Gadget> all = new ArrayList<>(doors);
        all.addAll(windows);
        all.addAll(sensors);
        List<Gadget> on = new ArrayList<>(doorsOpened);
        on.addAll(windowsOpened);
        on.addAll(sensorsOn);
        return new Dashboard(ID_SECURITY, getString(R.string.title_security_on), getFraction(on, all), on,
                doors.isEmpty() ? null : getCountMessage(doorsOpened.size(), R.string.door_opened, R.string.doors_opened),
                windows.isEmpty() ? null : getCountMessage(windowsOpened.size(), R.string.window_opened, R.string.windows_opened),
                sensors.isEmpty() ? null : getCountMessage(sensorsOn.size(), R.string.movement_sensor, R.string.movement_sensors),
                R.drawable.ic_security_white_48dp);
    }

    /**
     * A state gadget is wrong when its value is "0", the red circle of GadgetAdapter.
     */
    private Dashboard getStatesDashboard() {
        List<Gadget> states = selectGadgets(TYPE_STATE);
        List<Gadget> statesWrong = getGadgetsOff(states);
        return new Dashboard(ID_STATES, getString(R.string.title_state_wrong), getFraction(statesWrong, states), statesWrong,
                statesWrong.isEmpty() ? getString(R.string.correct_state)
                        : getCountMessage(statesWrong.size(), R.string.state_error, R.string.states_error),
                null, null, R.drawable.ic_check_circle_white_48dp);
    }

    /**
     * A network device is disconnected when its value is "0".
     */
    private Dashboard getNetworkDashboard() {
        List<Gadget> devices = selectGadgets(TYPE_NAS, TYPE_CAMERA, TYPE_ETHERNET);
        List<Gadget> devicesOff = getGadgetsOff(devices);
        return new Dashboard(ID_NETWORK, getString(R.string.title_devices_off), getFraction(devicesOff, devices), devicesOff,
                getCountMessage(devicesOff.size(), R.string.device_disconnected, R.string.devices_disconnected),
                null, null, R.drawable.ic_devices_white_48dp);
    }

    /**
     * Gadgets with an element in status 0. Only the elements are needed: the dialog shows when the
     * first erroneous one changed.
     */
    private Dashboard getErroneousDashboard() {
        List<Gadget> erroneous = new ArrayList<>();
        for (Gadget gadget : Gadget.getGadgetsWithElements(AppDatabase.getInstance(getActivity()).gadgetDao()
                .selectErroneous(MySharedPreferences.getLoggedServerUUID()))) {
            // The query joins elements on the gadget id only, so this keeps just the gadgets whose
            // own elements are erroneous.
            if (gadget.isAnyElementErroneous()) {
                erroneous.add(gadget);
            }
        }
        return new Dashboard(ID_ERRONEOUS, getString(R.string.erroneous), String.valueOf(erroneous.size()), erroneous,
                erroneous.isEmpty() ? getString(R.string.correct_state)
                        : getCountMessage(erroneous.size(), R.string.erroneousState, R.string.erroneousStates),
                null, null, R.drawable.ic_warning_white_48dp);
    }

    /**
     * Gadgets of the given types on the logged server, with their elements and rules (the dialog
     * runs a gadget's first rule).
     */
    private List<Gadget> selectGadgets(int... types) {
        List<Gadget> gadgets = new ArrayList<>();
        for (int type : types) {
            gadgets.addAll(AppDatabase.getInstance(getActivity()).gadgetDao()
                    .selectByType(MySharedPreferences.getLoggedServerUUID(), type));
        }
        return Gadget.getGadgetsWithElementsAndRulesAndWidgets(gadgets);
    }

    private static boolean hasValue(Gadget gadget) {
        return gadget.hasFirstElementNonNull() && gadget.getElements().get(0).getValue() != null;
    }

    /**
     * On, open or active: a value other than "0", the same reading as Gadget.getValueText.
     */
    private static List<Gadget> getGadgetsOn(List<Gadget> gadgets) {
        List<Gadget> gadgetsOn = new ArrayList<>();
        for (Gadget gadget : gadgets) {
            if (hasValue(gadget) && !gadget.getValueFormatted().equals("0")) {
                gadgetsOn.add(gadget);
            }
        }
        return gadgetsOn;
    }

    private static List<Gadget> getGadgetsOff(List<Gadget> gadgets) {
        List<Gadget> gadgetsOff = new ArrayList<>();
        for (Gadget gadget : gadgets) {
            if (hasValue(gadget) && gadget.getValueFormatted().equals("0")) {
                gadgetsOff.add(gadget);
            }
        }
        return gadgetsOff;
    }

    private static String getFraction(List<Gadget> part, List<Gadget> all) {
        return part.size() + "/" + all.size();
    }

    /**
     * For example "1 luz encendida" or "3 luces encendidas".
     */
    private String getCountMessage(int count, @StringRes int one, @StringRes int many) {
        return count + " " + getString(count == 1 ? one : many);
    }

    /**
     * Lists the card's gadgets. Their actions remove rows as they succeed, and the cards are read
     * again when the dialog closes.
     */
    private void showDialogGadgets(Dashboard dashboard) {
        if (getActivity() == null || dashboard.getGadgets().isEmpty()) {
            return;
        }
        View view = View.inflate(getActivity(), R.layout.dialog_line_list, null);
        ListView listView = view.findViewById(R.id.lvLineListDialog);
        listView.setAdapter(new AdapterDashboardDialog(getActivity(), dashboard.getGadgets(), dashboard.getId()));

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(dashboard.getTitle())
                .setView(view)
                .setPositiveButton(R.string.close1_action, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();
        dialog.setOnDismissListener(dialogInterface -> loadDashboards(false));
        dialog.show();
    }

    /**
     * Exactly one of the cards or the empty-state views is visible; no card shows the empty state.
     */
    private void setUpEmptyList(int itemCount) {
        recyclerView.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);
        emptyImageView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
    }
}
