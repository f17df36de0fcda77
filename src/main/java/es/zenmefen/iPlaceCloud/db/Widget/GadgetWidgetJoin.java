/*
 * Plain holder for one link row that ties a widget to a gadget within an iPlace, with a position
 * used for ordering and an optional element id.
 */
package es.zenmefen.iPlaceCloud.db.Widget;

public class GadgetWidgetJoin {

    private int widgetId;

    private int position;

    /**
     * Starts non-null, but the setter and the cursor mapping can still set null, which is then
     * stored as SQL NULL.
     */
    private String iPlaceId = "";

    private int gadgetId;

    private String elementId;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iplaceId) {
        this.iPlaceId = iplaceId;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }
}
