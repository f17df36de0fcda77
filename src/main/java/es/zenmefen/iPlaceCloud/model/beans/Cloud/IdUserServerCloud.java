/*
 * Pairs the two foreign-key ids that make up UserCloudInfo.id; @SerializedName maps the JSON keys
 * idiPlace_FK and idCloudUser_FK onto fields named without underscores.
 */
package es.zenmefen.iPlaceCloud.model.beans.Cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdUserServerCloud {

    @SerializedName("idiPlace_FK")
    @Expose
    private String idiPlaceFK;
    @SerializedName("idCloudUser_FK")
    @Expose
    private String idCloudUserFK;

    public String getIdCloudUserFK() {
        return idCloudUserFK;
    }

    public void setIdCloudUserFK(String idCloudUserFK) {
        this.idCloudUserFK = idCloudUserFK;
    }

    public String getIdiPlaceFK() {
        return idiPlaceFK;
    }

    public void setIdiPlaceFK(String idiPlaceFK) {
        this.idiPlaceFK = idiPlaceFK;
    }
}
