/*
 * Lists VideoQuality choices in a RecyclerView through VideoQualityItem views. Tapping a row marks
 * it default through selectQuality, redraws the list, then calls the no-argument listener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.media.model.VideoQuality

class VideoQualityAdapter(
    val videoQualityList: ArrayList<VideoQuality>,
    val listener: Function0<Unit>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = this.videoQualityList.size

    lateinit var videoQualityView: VideoQualityItem

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        videoQualityView.viewHolder = viewHolder as VideoQualityItem.VideoQualityViewHolder
        videoQualityView.setData(videoQualityList[position])

        videoQualityView.viewHolder.container.setOnClickListener {
            // Captures the position from bind time, and the click reads videoQualityList at that
            // index.
            onItemClicked(this, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        videoQualityView = VideoQualityItem(parent.context)
        return videoQualityView.viewHolder
    }

    fun selectQuality(videoQuality: VideoQuality) {
        // Every entry sharing the chosen resolution becomes default and all others are cleared, so
        // duplicate resolutions are all marked.
        videoQualityList.forEach { it.isDefault = it.resolution == videoQuality.resolution }
        notifyDataSetChanged()
    }

    private fun onItemClicked(adapter: VideoQualityAdapter, position: Int) {
        val videoQuality = adapter.videoQualityList[position]
        adapter.selectQuality(videoQuality)
        adapter.listener()
    }
}
