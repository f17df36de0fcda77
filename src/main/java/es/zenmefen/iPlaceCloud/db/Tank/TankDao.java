package es.zenmefen.iPlaceCloud.db.Tank;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Database access for tanks and their deliveries.
 */
@Dao
public interface TankDao {

    /**
     * The LiveData emits again whenever the tanks table changes, sorted by name.
     */
    @Query("SELECT * FROM tanks WHERE iPlaceId = :value ORDER BY name")
    LiveData<List<Tank>> selectAllTanksFromIplace(final String value);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertTank(Tank tank);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<Tank> tanks);

    /**
     * Clears tanks for every iPlace. Use delete(iPlaceId) to clear only one.
     */
    @Query("DELETE FROM tanks")
    void deleteAll();

    /**
     * EXISTS yields 0 or 1, returned here as a Boolean.
     */
    @Query("SELECT EXISTS(SELECT * FROM tanks WHERE iPlaceId = :iPlaceId)")
    Boolean checkIfHasRows(final String iPlaceId);

    // Update the parameters of the tank in real time
    @Query("UPDATE tanks SET productVolume = :volume, productHeight = :level, waterVolume = :water, waterHeight = :waterHeight, temperature = :temperature, updated = :now WHERE tankWidgetId = :widgetId AND iPlaceId = :iPlaceId")
    void updateTank(final Double volume, final Double level, final Double water, final Double waterHeight, final Double temperature, final Long now, final int widgetId, final String iPlaceId);

    // Delete all Tanks from current iPlace
    @Query("DELETE FROM tanks WHERE iPlaceId = :iPlaceId")
    void delete(final String iPlaceId);

    // Select the deliveries of a tank from current iPlace
    @Query("SELECT * FROM tanks_deliveries WHERE tankWidgetId = :tankWidgetId AND iPlaceId = :iPlaceId")
    List<TankDeliveryLog> selectDeliveriesFromTank(final int tankWidgetId, final String iPlaceId);

    // Select all tanks once
    @Query("SELECT * FROM tanks WHERE iPlaceId = :value ORDER BY name")
    List<Tank> selectTanksFromIplace(final String value);

    // Insert all tank deliveries
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllTankDeliveries(List<TankDeliveryLog> tankDeliveries);

    // Insert a single tank delivery
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertTankDeliveryLog(TankDeliveryLog tankDelivery);
}
