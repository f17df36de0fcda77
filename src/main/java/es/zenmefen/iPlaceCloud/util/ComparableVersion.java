package es.zenmefen.iPlaceCloud.util;

/**
 * A dotted version such as "1.33.0", compared number by number: "1.34" is greater than
 * "1.33.0", and a missing part counts as 0, so "1.33" equals "1.33.0".
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    private final String[] parts;

    public ComparableVersion(String version) {
        this.parts = version.trim().split("\\.");
    }

    @Override
    public int compareTo(ComparableVersion other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int result = Integer.compare(partAt(i), other.partAt(i));
            if (result != 0)
                return result;
        }
        return 0;
    }

    /**
     * The leading digits of the part, 0 when the part is missing or has none ("0-beta" gives 0).
     */
    private int partAt(int index) {
        if (index >= parts.length)
            return 0;
        String digits = parts[index].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
