package es.zenmefen.iPlaceCloud.db.Section;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Links a gadget to a section within one iPlace.
 */
@Entity(primaryKeys = {"sectionId", "gadgetId", "iPlaceId"})
public class GadgetSectionJoin {

    /**
     * The key is the whole link, so a section holds many gadgets and a gadget many sections. A
     * REPLACE overwrites only the same link.
     */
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
