package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.media.model.VideoQuality

/**
 * Item view for a video quality option.
 * Shows a tick when the option is marked as default, the resolution value
 * (with a "p" suffix unless it is "auto" or has a label) and an optional
 * quality label.
 */
class VideoQualityItem(context: Context) : FrameLayout(context) {

    private lateinit var hostContext: Context
    lateinit var viewHolder: VideoQualityViewHolder

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        hostContext = context
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.video_quality_item, this)
        viewHolder = VideoQualityViewHolder(this)
    }

    public fun setData(videoQuality: VideoQuality) {
        // Uses INVISIBLE rather than GONE, so the tick keeps its space and labels stay aligned
        // across rows.
        if (videoQuality.isDefault == true) {
            viewHolder.tickIcon.visibility = View.VISIBLE
        } else {
            viewHolder.tickIcon.visibility = View.INVISIBLE
        }
        val resolution = videoQuality.resolution
        val quality = videoQuality.quality
        // "auto" in any case is shown as it is. A "p" is added only to plain resolutions with no
        // quality label; for example, 720 becomes "720p". A null resolution with no label would
        // show "nullp".
        if (resolution.equals("auto", true)) {
            viewHolder.qualityValue.text = resolution.toString()
        } else if (quality.isNullOrEmpty()) {
            viewHolder.qualityValue.text = "${resolution}p"
        } else {
            viewHolder.qualityValue.text = resolution.toString()
        }
        // The label row is shown only for a non-empty quality text.
        if (!quality.isNullOrEmpty()) {
            viewHolder.qualityLabel.visibility = View.VISIBLE
            viewHolder.qualityLabel.text = quality
        } else {
            viewHolder.qualityLabel.visibility = View.GONE
        }
    }

    class VideoQualityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tickIcon: ImageView = view.findViewById(R.id.tick)
        val qualityValue: TextView = view.findViewById(R.id.qualityValue)
        val qualityLabel: TextView = view.findViewById(R.id.quality)
        /** The whole row (the click target). */
        val container: View = view
    }

    companion object
}
