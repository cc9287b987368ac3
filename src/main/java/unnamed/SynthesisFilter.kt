/*
 * Three enumerated filter options, declared without properties or behavior.
 */
package unnamed

enum class SynthesisFilter {
    ALL,

    ONLY_NON_SYNTHESIZED,

    NONE,
}
