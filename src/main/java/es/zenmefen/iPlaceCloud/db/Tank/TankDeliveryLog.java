/*
 * Room entity holding one tank delivery record: start and end timestamps, volumes, densities and
 * temperatures, plus sale-adjusted volumes. Each row is keyed by the log id, the tank id and
 * iPlaceId together, so the same log id can repeat across tanks or places. Besides plain
 * accessors, it derives three end-minus-start differences for time, temperature and volume, which
 * TankDeliveryLogAdapter formats for display.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"tankDeliveryLogId", "tankId", "iPlaceId"})
public class TankDeliveryLog {

    @NonNull
    private String tankDeliveryLogId = "";
    private int tankId;
    @NonNull
    private String iPlaceId;
    // The three timestamps are primitive longs that default to 0, while their accessors use boxed
    // Long, so passing null to setUpdated, setStartDate or setEndDate throws NullPointerException
    // on unboxing.
    private long updated;
    private String name;
    private long endDate;
    // Measurements are boxed Doubles, so an unknown reading can stay null; getDifferenceTemp and
    // getDifferenceVol check for that.
    private Double volume;
    private Double tcCorrVol;
    private long startDate;
    private Double startVolume;
    private Double endVolume;
    private Double startDensity;
    private Double endDensity;
    private Double startTCDensity;
    private Double endTCDensity;
    private Double startTemp;
    private Double endTemp;
    private Double delivProdTemp;
    private Double saleAdjustedVolume;
    private Double saleAdjustedTCVol;
    private Double saleVolume;


    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Double getTcCorrVol() {
        return tcCorrVol;
    }

    public void setTcCorrVol(Double tcCorrVol) {
        this.tcCorrVol = tcCorrVol;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Double getStartVolume() {
        return startVolume;
    }

    public void setStartVolume(Double startVolume) {
        this.startVolume = startVolume;
    }

    public Double getEndVolume() {
        return endVolume;
    }

    public void setEndVolume(Double endVolume) {
        this.endVolume = endVolume;
    }

    public Double getStartDensity() {
        return startDensity;
    }

    public void setStartDensity(Double startDensity) {
        this.startDensity = startDensity;
    }

    public Double getEndDensity() {
        return endDensity;
    }

    public void setEndDensity(Double endDensity) {
        this.endDensity = endDensity;
    }

    public Double getStartTCDensity() {
        return startTCDensity;
    }

    public void setStartTCDensity(Double startTCDensity) {
        this.startTCDensity = startTCDensity;
    }

    public Double getEndTCDensity() {
        return endTCDensity;
    }

    public void setEndTCDensity(Double endTCDensity) {
        this.endTCDensity = endTCDensity;
    }

    public Double getStartTemp() {
        return startTemp;
    }

    public void setStartTemp(Double startTemp) {
        this.startTemp = startTemp;
    }

    public Double getEndTemp() {
        return endTemp;
    }

    public void setEndTemp(Double endTemp) {
        this.endTemp = endTemp;
    }

    public Double getDelivProdTemp() {
        return delivProdTemp;
    }

    public void setDelivProdTemp(Double delivProdTemp) {
        this.delivProdTemp = delivProdTemp;
    }

    public Double getSaleAdjustedVolume() {
        return saleAdjustedVolume;
    }

    public void setSaleAdjustedVolume(Double saleAdjustedVolume) {
        this.saleAdjustedVolume = saleAdjustedVolume;
    }

    public Double getSaleAdjustedTCVol() {
        return saleAdjustedTCVol;
    }

    public void setSaleAdjustedTCVol(Double saleAdjustedTCVol) {
        this.saleAdjustedTCVol = saleAdjustedTCVol;
    }

    public Double getSaleVolume() {
        return saleVolume;
    }

    public void setSaleVolume(Double saleVolume) {
        this.saleVolume = saleVolume;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    // Plain subtraction with no unit conversion. The adapter reads the result as milliseconds, so
    // start 1000 and end 61000 give 60000, shown as 1min. If endDate was never set it stays 0 and
    // the result is negative.
    public long getDifferenceDate(){
        return endDate-startDate;
    }

    // Returns 0.0 when either temperature is null, so a missing reading looks the same as no
    // change. With both present, start 20.5 and end 18.0 give -2.5.
    public Double getDifferenceTemp(){
        if(startTemp!=null && endTemp!=null)
            return endTemp-startTemp;
        return 0.0;
    }

    // Volume follows the same rule: start 1200.0 and end 3700.0 give 2500.0, and a null at either
    // end gives 0.0.
    public Double getDifferenceVol(){
        if(startVolume!=null && endVolume!=null)
            return endVolume-startVolume;
        return 0.0;
    }

    public String getTankDeliveryLogId() {
        return tankDeliveryLogId;
    }

    public void setTankDeliveryLogId(String tankDeliveryLogId) {
        this.tankDeliveryLogId = tankDeliveryLogId;
    }

    public int getTankId() {
        return tankId;
    }

    public void setTankId(int tankId) {
        this.tankId = tankId;
    }
}
