/*
 * Room contract for the Rule table, with every read and delete scoped to one iPlaceId.
 */
package es.zenmefen.iPlaceCloud.db.Rule;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface RuleDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<Rule> rules);
    
    /**
     * Removes one rule only when both ruleId and iPlaceId match; delete below clears a whole
     * iPlace.
     */
    @Query("DELETE FROM Rule WHERE ruleId=? AND iPlaceId=?")
    void deleteRule(final int ruleId, final String iPlaceId);

    @Query("DELETE FROM Rule WHERE  iPlaceId=?")
    void delete(final String iPlaceId);

    @Query("SELECT * FROM Rule WHERE iPlaceId =?")
    public List<Rule> selectAll(final String iPlaceId);
}
