/*
 * Room entity for the iplace table holding one server record: credentials, two addresses, sync
 * timestamps, coordinates, token and cloud status. Beyond getters and setters, a few helpers
 * derive values: which address to use, the sync mode, coordinates that prefer an attached Zone, a
 * disconnect check on the status code, and an MD5 form of the password. Being Serializable lets a
 * record be passed whole between components.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import es.zenmefen.iPlaceCloud.model.beans.Zone;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.Util;

import java.io.Serializable;

@Entity(tableName = "iplace")
public class Iplace implements Serializable {

    /**
     * Primary key stored in the iplace_id column; it starts as an empty string so the non-null
     * constraint holds before a real id is set.
     */
    @PrimaryKey @NonNull
    @ColumnInfo(name = "iplace_id")
    private String iPlaceId = "";

    private String username;
    private String password;
    private String ip1;
    private String ip2;
    private String name;
    private int idUser;
    private long updatedAt;
    private long syncAt;
    private boolean needSync;
    private boolean ipetrolData;
    private double latitude;
    private double longitude;
    private String jwt;
    private Long tokenCreatedAt;

    /**
     * Boxed, so it can be null; DAO queries matching keepBackground = 1 skip null rows.
     */
    private Boolean keepBackground;

    private int type;
    private Zone zone;
    /**
     * Values of type; the DAO's hard-coded type = 0 and type = 1 queries rely on these numbers.
     */
    public static final int TYPE_IPLACE = 0;
    public static final int TYPE_CLOUD = 1;

    private int cloudNotificationCode;
    private Long lastStatusChange;
    /**
     * Status codes held in cloudNotificationCode; only the disconnected one is tested in this
     * class.
     */
    public static final Integer CLOUD_CODE_DISCONNECTED = 101;
    public static final Integer CLOUD_CODE_CONNECTED = 102;



    /**
     * No-argument constructor that Room uses to build rows read from the database.
     */
    public Iplace(){

    }

    /**
     * Ignored by Room. Latitude, longitude, updatedAt, syncAt, ipetrolData and zone are not set
     * here and keep their defaults of zero, false or null.
     */
    @Ignore
    public Iplace(@NonNull String iPlaceId, String username, String password, String ip1, String ip2, String name,
                  int idUser, boolean needSync, String jwt, Long tokenCreatedAt, Boolean keepBackground,
                  int type, int cloudNotificationCode, Long lastStatusChange){
        this.iPlaceId = iPlaceId;
        this.username = username;
        this.password = password;
        this.ip1 = ip1;
        this.ip2 = ip2;
        this.name = name;
        this.idUser = idUser;
        this.needSync = needSync;
        this.jwt = jwt;
        this.tokenCreatedAt = tokenCreatedAt;
        this.keepBackground = keepBackground;
        this.type = type;
        this.cloudNotificationCode = cloudNotificationCode;
        this.lastStatusChange = lastStatusChange;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp1() {
        return ip1;
    }

    public void setIp1(String ip1) {
        this.ip1 = ip1;
    }

    public String getIp2() {
        return ip2;
    }

    public void setIp2(String ip2) {
        this.ip2 = ip2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdUser() {
        return idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public Long getTokenCreatedAt() {
        return tokenCreatedAt;
    }

    public void setTokenCreatedAt(Long tokenCreatedAt) {
        this.tokenCreatedAt = tokenCreatedAt;
    }

    public Boolean getKeepBackground() {
        return keepBackground;
    }

    public void setKeepBackground(Boolean keepBackground) {
        this.keepBackground = keepBackground;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCloudNotificationCode() {
        return cloudNotificationCode;
    }

    public void setCloudNotificationCode(int cloudNotificationCode) {
        this.cloudNotificationCode = cloudNotificationCode;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Returns the first character as a string, e.g. "Office" gives "O", or an empty string when
     * the name is null or empty.
     */
    public String getFirstCharName(){
        String firstCharName = "";
        if (name != null && !name.isEmpty()){
            firstCharName = String.valueOf(this.name.charAt(0));
        }
        return firstCharName;
    }

    /**
     * Boxing the int lets equals compare by value with the Integer constant, so a code equal to
     * CLOUD_CODE_DISCONNECTED returns true.
     */
    public boolean isCloudDisconnected(){
        return Integer.valueOf(cloudNotificationCode).equals(Iplace.CLOUD_CODE_DISCONNECTED);
    }

    public Long getLastStatusChange() {
        return lastStatusChange;
    }

    public void setLastStatusChange(Long lastStatusChange) {
        this.lastStatusChange = lastStatusChange;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Picks ip2 when it is non-empty, else ip1, else a fixed local loopback URL; e.g. ip2 null and
     * ip1 set returns ip1.
     */
    public String getExternalIpOrLocal() {
        String ip = ip2;
        if(this.ip2 != null && !ip2.isEmpty()) {
            ip = ip2;
        } else if (this.ip1 != null && !this.ip1.isEmpty()) {
            ip = this.ip1;
        }else {
            ip = "http://127.0.0.1";
        }
        return ip;
    }

    /**
     * MODE_FORCE while a sync is pending, MODE_NORMAL otherwise.
     */
    public String getMode() {
        String mode = Constants.MODE_NORMAL;
        if (isNeedSync())
            mode = Constants.MODE_FORCE;
        return mode;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getSyncAt() {
        return syncAt;
    }

    public void setSyncAt(long syncAt) {
        this.syncAt = syncAt;
    }

    public boolean isIpetrolData() {
        return ipetrolData;
    }

    public void setIpetrolData(boolean ipetrolData) {
        this.ipetrolData = ipetrolData;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    /**
     * Prefers the Zone's latitude when a zone with a latitude is attached, otherwise boxes the
     * stored field.
     */
    public Double getLatitudeParsed(){
        if (getZone() != null && getZone().getLatitude() != null)
            return getZone().getLatitude();
        return getLatitude();
    }

    /**
     * Same fallback as getLatitudeParsed, for longitude.
     */
    public Double getLongitudeParsed(){
        if (getZone() != null && getZone().getLongitude() != null)
            return getZone().getLongitude();
        return getLongitude();
    }

    /**
     * A password already shaped like an MD5 digest, 32 lowercase hex characters, is returned
     * unchanged so it is not hashed twice. Anything else, including uppercase hex, goes through
     * Util.md5; null gives an empty string.
     */
    public String getPasswordInMd5(){
        String md5 = "";
        if (this.password != null){
            if (password.matches("^[a-f0-9]{32}$")) {
                md5 =  this.password;
            }else
                md5 = Util.md5(this.password);
        }
        return md5;
    }

    public String getCloudUrl(){
        String cloudUrl = "";

        if (type == Iplace.TYPE_CLOUD){
            String ip2 = getExternalIpOrLocal();
        }

        return cloudUrl;
    }
}
