/*
 * Holds one consumption line of a bonus: its name, the used and maximum counts, and the parent
 * bonus id that the item DAO filters on.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

public class NacexaBonusItem  {

    /**
     * Non-null for objects built in code, but a NULL name column still sets it to null.
     */
    private String name = "";
    private Integer actualConsumption;

    private Integer maxConsumption;

    private Integer nacexaBonusId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getActualConsumption() {
        return actualConsumption;
    }

    public void setActualConsumption(Integer actualConsumption) {
        this.actualConsumption = actualConsumption;
    }

    public Integer getMaxConsumption() {
        return maxConsumption;
    }

    public void setMaxConsumption(Integer maxConsumption) {
        this.maxConsumption = maxConsumption;
    }

    public Integer getNacexaBonusId() {
        return nacexaBonusId;
    }

    public void setNacexaBonusId(Integer nacexaBonusId) {
        this.nacexaBonusId = nacexaBonusId;
    }
}
