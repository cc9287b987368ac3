/*
 * Factory functions that build a Brush, either a default AndroidBrush or one wrapping a given
 * android Path.
 */
package unnamed

import android.graphics.Path

public fun `createPath`(): `Brush` {
    return AndroidBrush()
}

public fun `createFromPath`(path: Path): `Brush` {
    return AndroidBrush(path)
}
