/*
 * Data holder for one pump: its ids, a text status and mode, today's volume and money, update and
 * sync timestamps, a list of fuelling options and a widget id. PumpAdapter shows these fields and
 * passes pumpWidgetId and iPlaceId to PumpDao to load the pump's fuelling options.
 * PumpDao.updatePump rewrites status, mode, volumeToday, moneyToday and updated on the row whose
 * pumpId and iPlaceId match.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

import java.util.List;

public class Pump {

    private int pumpId;
    /**
     * Starts as an empty string rather than null; DAO queries filter and match rows on it.
     */
    private String iPlaceId = "";
    private String name;
    /**
     * PumpAdapter shows green only when this parses to exactly "online"; any other value,
     * including null, shows red.
     */
    private String status;
    private String mode;
    private Double volumeToday;
    private Double moneyToday;
    /**
     * Passed to DateUtils.getUpdateDateString to build the "updated" text in each pump row.
     */
    private Long updated;
    private Long sync;
    private List<FuellingOption> fuellingOptions;
    /**
     * Key that PumpAdapter passes, together with iPlaceId, to selectFuellingOptionsFromPump to
     * find this pump's options.
     */
    private int pumpWidgetId;

    /**
     * The int field is boxed on return, so this getter never returns null.
     */
    public Integer getPumpId() {
        return pumpId;
    }

    /**
     * Auto-unboxing into the int field means passing null throws NullPointerException.
     */
    public void setPumpId(Integer pumpId) {
        this.pumpId = pumpId;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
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

    public Double getVolumeToday() {
        return volumeToday;
    }

    public void setVolumeToday(Double volumeToday) {
        this.volumeToday = volumeToday;
    }

    public Double getMoneyToday() {
        return moneyToday;
    }

    public void setMoneyToday(Double moneyToday) {
        this.moneyToday = moneyToday;
    }

    public List<FuellingOption> getFuellingOptions() {
        return fuellingOptions;
    }

    public void setFuellingOptions(List<FuellingOption> fuellingOptions) {
        this.fuellingOptions = fuellingOptions;
    }

    public int getPumpWidgetId() {
        return pumpWidgetId;
    }

    public void setPumpWidgetId(int pumpWidgetId) {
        this.pumpWidgetId = pumpWidgetId;
    }
}
