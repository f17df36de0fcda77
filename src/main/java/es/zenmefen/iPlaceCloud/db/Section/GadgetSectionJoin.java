package es.zenmefen.iPlaceCloud.db.Section;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links a gadget to a section within one iPlace.
 */
@Entity
public class GadgetSectionJoin {

    /**
     * sectionId alone is the primary key, so there is one row per section. A REPLACE with the same
     * sectionId overwrites that row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "sectionId")
    private int sectionId;

    @ColumnInfo(name = "gadgetId")
    private int gadgetId;

    @NonNull
    @ColumnInfo(name = "iPlaceId")
    private String iPlaceId = "";

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

}
