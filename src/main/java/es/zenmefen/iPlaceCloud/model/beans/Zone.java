package es.zenmefen.iPlaceCloud.model.beans;

import java.io.Serializable;

/**
 * Location of an iPlace as the iPlace login answer gives it under "zone". Serializable because it
 * travels inside a Serializable Iplace. Either coordinate may be missing and stay null.
 */
public class Zone implements Serializable {

    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
