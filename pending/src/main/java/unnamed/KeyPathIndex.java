/*
 * Stateless filter that orders entries by their keys through getKey().compareTo and reports itself
 * defined on every node. A shared INSTANCE is available. equals treats any KeyPathIndex as equal
 * and hashCode is the constant 37, so separate instances still match in hashed collections.
 */
package unnamed;

public class KeyPathIndex extends Filter {
    public static final KeyPathIndex INSTANCE = new KeyPathIndex();

    public static KeyPathIndex getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(SortEntry first, SortEntry second) {
        return first.getKey().compareTo(second.getKey());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyPathIndex;
    }

    @Override
    public String getQueryDefinition() {
        return ".key";
    }

    @Override
    public boolean isDefinedOn(ItemSource node) {
        return true;
    }

    @Override
    public int hashCode() {
        return 37;
    }

    @Override
    public String toString() {
        return "KeyIndex";
    }
}
