/*
 * Holds one process-wide Room database, opened lazily by getInstance, with one DAO accessor per
 * table group. Callers get the database through getInstance(context) and then call an accessor
 * such as weatherDao() or widgetDao(). The DAO implementations take a RoomDatabase in their
 * constructor and run their SQL against it. destroyInstance clears the shared reference, so the
 * next getInstance call opens a fresh database.
 */
package es.zenmefen.iPlaceCloud.db.Utils;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import es.zenmefen.iPlaceCloud.db.Camera.CameraDao;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotificationDao;
import es.zenmefen.iPlaceCloud.db.Element.ElementDao;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetDao;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceDao;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusDao;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusItemDao;
import es.zenmefen.iPlaceCloud.db.PricePole.PricePoleDao;
import es.zenmefen.iPlaceCloud.db.Pump.PumpDao;
import es.zenmefen.iPlaceCloud.db.Rule.GadgetRuleDao;
import es.zenmefen.iPlaceCloud.db.Rule.RuleDao;
import es.zenmefen.iPlaceCloud.db.Section.GadgetSectionDao;
import es.zenmefen.iPlaceCloud.db.Section.SectionDao;
import es.zenmefen.iPlaceCloud.db.Tank.TankDao;
import es.zenmefen.iPlaceCloud.db.Task.TaskDao;
import es.zenmefen.iPlaceCloud.db.Weather.WeatherDao;
import es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetDao;
import es.zenmefen.iPlaceCloud.db.Widget.WidgetDao;

public abstract class AppDatabase extends RoomDatabase {

    // Singleton
    private static volatile AppDatabase sInstance;
    /**
     * Monitor for the second null check in getInstance, so two threads that both see null do not
     * build two databases.
     */
    private static final Object LOCK = new Object();
    /**
     * File name Room opens on the device; a different name would open a separate, empty database.
     */
    private static final String DB_NAME = "iplace.db";

    /**
     * Double-checked locking: the unlocked first check keeps later calls cheap, and volatile on
     * sInstance makes a fully built instance visible to other threads once it is assigned.
     */
    public static AppDatabase getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // The application context stops the singleton from holding the caller's
                    // Activity. allowMainThreadQueries lets DAO methods run on the UI thread.
                    // fallbackToDestructiveMigration drops and recreates the tables when the
                    // schema version changes with no migration, so stored rows are lost in that
                    // case.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract CameraDao cameraDao();

    public abstract CloudNotificationDao cloudNotificationDao();

    public abstract ElementDao elementDao();

    public abstract GadgetDao gadgetDao();

    public abstract GadgetRuleDao gadgetRuleDao();

    public abstract GadgetSectionDao gadgetSectionDao();

    public abstract GadgetWidgetDao gadgetWidgetDao();

    public abstract IplaceDao iplaceDao();

    public abstract NacexaBonusDao nacexaBonusDao();

    public abstract NacexaBonusItemDao nacexaBonusItemDao();

    public abstract PricePoleDao pricePoleDao();

    public abstract PumpDao pumpDao();

    public abstract RuleDao ruleDao();

    public abstract SectionDao sectionDao();

    public abstract TankDao tankDao();

    public abstract TaskDao taskDao();

    public abstract WeatherDao weatherDao();

    public abstract WidgetDao widgetDao();

    /**
     * Drops the cached instance so the next getInstance call builds a new one.
     */
    public static void destroyInstance() {
        sInstance = null;
    }

}
