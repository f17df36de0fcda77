package es.zenmefen.iPlaceCloud;

import android.os.Looper;

import es.zenmefen.iPlaceCloud.api.CustomOkHttpClient;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.Foreground;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own code against the stand-in servers: starts them once, points the app's
 * settings at them, and gives every test the fresh process a device would (Robolectric makes a new
 * Application per test, while the app keeps its Application, database and clients in statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class IplaceTestBase {

    protected static StandIn standIn;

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
    }

    @Before
    public void freshProcess() throws Exception {
        standIn.reset();
        setStatic(MySharedPreferences.class, "context", IplaceApplication.getInstance());
        setStatic(CustomOkHttpClient.class, "baseClient", null);
    }

    @After
    public void endProcess() throws Exception {
        TimerSSE.stopTimer();
        idle();
        AppDatabase.getInstance(IplaceApplication.getInstance()).close();
        AppDatabase.destroyInstance();
        setStatic(Foreground.class, "instance", null);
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
