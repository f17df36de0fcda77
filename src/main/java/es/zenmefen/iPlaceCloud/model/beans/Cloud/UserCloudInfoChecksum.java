/*
 * Holds the reply of ServiceCloud.getUserInfoChecksum: a checksum string, a changed flag, and
 * lists of the user's iPlaces and their connection states. The fields carry no annotations, so a
 * Gson converter matches JSON keys to the field names as written.
 */
package es.zenmefen.iPlaceCloud.model.beans.Cloud;

import java.util.List;

public class UserCloudInfoChecksum {
    private String checksum;
    /**
     * changed is a primitive, so it reads false when the key is absent.
     */
    private boolean changed;
    private List<UserCloudInfo> cloudUseriPlaces;
    private List<ConnectionStatusIplace> connectionStatus;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<UserCloudInfo> getCloudUseriPlaces() {
        return cloudUseriPlaces;
    }

    public void setCloudUseriPlaces(List<UserCloudInfo> cloudUseriPlaces) {
        this.cloudUseriPlaces = cloudUseriPlaces;
    }

    public List<ConnectionStatusIplace> getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(List<ConnectionStatusIplace> connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void UserCloudInfoChecksum() {
    }
}
