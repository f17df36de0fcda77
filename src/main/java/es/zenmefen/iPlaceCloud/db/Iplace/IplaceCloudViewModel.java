/*
 * Exposes, as Room LiveData, all cloud-type servers whose idUser is not -1; the query is built
 * once per ViewModel and re-emits when the iplace table changes.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class IplaceCloudViewModel extends AndroidViewModel {
    public final LiveData<List<Iplace>> iplaces;

    public IplaceCloudViewModel(@NonNull Application application) {
        super(application);

        AppDatabase db = AppDatabase.getInstance(this.getApplication());
        iplaces = db.iplaceDao().selectAllCloudType();
    }

}
