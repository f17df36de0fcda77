/*
 * Plain Serializable record of one gadget element, read and written by ElementDao_Impl, which maps
 * each of its ten fields to the Element column of the same name.
 */
package es.zenmefen.iPlaceCloud.db.Element;

import java.io.Serializable;

public class Element implements Serializable {

    /**
     * Defaults to an empty string, not null, so a new Element inserted without setting it binds ""
     * rather than NULL.
     */
    private String elementId = "";

    /**
     * Same default as elementId. Every ElementDao query, update and delete filters on this column.
     */
    private String iPlaceId = "";

    /**
     * Stored as text. AdapterDashboardDialog parses it with Float.valueOf for numeric gadget
     * types.
     */
    private String value;
    /**
     * updateElement writes this and updatedStatus together with value and status.
     */
    private long updatedValue;
    private int status;
    private long updatedStatus;
    private String sectionName;
    private int gadgetId;
    /**
     * Sort key within a gadget for selectAll and selectElementsByGadgetId.
     */
    private int position;
    private String name;

    /**
     * The cursor converter starts each row from this empty instance and then calls the setters.
     */
    public Element() {
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdatedValue() {
        return updatedValue;
    }

    public void setUpdatedValue(long updatedValue) {
        this.updatedValue = updatedValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatedStatus() {
        return updatedStatus;
    }

    public void setUpdatedStatus(long updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    /**
     * Includes every field except position and name.
     */
    @Override
    public String toString() {
        return "Element{" +
                "elementId='" + elementId + '\'' +
                ", iPlaceId='" + iPlaceId + '\'' +
                ", value='" + value + '\'' +
                ", updatedValue=" + updatedValue +
                ", status=" + status +
                ", updatedStatus=" + updatedStatus +
                ", sectionName='" + sectionName + '\'' +
                ", gadgetId=" + gadgetId +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
