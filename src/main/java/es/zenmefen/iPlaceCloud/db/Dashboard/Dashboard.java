package es.zenmefen.iPlaceCloud.db.Dashboard;

import androidx.annotation.DrawableRes;

import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;

import java.util.List;

/**
 * One dashboard card: a title, a short figure such as "2/5", up to three message lines, an icon
 * and the gadgets listed when the card is tapped. Id "0" is the erroneous gadgets card.
 */
public class Dashboard {

    private String id;
    private String title;
    private String fraction;
    /**
     * Never null, since DashboardAdapter reads it for id "0" and the card dialog lists it.
     */
    private List<Gadget> gadgets;
    private String message1;
    private String message2;
    private String message3;
    @DrawableRes
    private int drawable;

    public Dashboard(String id, String title, String fraction, List<Gadget> gadgets,
                     String message1, String message2, String message3, @DrawableRes int drawable) {
        this.id = id;
        this.title = title;
        this.fraction = fraction;
        this.gadgets = gadgets;
        this.message1 = message1;
        this.message2 = message2;
        this.message3 = message3;
        this.drawable = drawable;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFraction() {
        return fraction;
    }

    public List<Gadget> getGadgets() {
        return gadgets;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    @DrawableRes
    public int getDrawable() {
        return drawable;
    }
}
