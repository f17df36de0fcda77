/*
 * Room data access for the iplace table: reads by type, id or background flag, inserts with or
 * without replacement, deletes by id or entity, and updates sync, status and location columns one
 * group at a time. The two LiveData queries re-run whenever the table changes, while the rest
 * return a single result per call.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface IplaceDao {
    @Query("SELECT * from iplace")
    List<Iplace> selectAll();

    @Query("SELECT * from iplace where type = :type")
    List<Iplace> selectAllIplacesByType(int type);

    @Query("SELECT * from iplace where iplace_id = :iPlaceId")
    Iplace selectByUUID(String iPlaceId);

    /**
     * Unlike selectAllCloudType, this includes rows with idUser -1 and returns a plain list.
     */
    @Query("SELECT * from iplace where type = 1")
    List<Iplace> selectAllCloud();

    /**
     * Uses Room's default abort strategy, so an existing iplace_id makes the insert fail instead
     * of replacing.
     */
    @Insert
    void insertAll(Iplace... iplaces);

    /**
     * Replaces any row with the same iplace_id.
     */
    @Insert(onConflict = REPLACE)
    void insert(Iplace iplace);

    @Insert(onConflict = REPLACE)
    void insertDemo(Iplace iplace);

    @Query("DELETE FROM iplace where iplace_id = :iPlaceId")
    void delete(String iPlaceId);

    @Query("DELETE FROM iplace where type = 1 and idUser != -1")
    void deleteAllCloudType();

    @Delete
    void delete(Iplace... iplaces);

    /**
     * Takes an int because SQLite stores booleans as 0 or 1; pass 1 to match the
     * selectAllWithKeepBackgroundButLogged filter.
     */
    @Query("UPDATE iplace SET keepBackground = :keepBackground where iplace_id = :iPlaceId")
    void updateKeepBackground(int keepBackground, String iPlaceId);

    @Query("UPDATE iplace SET cloudNotificationCode = :cloudNotificationCode, lastStatusChange = :lastStatusChange WHERE iplace_id = :iPlaceId")
    void updateCodeNotification(int cloudNotificationCode, Long lastStatusChange, String iPlaceId);

    @Query("UPDATE iplace SET syncAt = :sync_at WHERE iplace_id = :iplace_id")
    void updateSyncAt(Long sync_at, String iplace_id);

    @Query("UPDATE iplace SET updatedAt = :updated_at WHERE iplace_id = :iplace_id")
    void updateUpdatedAt(Long updated_at, String iplace_id);

    @Query("UPDATE iplace SET needSync = :needSync WHERE iplace_id = :iplace_id")
    void updateNeedSync(boolean needSync, String iplace_id);

    @Query("UPDATE iplace SET latitude = :latitude, longitude = :longitude WHERE iplace_id = :iplace_id")
    void updatePartialIplace(String iplace_id, double latitude, double longitude);

    /**
     * Returns rows flagged for background with idUser not -1, excluding the given id.
     */
    @Query("SELECT * from iplace where keepBackground = 1 and idUser != -1 and iplace_id != :iPlaceId")
    List<Iplace> selectAllWithKeepBackgroundButLogged(String iPlaceId);

    @Query("SELECT * from iplace where type = 1 and idUser != -1")
    LiveData<List<Iplace>> selectAllCloudType();

    @Query("SELECT * from iplace where type = 0")
    LiveData<List<Iplace>> selectAllLocalType();
}
