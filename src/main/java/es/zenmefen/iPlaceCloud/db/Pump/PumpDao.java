/*
 * Room data access for pumps and their fuelling options, always scoped by iPlaceId. Inserts
 * replace rows whose keys conflict, and the update queries rewrite only the changing figures of
 * rows found by composite keys. Pumps are read as LiveData ordered by their widget order. Fuelling
 * options are read synchronously, joined through the widget tables and a pump's pumpWidgetId.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PumpDao {

    /**
     *  PUMPS
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPump(Pump pump);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Pump> pumps);

    /**
     * Only a row matching both pumpId and iPlaceId changes; if no row matches, nothing happens and
     * no error is raised.
     */
    @Query("UPDATE pump SET status=:status, mode=:mode, volumeToday=:volumeToday, moneyToday=:moneyToday, updated=:updated WHERE  pumpId = :pumpId AND iPlaceId = :iPlaceId")
    void updatePump(final String status, final String mode, final Double volumeToday, final Double moneyToday, final Long updated, final int pumpId, final String iPlaceId);

    /**
     * The LEFT OUTER JOIN keeps pumps that have no pump_widget row, and GROUP BY collapses several
     * widget rows into one result per pumpId. DESC order puts pumps with a NULL order last in
     * SQLite.
     */
    @Query("SELECT * FROM pump LEFT OUTER JOIN pump_widget ON pump.pumpId = pump_widget.pumpId WHERE pump.iPlaceId = :iPlaceId GROUP BY pump.pumpId ORDER BY pump_widget.`order` DESC")
    LiveData<List<Pump>> selectAllPumpsFromIplace(final String iPlaceId);

    /**
     * Removes only the pump rows of one iPlace; this statement does not touch fuelling_option.
     */
    @Query("DELETE FROM pump WHERE iPlaceId = :iPlaceId")
    void delete(final String iPlaceId);

    /**
     *  FUELLING OPTIONS
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFuellingOption(FuellingOption fuellingOption);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllFuellingOptions(List<FuellingOption> fuellingOptions);

    /**
     * The row must match iPlaceId, pumpId and fuellingOptionId together; the boolean status is
     * stored by Room as 1 or 0.
     */
    @Query("UPDATE fuelling_option SET status = :status, volumeToday = :volumeToday WHERE iPlaceId = :iPlaceId AND pumpId = :pumpId AND fuellingOptionId = :fuellingOptionId " )
    void updateFuellingOption(final boolean status, final Double volumeToday, final String iPlaceId, final int pumpId, final int fuellingOptionId);

    /**
     * An option appears only if it has a fuelling_option_widget row, and although the pump join is
     * LEFT OUTER, the WHERE on pump columns drops rows with no matching pump.
     */
    @Query("SELECT * FROM fuelling_option INNER JOIN fuelling_option_widget ON fuelling_option.fuellingOptionId = fuelling_option_widget.fuellingOptionId LEFT OUTER JOIN pump ON pump.pumpId = fuelling_option_widget.pumpId WHERE pump.pumpWidgetId = :pumpWidgetId AND pump.iPlaceId = :iPlaceId GROUP BY fuelling_option.fuellingOptionId ORDER BY fuelling_option_widget.`order` DESC")
    List<FuellingOption> selectFuellingOptionsFromPump(final int pumpWidgetId, final String iPlaceId);

    /**
     * True when at least one pump row exists for the iPlace, and false when there are none.
     */
    @Query("SELECT EXISTS( SELECT 1 FROM pump  WHERE iPlaceId = :iPlaceId)")
    Boolean checkIfHasRows(final String iPlaceId);

}
