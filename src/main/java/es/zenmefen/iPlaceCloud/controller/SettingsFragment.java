/*
 * Builds the settings screen for the logged server and wires each setting to where it is stored.
 * onCreateView inflates the layout and reads the server's row from the local database by the UUID
 * kept in MySharedPreferences. It uses that row for the push switch, the server name and the
 * refresh action. The push switch shows the stored value first, is corrected by an asynchronous
 * getPushStatus answer, and sends each user change through setPushStatus, writing the confirmed
 * value back to the database. Gadget grouping and dashboard visibility go to shared preferences;
 * the dashboard flags live in a preferences file named after the logged server UUID.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.service.LoginService;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.ToastUtil;
import es.zenmefen.iPlaceCloud.util.Util;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Map;

import retrofit2.Response;

public class SettingsFragment extends Fragment{

    private static final String TAG = "SettingsFragment";

	/**
	 * Returns a fresh fragment with no arguments, the same as calling the public constructor.
	 */
	public static SettingsFragment newInstance() {
		
		return new SettingsFragment();
		
	}
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay
	 * and take no parameters.
	 */
	public SettingsFragment(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View mainView = inflater.inflate(R.layout.activity_settings, container, false);
		if (getActivity() != null) {
			getActivity().setTitle(R.string.action_settings);
		}

		RelativeLayout settings_dashboard = mainView.findViewById(R.id.item_dashboard);

		settings_dashboard.setOnClickListener(view -> dialogDashboard());


		Switch switchNotis = mainView.findViewById(R.id.switchNotifAlways);

		// May be null when no stored row matches the saved UUID; the code below checks for that
		// before using it.
		loggedPlace = AppDatabase.getInstance(getActivity()).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

		rbName = mainView.findViewById(R.id.rb_name);
		rbType = mainView.findViewById(R.id.rb_type);
		rbWidget = mainView.findViewById(R.id.rb_widget);

		radioGroup = mainView.findViewById(R.id.radio_group);
		// Each choice is saved as soon as it is picked; an id other than the three leaves the
		// saved value unchanged.
		radioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
			switch (checkedId) {
				case R.id.rb_name:
					MySharedPreferences.saveGadgetsGroupedBy("name");
					break;
				case R.id.rb_type:
					MySharedPreferences.saveGadgetsGroupedBy("type");
					break;
				case R.id.rb_widget:
					MySharedPreferences.saveGadgetsGroupedBy("widget");
					break;
			}
		});

		// Runs after the listener is attached, so checking a button here can call the listener,
		// which stores the value just read again.
		updateGadgetsGroupedBy();

		TextView labelIplaceDetail = mainView.findViewById(R.id.label_iplace_detail);
		LinearLayout containerLayout = mainView.findViewById(R.id.container_layout);

		if(loggedPlace != null) {

			// Kept disabled while the server status is unknown. An answer with no body, the error
			// response and the failure path enable it again.
			switchNotis.setEnabled(false);

			// The answer arrives later; a body map with an activated entry sets the switch,
			// enables it and stores the flag for the logged server.
			ApiCloudService.getInstance().getPushStatus(new ApiCloudService.ApiCloudCallback() {
				@Override
				public void successful(Response response) {

					if(response.isSuccessful()) {

						Map<String, Object> data = (Map<String, Object>) response.body();

						if (data != null) {

							Boolean activated = (Boolean) data.get("activated");

							switchNotis.setChecked(activated);
							switchNotis.setEnabled(true);

							// Stores 1 for true and 0 for false; the row is chosen by the logged
							// server UUID, not through loggedPlace.
							AppDatabase.getInstance(getActivity()).iplaceDao().updateKeepBackground(activated ? 1 : 0, MySharedPreferences.getLoggedServerUUID());

						} else {
							switchNotis.setEnabled(true);
						}

					} else {
						switchNotis.setEnabled(true);
					}
				}

				@Override
				public void fail(Throwable t) {
					switchNotis.setEnabled(true);
				}

			});

			// Runs before the change listener is attached, so showing the stored value sends
			// nothing to the server; a null keepBackground shows as off.
			switchNotis.setChecked(loggedPlace.getKeepBackground() != null ? loggedPlace.getKeepBackground() : false);

			labelIplaceDetail.setText(loggedPlace.getName());
		}

		// Each user toggle disables the switch until an answer or failure arrives, so a second
		// toggle cannot start while a request is pending.
		switchNotis.setOnCheckedChangeListener((buttonView, isChecked) -> {

			switchNotis.setEnabled(false);

			ApiCloudService.getInstance().setPushStatus(isChecked, new ApiCloudService.ApiCloudCallback() {
				@Override
				public void successful(Response response) {

					if(response.isSuccessful()) {

						Map<String, Object> data = (Map<String, Object>) response.body();

						if (data != null) {

							// The server's answer wins over the user's pick: a toggle to on
							// answered with activated false turns the switch back off and stores
							// 0.
							Boolean activated = (Boolean) data.get("activated");

							switchNotis.setChecked(activated);
							switchNotis.setEnabled(true);

							AppDatabase.getInstance(getActivity()).iplaceDao().updateKeepBackground(activated ? 1 : 0, MySharedPreferences.getLoggedServerUUID());

						} else {
							// No body is handled as a failure: the switch is restored from
							// loggedPlace and the snackbar is shown.
							fail(null);
						}
					} else {
						// An error answer, like one with no body, is handled as a failure, so the
						// switch is enabled again.
						fail(null);
					}
				}

				@Override
				public void fail(Throwable t) {

					// Also reached with t null from successful. The changes run on the UI thread;
					// with no activity attached nothing happens and the switch stays disabled.
					if (getActivity() != null) {
						getActivity().runOnUiThread(() -> {
                            switchNotis.setEnabled(true);
                            // Reverts to loggedPlace's keepBackground; a missing row or a null
                            // value gives off.
                            switchNotis.setChecked(loggedPlace != null && Boolean.TRUE.equals(loggedPlace.getKeepBackground()));
                            // Snackbar uses containerLayout to find a parent view to show in.
                            Snackbar.make(containerLayout, getString(R.string.could_not_connect_server), Snackbar.LENGTH_SHORT).show();
                        });
					}
				}
			});
		});

		mainView.findViewById(R.id.item_refresh_all_name).setOnClickListener(view -> {
			// With no stored row for the logged server there is nothing to sync.
			if (loggedPlace == null) {
				ToastUtil.toast(getActivity(), R.string.server_logged_not_found, false);
				return;
			}
			// Marks the row with needSync true before handing it to
			// LoginService.performLoginOnIplace; the result callback is empty, so this screen does
			// nothing with the outcome.
			loggedPlace.setNeedSync(true);
			LoginService.performLoginOnIplace(loggedPlace, getActivity(), result -> {

			});
		});


		TextView labelIplaceVersionDetail = mainView.findViewById(R.id.label_iplace_version_detail);
		TextView labelIplaceIpDetail = mainView.findViewById(R.id.label_iplace_ip_detail);

		// An empty string after prefix removal shows the connection unavailable label; any other
		// value without Constants.SUFFIX_CLOUD is shown as it stands.
		String serverURL = Util.removePrefixHttpHttpsFromURL(MySharedPreferences.getLoggedFastestServerURL());

		// Cloud relay hosts are shown as a generic label instead of the host name
		if (serverURL.isEmpty()) {
			serverURL = getString(R.string.connection_unavaliable);
		} else if (serverURL.contains(Constants.SUFFIX_CLOUD)){
			serverURL = getString(R.string.cloud_connected);
		}

		labelIplaceIpDetail.setText(serverURL);

		LinearLayout item_sound_notification = mainView.findViewById(R.id.item_sound_notification);

		// Opens the system app-details page of this app.
		item_sound_notification.setOnClickListener(view -> startActivity(new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + getActivity().getPackageName())
		)));

		// getPackageInfo declares the checked NameNotFoundException; any exception is only logged
		// and the version label keeps its layout text.
		try {
			if (getActivity() != null) {
				labelIplaceVersionDetail.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mainView;
		
	}

	/**
	 * The logged server's row, loaded in onCreateView and shared by the push switch callbacks and
	 * the refresh click; null when no row has the saved UUID.
	 */
	Iplace loggedPlace;
	/**
	 * Holds the three grouping buttons; its listener writes name, type or widget to preferences.
	 */
	SegmentedGroup radioGroup;
	RadioButton rbName;
	RadioButton rbType;
	RadioButton rbWidget;

	/**
	 * Checks the button matching the saved grouping so one of the three is on; a saved value other
	 * than name, type or widget leaves all three as they are.
	 */
	private void updateGadgetsGroupedBy() {
		String gadgetsGroupedBy = MySharedPreferences.getGadgetsGroupedBy();

		switch (gadgetsGroupedBy) {
			case "widget":
				rbName.setChecked(false);
				rbType.setChecked(false);
				rbWidget.setChecked(true);
				break;
			case "type":
				rbName.setChecked(false);
				rbType.setChecked(true);
				rbWidget.setChecked(false);
				break;
			case "name":
				rbName.setChecked(true);
				rbType.setChecked(false);
				rbWidget.setChecked(false);
				break;
		}
	}

	/**
	 * Shows one checkbox per dashboard section, filled from the preferences file named after the
	 * logged server UUID, so each server keeps its own choices. OK writes all nine flags at once;
	 * Cancel or dismissing leaves them as they were. With no activity attached, no dialog is
	 * shown.
	 */
	public void dialogDashboard() {

				View viewInflated = View.inflate(getActivity(), R.layout.dialog_settings_dashboard, null);

				final CheckBox checkBoxError = viewInflated.findViewById(R.id.checkBoxErroneous);
				final CheckBox checkBoxLights = viewInflated.findViewById(R.id.checkBoxLights);
				final CheckBox checkBoxSwitches = viewInflated.findViewById(R.id.checkBoxPlugs);
				final CheckBox checkBoxNetwork = viewInflated.findViewById(R.id.checkBoxNetwork);
				final CheckBox checkBoxWeather = viewInflated.findViewById(R.id.checkBoxWeather);
				final CheckBox checkBoxClima = viewInflated.findViewById(R.id.checkBoxClimatization);
				final CheckBox checkBoxBlinds = viewInflated.findViewById(R.id.checkBoxBlinds);
				final CheckBox checkBoxSecurity = viewInflated.findViewById(R.id.checkBoxSecurity);
				final CheckBox checkBoxStates = viewInflated.findViewById(R.id.checkBoxState);

				if (getActivity() != null) {
					SharedPreferences dashboard_settings_pref = getActivity().getSharedPreferences(
							MySharedPreferences.getLoggedServerUUID() , Context.MODE_PRIVATE);

					// A missing key reads as true, so every section starts visible until the user
					// turns it off.
					boolean isLightsDashVisible = dashboard_settings_pref.getBoolean("lightsDashboardVisible", true);
					boolean isSwitchsDashVisible = dashboard_settings_pref.getBoolean("switchsDashboardVisible", true);
					boolean isErroneousDashVisible = dashboard_settings_pref.getBoolean("erroneousDashboardVisible", true);
					boolean isNetworkDashVisible = dashboard_settings_pref.getBoolean("networkDashboardVisible", true);
					boolean isWeatherDashVisible = dashboard_settings_pref.getBoolean("weatherDashboardVisible", true);
					boolean isClimaDashVisible = dashboard_settings_pref.getBoolean("climaDashboardVisible", true);
					boolean isBlindDashVisible = dashboard_settings_pref.getBoolean("blindsDashboardVisible", true);
					boolean isSecurityDashVisible = dashboard_settings_pref.getBoolean("securityDashboardVisible", true);
					boolean isStateDashVisible = dashboard_settings_pref.getBoolean("statesDashboardVisible", true);

					checkBoxLights.setChecked(isLightsDashVisible);
					checkBoxError.setChecked(isErroneousDashVisible);
					checkBoxSwitches.setChecked(isSwitchsDashVisible);
					checkBoxNetwork.setChecked(isNetworkDashVisible);
					checkBoxWeather.setChecked(isWeatherDashVisible);
					checkBoxClima.setChecked(isClimaDashVisible);
					checkBoxBlinds.setChecked(isBlindDashVisible);
					checkBoxSecurity.setChecked(isSecurityDashVisible);
					checkBoxStates.setChecked(isStateDashVisible);

					AlertDialog.Builder dashboardDialog = new AlertDialog.Builder(getActivity());
					dashboardDialog.setView(viewInflated);
					dashboardDialog.setTitle("Dashboard");
					dashboardDialog.setCancelable(true);
					dashboardDialog.setPositiveButton(getResources().getString(R.string.check_ok), (dialog, id) -> {

						SharedPreferences dashboard_settings_pref1 = getActivity()
								.getSharedPreferences(MySharedPreferences.getLoggedServerUUID(), Context.MODE_PRIVATE);

						SharedPreferences.Editor editor = dashboard_settings_pref1.edit();
						editor.putBoolean("switchsDashboardVisible", checkBoxSwitches.isChecked());
						editor.putBoolean("erroneousDashboardVisible", checkBoxError.isChecked());
						editor.putBoolean("lightsDashboardVisible", checkBoxLights.isChecked());
						editor.putBoolean("networkDashboardVisible", checkBoxNetwork.isChecked());
						editor.putBoolean("securityDashboardVisible", checkBoxSecurity.isChecked());
						editor.putBoolean("weatherDashboardVisible", checkBoxWeather.isChecked());
						editor.putBoolean("blindsDashboardVisible", checkBoxBlinds.isChecked());
						editor.putBoolean("climaDashboardVisible", checkBoxClima.isChecked());
						editor.putBoolean("statesDashboardVisible", checkBoxStates.isChecked());

						// apply updates the preferences in memory at once and writes to disk in
						// the background. The keys must match those read above, spelling included
						// (switchsDashboardVisible), or the next read falls back to true.
						editor.apply();
					});
					dashboardDialog.setNegativeButton(getResources().getString(R.string.cancel), (dialog, id) -> dialog.dismiss());
					dashboardDialog.show();
				}
	}
	
}
