/*
 * Wraps an Int and reads its defaults from IntDefaults on every access.
 */
package unnamed

@JvmInline
value class IntUtils(val value: Int) {

    companion object {

        val defaultValue
            get() = IntDefaults.defaultValue

        val maxValue
            get() = IntDefaults.maxValue
    }
}
