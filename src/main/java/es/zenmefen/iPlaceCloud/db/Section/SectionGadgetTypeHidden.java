/*
 * Holds one gadget type marked as hidden in one section of an iPlace. Together, the three fields
 * form the primary key, so inserting the same triple again replaces the existing row instead of
 * adding a duplicate.
 */
package es.zenmefen.iPlaceCloud.db.Section;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"gadgetType", "sectionId", "iPlaceId"})
public class SectionGadgetTypeHidden {

    // iPlaceId starts as non-null because the column is @NonNull and is part of the primary key.
    public SectionGadgetTypeHidden() {
        iPlaceId="";
    }

    // Unlike the no-argument constructor, this one stores whatever iPlaceId is passed, with no
    // null check.
    public SectionGadgetTypeHidden(int sectionId, String iPlaceId, int gadgetType) {
        this.sectionId = sectionId;
        this.iPlaceId = iPlaceId;
        this.gadgetType = gadgetType;
    }

    private int sectionId;
    @NonNull
    private String iPlaceId;
    private int gadgetType;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getGadgetType() {
        return gadgetType;
    }

    public void setGadgetType(int gadgetType) {
        this.gadgetType = gadgetType;
    }
}
