/*
 * Holds tank, pump and price-pole lists for one iPlace and writes them to, or removes them from,
 * the local database. clearIpetrolInDatabase deletes by iPlaceId, so setiPlaceId must be called
 * before it. insertOnDatabase does not clear anything, so replacing stored data means calling
 * clear and then insert.
 */
package es.zenmefen.iPlaceCloud.db;

import android.content.Context;

import es.zenmefen.iPlaceCloud.db.PricePole.PricePole;
import es.zenmefen.iPlaceCloud.db.Pump.Pump;
import es.zenmefen.iPlaceCloud.db.Tank.Tank;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class IpetrolData {
    private List<Tank> tanks;
    private List<Pump> pumps;
    private List<PricePole> pricePoles;
    private String mode;
    private String iPlaceId;

    public IpetrolData() {
    }

    /**
     * This constructor leaves mode and iPlaceId null, so iPlaceId still has to be set before
     * clearing.
     */
    public IpetrolData(List<Tank> tanks, List<Pump> pumps, List<PricePole> pricePoles) {
        this.tanks = tanks;
        this.pumps = pumps;
        this.pricePoles = pricePoles;
    }

    public List<Tank> getTanks() {
        return tanks;
    }

    public void setTanks(List<Tank> tanks) {
        this.tanks = tanks;
    }

    public List<Pump> getPumps() {
        return pumps;
    }

    public void setPumps(List<Pump> pumps) {
        this.pumps = pumps;
    }

    public List<PricePole> getPricePoles() {
        return pricePoles;
    }

    public void setPricePoles(List<PricePole> pricePoles) {
        this.pricePoles = pricePoles;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getiPlaceId() {
        return iPlaceId;
    }

    public void setiPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    /**
     * Each of the three deletes is keyed by the stored iPlaceId rather than by the lists held
     * here.
     */
    public void clearIpetrolInDatabase(Context mContext) {
        AppDatabase mDb = AppDatabase.getInstance(mContext);
        mDb.tankDao().delete(iPlaceId);
        mDb.pumpDao().delete(iPlaceId);
        mDb.pricePoleDao().delete(iPlaceId);
    }

    public void insertOnDatabase(Context mContext) {
        AppDatabase mDb = AppDatabase.getInstance(mContext);
        // Each list is optional and a null one is skipped. Every parent list is inserted before
        // its children (tank deliveries, fuelling options, price options), with one child batch
        // per parent.
        if (tanks != null) {
            mDb.tankDao().insertAll(tanks);
            for (Tank tank : tanks) {
                mDb.tankDao().insertAllTankDeliveries(tank.getTankDeliveries());
            }
        }
        if (pumps != null) {
            mDb.pumpDao().insertAll(pumps);
            for (Pump pump : pumps) {
                mDb.pumpDao().insertAllFuellingOptions(pump.getFuellingOptions());
            }
        }
        if (pricePoles != null) {
            mDb.pricePoleDao().insertAll(pricePoles);
            for (PricePole pricePole : pricePoles) {
                mDb.pricePoleDao().insertAllPriceOptions(pricePole.getPriceOptions());
            }
        }
    }
}
