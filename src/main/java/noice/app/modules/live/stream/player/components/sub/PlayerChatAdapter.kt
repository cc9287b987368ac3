/*
 * Feeds an observable list of live chat messages into a RecyclerView, with one PlayerChatViewItem
 * per row. Each row view creates its own holder, and binding fills that holder from the message at
 * its position. A list-change callback, registered once the adapter is attached, turns each change
 * to the list into the matching RecyclerView notification so rows update as messages arrive.
 */
package noice.app.modules.live.stream.player.components.sub

import android.view.ViewGroup
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.live.model.message.LiveMessage

class PlayerChatAdapter(val items: ObservableList<LiveMessage>) : RecyclerView.Adapter<PlayerChatViewItem.PlayerChatViewHolder>() {
    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int) : Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerChatViewItem.PlayerChatViewHolder {
        val chatItem = PlayerChatViewItem(parent.context)
        return chatItem.holder
    }

    override fun onBindViewHolder(holder: PlayerChatViewItem.PlayerChatViewHolder, position: Int) {
        val item = this.items[position]
        // Rows are rendered with the defaults of setData: not highlighted and with no badge.
        holder.chatItem?.setData(item)
    }


    val itemsCallback = object : ObservableList.OnListChangedCallback<ObservableList<LiveMessage>>() {
        override fun onChanged(sender: ObservableList<LiveMessage>?) {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(sender: ObservableList<LiveMessage>?, positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(sender: ObservableList<LiveMessage>?, positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(sender: ObservableList<LiveMessage>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeRemoved(sender: ObservableList<LiveMessage>?, positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Changes are only forwarded after the adapter is attached; before that the list can
        // change without any notification.
        items.addOnListChangedCallback(itemsCallback)
    }
}
