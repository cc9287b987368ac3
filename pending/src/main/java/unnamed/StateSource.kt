/*
 * Extends the value holder contract with a read-only source property.
 */
package unnamed

interface StateSource : ValueHolder {
    val source: Source
}
