/*
 * These are three stability levels: stable, and unstable at the FIR or IR stage.
 */
package unnamed

enum class StabilityLevel {
    STABLE,

    FIR_UNSTABLE,

    IR_UNSTABLE,
}
