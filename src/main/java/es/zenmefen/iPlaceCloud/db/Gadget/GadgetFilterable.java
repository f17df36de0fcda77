/*
 * Pairs a Gadget with a mutable count of coincidences, so a caller can keep that count next to the
 * gadget it scores.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

public class GadgetFilterable {

    private Gadget gadget;
    private int numberOfCoincidences;

    public GadgetFilterable(Gadget gadget, int numberOfCoincidences) {
        this.gadget = gadget;
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public int getNumberOfCoincidences() {
        return numberOfCoincidences;
    }

    public void setNumberOfCoincidences(int numberOfCoincidences) {
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public Gadget getGadget() {
        return gadget;
    }

    public void setGadget(Gadget gadget) {
        this.gadget = gadget;
    }
}
