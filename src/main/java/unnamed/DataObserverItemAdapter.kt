/*
 * Shows the traced calls handed to submitList in a RecyclerView, one inflated layoutId row per
 * trace with three labelled text lines.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.services.observer.InterceptorStatTrace

/** One row per traced call of the data-usage monitor: its kind, URL and response size. */
class DataObserverItemAdapter(private val layoutId: Int) : RecyclerView.Adapter<DataObserverItemAdapter.TraceHolder>() {
    /**
     * Own copy of the last submitted list, so later changes to the caller's list show only after
     * another submitList.
     */
    private val items = ArrayList<InterceptorStatTrace>()

    fun submitList(list: List<InterceptorStatTrace>) {
        items.clear()
        items.addAll(list)
        // Whole-list refresh with no diffing: every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TraceHolder =
        TraceHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: TraceHolder, position: Int) {
        val trace = items[position]
        holder.typeText.text = "Type: ${trace.type}"
        holder.urlText.text = "URL: ${trace.url}"
        holder.sizeText.text = "Size: ${trace.responseSize.formatFileSize()}"
    }

    /**
     * Looks up its three text views once per inflated row; the layoutId layout must contain
     * typeText, urlText and sizeText, or creating the holder fails on the null view.
     */
    class TraceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeText: TextView = view.findViewById(R.id.typeText)
        val urlText: TextView = view.findViewById(R.id.urlText)
        val sizeText: TextView = view.findViewById(R.id.sizeText)
    }
}
