/*
 * AndroidViewModel that exposes the logged server's tanks as LiveData for TankFragment to observe.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

/* reading from database */
public class TankViewModel extends AndroidViewModel {

    // tanks of the logged server, observed from the database
    public final LiveData<List<Tank>> tanks;

    public TankViewModel(Application application) {
        super(application);
        // The query uses the UUID read once at construction, so this instance keeps following that
        // server even if the stored UUID changes later.
        tanks = AppDatabase.getInstance(this.getApplication()).tankDao().selectAllTanksFromIplace(MySharedPreferences.getLoggedServerUUID());
    }
}
