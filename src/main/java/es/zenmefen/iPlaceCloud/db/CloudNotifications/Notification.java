/*
 * Serializable model of one notification, with getters and setters for its fields. Helper methods
 * return the body or description with each literal backslash-n turned into a line break, or an
 * empty string for null. A notification counts as special whenever it carries a cloud code. Shared
 * constants name four channel ids and two cloud codes.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class Notification implements Serializable, Cloneable {

    /**
     * Channel ids as strings, one per importance step from low to max.
     */
    public final static String CHANNEL_ID_LOW_IMPORTANCE = "1";
    public final static String CHANNEL_ID_MEDIUM_IMPORTANCE = "2";
    public final static String CHANNEL_ID_HIGH_IMPORTANCE = "3";
    public final static String CHANNEL_ID_MAX_IMPORTANCE = "4";

    /**
     * Cloud codes for disconnect and connect; any non-null code makes isSpecialNotification true.
     */
    public final static Integer CLOUD_CODE_DISCONNECTED = 101;
    public final static Integer CLOUD_CODE_CONNECTED = 102;

    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private int idNotification;
    private String idiPlace;
    private String title;
    private String body;
    private Integer alert;
    private Integer level;
    private Long launchDate;
    private Integer cloudNotificationCode;
    private String screenShots;

    private Boolean read;

    private String description;
    private String notificationId;

    /**
     * The primitive int is boxed on read; setIdNotification unboxes, so passing null throws a
     * NullPointerException.
     */
    public Integer getIdNotification() {
        return idNotification;
    }

    public void setIdNotification(Integer idNotification) {
        this.idNotification = idNotification;
    }

    public String getIdiPlace() {
        return idiPlace;
    }

    public void setIdiPlace(String idiPlace) {
        this.idiPlace = idiPlace;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getAlert() {
        return alert;
    }

    public void setAlert(Integer alert) {
        this.alert = alert;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(Long launchDate) {
        this.launchDate = launchDate;
    }

    public boolean isSpecialNotification(){
        return cloudNotificationCode != null;
    }

    @Override
    public String toString() {
        return "idNotification:" + idNotification + " ; idiPlace:" + idiPlace + " ; title:" + title;
    }

    public Integer getCloudNotificationCode() {
        return cloudNotificationCode;
    }

    public void setCloudNotificationCode(Integer cloudNotificationCode) {
        this.cloudNotificationCode = cloudNotificationCode;
    }

    public String getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(String screenShots) {
        this.screenShots = screenShots;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }


    /**
     * Returns an empty string instead of null; the text comes back unchanged, unlike
     * getDescriptionFromPush.
     */
    public String getDescription() {
        if(description == null){
            return "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent(){
        if(body != null){
            // The regex matches a literal backslash followed by n, and the replacement yields a
            // newline. Stored text of a, backslash, n, b therefore comes back as a, a line break,
            // then b.
            return body.replaceAll("\\\\n", "\\\n");
        }
        return "";
    }


    /**
     * Same conversion as getContent, applied to the description; getBodyFromPush repeats
     * getContent for the body.
     */
    public String getDescriptionFromPush(){
        if(description != null){
            return this.description.replaceAll("\\\\n", "\\\n");
        }
        return "";
    }

    public String getBodyFromPush(){
        if(body != null){
            return this.body.replaceAll("\\\\n", "\\\n");
        }
        return "";
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

}
