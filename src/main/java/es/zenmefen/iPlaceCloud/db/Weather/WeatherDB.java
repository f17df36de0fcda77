/*
 * Room entity for one iPlace's weather card values. OpenWeather.toWeatherDB fills every column
 * from an OpenWeather answer and stamps updated with the current time. Room reaches the private
 * fields through the getter and setter pairs.
 */
package es.zenmefen.iPlaceCloud.db.Weather;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;

/**
 * The last weather report kept for one iPlace: one row per iPlaceId, replaced on each insert.
 * The values are stored as the texts to show.
 */
@Entity(foreignKeys = @ForeignKey(entity = Iplace.class, parentColumns = "iPlaceId", childColumns = "iPlaceId",
        onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE))
public class WeatherDB {

    /**
     * Keyed by iPlaceId alone, so an iPlace has at most one row here. The cascading foreign key
     * deletes the row with its Iplace and follows a change of that key. The empty default gives
     * the non-null key a value before setIPlaceId runs.
     */
    @PrimaryKey
    @NonNull
    private String iPlaceId = "";
    private String locationName;
    private String temperature;
    private String humidity;
    private String wind;
    private String iconName;
    // Time of the report in milliseconds.
    private Long updated;

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Null for a row whose updated was never set, so unboxing it to long would throw.
     */
    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }
}
