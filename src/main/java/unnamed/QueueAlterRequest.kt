/*
 * Describes one change to a playback queue: its content list, an action string, player states
 * before and after the change, and flags. Builder collects the fields, and each action method sets
 * the action string and sometimes the player states, then builds and dispatches. build gives null
 * for an empty content list, so nothing is sent. The request is Parcelable: writeToParcel and
 * CREATOR must read and write the fields in the same order, and equals and hashCode cover every
 * property.
 */
package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import noice.app.R
import noice.app.model.ExoNotificationData

/**
 * When made through Builder, queueAlterRequest holds the action string given to build, and
 * moveIndex stays -1 unless setMoveIndex was called.
 */
class QueueAlterRequest(
    override val clearQueue: Boolean,
    override val addCatalogContents: Boolean,
    override var contentFetchLimit: Int,
    override val exoDataList: List<ExoNotificationData>,
    override var pageSource: String?,
    override var replaceAutomaticQueue: Boolean,
    override var playFirstItem: Boolean,
    override val playerPreState: QueueRequest.PlayerState,
    override val playerPostState: QueueRequest.PlayerState,
    override val addToManualQueue: Boolean,
    override val reason: String?,
    val queueAlterRequest: String?,
    val moveIndex: Int
) : QueueRequest {

    /**
     * Uses QueueRequest's default dispatch for this request.
     */
    override fun dispatch() = super.dispatch()

    /**
     * Fields start at false, -1, null or NONE. The action methods write the two player states onto
     * the builder itself, so those states stay set for any later build from the same instance.
     */
    class Builder {
        private var clearQueue = false
        private var addCatalogContents = false
        // Nothing in Builder changes this, so every request it builds carries -1.
        private var contentFetchLimit = -1
        private var exoDataList: List<ExoNotificationData> = ArrayList()
        private var pageSource: String? = null
        private var replaceAutomaticQueue = false
        private var playFirstItem = false
        private var playerPreState = QueueRequest.PlayerState.NONE
        private var playerPostState = QueueRequest.PlayerState.NONE
        private var addToManualQueue = false

        //stores target index to move an item in the queue
        private var moveIndex = -1
        // Keeps the list reference as given. build checks whether it is empty only when build is
        // called.
        fun setExoDataList(contents: List<ExoNotificationData>): Builder {
            this.exoDataList = contents
            return this
        }

        //index for an entity.
        fun setMoveIndex(index: Int): Builder {
            this.moveIndex = index
            return this
        }

        // Returns null when exoDataList is empty, for example when setExoDataList was never
        // called, so the callers' ?.dispatch() sends nothing. The action becomes
        // queueAlterRequest, and reason defaults to null.
        fun build(action: String?, reason: String? = null): QueueAlterRequest? {
            if (exoDataList.isEmpty()) return null
            return QueueAlterRequest(
                clearQueue,
                addCatalogContents,
                contentFetchLimit,
                exoDataList,
                pageSource,
                replaceAutomaticQueue,
                playFirstItem,
                playerPreState,
                playerPostState,
                addToManualQueue,
                reason,
                action,
                moveIndex
            )
        }

        // context is not used. Sends MOVE_ITEM with the current moveIndex, no reason, and whatever
        // player states the builder already holds.
        fun moveItem(context: Context) {
            build(
                "MOVE_ITEM"
            )?.dispatch()
        }


        fun setPageSource(pageSource: String?): Builder {
            this.pageSource = pageSource
            return this
        }

        fun playQueueItem(context: Context) {
            // While autoPlayEnabled is set, shows the playback_will_resume_after_ad toast and
            // returns before the states change or a request is built.
            if (unnamed.PlayerState.autoPlayEnabled) {
                AppUtils.showToast(
                    context,
                    context.getString(R.string.playback_will_resume_after_ad)
                )
                return
            }
            // Pause before the change and play after it. These values remain on the builder after
            // this call.
            playerPreState = QueueRequest.PlayerState.STATE_PAUSE
            playerPostState = QueueRequest.PlayerState.STATE_PLAY
            build(
                "PLAY_QUEUE_ITEM",
                "REASON_MEDIA_CHANGE"
            )?.dispatch()
        }

        // context is not used. Sends REMOVE_ITEMS with no reason and the builder's current player
        // states.
        fun removeItems(context: Context) {
            build("REMOVE_ITEMS")?.dispatch()
        }

        // Follows the same guard and state steps as playQueueItem, but sends the
        // SWIPE_MEDIA_PLAYER action.
        fun swipeItem(context: Context) {
            if (unnamed.PlayerState.autoPlayEnabled) {
                AppUtils.showToast(
                    context,
                    context.getString(R.string.playback_will_resume_after_ad)
                )
                return
            }
            playerPreState = QueueRequest.PlayerState.STATE_PAUSE
            playerPostState = QueueRequest.PlayerState.STATE_PLAY
            build(
                "SWIPE_MEDIA_PLAYER",
                "REASON_MEDIA_CHANGE"
            )?.dispatch()
        }
    }

    override fun describeContents() = 0

    /**
     * Compares every constructor property, and exoDataList by list equality, so two requests built
     * from identical builder state are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueueAlterRequest) return false

        if (clearQueue != other.clearQueue) return false
        if (addCatalogContents != other.addCatalogContents) return false
        if (contentFetchLimit != other.contentFetchLimit) return false
        if (exoDataList != other.exoDataList) return false
        if (pageSource != other.pageSource) return false
        if (replaceAutomaticQueue != other.replaceAutomaticQueue) return false
        if (playFirstItem != other.playFirstItem) return false
        if (playerPreState != other.playerPreState) return false
        if (playerPostState != other.playerPostState) return false
        if (addToManualQueue != other.addToManualQueue) return false
        if (reason != other.reason) return false
        if (queueAlterRequest != other.queueAlterRequest) return false
        if (moveIndex != other.moveIndex) return false

        return true
    }

    /**
     * Folds the same properties as equals, in order, with the multiplier 31, and null strings add
     * 0. For example, clearQueue true and addCatalogContents false give 31 after the second step,
     * and contentFetchLimit -1 then gives 31*31-1 = 960.
     */
    override fun hashCode(): Int {
        var result = if (clearQueue) 1 else 0
        result = 31 * result + (if (addCatalogContents) 1 else 0)
        result = 31 * result + contentFetchLimit
        result = 31 * result + exoDataList.hashCode()
        result = 31 * result + (pageSource?.hashCode() ?: 0)
        result = 31 * result + (if (replaceAutomaticQueue) 1 else 0)
        result = 31 * result + (if (playFirstItem) 1 else 0)
        result = 31 * result + playerPreState.hashCode()
        result = 31 * result + playerPostState.hashCode()
        result = 31 * result + (if (addToManualQueue) 1 else 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (queueAlterRequest?.hashCode() ?: 0)
        result = 31 * result + moveIndex
        return result
    }

    override fun toString(): String {
        return "QueueAlterRequest(clearQueue=$clearQueue, addCatalogContents=$addCatalogContents, contentFetchLimit=$contentFetchLimit, exoDataList=$exoDataList, pageSource=$pageSource, replaceAutomaticQueue=$replaceAutomaticQueue, playFirstItem=$playFirstItem, playerPreState=$playerPreState, playerPostState=$playerPostState, addToManualQueue=$addToManualQueue, reason=$reason, queueAlterRequest=$queueAlterRequest, moveIndex=$moveIndex)"
    }

    /**
     * The order here is the contract with createFromParcel. Booleans are written as 1 or 0 ints,
     * the list as its size followed by each item's own parcel data, and the states by enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (clearQueue) 1 else 0)
        parcel.writeInt(if (addCatalogContents) 1 else 0)
        parcel.writeInt(contentFetchLimit)
        parcel.writeInt(exoDataList.size)
        exoDataList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(pageSource)
        parcel.writeInt(if (replaceAutomaticQueue) 1 else 0)
        parcel.writeInt(if (playFirstItem) 1 else 0)
        // On read, valueOf throws if the stored name matches no PlayerState constant.
        parcel.writeString(playerPreState.name)
        parcel.writeString(playerPostState.name)
        parcel.writeInt(if (addToManualQueue) 1 else 0)
        parcel.writeString(reason)
        parcel.writeString(queueAlterRequest)
        parcel.writeInt(moveIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueueAlterRequest> = object : Parcelable.Creator<QueueAlterRequest> {
            override fun createFromParcel(parcel: Parcel): QueueAlterRequest {
                val clearQueue = parcel.readInt() != 0
                val addCatalogContents = parcel.readInt() != 0
                val contentFetchLimit = parcel.readInt()
                // The size read here sets how many items are read. If it does not match what was
                // written, every later field is read from the wrong position.
                val size = parcel.readInt()
                val exoDataList = ArrayList<ExoNotificationData>(size)
                for (index in 0 until size) {
                    exoDataList.add(ExoNotificationData.CREATOR.createFromParcel(parcel))
                }
                val pageSource = parcel.readString()
                val replaceAutomaticQueue = parcel.readInt() != 0
                val playFirstItem = parcel.readInt() != 0
                // The !! throws if a null string is read. writeToParcel writes a non-null name for
                // both states.
                val playerPreState = QueueRequest.PlayerState.valueOf(parcel.readString()!!)
                val playerPostState = QueueRequest.PlayerState.valueOf(parcel.readString()!!)
                val addToManualQueue = parcel.readInt() != 0
                val reason = parcel.readString()
                val queueAlterRequest = parcel.readString()
                val moveIndex = parcel.readInt()
                return QueueAlterRequest(
                    clearQueue,
                    addCatalogContents,
                    contentFetchLimit,
                    exoDataList,
                    pageSource,
                    replaceAutomaticQueue,
                    playFirstItem,
                    playerPreState,
                    playerPostState,
                    addToManualQueue,
                    reason,
                    queueAlterRequest,
                    moveIndex
                )
            }

            // Gives an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<QueueAlterRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
