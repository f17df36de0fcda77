package es.zenmefen.iPlaceCloud.model.beans.OpenWeatherApi;

/**
 * Answer of the OpenWeather current-weather call in RestOpenWeatherApi. Nothing reads its
 * contents, so it maps no fields.
 */
public class OpenWeather {
}
