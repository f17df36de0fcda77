/*
 * Plain data holder for one price pole row. The Dao writes its fields to PricePole table columns
 * and rebuilds it from a cursor, and the adapter renders it. Its pricePoleWidgetId is the value
 * that PriceOption rows store in their own pricePoleId.
 */
package es.zenmefen.iPlaceCloud.db.PricePole;

import java.util.List;

public class PricePole {

    private int pricePoleId;
    /**
     * Starts as an empty string rather than null, so an instance whose id was never set still
     * binds a string in the insert.
     */
    private String iPlaceId = "";

    /**
     * Nullable three-state flag, stored as 1, 0 or NULL.
     */
    private Boolean status;
    private Long updated;
    private Long sync;
    /**
     * Not among the columns the Dao inserts or reads, so it stays null on loaded poles; options
     * are stored and fetched separately through their own table.
     */
    private List<PriceOption> priceOptions;
    private String name;
    private int pricePoleWidgetId;

    public int getPricePoleId() {
        return pricePoleId;
    }

    public void setPricePoleId(int pricePoleId) {
        this.pricePoleId = pricePoleId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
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

    public List<PriceOption> getPriceOptions() {
        return priceOptions;
    }

    public void setPriceOptions(List<PriceOption> priceOptions) {
        this.priceOptions = priceOptions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPricePoleWidgetId() {
        return pricePoleWidgetId;
    }

    public void setPricePoleWidgetId(int pricePoleWidgetId) {
        this.pricePoleWidgetId = pricePoleWidgetId;
    }
}
