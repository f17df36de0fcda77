/*
 * Room contract for links between gadgets and sections, each scoped to an iPlaceId, used to count
 * a section's gadgets and to find a gadget's section.
 */
package es.zenmefen.iPlaceCloud.db.Section;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface GadgetSectionDao {

        @Transaction
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        public void insertAll(List<GadgetSectionJoin> gadgetsSection);

        @Query("SELECT COUNT (*) FROM GadgetSectionJoin WHERE sectionId=? AND iPlaceId=?")
        public int selectCountGadgetsInSectionGroupedByNameOrType(final int sectionId, final String iPlaceId);

        /**
         * The inner join yields one row per widget link, so a gadget linked to two widgets counts
         * twice.
         */
        @Query("SELECT COUNT (*) FROM GadgetSectionJoin GSJ INNER JOIN GadgetWidgetJoin GWJ ON GSJ.gadgetId = GWJ.gadgetId WHERE sectionId=? AND GWJ.iPlaceId=?")
        public int selectCountGadgetsInSectionGroupedByWidget(final int sectionId, final String iPlaceId);

        /**
         * Reads the section through the Gadget and Section tables, so links to missing rows are
         * skipped.
         */
        @Query("SELECT S.sectionId FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId INNER JOIN Section S ON S.sectionId = GSJ.sectionId WHERE G.iPlaceId = ? AND G.gadgetId = ?")
        public int selectSectionIdFromGadget(String iPlaceId, int gadgetId);

}
