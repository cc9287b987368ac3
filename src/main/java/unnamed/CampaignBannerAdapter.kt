/*
 * Shows campaigns as image banners in a RecyclerView. setCampaigns replaces the list and redraws
 * every row. onBindViewHolder loads each campaign's nudge image and passes row taps to the
 * optional click callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.live.model.campaign.Campaign

class CampaignBannerAdapter(
    private val extraData: ExtraData?,
    private val onItemClick: ((Campaign) -> Unit)?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var campaigns = mutableListOf<Campaign>()
    private var pageSource: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.campaign_item_view, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
                // The nudgeUrl serves as both the load URL and the original URL, and
                // ic_banner_default is the placeholder.
                ImageUtils.loadImage(holder.imageView, campaigns[position].image?.nudgeUrl, placeholder = R.drawable.ic_banner_default, originalUrl = campaigns[position].image?.nudgeUrl )
            }
        }

        holder.itemView.setOnClickListener {
            // If onItemClick is null, tapping a row does nothing.
            onItemClick?.invoke(campaigns[position])
        }
    }

    fun setCampaigns(bannerData: MutableList<Campaign>, pageSource: String) {
        this.pageSource = pageSource
        // The caller's list is stored by reference, so the caller's later edits appear on the next
        // rebind.
        this.campaigns = bannerData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = campaigns.size

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The imgCampaign lookup runs once per holder and is reused on every bind.
         */
        val imageView: ImageView = view.findViewById(R.id.imgCampaign)
    }
}
