/*
 * Shows a list of report strings, one text row each, and hands the tapped string to the callback's
 * onItemSelected. The holder caches its text view, so binding only sets text and a click listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R

class ReportAdapter(
    val ctx: Context,
    val reportList: ArrayList<String>,
    val cb: BooleanCallback<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns ReportViewHolder.
        val itemHolder = holder as ReportViewHolder
        val reportItem = reportList[position]
        itemHolder.textView.setText(reportItem)
        // Set again on every bind so a recycled row reports its current item, not the one it first
        // showed.
        holder.itemView.setOnClickListener {
            cb.onItemSelected(reportItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.report_view_item, parent, false)
        return ReportViewHolder(view)
    }

    override fun getItemCount(): Int {
        return reportList.size
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textReport)
    }
}
