package unnamed

/**
 * Read-only view of layout readiness, layout direction and density.
 */
interface LayoutInfo {
    val isReady: Boolean

    val layoutDirection: LayoutDirection

    val density: Temporal
}
