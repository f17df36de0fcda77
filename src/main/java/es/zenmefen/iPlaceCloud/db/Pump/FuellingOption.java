/*
 * Plain data holder for one fuelling option of a pump: its ids, name, on/off status, today's
 * volume and the iPlace id it belongs to. PumpDao inserts, updates and selects rows of
 * fuelling_option using columns named after these fields.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

public class FuellingOption {

    private int fuellingOptionId;
    private int pumpId;
    private String name;
    /**
     * Boxed, so it can be null; FuellingAdapter unboxes it to choose the icon tint, and a null
     * value throws there.
     */
    private Boolean status;
    private Double volumeToday;
    /**
     * Starts as an empty string rather than null.
     */
    private String iPlaceId = "";

    public int getPumpId() {
        return pumpId;
    }

    public void setPumpId(int pump) {
        this.pumpId = pump;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Double getVolumeToday() {
        return volumeToday;
    }

    public void setVolumeToday(Double volumeToday) {
        this.volumeToday = volumeToday;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getFuellingOptionId() {
        return fuellingOptionId;
    }

    public void setFuellingOptionId(int fuellingOptionId) {
        this.fuellingOptionId = fuellingOptionId;
    }
}
