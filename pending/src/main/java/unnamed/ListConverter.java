/*
 * Turns a list of ListEntry values into one result of type T.
 */
package unnamed;

import java.util.List;

public interface ListConverter<T> {
    T convert(List<ListEntry> entries);
}
