/*
 * Runs the cloud login screen: a username and password form while no cloud session exists, and the
 * logged-in username, a logout button and a searchable list of cloud iplaces once one does. Login
 * chains loginOnCloud and then getUserCloudInfo, and logout clears the cloud session from the
 * server, the database and MySharedPreferences. The session state lives in MySharedPreferences,
 * and refreshView reads it after each of these steps to switch the widgets. When preferences
 * report that the vertical changed, applyVerticalConfig switches the enabled launcher alias and
 * logo and then recreates the activity. The list comes from IplaceCloudViewModel LiveData into
 * IplaceAdapter and is filtered by the SearchView text.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceAdapter;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceCloudViewModel;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceLocalActivity;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudBody;
import es.zenmefen.iPlaceCloud.service.AppearanceService;
import es.zenmefen.iPlaceCloud.util.Util;

import in.myinnos.library.AppIconNameChanger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LoginActivityCloud extends AppCompatActivity {
    private static final String TAG = LoginActivityCloud.class.getSimpleName();
    /**
     * The search box appears only when there are strictly more than this many cloud iplaces. With
     * 6 stored it shows; with exactly 5 it stays hidden.
     */
    private static final int MIN_IPLACES_TO_SHOW_SEARCH = 5;
    @BindView(R.id.containerView)
    LinearLayout containerView;
    @BindView(R.id.ic_logo)
    ImageView icLogo;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.otherIplaces)
    Button otherIplaces;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.inputLayout_name)
    TextInputLayout inputLayoutUsername;
    @BindView(R.id.inputname)
    EditText etUsername;

    @BindView(R.id.inputLayout_password)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.input_password)
    EditText etPassword;

    @BindView(R.id.iconPassword)
    ImageView iconPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tvUsernameLogged)
    TextView tvUsernameLogged;
    @BindView(R.id.tvUsernameWord)
    TextView tvUsernameWord;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * The login flow and applyVerticalConfig share this dialog. applyVerticalConfig replaces it
     * with a new instance, so later callbacks dismiss whichever instance is current.
     */
    private ProgressDialog progressDialog;
    private IplaceAdapter mAdapter;
    /**
     * Its iplaces LiveData feeds the adapter through subscribeUiIplaces.
     */
    private IplaceCloudViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, so the layout inflates with the vertical's
        // theme.
        AppearanceService.setTheme(this);
        // When an iplace session exists, MainActivityCloud is started, but this method goes on to
        // build its own views anyway.
        showMainActivityIfLogged();

        // Window features must be requested before setContentView; Android throws if content has
        // already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_cloud);
        // Binding fills every @BindView field. Any use of those fields above this line would hit
        // null.
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);

        setLogo();

        // Both buttons share one handler, which decides between login and logout from the stored
        // session state, not from which button was tapped.
        btnLogin.setOnClickListener((View v) -> onClickLoginLogout());
        btnLogout.setOnClickListener((View v) -> onClickLoginLogout());

        otherIplaces.setOnClickListener((View v) ->
                startActivity(new Intent(LoginActivityCloud.this, IplaceLocalActivity.class)));

        showAppVersion();

        createNotificationChannels();

        //Iplace
        mViewModel = ViewModelProviders.of(this).get(IplaceCloudViewModel.class);

        // The adapter starts empty and is filled by the LiveData observer once the view model
        // emits.
        mAdapter = new IplaceAdapter(this, new ArrayList<>(), false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        subscribeUiIplaces();
        initializeSearch();

        // The request uses code 1000. onRequestPermissionsResult only forwards to super, so a
        // denial changes nothing on this screen.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Permiso no concedido, solicitarlo al usuario
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    1000);
        }
    }

    /**
     * Neither request code 1000 nor 1 is handled here; the result goes to the superclass only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Picks the logo by substring tests on the stored vertical key, and the first match in this
     * order wins. Any value matching none, including an empty one, gets the default logo. The
     * chain mirrors applyVerticalConfig, so both paths show the same logo for a key.
     */
    private void setLogo() {
        String cloudVertical = MySharedPreferences.getCloudVertical();
        if (cloudVertical.contains("nacexa")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_nacexa));
        } else if (cloudVertical.contains("grupoon")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_grupoon));
        } else if(cloudVertical.contains("petit")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_petit));
        } else if(cloudVertical.contains("respira")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_respira));
        } else if(cloudVertical.contains("freeenergia")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_freeenergia));
        }else if(cloudVertical.contains("kontrolwat")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_kontrolwat));
        }else {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_iplace));
        }
    }

    /**
     * Filtering runs on every keystroke, not on submit.
     */
    private void initializeSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is read back from the RecyclerView. This local shadows the field but
                // is the same instance set in onCreate.
                IplaceAdapter mAdapter = (IplaceAdapter) recyclerView.getAdapter();
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        // Tapping anywhere on the collapsed view expands it, not just its icon.
        searchView.setOnClickListener((View v) ->
                searchView.setIconified(false));
    }

    private void subscribeUiIplaces() {
        // The observer is bound to this activity's lifecycle. Null emissions are skipped, so the
        // list keeps its previous contents.
        mViewModel.iplaces.observe(this, iplaceEntities -> {
            if (iplaceEntities != null) {
                showIplacesInUi(iplaceEntities);
            }
        });
    }

    // setData shows the whole list, so a search still typed is applied to the new list too.
    private void showIplacesInUi(final List<Iplace> iplaces) { mAdapter.setData(iplaces); mAdapter.getFilter().filter(searchView.getQuery()); }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up session changes made while another activity, such as
        // MainActivityCloud, was in front.
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asked on every start until granted, with request code 1.
        requestWritePermission();
    }

    /**
     * Builds the logout confirmation; nothing is cleared unless the positive button is pressed.
     */
    private void showDialogDelete() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.close_cloud_session));
        alertDialog.setPositiveButton(getString(R.string.close_session), (dialogInterface, i) -> {
            // The token is read here, before removeSessionValues below clears the session values.
            ApiCloudService.getInstance().deleteDeviceTokenOnCloud(MySharedPreferences.getCloudToken());
            // Cloud-type iplaces are removed from the local database. The observed list and the
            // row count used in refreshView then reflect the logout.
            AppDatabase.getInstance(this).iplaceDao().deleteAllCloudType();
            MySharedPreferences.removeCloudVertical();
            MySharedPreferences.removeSessionValues();

            // Logging out can itself change the vertical. In that case applyVerticalConfig
            // recreates the activity, which makes a separate refresh unnecessary.
            if (MySharedPreferences.isCloudVerticalChanged()) {
                applyVerticalConfig();
            } else {
                refreshView();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
            // Do nothing
        });
        alertDialog.show();
    }

    private void onClickLoginLogout() {
        // The same button handler logs in or out depending on whether a cloud session is stored.
        if (MySharedPreferences.isCloudLogged()) {
            showDialogDelete();
            Log.d(TAG, "Logout");
        } else {
            Log.d(TAG, "Login");
            // Empty fields never reach the network; the toast helper re-enables the button.
            if (!validateForm()) {
                onLoginEmptyCredentials();
                return;
            }

            // Disabled to block double submission. Every outcome of loginCloudCall re-enables it,
            // either through an onLogin helper or through refreshView.
            btnLogin.setEnabled(false);

            progressDialog.setIndeterminate(true);
            // Non-cancelable so the user cannot act while the request is pending; only the
            // callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.authenticating));
            progressDialog.show();

            loginCloudCall();
        }
    }

    /**
     * Reads the credentials, clears the password field at once, and hides the keyboard before the
     * network call. loginOnCloud answers with a response; only status 401 counts as wrong
     * credentials, and any other code moves on to getUserCloudInfo. Its success then either
     * applies a changed vertical or refreshes the view.
     */
    private void loginCloudCall() {
        final String username = etUsername.getText().toString();
        final String password = etPassword.getText().toString();
        // Because the password is cleared before the request, a retry after any failure needs
        // retyping; otherwise validateForm rejects it.
        etPassword.setText("");
        Util.hideKeyboard(getApplicationContext(), etUsername);
        Util.hideKeyboard(getApplicationContext(), etPassword);

        ApiCloudService.getInstance().loginOnCloud(new UserCloudBody(username, password),
                new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        // Only 401 is treated as rejection. A 500, for example, still continues to
                        // the user-info request below.
                        if (response.code() == 401) {
                            onLoginIncorrectCredentials();
                            progressDialog.dismiss();
                        } else {
                            ApiCloudService.getInstance().getUserCloudInfo(new ApiCloudService.ApiCloudCallback() {
                                @Override
                                public void successful(Response response) {
                                    // applyVerticalConfig dismisses the progress dialog itself, so
                                    // this branch does not.
                                    if (MySharedPreferences.isCloudVerticalChanged()) {
                                        applyVerticalConfig();
                                    } else {
                                        progressDialog.dismiss();
                                        refreshView();
                                    }
                                }

                                @Override
                                public void fail(Throwable t) {
                                    // A failed user-info call shows the server error, then
                                    // refreshView shows whatever session state preferences now
                                    // hold.
                                    onLoginFailedServerError();
                                    progressDialog.dismiss();
                                    refreshView();
                                }
                            });
                        }

                    }

                    @Override
                    public void fail(Throwable t) {
                        // refreshView also re-enables the login button disabled in
                        // onClickLoginLogout.
                        refreshView();
                        onLoginFailedServerError();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Maps the stored session flag onto every widget. Logged in hides the inputs, the password
     * icon and the login button, and shows the username, logout and the list. Logged out does the
     * reverse. It also always re-enables the login button.
     */
    private void refreshView() {
        Boolean isCloudLogged = MySharedPreferences.isCloudLogged();
        btnLogin.setEnabled(true);

        inputLayoutUsername.setVisibility(isCloudLogged ? View.GONE : View.VISIBLE);
        inputLayoutPassword.setVisibility(isCloudLogged ? View.GONE : View.VISIBLE);
        tvUsernameLogged.setVisibility(isCloudLogged ? View.VISIBLE : View.GONE);
        tvUsernameWord.setVisibility(isCloudLogged ? View.VISIBLE : View.GONE);
        tvUsernameLogged.setText(MySharedPreferences.getCloudUsername());
        iconPassword.setVisibility(isCloudLogged ? View.GONE : View.VISIBLE);
        btnLogout.setVisibility(isCloudLogged ? View.VISIBLE : View.GONE);
        btnLogin.setVisibility(isCloudLogged ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(isCloudLogged ? View.VISIBLE : View.GONE);
        // The search box is collapsed on every refresh, but the adapter filter keeps the last
        // query until the text changes.
        searchView.setIconified(true);
        // Shown only when logged in and the cloud iplace table returns a non-null list with more
        // than MIN_IPLACES_TO_SHOW_SEARCH rows. For example, 6 rows show it and 5 hide it.
        searchView.setVisibility(isCloudLogged && AppDatabase.getInstance(this).iplaceDao().selectAllCloud() != null && AppDatabase.getInstance(this).iplaceDao().selectAllCloud().size() > MIN_IPLACES_TO_SHOW_SEARCH ? View.VISIBLE : View.GONE);
    }

    /**
     * Each of these three helpers pairs a long toast with re-enabling the login button.
     */
    public void onLoginEmptyCredentials() {
        Toast.makeText(getBaseContext(), R.string.empty_credentials, Toast.LENGTH_LONG).show();
        btnLogin.setEnabled(true);
    }

    public void onLoginIncorrectCredentials() {
        Toast.makeText(getBaseContext(), R.string.incorrect_credentials, Toast.LENGTH_LONG).show();
        btnLogin.setEnabled(true);
    }

    public void onLoginFailedServerError() {
        Toast.makeText(getBaseContext(), R.string.could_not_connect_server, Toast.LENGTH_LONG).show();
        btnLogin.setEnabled(true);
    }

    /**
     * Whitespace is not trimmed, so a single space counts as a filled field and passes.
     */
    public boolean validateForm() {
        final String username = etUsername.getText().toString();
        final String password = etPassword.getText().toString();

        if (username.isEmpty() || password.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    private void requestWritePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Shows the label text followed by a space and versionName. Any exception, such as a missing
     * package or view, is logged and the version text is left as it is.
     */
    private void showAppVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            TextView view = findViewById(R.id.app_version);
            view.setText(getString(R.string.app_version).concat(" ").concat(version));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    private void showMainActivityIfLogged() {
        if (MySharedPreferences.isIplaceLogged()) {
            // A plain intent with no flags, so this activity stays in the back stack under
            // MainActivityCloud.
            Intent intent = new Intent(LoginActivityCloud.this, MainActivityCloud.class);
            startActivity(intent);
        }
    }

    public void createNotificationChannels() {

        // NotificationChannel exists only from API 26 (O). Creating a channel whose id already
        // exists does not create a second one, so running this on every onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelLowImportance();
            createNotificationChannelMediumImportance();
            createNotificationChannelHighImportance();
            createNotificationChannelMaxImportance();
        }
    }


    private void createNotificationChannelLowImportance() {

        String name = getString(R.string.channel_name_low_priority);
        String description = getString(R.string.channel_description_low_priority);
        // The ids "1" to "4" are what notifications must use to target these channels; the name
        // and description come from string resources.
        NotificationChannel channel = new NotificationChannel("1", name,
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }


    private void createNotificationChannelMediumImportance() {
        String name = getString(R.string.channel_name_medium_priority);
        String description = getString(R.string.channel_description_medium_priority);
        NotificationChannel channel = new NotificationChannel("2", name,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }


    private void createNotificationChannelHighImportance() {
        String name = getString(R.string.channel_name_high_priority);
        String description = getString(R.string.channel_description_high_priority);
        NotificationChannel channel = new NotificationChannel("3", name,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createNotificationChannelMaxImportance() {
        String name = getString(R.string.channel_name_max_priority);
        String description = getString(R.string.channel_description_max_priority);
        // Uses the same importance level as channel "3"; only the id, name and description differ.
        NotificationChannel channel = new NotificationChannel("4", name,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Dismisses the current dialog and shows a new one. It then picks the active launcher alias
     * and logo with the same substring order as setLogo and lists the other six aliases to
     * disable. After AppIconNameChanger applies that, the dialog stays up for 10 seconds and the
     * activity is recreated.
     */
    private void applyVerticalConfig() {
        progressDialog.dismiss();
        // A fresh dialog is built, so the non-cancelable and indeterminate settings from login do
        // not carry over.
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getString(R.string.applying_config));
        progressDialog.show();


        String cloudVertical = MySharedPreferences.getCloudVertical();
        List<String> disableNameList = new ArrayList<>();
        // Every branch below assigns activeName, so the empty initial value never reaches the
        // builder.
        String activeName = "";

        // Seven alias names exist. Each branch disables the six that are not active, so adding an
        // alias means adding it to every branch.
        if (cloudVertical.contains("nacexa")) {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_nacexa));
        } else if (cloudVertical.contains("grupoon")) {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_grupoon));
        } else if(cloudVertical.contains("petit")) {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_petit));
        } else if(cloudVertical.contains("respira")) {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_respira));
        } else if(cloudVertical.contains("freeenergia")) {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_freeenergia));
        } else if(cloudVertical.contains("kontrolwat")) {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_kontrolwat));
        }else {
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNameList.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace";
            icLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_iplace));
        }

        new AppIconNameChanger.Builder(this)
                .activeName(activeName) // String
                .disableNames(disableNameList) // List<String>
                .packageName("es.zenmefen.iPlaceCloud") // String
                .build()
                .setNow();

        // The Handler is created on the main thread, so the delayed block runs there 10000 ms
        // later.
        new Handler().postDelayed(() -> {
            progressDialog.dismiss();
            // recreate reruns onCreate, so setTheme and setLogo read the newly stored vertical.
            recreate();
        }, 10000);
    }
}
