/*
 * Live session roles mapped to integer type codes, with HOST highest at 3.
 */
package noice.app.enums

enum class LiveClientType(val type: Int) {
    HOST(3),
    SPEAKER(2),
    LISTENER(1)
}
