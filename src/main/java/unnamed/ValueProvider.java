/*
 * Looks up a Compose ProvidedValue by a string key.
 */
package unnamed;

import androidx.compose.runtime.ProvidedValue;

public interface ValueProvider {
    ProvidedValue get(String key);
}
