package es.zenmefen.iPlaceCloud.db;

/**
 * One point of an element's history as the iPlace sends it: x is the time in epoch milliseconds
 * and y the value at that time. The chart pages read the list back as JSON with the same keys.
 */
public class ChartPoint {

    private long x;
    private double y;

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
