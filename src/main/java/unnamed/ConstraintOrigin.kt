/*
 * Lists the three origins a constraint can have; their order sets each ordinal.
 */
package unnamed

enum class ConstraintOrigin {
    FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION
}
