/*
 * Builds an ActionEvent2 from the source's name, payload, position and final flag, then dispatches
 * it by source type.
 */
package unnamed

class SnapAction(
  val dispatcher: ActionDispatcher,
  val source: ActionSource,
  val position: Int,
  val isFinal: Boolean
) : ActionRunnable {
  override fun dispatch() {
    // This flag is false only for a DrawableResult whose placeholder is cached.
    ActionEvent2(
      dispatcher.context(),
      source.actionName(),
      source.payload().toData(),
      position,
      source !is DrawableResult || !source.isPlaceholderCachedFlag,
      isFinal
    ).let {
      when (source) {
        is DrawableResult -> dispatcher.dispatchDrawableResult(it)
        is DismissAction -> dispatcher.dispatchDismiss(it)
      }
    }
  }
}
