/*
 * Declares storage of bonus items, with lookup of every item sharing one bonus id.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

import java.util.List;

public interface NacexaBonusItemDao {

    void insert(NacexaBonusItem item);

    void insertAll(List<NacexaBonusItem> list);

    List<NacexaBonusItem> select(Integer nacexaBonusId);
}
