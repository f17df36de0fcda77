/*
 * Declares the storage operations for the sections of an iPlace and for the record of gadget types
 * hidden in a section, each keyed by an iPlace id. Inserts replace any row with the same primary
 * key, so writing a section or hidden entry again overwrites it instead of failing. Sections form
 * a tree through the parent column, and most list queries return them ordered by name.
 */
package es.zenmefen.iPlaceCloud.db.Section;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Section> sections);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSectionGadgetTypeHidden(SectionGadgetTypeHidden sectionGadgetTypeHidden);

    @Query("DELETE FROM Section WHERE  iPlaceId=:iPlaceId")
    void delete(final String iPlaceId);

    @Query("DELETE FROM SectionGadgetTypeHidden WHERE iPlaceId = :iPlaceId AND sectionId = :sectionId AND gadgetType = :gadgetType")
    void deleteSectionGadgetTypeHidden(final String iPlaceId, final int sectionId, final int gadgetType);

    @Query("SELECT * FROM Section WHERE iPlaceId=:iPlaceId ORDER BY name")
    List<Section> selectAllByIplaceId(final String iPlaceId);

    @Query("SELECT * FROM Section WHERE sectionId=:sectionId AND iPlaceId=:iPlaceId ")
    Section selectByIplaceId(final int sectionId,final String iPlaceId);

    /**
     * Sections are joined to GadgetSectionJoin on sectionId, with both sides filtered to the same
     * iPlace. DISTINCT collapses a section linked to several gadgets into a single row.
     */
    @Query("SELECT DISTINCT S.* FROM Section S INNER JOIN GadgetSectionJoin GSJ ON S.sectionId = GSJ.sectionId WHERE S.iPlaceId=:iPlaceId AND GSJ.iPlaceId=:iPlaceId ORDER BY name")
    List<Section> selectAllHavingGadgets(final String iPlaceId);

    /**
     * A root is any section whose parent is null. With no ORDER BY, LIMIT 1 gives no fixed choice
     * if several roots exist.
     */
    @Query("SELECT * FROM Section WHERE parent IS NULL AND iPlaceId=:iPlaceId LIMIT 1")
    Section selectRootSection(final String iPlaceId);

    @Query("SELECT * FROM Section WHERE parent =:parentSectionId AND iPlaceId=:iPlaceId ORDER BY name")
    List<Section> selectSectionsByParent(final int parentSectionId, final String iPlaceId);

    /**
     * EXISTS yields 1 or 0, which is returned as the boolean.
     */
    @Query("SELECT EXISTS ( SELECT 1 FROM SectionGadgetTypeHidden WHERE iPlaceId = :iPlaceId AND sectionId = :sectionId AND gadgetType = :gadgetType)")
    boolean existSectionGadgetTypeHidden(final String iPlaceId, final int sectionId, final int gadgetType);
}
