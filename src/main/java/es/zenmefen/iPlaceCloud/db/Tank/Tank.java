/*
 * Stores one tank's latest readings as a row of the Room table "tanks", grouped by iPlace id and
 * matched to incoming updates by widget id. The boxed number and time fields stay null until a
 * reading is stored, and the adapter shows a null field as empty text. A fill percentage is
 * derived on demand from product volume and capacity. The delivery list is not a column and is
 * only present when set on the object.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "tanks")
public class Tank {
    /**
     * Room assigns a new id when a tank is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int tankId;
    private String iPlaceId = "";
    private String name;
    /**
     * Boxed types let null stand for a reading that has not arrived, which plain doubles could not
     * express.
     */
    private Double temperature;
    private Double capacity;
    private Double productVolume;
    private Double productHeight;
    private Double waterVolume;
    private Double waterHeight;
    private Long updated;
    private Long sync;
    /**
     * Indexed because the DAO's update and delivery queries filter on this column together with
     * the iPlace id.
     */
    @ColumnInfo(index = true)
    private int tankWidgetId;

    /**
     * Not stored, so it is null on a tank read from the database until setTankDeliveries is
     * called.
     */
    @Ignore
    private List<TankDeliveryLog> tankDeliveries;

    public int getTankId ()
    {
        return tankId;
    }

    public void setTankId (int tankId)
    {
        this.tankId = tankId;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getIPlaceId() { return iPlaceId; }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public Double getTemperature() { return temperature; }

    public void setTemperature(Double temperature) { this.temperature = temperature; }

    public Double getCapacity() { return capacity; }

    public void setCapacity(Double capacity) { this.capacity = capacity; }

    public Double getProductVolume() {
        return productVolume;
    }

    public void setProductVolume(Double volume) {
        this.productVolume = volume;
    }

    public Double getProductHeight() {
        return productHeight;
    }

    public void setProductHeight(Double productHeight) {
        this.productHeight = productHeight;
    }

    public Double getWaterVolume() {
        return waterVolume;
    }

    public void setWaterVolume(Double waterVolume) {
        this.waterVolume = waterVolume;
    }

    public Double getWaterHeight() {
        return waterHeight;
    }

    public void setWaterHeight(Double waterHeight) {
        this.waterHeight = waterHeight;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getSync() {
        return sync;
    }

    public void setSync(Long sync) {
        this.sync = sync;
    }

    public int getTankWidgetId() {
        return tankWidgetId;
    }

    public void setTankWidgetId(int tankWidgetId) {
        this.tankWidgetId = tankWidgetId;
    }

    /**
     * Rounds productVolume / capacity * 100 to the nearest integer, so 750 of 1000 gives 75.
     * Missing volume, missing capacity or zero capacity gives 0. The result is not capped, so 1200
     * of 1000 gives 120.
     */
    public int getPercentage() {
        int volumePercentage = 0;
        if(productVolume != null && capacity != null && capacity != 0)
            volumePercentage = (int) Math.round((productVolume / capacity) * 100);

        return volumePercentage;
    }

    public List<TankDeliveryLog> getTankDeliveries() {
        return tankDeliveries;
    }

    public void setTankDeliveries(List<TankDeliveryLog> tankDeliveries) {
        this.tankDeliveries = tankDeliveries;
    }
}
