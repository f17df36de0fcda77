/*
 * Database operations for price poles and their price options, each scoped by an iPlaceId. Only
 * the pole list comes back as LiveData; option reads, the row check and all writes are direct
 * calls.
 */
package es.zenmefen.iPlaceCloud.db.PricePole;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PricePoleDao {
    LiveData<List<PricePole>> selectAllPricePolesFromIplace(final String iPlaceId);

    List<PriceOption> selectPriceOptionsFromPricePole(final int pricePoleId, final String iPlaceId);

    void updatePricePole(final Boolean status, final Long updated, final int pricePoleId, final String iPlaceId);

    void updatePriceOption(final Double price, final int pricePoleId, final String iPlaceId, final int priceOptionId);

    void insertAll(List<PricePole> pricePoles);

    void insertPricePole(PricePole pricePole);

    void insertAllPriceOptions(List<PriceOption> priceOptions);

    void insertPriceOption(PriceOption priceOption);

    void delete(final String iPlaceId);

    /**
     * Yields TRUE when a pole exists for the iPlaceId and null, not FALSE, when none does.
     */
    Boolean checkIfHasRows(final String iPlaceId);
}
