/*
 * Declares widget storage for an iPlace: bulk inserts of widgets and gadget links, deletion by
 * iPlace, and two reads.
 */
package es.zenmefen.iPlaceCloud.db.Widget;

import java.util.List;

public interface WidgetDao {

    void insertAll(List<Widget> widgets);

    void insertAllGadgetsWidgets(List<GadgetWidgetJoin> links);

    void delete(final String iplaceId);

    List<Widget> getGadgetWidgetJoin(final int gadgetId, final String iplaceId);

    List<Widget> selectAll(final String iplaceId);

}
