/*
 * Serializable record of read notification ids together with a token and a read date, filled
 * through either constructor or the setters.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import java.io.Serializable;
import java.util.List;

public class NotificationAck implements Serializable {

    private List<String> notificationIds;
    private String token;
    private Long readDate;

    /**
     * Leaves every field null until the setters run.
     */
    public NotificationAck(){
    }

    /**
     * Stores the list reference as passed, without copying it.
     */
    public NotificationAck(List<String> notificationIds, String token, Long readDate) {
        this.notificationIds = notificationIds;
        this.token = token;
        this.readDate = readDate;
    }

    public List<String> getNotificationIds() {
        return notificationIds;
    }

    public void setNotificationIds(List<String> notificationIds) {
        this.notificationIds = notificationIds;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getReadDate() {
        return readDate;
    }

    public void setReadDate(Long readDate) {
        this.readDate = readDate;
    }
}
