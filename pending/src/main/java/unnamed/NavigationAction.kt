/*
 * Holds a destination id with optional navigation options and default arguments, both mutable Java
 * fields that stay null unless passed.
 */
package unnamed

import android.os.Bundle

class NavigationAction constructor(
    @JvmField val destinationId: Int,
    navOptions: NavigationOptions? = null,
    defaultArguments: Bundle? = null
) {
    @JvmField var navOptions: NavigationOptions?
    @JvmField var defaultArguments: Bundle?

    init {
        this.navOptions = navOptions
        this.defaultArguments = defaultArguments
    }
}
