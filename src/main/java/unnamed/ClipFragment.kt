/*
 * Builds a clip page in code: a FrameLayout holding the cover image, a hidden StyledPlayerView
 * with its controls off, and the title pinned to the bottom start. newInstance stores the clip as
 * a Parcelable argument, which onCreateView reads back. onDestroyView detaches any player and
 * drops the view references.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.StyledPlayerView
import noice.app.modules.dashboard.model.HomeContent

/**
 * One page of the clips feed: the clip's cover and title, and a player view that the clips player
 * attaches to while the page is current. [setVisibility] shows the video over the cover, or the cover.
 */
class ClipFragment : Fragment() {

    var playerView: StyledPlayerView? = null
        private set
    private var cover: ImageView? = null

    companion object {
        private const val CLIP = "CLIP"

        fun newInstance(clip: HomeContent) = ClipFragment().apply {
            arguments = Bundle().apply { putParcelable(CLIP, clip) }
        }
    }

    /**
     * On API 33 and later the typed getParcelable overload is used; older versions use the
     * deprecated untyped one. Either way the result is null when there are no arguments.
     */
    @Suppress("DEPRECATION")
    private fun clip(): HomeContent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(CLIP, HomeContent::class.java)
        else arguments?.getParcelable(CLIP)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val clip = clip()
        val root = FrameLayout(ctx)
        val full = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        cover = ImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // Children draw in the order they are added, so the player view covers the cover image,
        // and the title, added last, stays on top of both.
        root.addView(cover, full)
        playerView = StyledPlayerView(ctx).apply {
            useController = false
            visibility = View.GONE
        }
        root.addView(playerView, full)
        root.addView(TextView(ctx).apply { text = clip?.title }, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        clip?.image?.let { Glide.with(this).load(it).into(cover!!) }
        return root
    }

    fun setVisibility(show: Boolean) {
        playerView?.visibility = if (show) View.VISIBLE else View.GONE
        cover?.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        // Clearing the player first stops a player that outlives this view from rendering into it.
        // Nulling the fields afterwards makes setVisibility do nothing until the view is built
        // again.
        playerView?.player = null
        playerView = null
        cover = null
        super.onDestroyView()
    }
}
