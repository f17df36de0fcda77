/*
 * Declares a read of the gadget–widget link rows of one iPlace.
 */
package es.zenmefen.iPlaceCloud.db.Widget;

import java.util.List;

public interface GadgetWidgetDao {

    List<GadgetWidgetJoin> selectAll(final String iplaceId);

}
