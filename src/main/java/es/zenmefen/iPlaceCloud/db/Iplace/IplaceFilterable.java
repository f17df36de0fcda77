/*
 * Pairs a server with its match score so the adapters' filters can keep results ordered by score
 * before unwrapping the plain Iplace list.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

public class IplaceFilterable {
    private Iplace iplace;
    /**
     * Count of query words found in the name.
     */
    private int numberOfCoincidences;

    public IplaceFilterable(Iplace iplace, int numberOfCoincidences) {
        this.iplace = iplace;
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public int getNumberOfCoincidences() {
        return numberOfCoincidences;
    }

    public void setNumberOfCoincidences(int numberOfCoincidences) {
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public Iplace getIplace() {
        return iplace;
    }

    public void setIplace(Iplace iplace) {
        this.iplace = iplace;
    }

}
