package es.zenmefen.iPlaceCloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.CustomOkHttpClient;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.api.ServiceGeneratorRetrofitCloud;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudBody;
import es.zenmefen.iPlaceCloud.service.LoginService;
import es.zenmefen.iPlaceCloud.util.Foreground;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import standin.StandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own code against the stand-in servers: starts them once, points the app's
 * settings at them, and gives every test the fresh process a device would (Robolectric makes a new
 * Application per test, while the app keeps its Application, database and clients in statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class IplaceTestBase {

    protected static StandIn standIn;

    /** The stand-in cloud account and its iPlaces (stubs/server/standin.json). */
    public static final String CLOUD_USER = "usuario@ejemplo.es", CLOUD_PASSWORD = "nube1234";
    public static final String CASA = "3f2a9c1e-6b4d-4e8a-9f1b-2c7d5e8a0b11";
    public static final String ESTACION_NORTE = "7b1e4d22-0c3a-4f6e-8d2b-9a5c1e3f4d22";
    public static final String OFICINA = "c9d8e7f6-1a2b-4c3d-8e9f-0a1b2c3d4e33";

    @BeforeClass
    public static void startStandIn() {
        if (standIn == null) {
            standIn = StandIn.start();
            pointSettingsAt(standIn);
        }
    }

    public static void pointSettingsAt(StandIn standIn) {
        System.setProperty("iplace.cloud.url", standIn.cloudUrl());
        System.setProperty("iplace.camera.url", standIn.cameraUrl());
        System.setProperty("iplace.store.url", standIn.storeUrl());
        System.setProperty("iplace.weather.url", standIn.weatherUrl());
    }

    @Before
    public void freshProcess() throws Exception {
        standIn.reset();
        // The library keeps its first Application, whose files (and database) are the first test's
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        setStatic(MySharedPreferences.class, "context", IplaceApplication.getInstance());
        setStatic(CustomOkHttpClient.class, "baseClient", null);
        // The store lookup (the app's one AsyncTask) answers while the main screen starts, so a
        // dialog a test opens later is not covered by the update prompt
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void endProcess() throws Exception {
        TimerSSE.stopTimer();
        // An answer still on its way would land in the next test, on a database without its iPlace
        awaitCallsAnswered();
        AppDatabase.getInstance(IplaceApplication.getInstance()).close();
        AppDatabase.destroyInstance();
        setStatic(Foreground.class, "instance", null);
    }

    /**
     * Waits until every call the app made to the servers has been answered and its callback has run:
     * the iPlace's calls, and the cloud's, whose client was built once, by the first test that called it.
     */
    protected static void awaitCallsAnswered() {
        List<Dispatcher> dispatchers = Arrays.asList(CustomOkHttpClient.getCustomOkHttpClient(1).dispatcher(),
                ReflectionHelpers.<OkHttpClient>getStaticField(ServiceGeneratorRetrofitCloud.class, "okHttpClient").dispatcher());
        // A call hands its answer to the main thread before it counts as done, so the looper is checked last
        await(() -> dispatchers.stream().allMatch(dispatcher -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0)
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The app's process is started again (by the launcher or a push) with what it stored: a new
     * Application start, whose Foreground is set up afresh.
     */
    protected static void startProcessAgain() throws Exception {
        IplaceApplication app = IplaceApplication.getInstance();
        app.unregisterActivityLifecycleCallbacks(Foreground.getInstance());
        setStatic(Foreground.class, "instance", null);
        app.onCreate();
        idle();
    }

    /** The cloud login as LoginActivityCloud makes it: the login, then the account's iPlaces into the database. */
    protected static void logInToCloud() {
        AtomicBoolean listed = new AtomicBoolean();
        ApiCloudService.getInstance().loginOnCloud(new UserCloudBody(CLOUD_USER, CLOUD_PASSWORD), callback(() ->
                ApiCloudService.getInstance().getUserCloudInfo(callback(() -> listed.set(true)))));
        await(listed::get);
    }

    /**
     * Then the login a tap on the iPlace's row runs (LoginService.performLoginOnIplace): returns
     * once its data is stored. The petrol data, notifications and bonus arrive on their own.
     */
    protected static void logInToIplace(Activity activity, String iPlaceId) {
        Iplace iplace = AppDatabase.getInstance(activity).iplaceDao().selectByUUID(iPlaceId);
        AtomicReference<Boolean> success = new AtomicReference<>();
        LoginService.performLoginOnIplace(iplace, activity, success::set);
        await(() -> success.get() != null);
        assertTrue("logged in to " + iPlaceId, success.get());
    }

    /** The cloud login, a tap on the iPlace's row, and the main screen it opens. */
    protected static MainActivityCloud openMainScreen(String iPlaceId) {
        logInToCloud();
        logInToIplace(Robolectric.buildActivity(LoginActivityCloud.class).setup().get(), iPlaceId);
        return Robolectric.buildActivity(MainActivityCloud.class).setup().get();
    }

    /** A tap on a drawer entry, the drawer closing at once (the screen changes when it has closed). */
    protected static void openFromDrawer(MainActivityCloud activity, int navId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    private static ApiCloudService.ApiCloudCallback callback(Runnable onSuccess) {
        return new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                onSuccess.run();
            }

            @Override
            public void fail(Throwable t) {
                throw new AssertionError(t);
            }
        };
    }

    /** The names the iPlace rows show, once each row is laid out. */
    protected static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null) return new ArrayList<>();
            names.add(((TextView) row.itemView.findViewById(R.id.server_name)).getText().toString());
        }
        return names;
    }

    /** Runs the main looper until the condition holds: server answers arrive from other threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 15 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next start of that activity, passing over the others started before it. */
    protected static Intent nextStarted(Class<? extends Activity> activity) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName()))
                return intent;
        }
        return null;
    }

    /** Lets the main looper's clock run on, for the app's delayed work. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
