/*
 * Holds one cloud notification as the DAO stores it and as it is passed around through
 * Serializable, and derives the Android notification channel, priority, sound and icon colour from
 * its level. It can be built from a Notification, which maps that object's push fields onto these,
 * or filled through setters. Screenshot paths are kept as one semicolon-separated string and
 * become absolute URLs on the logged server only when asked for. The level-based getters switch on
 * the boxed level, so level must be set before any of them is called, or unboxing throws a
 * NullPointerException.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class CloudNotification implements Serializable {
    /**
     * Channel ids returned by getChannelId: levels 1 to 4 map to these in order, and any other
     * level falls to the medium one.
     */
    public final static String CHANNEL_ID_LOW_IMPORTANCE = "1";
    public final static String CHANNEL_ID_MEDIUM_IMPORTANCE = "2";
    public final static String CHANNEL_ID_HIGH_IMPORTANCE = "3";
    public final static String CHANNEL_ID_MAX_IMPORTANCE = "4";
    public static final Integer CLOUD_CODE_DISCONNECTED = 101;
    public static final Integer CLOUD_CODE_CONNECTED = 102;

    /**
     * Both ids start as empty strings, so an object made with the no-argument constructor still
     * has non-null ids.
     */
    private String notificationId = "";
    private String iPlaceId = "";
    private String title;
    private String subtitle;
    private String description;
    private Long createdAt;
    private String screenShots;
    private Integer level;
    private Integer code;
    /**
     * Null and false both count as unread, both in the adapter and in the DAO queries.
     */
    private Boolean read;

    public CloudNotification (){
    }

    /**
     * Note the swap: the push body becomes the title and the push title becomes the subtitle,
     * which the adapter shows in its group view.
     */
    public CloudNotification (Notification notification){
        this.notificationId = notification.getNotificationId();
        this.iPlaceId = notification.getIdiPlace();
        this.title = notification.getBodyFromPush();
        this.subtitle = notification.getTitle();
        this.description = notification.getDescriptionFromPush();
        this.createdAt = notification.getLaunchDate();
        this.screenShots = notification.getScreenShots();
        this.level = notification.getLevel();
        this.code = notification.getCloudNotificationCode();
        this.read = notification.getRead();
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(String screenShots) {
        this.screenShots = screenShots;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getChannelId(){
        switch (level) {
            case 4:
                return CHANNEL_ID_MAX_IMPORTANCE;
            case 3:
                return CHANNEL_ID_HIGH_IMPORTANCE;
            case 2:
                return CHANNEL_ID_MEDIUM_IMPORTANCE;
            case 1:
                return CHANNEL_ID_LOW_IMPORTANCE;
            default:
                return CHANNEL_ID_MEDIUM_IMPORTANCE;
        }
    }
    /**
     * Levels 4 and 3 both give high priority; unknown levels get default priority, which matches
     * the medium channel from getChannelId.
     */
    public Integer getPriority(){
        switch (level) {
            case 4:
                return NotificationCompat.PRIORITY_HIGH;
            case 3:
                return NotificationCompat.PRIORITY_HIGH;
            case 2:
                return NotificationCompat.PRIORITY_DEFAULT;
            case 1:
                return NotificationCompat.PRIORITY_LOW;
            default:
                return NotificationCompat.PRIORITY_DEFAULT;
        }
    }
    public Uri getSound(){
        switch (level) {
            case 4:
                // Level 4 uses the app's bundled raw sound, addressed by package name and resource
                // id.
                Uri uri=Uri.parse("android.resource://" + IplaceApplication.getInstance().getPackageName() + "/" + R.raw.iplace);
                Ringtone tone = RingtoneManager.getRingtone(IplaceApplication.getInstance(),uri);
                // If no Ringtone can be made for that URI, the system default notification sound
                // is used instead; levels 1 to 3 and any other value always get that default.
                if (tone == null) {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                return uri;

            case 3:
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            case 2:
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            case 1:
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            default:
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
    }
    /**
     * Returns a colour resource id, not a colour value, so callers must resolve it against a
     * Context, as the adapter does with ContextCompat.getColor; unknown levels get gray.
     */
    public int getColorNotification() {
        switch (level) {
            case 4:
                return R.color.colorRed;
            case 3:
                return  R.color.colorRedDark;
            case 2:
                return R.color.colorOrange;
            case 1:
                return R.color.colorGreen;
            default:
                return R.color.colorGray;
        }
    }

    /**
     * Always returns a new list, which is empty when there are no usable screenshots.
     */
    public ArrayList<String> getFinalValidUrlsScreenShots(){
        ArrayList<String> finalValidUrlsScreenShots= new ArrayList<>();
        // The literal strings "null" and "null;" are treated the same as having no screenshots.
        if (screenShots !=null && !screenShots.isEmpty() && !screenShots.equals("null") && !screenShots.equals("null;")){
            // For "a.jpg;b.jpg" this gives two paths, and each one is prefixed by
            // getScreenShotAbsoluteUrl and kept only if the result passes URLUtil.isValidUrl.
            // split drops trailing empty pieces, so "a.jpg;" gives one path.
            String[] screenShotsPaths = screenShots.split(";");
            if (screenShotsPaths.length >0){
                for (String screenShot: screenShotsPaths) {
                    if (URLUtil.isValidUrl(getScreenShotAbsoluteUrl(screenShot))){
                        finalValidUrlsScreenShots.add(getScreenShotAbsoluteUrl(screenShot));
                    }
                }
            }
        }
        return finalValidUrlsScreenShots;
    }

    public String getScreenShotAbsoluteUrl(String screenShot){
        // The server URL is read from preferences on every call, so the results change if the
        // stored server changes.
        return MySharedPreferences.getLoggedFastestServerURL()+"/images/notifications/"+screenShot;
    }

}
