/*
 * A shared zero-argument function whose invocation does nothing.
 */
package noice.app.modules.live.feature.details

object EmptyAction : () -> Unit {
	override operator fun invoke() = Unit
}
