/*
 * Checks the live-update stream that TimerSSE.startTimer opens for the logged-in iPlace. Element
 * changes must land in the Room database and go out as a DOMOTIC_UPDATE broadcast, and station
 * events must land in the Tank, TankDeliveryLog, Pump, FuellingOption and PriceOption tables. A
 * closed stream must be reopened by the timer. The @Before method logs in to CASA and waits until
 * standIn counts one stream for it, so every test begins with the stream open. The row helper
 * reads the app's database with raw SQL and joins the first row's columns with single spaces,
 * which is the form the assertions compare against.
 */
package es.zenmefen.iPlaceCloud.connectivity;

import android.app.Application;
import android.database.Cursor;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimerSSETest extends IplaceTestBase {

    private Application app;
    private AppDatabase db;

    /** Logged in to Casa; live updates start as a tap on the iPlace starts them. */
    @Before
    public void logInAndStartLiveUpdates() {
        app = RuntimeEnvironment.getApplication();
        logInToCloud();
        logInToIplace(Robolectric.buildActivity(LoginActivityCloud.class).setup().get(), CASA);
        db = AppDatabase.getInstance(app);
        TimerSSE.startTimer();
        // Tests that send changes rely on this wait: they start only once standIn counts exactly
        // one stream for CASA.
        await(() -> standIn.sseConnections(CASA) == 1);
    }

    /** One row of the app's database, read as the screens would find it. */
    private String row(String sql, Object... args) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            // A missing row yields null, which never equals an expected string, so an await on row
            // keeps polling until the row appears.
            if (!c.moveToFirst()) return null;
            StringBuilder values = new StringBuilder();
            // Columns are joined with one space and no leading space; a SQL NULL comes back from
            // getString as null and StringBuilder appends it as the text "null". For example, the
            // four Tank columns give "15.2 1420.3 12.4 8.1".
            for (int i = 0; i < c.getColumnCount(); i++) values.append(i == 0 ? "" : " ").append(c.getString(i));
            return values.toString();
        }
    }

    @Test
    public void anElementChangedOnTheIplaceIsStoredAndBroadcast() {
        standIn.changeElement(CASA, "1.1", "1");

        // await polls because the update arrives asynchronously from the stream, not on the test
        // thread.
        await(() -> "1".equals(db.elementDao().selectElementById(CASA, "1.1").getValue()));
        // Every broadcast sent so far is searched; one with the DOMOTIC_UPDATE action and "1.1" in
        // its "id" extra is enough.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "es.zenmefen.androidiplace.DOMOTIC_UPDATE".equals(i.getAction()) && "1.1".equals(i.getStringExtra("id"))));
    }

    @Test
    public void stationEventsAreWrittenToTheirColumns() {
        standIn.changeTank(CASA, 1, 12000.5);
        // The event addresses tank 1, whose row has tankWidgetId 101. The next line checks that
        // the row's other columns hold 15.2, 1420.3, 12.4 and 8.1 after the volume update.
        await(() -> "12000.5".equals(row("SELECT productVolume FROM Tank WHERE tankWidgetId = 101 AND iPlaceId = ?", CASA)));
        assertEquals("15.2 1420.3 12.4 8.1", row("SELECT temperature, productHeight, waterVolume, waterHeight FROM Tank WHERE tankWidgetId = 101 AND iPlaceId = ?", CASA));

        standIn.addTankDelivery(CASA, 1, 500);
        // A delivery of 500 onto the 12000.5 just stored is logged with startVolume 12000.5 and
        // endVolume 12000.5 + 500 = 12500.5.
        await(() -> "12000.5 12500.5".equals(row("SELECT startVolume, endVolume FROM TankDeliveryLog WHERE tankId = 101 AND iPlaceId = ? AND volume = 500", CASA)));

        standIn.changePump(CASA, 1, "offline", 99.5);
        // Pump 1 maps to pumpWidgetId 201. Status and volumeToday come from the event, and the
        // following asserts check that mode, moneyToday and both fuelling options of pump 201 hold
        // their expected values after it.
        await(() -> "offline 99.5".equals(row("SELECT status, volumeToday FROM Pump WHERE pumpWidgetId = 201 AND iPlaceId = ?", CASA)));
        assertEquals("auto 1830.6", row("SELECT mode, moneyToday FROM Pump WHERE pumpWidgetId = 201 AND iPlaceId = ?", CASA));
        assertEquals("1 800.2", row("SELECT status, volumeToday FROM FuellingOption WHERE pumpId = 201 AND fuellingOptionId = 1 AND iPlaceId = ?", CASA));
        assertEquals("1 450.2", row("SELECT status, volumeToday FROM FuellingOption WHERE pumpId = 201 AND fuellingOptionId = 2 AND iPlaceId = ?", CASA));

        standIn.changePrice(CASA, 1, 2, 1.999);
        // Price option 2 of pole 1 is the row with pricePoleId 301. Option 1 still reads 1.459,
        // which shows that only the addressed option was written.
        await(() -> "1.999".equals(row("SELECT price FROM PriceOption WHERE pricePoleId = 301 AND priceOptionId = 2 AND iPlaceId = ?", CASA)));
        assertEquals("1.459", row("SELECT price FROM PriceOption WHERE pricePoleId = 301 AND priceOptionId = 1 AND iPlaceId = ?", CASA));
    }

    @Test
    public void theTimerOpensANewStreamWhenTheLastOneClosed() throws InterruptedException {
        standIn.endSse(CASA);
        // The old stream must be counted closed first; otherwise the loop below could end at once
        // on the stream that is still open.
        await(() -> standIn.sseConnections(CASA) == 0);

        // The timer looks every 15 s
        long end = System.currentTimeMillis() + 20000;
        // The 20 s deadline covers one full 15 s timer period with margin, polling every 50 ms.
        while (standIn.sseConnections(CASA) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Exactly one, so the timer opened a single new stream rather than several.
        assertEquals(1, standIn.sseConnections(CASA));
        // A change sent after the reopen must reach the database, which proves the new stream is
        // actually read.
        standIn.changeElement(CASA, "25.1", "19.5");
        await(() -> "19.5".equals(db.elementDao().selectElementById(CASA, "25.1").getValue()));
    }
}
