/*
 * Holds a snapshot of nine layer transform values: two scales, two translations, shadow elevation,
 * two rotations, camera distance and transform origin. updateFrom fills a snapshot from a scope
 * object, copyFrom copies another snapshot, and sameValuesAs compares two of them. Together these
 * let a caller keep a previous and a current snapshot and check whether any value changed between
 * them.
 */
package unnamed

import androidx.compose.ui.graphics.c
import androidx.compose.ui.graphics.f

class GraphicsLayerState {
    var scaleX: Float = 1f
    var scaleY: Float = 1f
    var translationX: Float = 0f
    var translationY: Float = 0f
    var shadowElevation: Float = 0f
    var rotationX: Float = 0f
    var rotationY: Float = 0f
    var cameraDistance: Float = 8.0f
    var transformOrigin: Long = f.b.a()

    fun copyFrom(other: GraphicsLayerState) {
        scaleX = other.scaleX
        scaleY = other.scaleY
        translationX = other.translationX
        translationY = other.translationY
        shadowElevation = other.shadowElevation
        rotationX = other.rotationX
        rotationY = other.rotationY
        cameraDistance = other.cameraDistance
        transformOrigin = other.transformOrigin
    }

    /**
     * Overwrites every field, so nothing from the earlier state survives.
     */
    fun updateFrom(scope: c) {
        scaleX = scope.i0()
        scaleY = scope.K0()
        translationX = scope.C0()
        translationY = scope.w0()
        shadowElevation = scope.E0()
        rotationX = scope.H()
        rotationY = scope.N()
        cameraDistance = scope.U()
        transformOrigin = scope.W()
    }

    fun sameValuesAs(other: GraphicsLayerState): Boolean {
        // Float == treats NaN as unequal to itself, so a NaN field makes a snapshot differ even
        // from its own copy, while 0f and -0f count as equal.
        return scaleX == other.scaleX &&
            scaleY == other.scaleY &&
            translationX == other.translationX &&
            translationY == other.translationY &&
            shadowElevation == other.shadowElevation &&
            rotationX == other.rotationX &&
            rotationY == other.rotationY &&
            cameraDistance == other.cameraDistance &&
            f.e(transformOrigin, other.transformOrigin)
    }
}
