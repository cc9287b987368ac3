package unnamed;

/**
 * Looks up a provided value by its string key.
 */
public interface ValueProvider {
    ProvidedValue get(String str);
}
