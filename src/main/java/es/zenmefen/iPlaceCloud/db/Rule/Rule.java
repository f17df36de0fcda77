package es.zenmefen.iPlaceCloud.db.Rule;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;

/**
 * A rule of one iPlace, identified by ruleId together with iPlaceId. Gadgets reach their rules
 * through GadgetRuleJoin.
 */
@Entity(primaryKeys = {"ruleId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class, parentColumns = "iPlaceId", childColumns = "iPlaceId",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = "iPlaceId")})
public class Rule {

    private int ruleId;
    private String name;
    // Part of the composite key with ruleId. The empty default satisfies the non-null key column
    // until it is set.
    @NonNull
    private String iPlaceId = "";

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }
}
