/*
 * Room contract for the table linking gadgets to rules, each link scoped by iPlaceId; inserts
 * replace on key clashes and both reads return rows highest position first.
 */
package es.zenmefen.iPlaceCloud.db.Rule;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface GadgetRuleDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<GadgetRuleJoin> gadgetRules);

    /**
     * Inner join drops links whose ruleId has no Rule row.
     */
    @Query("SELECT R.* FROM Rule R INNER JOIN GadgetRuleJoin GRJ ON R.ruleId = GRJ.ruleId WHERE GRJ.gadgetId =? AND GRJ.iPlaceId = ? ORDER BY GRJ.position DESC")
    public List<Rule> getRulesForGadget(final int gadgetId, final String iPlaceId);

    @Query("SELECT * FROM GadgetRuleJoin WHERE iPlaceId =? ORDER BY position DESC")
    public List<GadgetRuleJoin> selectAll(final String iPlaceId);
}
