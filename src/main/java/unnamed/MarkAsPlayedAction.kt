/*
 * Saves an EventPost through the app database's events DAO inside a coroutine; the scope argument
 * is not read.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost

internal class MarkAsPlayedAction(private val post: EventPost) : suspend (CoroutineScope) -> Unit {
   public override suspend fun invoke(scope: CoroutineScope) {
      BaseApplication.tag.getAppDatabase().eventsDao().insertEvent(this.post)
   }
}
