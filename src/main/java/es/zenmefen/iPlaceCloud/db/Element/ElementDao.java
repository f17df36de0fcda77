/*
 * Declares the Element table's inserts, deletes, updates and lookups, each scoped by an iPlaceId.
 * ElementDao_Impl runs them as SQL.
 */
package es.zenmefen.iPlaceCloud.db.Element;

import java.util.List;

public interface ElementDao {

    void insert(Element element);

    void insertAll(List<Element> elements);

    void delete(String iPlaceId);

    void updateElement(String value, long updatedValue, int status, long updatedStatus, String elementId, String iPlaceId);

    List<Element> selectAll(String iPlaceId);

    List<Element> selectElementsById(String iPlaceId,String elementId);

    /**
     * Returns null when no row matches.
     */
    Element selectElementById(String iPlaceId,String elementId);

    List<Element> selectElementsByGadgetId(String iPlaceId, int gadgetId);

}
