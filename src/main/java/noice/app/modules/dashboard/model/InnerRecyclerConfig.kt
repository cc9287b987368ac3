/*
 * Holds an adapter and item decoration for a nested list; reading either before it is assigned
 * throws.
 */
package noice.app.modules.dashboard.model

import androidx.recyclerview.widget.RecyclerView

class InnerRecyclerConfig {
    lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    lateinit var decorations: RecyclerView.ItemDecoration
}
