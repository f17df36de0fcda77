/*
 * Logs into an Iplace in three steps, each started only from the previous step's success: probe
 * its two addresses, authenticate with its stored credentials, then request its data. A progress
 * dialog blocks the screen throughout, and its message follows the current step. The completion
 * receives false when any step fails and true once the data request returns; the ipetrol,
 * notification and bonus requests are sent alongside it and never affect that result.
 */
package es.zenmefen.iPlaceCloud.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.IplaceData;
import es.zenmefen.iPlaceCloud.util.ToastUtil;

import retrofit2.Response;

public class LoginService{

    private static String TAG = LoginService.class.getSimpleName();

    /**
     * The completion is invoked from exactly one of four callbacks: the ping failure, the login
     * failure, or the data request's success or failure.
     */
    public static void performLoginOnIplace(final Iplace iplace, final Activity activity, final ApiCloudService.completion completion){

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.load));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, true, new Api.PingCallback() {
            @Override
            public void onSuccess(long[] milliseconds) {

                activity.runOnUiThread(() -> {
                    progressDialog.setMessage(activity.getResources().getString(R.string.authenticating));
                });

                // Any login failure, whatever its cause, is reported to the user as incorrect
                // credentials.
                Api.login(iplace.getIPlaceId(), iplace.getUsername(), iplace.getPassword(), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {

                        activity.runOnUiThread(() -> {
                            progressDialog.setMessage(activity.getResources().getString(R.string.synchronizing));
                        });

                        // Unlike the foreground refresh, the ipetrol mode comes from the Iplace
                        // itself; both outcomes are ignored.
                        Api.getIpetrolData(iplace.getMode(), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {

                            }

                            @Override
                            public void fail(Throwable t) {

                            }
                        });

                        Api.getIplaceData(iplace.isNeedSync(), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {
                                // The HTTP status only decides whether the toasts are shown;
                                // widgets, dialog and completion(true) follow whenever this
                                // callback runs.
                                if(response.isSuccessful()) {
                                    IplaceData iplaceData = (IplaceData) response.body();
                                    if(iplaceData != null) {
                                        // Example: a body with no sync value and 4 elements shows
                                        // "Se han actualizado 4 elementos"; with 0 elements or a
                                        // null list no toast appears.
                                        if(iplaceData.getSync() != null) {
                                            ToastUtil.toast(activity, R.string.success_synchronized, false);
                                        }else if(iplaceData.getElements() != null && iplaceData.getElements().size() > 0) {
                                            Toast.makeText(activity, "Se han actualizado " + iplaceData.getElements().size()+" elementos", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                // Favorite widgets are refreshed before the dialog closes and the
                                // completion fires.
                                MainActivityCloud.updateWidgetFavorites();
                                activity.runOnUiThread(progressDialog::dismiss);
                                completion.response(true);
                            }

                            @Override
                            public void fail(Throwable t) {
                                activity.runOnUiThread(progressDialog::dismiss);
                                ToastUtil.toast(activity, R.string.error_synchronizing, true);
                                completion.response(false);
                            }
                        });

                        // Get new notifications
                        ApiCloudService.getCloudNotifications(new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {
                            }

                            @Override
                            public void fail(Throwable t) {
                            }
                        });

                        // The bonus is requested with the Iplace's own id, whereas the foreground
                        // refresh uses the stored server UUID.
                        ApiCloudService.getInstance().getNacexaBonus(iplace.getIPlaceId(), new ApiCloudService.ApiCloudCallback(){
                            @Override
                            public void successful(Response response) {

                            }

                            @Override
                            public void fail(Throwable t) {

                            }
                        });
                    }

                    @Override
                    public void fail(Throwable t) {
                        activity.runOnUiThread(progressDialog::dismiss);
                        ToastUtil.toast(activity, R.string.incorrect_credentials, true);
                        completion.response(false);
                    }
                });
            }

            @Override
            public void onFail() {
                // A failed probe ends the attempt before any credentials are sent.
                activity.runOnUiThread(progressDialog::dismiss);
                ToastUtil.toast(activity, R.string.could_not_connect_server, true);
                completion.response(false);
            }
        });
    }
}
