/*
 * Holds the LiveData of notifications for the logged-in server, created once per ViewModel so the
 * fragment's observer keeps the same source across configuration changes.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class CloudNotificationViewModel extends AndroidViewModel {

    public final LiveData<List<CloudNotification>> notifications;

    public CloudNotificationViewModel(Application application) {
        super(application);
        // The server UUID is read once here; this instance keeps querying that UUID.
        notifications = AppDatabase.getInstance(getApplication()).cloudNotificationDao().selectAllNotificationsByIplaceLiveData(MySharedPreferences.getLoggedServerUUID());
    }
}
