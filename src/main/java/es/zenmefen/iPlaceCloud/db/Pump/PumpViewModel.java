/*
 * Exposes the pumps of the logged-in server as LiveData taken from the Room DAO, and resolves the
 * server id once when the ViewModel is built.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class PumpViewModel extends AndroidViewModel {

    public final LiveData<List<Pump>> pumps;


    public PumpViewModel(Application application) {
        super(application);
        // The id is read only here, so a later change in preferences is not seen by this instance
        // until it is recreated.
        String iPlaceId = MySharedPreferences.getLoggedServerUUID();

        pumps = AppDatabase.getInstance(this.getApplication())
                .pumpDao()
                .selectAllPumpsFromIplace(iPlaceId);
    }


}
