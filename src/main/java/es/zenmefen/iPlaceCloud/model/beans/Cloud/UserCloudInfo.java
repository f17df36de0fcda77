/*
 * Describes one iPlace that the cloud user can reach, as ServiceCloud.getUserInfo and the checksum
 * reply return it, and builds URLs from its nested IPlace. Both URL methods call getIPlace()
 * without a check, so they throw NullPointerException when iPlace is null.
 */
package es.zenmefen.iPlaceCloud.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import es.zenmefen.iPlaceCloud.util.Constants;

public class UserCloudInfo {

    @SerializedName("localPassword")
    @Expose
    private String localPassword;

    @SerializedName("localUser")
    @Expose
    private String localUser;

    @SerializedName("iPlace")
    @Expose
    private IPlace iPlace;

    @SerializedName("id")
    @Expose
    private IdUserServerCloud id;

    public IdUserServerCloud getId() {
        return id;
    }

    public void setId(IdUserServerCloud id) {
        this.id = id;
    }

    public String getLocalUser() {
        return localUser;
    }

    public void setLocalUser(String localUser) {
        this.localUser = localUser;
    }

    public IPlace getIPlace() {
        return iPlace;
    }

    public void setIPlace(IPlace iPlace) {
        this.iPlace = iPlace;
    }

    public String getCloudURL(){
        return "https://"+getIPlace().getIdiPlace()+Constants.SUFFIX_CLOUD;
    }

    public String getLocalURL(){
        String localURL = "http://"+getIPlace().getIpAddress();
        if(getIPlace().getPort() != null){
            localURL = localURL.concat(":").concat(String.valueOf(getIPlace().getPort()));
        }
        return localURL;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }
}
