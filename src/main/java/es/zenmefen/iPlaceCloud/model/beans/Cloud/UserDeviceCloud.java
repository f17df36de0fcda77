package es.zenmefen.iPlaceCloud.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registers this device with the cloud user: the push token, the device type (2 is what this app
 * sends) and the device model.
 */
public class UserDeviceCloud {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("model")
    @Expose
    private String model;

    public UserDeviceCloud(String token, int type, String model) {
        this.token = token;
        this.type = type;
        this.model = model;
    }
}
