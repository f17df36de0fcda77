/*
 * Declares bonus storage scoped by iPlaceId: single and bulk insert, delete, select and an
 * existence check.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

import java.util.List;

public interface NacexaBonusDao {

    void insert(NacexaBonus item);

    void insertAll(List<NacexaBonus> list);

    void deleteByIplaceId(String iPlaceId);

    List<NacexaBonus> select(String iPlaceId);

    public abstract Boolean checkIfHasRows(final String iPlaceId);

}
