/*
 * Lists three output styles, PRETTY, DEBUG and NONE, which carry no extra data.
 */
package unnamed

enum class OutputMode {
    PRETTY,
    DEBUG,
    NONE
}
