/*
 * Builds a NavArgs object on first access by reflectively calling the class's fromBundle with the
 * Bundle from argumentProducer, then returns the kept object on later reads. The Method that is
 * found goes into cachedMethods, keyed by class, so later instances of the same type reuse it.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.reflect.KClass

class LazyNavArgs<Args : NavArgs>(
    private val navArgsClass: KClass<Args>,
    private val argumentProducer: () -> Bundle
) : Lazy<Args> {
    private var cachedArgs: Args? = null

    override val value: Args
        get() {
            var result = cachedArgs
            if (result == null) {
                val arguments = argumentProducer()
                val method = cachedMethods[navArgsClass] ?: run {
                    val typeClass = navArgsClass.java
                    val method = typeClass.getMethod("fromBundle", *cachedParams)
                    cachedMethods[navArgsClass] = method
                    method
                }
                // The null receiver means fromBundle must be static. The cast to Args is
                // unchecked.
                result = method.invoke(null, arguments) as Args
                cachedArgs = result
            }
            return result
        }

    override fun isInitialized(): Boolean = cachedArgs != null
}
