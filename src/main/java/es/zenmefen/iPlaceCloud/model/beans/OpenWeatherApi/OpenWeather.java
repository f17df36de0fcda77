package es.zenmefen.iPlaceCloud.model.beans.OpenWeatherApi;

import es.zenmefen.iPlaceCloud.db.Weather.WeatherDB;

import java.util.List;

/**
 * Answer of the OpenWeather current-weather call in RestOpenWeatherApi, with only the members the
 * dashboard's weather card keeps.
 */
public class OpenWeather {

    private String name;
    private Main main;
    private Wind wind;
    private List<Weather> weather;

    private static class Main {
        // Kelvin: the call asks for no units
        private double temp;
        private String humidity;
    }

    private static class Wind {
        // Metres per second
        private String speed;
    }

    private static class Weather {
        private String icon;
    }

    /**
     * The iPlace's weather row, received now, with the temperature in whole degrees Celsius.
     */
    public WeatherDB toWeatherDB(String iPlaceId) {
        WeatherDB weatherDB = new WeatherDB();
        weatherDB.setIPlaceId(iPlaceId);
        weatherDB.setLocationName(name);
        weatherDB.setTemperature(String.valueOf(Math.round(main.temp - 273.15)));
        weatherDB.setHumidity(main.humidity);
        weatherDB.setWind(wind.speed + " m/s");
        weatherDB.setIconName(weather.get(0).icon);
        weatherDB.setUpdated(System.currentTimeMillis());
        return weatherDB;
    }
}
