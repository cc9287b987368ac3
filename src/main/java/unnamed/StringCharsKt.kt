/*
 * Copies a slice of a string's characters into an existing array.
 */
package unnamed

inline fun String.copyChars(destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    this.toCharArray(destination, destinationOffset, startIndex, endIndex)
}
