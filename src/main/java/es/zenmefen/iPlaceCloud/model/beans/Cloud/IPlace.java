/*
 * Maps the JSON description of one iPlace that arrives inside UserCloudInfo: its name and id,
 * network settings, tunnel and status fields, disk identifiers and version strings. Gson fills the
 * fields by their @SerializedName keys, and the getters and setters pass values through unchanged.
 * UserCloudInfo reads idiPlace to build the cloud URL and reads ipAddress with port to build the
 * local one.
 */
package es.zenmefen.iPlaceCloud.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IPlace {
    @SerializedName("iPlaceName")
    @Expose
    private String iPlaceName;
    @SerializedName("idiPlace")
    @Expose
    private String idiPlace;
    @SerializedName("ipAddress")
    @Expose
    private String ipAddress;
    /**
     * port is boxed: when the JSON has no port it stays null, and UserCloudInfo.getLocalURL leaves
     * the ':port' part out.
     */
    @SerializedName("port")
    @Expose
    private Integer port;
    /**
     * tunnelStatus and status are Integer, so an absent key reads as null, and callers that unbox
     * them must check first.
     */
    @SerializedName("tunnelStatus")
    @Expose
    private Integer tunnelStatus;
    @SerializedName("lastTunnelActive")
    @Expose
    private Long lastTunnelActive;
    /**
     * initDate is typed Object, so Gson keeps whatever JSON shape arrives (a number, string, map
     * or list), and callers must test and cast it.
     */
    @SerializedName("initDate")
    @Expose
    private Object initDate;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("subnet")
    @Expose
    private String subnet;
    /**
     * lastNetworkUpdate, like the other Long timestamps here, is kept exactly as the number in the
     * JSON.
     */
    @SerializedName("lastNetworkUpdate")
    @Expose
    private Long lastNetworkUpdate;
    @SerializedName("macAddress")
    @Expose
    private String macAddress;
    @SerializedName("uuidHardDisk1")
    @Expose
    private String uuidHardDisk1;
    @SerializedName("uuidHardDisk2")
    @Expose
    private String uuidHardDisk2;
    @SerializedName("statusUpdate")
    @Expose
    private Long statusUpdate;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * location is untyped for the same reason as initDate.
     */
    @SerializedName("location")
    @Expose
    private Object location;
    @SerializedName("quarkVersion")
    @Expose
    private String quarkVersion;
    @SerializedName("webInterfaceVersion")
    @Expose
    private String webInterfaceVersion;


    //ids

    public String getIdiPlace() {
        return idiPlace;
    }

    public void setIdiPlace(String idiPlace) {
        this.idiPlace = idiPlace;
    }

    public String getIPlaceName() {
        return iPlaceName;
    }

    public void setIPlaceName(String iPlaceName) {
        this.iPlaceName = iPlaceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getTunnelStatus() {
        return tunnelStatus;
    }

    public void setTunnelStatus(Integer tunnelStatus) {
        this.tunnelStatus = tunnelStatus;
    }

    public Long getLastTunnelActive() {
        return lastTunnelActive;
    }

    public void setLastTunnelActive(Long lastTunnelActive) {
        this.lastTunnelActive = lastTunnelActive;
    }

    public Object getInitDate() {
        return initDate;
    }

    public void setInitDate(Object initDate) {
        this.initDate = initDate;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public Long getStatusUpdate() {
        return statusUpdate;
    }

    public void setStatusUpdate(Long statusUpdate) {
        this.statusUpdate = statusUpdate;
    }


    public String getSubnet() {
        return subnet;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public Long getLastNetworkUpdate() {
        return lastNetworkUpdate;
    }

    public void setLastNetworkUpdate(Long lastNetworkUpdate) {
        this.lastNetworkUpdate = lastNetworkUpdate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUuidHardDisk1() {
        return uuidHardDisk1;
    }

    public void setUuidHardDisk1(String uuidHardDisk1) {
        this.uuidHardDisk1 = uuidHardDisk1;
    }

    public String getUuidHardDisk2() {
        return uuidHardDisk2;
    }

    public void setUuidHardDisk2(String uuidHardDisk2) {
        this.uuidHardDisk2 = uuidHardDisk2;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getQuarkVersion() {
        return quarkVersion;
    }

    public void setQuarkVersion(String quarkVersion) {
        this.quarkVersion = quarkVersion;
    }

    public String getWebInterfaceVersion() {
        return webInterfaceVersion;
    }

    public void setWebInterfaceVersion(String webInterfaceVersion) {
        this.webInterfaceVersion = webInterfaceVersion;
    }

    @Override
    public String toString() {
        // Gives name:id, for example "Home:42"; a null field prints as the word null.
        return iPlaceName+":"+idiPlace;
    }
}
