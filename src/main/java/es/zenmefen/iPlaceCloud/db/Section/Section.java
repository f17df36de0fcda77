package es.zenmefen.iPlaceCloud.db.Section;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;

/**
 * A section of one iPlace, identified by sectionId together with iPlaceId. Sections form a tree
 * through parent: the root section has a null parent.
 */
@Entity(primaryKeys = {"sectionId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class, parentColumns = "iPlaceId", childColumns = "iPlaceId",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = "iPlaceId")})
public class Section {

    private int sectionId;
    // Part of the composite key with sectionId. The empty default satisfies the non-null key column
    // until it is set.
    @NonNull
    private String iPlaceId = "";
    private String name;
    // Id of the parent section, or null for the root section.
    private Integer parent;
    // Server path of the section icon.
    private String icon;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
