/*
 * Carries one bonus row (id, name, owning iPlaceId) plus its items, which are held only in memory:
 * getWithItems loads them afterwards by the bonus id through the item DAO.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.io.Serializable;
import java.util.List;

public class NacexaBonus implements Serializable {

    private Integer nacexaBonusId;


    private String name;

    /**
     * Defaults to an empty string, so a bonus whose id is never set is stored as "" rather than
     * NULL.
     */
    private String iPlaceId = "";

    private List<NacexaBonusItem> nacexaBonusItemList;

    public Integer getNacexaBonusId() {
        return nacexaBonusId;
    }

    public void setNacexaBonusId(Integer nacexaBonusId) {
        this.nacexaBonusId = nacexaBonusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NacexaBonusItem> getNacexaBonusItemList() {
        return nacexaBonusItemList;
    }

    public void setNacexaBonusItemList(List<NacexaBonusItem> nacexaBonusItemList) {
        this.nacexaBonusItemList = nacexaBonusItemList;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    /**
     * Runs a synchronous query on the calling thread and replaces any existing list; a null bonus
     * id binds NULL and yields an empty list.
     */
    public static void getWithItems(final NacexaBonus nacexaBonus) {
        nacexaBonus.setNacexaBonusItemList(AppDatabase.getInstance(IplaceApplication.getInstance()).nacexaBonusItemDao().select(nacexaBonus.getNacexaBonusId()));
    }

}
