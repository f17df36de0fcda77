/*
 * Declares the storage operations for Gadget: single and batch insert, deletes, favourite updates
 * and queries keyed by gadget id, section id, type or element id. Every method except the two
 * inserts takes a uuid string, the same kind of key Gadget's static helpers pass from
 * MySharedPreferences.getLoggedServerUUID(). The id queries return Integer lists, and the element
 * lookup takes its element id as a String while gadget ids are int.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import java.util.List;

public interface GadgetDao {

    void insert(Gadget gadget);

    void insertAll(List<Gadget> gadgets);

    void delete(final String uuid);

    void deleteGadget(final int gadgetId, final String uuid);

    void updateFavorite(Boolean favorite, final int gadgetId, final String uuid);

    void removeAllFavorites(final String uuid);

    Gadget select(int gadgetId, String uuid);

    List<Gadget> selectGadgetsInSection(final String uuid, final int sectionId);

    List<Gadget> selectAllGadgetsByIplaceInSectionOrderByName(final String uuid, final int sectionId);

    List<Gadget> selectAllGadgetsByIplaceInSectionOrderByType(final String uuid, final int sectionId);

    List<Gadget> selectAllGadgetsByIplaceInSectionGroupedByWidget(final String uuid, final int sectionId);

    List<Gadget> selectFavorites(final String uuid);

    List<Gadget> selectByType(final String uuid, int type);

    List<Integer> selectGadgetsIdByElement(final String uuid, String elementId);

    List<Gadget> selectAllFavoriteGadgets(final String uuid);

    List<Integer> selectAllFavoriteGadgetsIds(final String uuid);

    List<Integer> selectAllFavoriteGadgetsIdsBut(final String uuid, final int gadgetId);

    int countFavorites(final String uuid);

    List<Gadget> selectErroneous(final String uuid);
}
