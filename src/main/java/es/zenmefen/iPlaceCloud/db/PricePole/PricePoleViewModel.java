/*
 * Holds the price pole LiveData for the fragment, so the query and its observer survive
 * configuration changes.
 */
package es.zenmefen.iPlaceCloud.db.PricePole;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class PricePoleViewModel extends AndroidViewModel {
    public final LiveData<List<PricePole>> pricePoles;

    // recuperar siempre info del logged server
    public PricePoleViewModel(Application application) {
        super(application);

        // The server UUID is read once, at construction. The query stays bound to that value for
        // this ViewModel's life.
        pricePoles = AppDatabase.getInstance(this.getApplication())
            .pricePoleDao().selectAllPricePolesFromIplace(MySharedPreferences.getLoggedServerUUID());
    }
}
