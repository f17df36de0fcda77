/*
 * Refreshes session state when an activity comes to the foreground. If the cloud session is active
 * it first renews the cloud device registration. For a logged-in Iplace it then shows a blocking
 * progress dialog and probes the Iplace's two stored addresses. Only after that probe succeeds
 * does it check the token and send the ipetrol, data, notification and bonus requests; the data
 * request alone closes the dialog, reports synced or updated elements and starts the SSE timer.
 * When no Iplace is logged in or loaded, the activity is logged out instead.
 */
package es.zenmefen.iPlaceCloud.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.IplaceData;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.ToastUtil;

import java.util.List;

import retrofit2.Response;

public class ForegroundService {

    private static final String TAG = ForegroundService.class.getSimpleName();


    /**
     * The activity hosts the dialog and toasts and is recreated after a sync, so the callbacks
     * below keep using it.
     */
    public static void performOnForeground(Activity activity){
          // The cloud device update is independent of the Iplace branch below, so it is sent even
          // when the user is then logged out.
          if(MySharedPreferences.isCloudLogged()){
              ApiCloudService.getInstance().updateUserDevice(null, MySharedPreferences.getCloudToken());
          }

        if(MySharedPreferences.isIplaceLogged()) {
            final Iplace loggedIplace = IplaceApplication.getLoggedIplace();

            // A stored login flag without a loaded Iplace object is treated like no login at all
            // and ends in the same logout.
            if(loggedIplace != null) {
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getResources().getString(R.string.load));
                // Not cancelable, so the user cannot dismiss it; it closes only through the
                // dismiss calls in the ping failure callback and the data request callbacks.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The probe of both stored addresses gates everything else: no authenticated
                // request is sent unless it reports success.
                Api.getMsFromIplace(new String[]{loggedIplace.getIp1(), loggedIplace.getIp2()}, true, new Api.PingCallback() {
                    @Override
                    public void onSuccess(long[] milliseconds) {

                        // The callback may run off the main thread, so dialog text changes are
                        // posted to the UI thread.
                        activity.runOnUiThread(() -> {
                            progressDialog.setMessage(activity.getResources().getString(R.string.synchronizing));
                        });

                        // Placed ahead of every request below, so the token check is made before
                        // they are sent.
                        IplaceApplication.checkValidityAndRenewJWT();

                        // Uses the literal "normal" mode, the same text as Constants.MODE_NORMAL;
                        // both outcomes are only logged.
                        Api.getIpetrolData("normal", new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {
                                Log.i(TAG, "ipetrol success");
                            }

                            @Override
                            public void fail(Throwable t) {
                                Log.e(TAG, "ipetrol error");
                            }
                        });

                        // Only this callback dismisses the dialog, so it stays up until the data
                        // request returns, whichever of the other requests finish first.
                        Api.getIplaceData(loggedIplace.isNeedSync(), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {
                                final IplaceData iPlaceData = (IplaceData) response.body();
                                // A null body or null element list skips the toasts, the
                                // broadcasts and the SSE timer, but the dialog is still dismissed
                                // below.
                                if(iPlaceData != null && iPlaceData.getElements() != null) {

                                    // When the response carries a sync value, the sync-success
                                    // toast is shown and the activity is recreated, and the
                                    // per-element broadcasts are skipped.
                                    if(iPlaceData.getSync() != null) {
                                        ToastUtil.toast(activity, R.string.success_synchronized, false);
                                        activity.recreate();
                                    }else {
                                        List<Element> elementList = iPlaceData.getElements();
                                        // Any updated element triggers the toast and the
                                        // broadcasts; an empty list neither.
                                        if (elementList != null && iPlaceData.getElements().size() > 0) {
                                            // Example: three updated elements give the toast "Se
                                            // han actualizado 3 elementos" and three broadcasts,
                                            // one per element id.
                                            Toast.makeText(activity, "Se han actualizado " + iPlaceData.getElements().size() + " elementos", Toast.LENGTH_LONG).show();
                                            for (Element e : elementList) {
                                                // Each broadcast carries a single element id under
                                                // the "id" extra, using the domotic update action.
                                                Intent domoticUpdateReceiverIntent = new Intent(Constants.domoticUpdateBroadcast);
                                                domoticUpdateReceiverIntent.putExtra("id", e.getElementId());
                                                IplaceApplication.getInstance().sendBroadcast(domoticUpdateReceiverIntent);
                                            }
                                        }
                                    }

                                    // Start the SSE timer
                                    TimerSSE.startTimer();
                                }

                                // Runs whatever the body held, so the dialog closes even when
                                // nothing was applied.
                                activity.runOnUiThread(progressDialog::dismiss);
                            }

                            @Override
                            public void fail(Throwable t) {
                                // Concatenating with an empty string turns a null message into the
                                // text "null" instead of passing null to the logger.
                                Log.e(TAG, ""+t.getMessage());
                                ToastUtil.toast(activity, R.string.error_synchronizing, true);
                                activity.runOnUiThread(progressDialog::dismiss);
                            }
                        });


                        // Get new notifications
                        ApiCloudService.getCloudNotifications(new ApiCloudService.ApiCloudCallback() {
                            // Success needs no handling here and failure is only logged, so the
                            // notification request never affects the dialog.
                            @Override
                            public void successful(Response response) {
                            }

                            @Override
                            public void fail(Throwable t) {
                                Log.e(TAG, ""+t.getMessage());
                            }
                        });

                        // Get Nacexa bonus
                        ApiCloudService.getInstance().getNacexaBonus(MySharedPreferences.getLoggedServerUUID(), new ApiCloudService.ApiCloudCallback(){
                            // Neither outcome of the bonus request changes the dialog or the
                            // screen.
                            @Override
                            public void successful(Response response) {

                            }

                            @Override
                            public void fail(Throwable t) {

                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // An unreachable Iplace closes the dialog and shows an error but, unlike
                        // the missing-login cases, does not log the user out.
                        activity.runOnUiThread(progressDialog::dismiss);
                        ToastUtil.toast(activity, R.string.could_not_connect_server, true);
                    }
                });
            } else{
                // Login needed
                IplaceApplication.logoutSimple(activity);
            }
        } else {
            // Login needed
            IplaceApplication.logoutSimple(activity);
        }
    }


}
