/*
 * Holds one connection-status entry as UserCloudInfoChecksum receives it, under the same idiPlace
 * JSON key that IPlace uses. The fields are boxed, so a key missing from the JSON leaves null
 * rather than 0.
 */
package es.zenmefen.iPlaceCloud.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectionStatusIplace {
    @SerializedName("idiPlace")
    @Expose
    private String idiPlace;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * lastStatusChange and lastStatusNotification keep the raw Long values from the JSON; nothing
     * here converts or compares them.
     */
    @SerializedName("lastStatusChange")
    @Expose
    private Long lastStatusChange;
    @SerializedName("lastStatusNotification")
    @Expose
    private Long lastStatusNotification;

    public String getIdiPlace() {
        return idiPlace;
    }

    public void setIdiPlace(String idiPlace) {
        this.idiPlace = idiPlace;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getLastStatusChange() {
        return lastStatusChange;
    }

    public void setLastStatusChange(Long lastStatusChange) {
        this.lastStatusChange = lastStatusChange;
    }

    public Long getLastStatusNotification() {
        return lastStatusNotification;
    }

    public void setLastStatusNotification(Long lastStatusNotification) {
        this.lastStatusNotification = lastStatusNotification;
    }
}
