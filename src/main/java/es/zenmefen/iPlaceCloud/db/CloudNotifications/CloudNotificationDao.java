/*
 * Room queries over the cloud_notification table, each scoped to one iPlace except the global
 * unread count. List queries return the newest first by createdAt, and unread always means read is
 * NULL or 0, matching how the adapter treats a null flag.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CloudNotificationDao {
    /**
     * REPLACE deletes the conflicting row and inserts the new one, so inserting a notification
     * again also overwrites its stored read flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudNotification cloudNotification);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CloudNotification> cloudNotifications);


    /**
     * Room runs this again and emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM cloud_notification WHERE iPlaceId = :iplaceId ORDER BY createdAt DESC")
    LiveData<List<CloudNotification>> selectAllNotificationsByIplaceLiveData(String iplaceId);

    @Query("SELECT * FROM cloud_notification WHERE iPlaceId = :iplaceId ORDER BY createdAt DESC")
    List<CloudNotification> selectAllNotificationsByIplace(String iplaceId);


    @Query("SELECT * FROM cloud_notification WHERE iPlaceId = :iplaceId AND (read ISNULL OR read == 0) ORDER BY createdAt DESC")
    List<CloudNotification> selectAllNotReadByIplace(String iplaceId);

    @Query("SELECT * FROM cloud_notification WHERE iPlaceId = :iplaceId AND level = :level ORDER BY createdAt DESC")
    List<CloudNotification> selectAllNotificationsByIplaceAndLevel(String iplaceId, Integer level);

    @Query("SELECT COUNT(*) FROM cloud_notification WHERE iPlaceId = :iplaceId AND (read ISNULL OR read == 0)")
    int getCountNotificationsNotReadByIplaceId(String iplaceId);
    @Query("SELECT COUNT(*) FROM cloud_notification WHERE read ISNULL OR read == 0")
    int getAllCountNotificationsNotRead();

    /**
     * Returns null when the iPlace has no rows, hence the boxed Long.
     */
    @Query("SELECT MAX(createdAt)  FROM cloud_notification WHERE iPlaceId = :iplaceId")
    Long selectLastCreatedNotificationByIplaceId(String iplaceId);


    @Query("UPDATE cloud_notification SET read='1' WHERE iPlaceId = :iplaceId")
    void markAllAsReadByIplaceId(String iplaceId);

    /**
     * Room expands the list into the IN clause, and an empty list matches no rows. The iPlace
     * filter means an id that belongs to another iPlace is left unmarked.
     */
    @Query("UPDATE cloud_notification SET read='1' WHERE iPlaceId = :iplaceId AND notificationId in(:notificationsId )")
    void markNotificationAsRead(String iplaceId, List<String> notificationsId);


    @Query("DELETE FROM cloud_notification WHERE iPlaceId = :iplaceId")
    void deleteAllByIplace(String iplaceId);

}
