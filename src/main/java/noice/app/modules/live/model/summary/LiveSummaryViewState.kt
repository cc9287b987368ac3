/*
 * Holds the host, the title and the stats of an ended room for data binding. Each value is read
 * through a Bindable getter and changed through a setter that notifies listeners.
 */
package noice.app.modules.live.model.summary

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import unnamed.StatItem

/** Observable end-of-room summary: the host, the room title and its stats. */
class LiveSummaryViewState : BaseObservable() {
    private var hostNameValue: String? = null
    private var hostImageValue: String? = null
    private var titleValue: String? = null
    private var statsValue: List<StatItem> = emptyList()

    @Bindable fun getHostName(): String? = hostNameValue
    @Bindable fun getHostImage(): String? = hostImageValue
    @Bindable fun getTitle(): String? = titleValue
    @Bindable fun getStats(): List<StatItem> = statsValue

    /**
     * Every setter calls notifyChange, which refreshes all bound properties of this object, not
     * only the one that changed.
     */
    fun setHostName(value: String?) { hostNameValue = value; notifyChange() }
    fun setHostImage(value: String?) { hostImageValue = value; notifyChange() }
    fun setTitle(value: String?) { titleValue = value; notifyChange() }
    fun setStats(value: List<StatItem>) { statsValue = value; notifyChange() }
}
