/*
 * Room entity for one gadget–rule link within an iPlace, with a position that orders the links.
 */
package es.zenmefen.iPlaceCloud.db.Rule;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class GadgetRuleJoin {
    /**
     * The table key is ruleId alone, so inserting a row whose ruleId already exists replaces that
     * row under the DAO's REPLACE strategy.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ruleId")
    private int ruleId;

    @ColumnInfo(name = "gadgetId")
    private int gadgetId;

    @NonNull
    @ColumnInfo(name = "iPlaceId")
    private String iPlaceId = "";

    /**
     * Sort key for both DAO reads, which return the highest position first.
     */
    @ColumnInfo(name = "position")
    private int position;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
