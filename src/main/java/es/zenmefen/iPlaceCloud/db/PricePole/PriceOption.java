package es.zenmefen.iPlaceCloud.db.PricePole;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * One price (grade) shown on a price pole. pricePoleId holds the pole's pricePoleWidgetId, not its
 * pricePoleId; a row is identified by priceOptionId, pricePoleId and iPlaceId together.
 */
@Entity(primaryKeys = {"priceOptionId", "pricePoleId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = PricePole.class, parentColumns = {"pricePoleWidgetId", "iPlaceId"},
                childColumns = {"pricePoleId", "iPlaceId"}, onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = {"pricePoleId", "iPlaceId"})})
public class PriceOption {

    private int priceOptionId;
    private int pricePoleId;
    private String name;
    private Double price;
    private String gradeId;
    // Part of the composite key. The empty default satisfies the non-null key column until it is
    // set.
    @NonNull
    private String iPlaceId = "";

    public int getPriceOptionId() {
        return priceOptionId;
    }

    public void setPriceOptionId(int priceOptionId) {
        this.priceOptionId = priceOptionId;
    }

    public int getPricePoleId() {
        return pricePoleId;
    }

    public void setPricePoleId(int pricePoleId) {
        this.pricePoleId = pricePoleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }
}
