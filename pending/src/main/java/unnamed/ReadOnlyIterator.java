/*
 * Iterator base class: next delegates to the subclass's nextElement, and remove always throws
 * UnsupportedOperationException.
 */
package unnamed;

/**
 * An abstract read-only iterator.
 */
public abstract class ReadOnlyIterator implements ElementIterator {
    @Override
    public final Object next() {
        return nextElement();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
