package unnamed

/**
 * Setters through which semantics, constraints and density are pushed to an implementer.
 */
interface NodeChangeListener : TypeSystemContext {
    fun setSemantics(semantics: SyncableScope)

    fun setConstraints(constraints: Long)

    fun setDensity(density: Temporal)
}
