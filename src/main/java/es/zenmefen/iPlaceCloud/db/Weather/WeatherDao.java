/*
 * Declares weather storage: saving one record and reading the first record for an iPlace id.
 */
package es.zenmefen.iPlaceCloud.db.Weather;

public interface WeatherDao {

    void insert(WeatherDB weatherDB);

    WeatherDB selectOneByIplaceId(final String iplaceId);

}
