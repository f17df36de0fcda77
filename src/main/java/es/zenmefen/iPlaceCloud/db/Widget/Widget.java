/*
 * Plain holder for one Widget table row: numeric id, owning iPlace id and display name, read and
 * written by WidgetDao_Impl.
 */
package es.zenmefen.iPlaceCloud.db.Widget;

public class Widget {

    private static final String TAG = "Widget";

    private int widgetId;

    /**
     * Non-null until set; a null set here is stored as SQL NULL.
     */
    private String iPlaceId = "";

    private String name;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iplaceId) {
        this.iPlaceId = iplaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
