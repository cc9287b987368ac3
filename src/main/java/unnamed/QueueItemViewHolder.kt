/*
 * Binds queue entries to a row view and enables drag and swipe for every row through the
 * BaseViewHolder overrides. Subclasses supply the concrete views. bind fills them from a
 * QueueData's mediaSource, and the image view serves as the drag handle. onItemSelected and
 * onItemClear each start two colour animations on the title, one for text colour and one for
 * background colour, with the start and end colours swapped so that clearing reverses selection.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import noice.app.R
import noice.app.enums.Priority
import noice.app.modules.media.model.QueueData
import noice.app.modules.media.model.QueueDataItem

abstract class QueueItemViewHolder(
    rootView: View
) : BaseViewHolder<QueueDataItem>(rootView) {

    abstract val titleView: TextView
    abstract val subtitleView: TextView
    abstract val imageView: ImageView
    abstract val playingIcon: ImageView
    abstract val favoriteButton: AppCompatImageView

    /**
     * Nullable: when a subclass has no separate content view, foregroundView falls back to the
     * base class's view.
     */
    abstract val contentView: View?

    override fun canDrag(): Boolean {
        // No per-item check, so every row is draggable and swipeable.
        return true
    }

    override fun canSwipe(): Boolean {
        return true
    }

    override fun onItemSelected() {
        var startValue: Int = ContextCompat.getColor(itemView.context, R.color.white)
        var endValue: Int = ContextCompat.getColor(
            itemView.context,
            android.R.color.white
        )
        // The listener receives this animator as an argument, so reassigning valueAnimator below
        // for the background animation does not change which animator this listener reads.
        var valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startValue, endValue)
        valueAnimator.duration =
            itemView.context.resources.getInteger(R.integer.animation_speed_ms).toLong()
        valueAnimator.addUpdateListener(textColorListener(titleView, valueAnimator));

        valueAnimator.start()
        startValue =
            ContextCompat.getColor(itemView.context, android.R.color.black)
        endValue = ContextCompat.getColor(itemView.context, R.color.black)
        valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startValue, endValue)
        valueAnimator.duration =
            itemView.context.resources.getInteger(R.integer.animation_speed_ms).toLong()
        // The background animation also targets titleView, and it runs alongside the text
        // animation because both are started without waiting for each other.
        valueAnimator.addUpdateListener(backgroundColorListener(titleView, valueAnimator));

        valueAnimator.start()
    }

    /**
     * Same colour pairs as onItemSelected in reverse order, with the same resource-defined
     * duration.
     */
    override fun onItemClear() {
        var startValue: Int = ContextCompat.getColor(
            itemView.context,
            android.R.color.white
        )
        var endValue: Int = ContextCompat.getColor(itemView.context, R.color.white)
        var valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startValue, endValue)
        valueAnimator.duration =
            itemView.context.resources.getInteger(R.integer.animation_speed_ms).toLong()
        valueAnimator.addUpdateListener(textColorListener(titleView, valueAnimator));

        valueAnimator.start()
        startValue = ContextCompat.getColor(itemView.context, R.color.black)
        endValue =
            ContextCompat.getColor(itemView.context, android.R.color.black)
        valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startValue, endValue)
        valueAnimator.duration =
            itemView.context.resources.getInteger(R.integer.animation_speed_ms).toLong()
        valueAnimator.addUpdateListener(backgroundColorListener(titleView, valueAnimator));

        valueAnimator.start()
    }

    override fun bind(item: QueueDataItem) {
        // Items that are not QueueData leave every view untouched, so a recycled row keeps the
        // previous item's text.
        if (item is QueueData) {
            item.mediaSource.let { data ->
                titleView.text = data.title
                subtitleView.text = data.catalogTitle
                // The playing icon is hidden for every bound item, including the one with PLAYING
                // priority.
                playingIcon.visibility = View.GONE
                // The entry with PLAYING priority may wrap to two title lines; all others are
                // limited to one.
                if (data.priority == Priority.PLAYING.type) {
                    titleView.maxLines = 2
                } else {
                    titleView.maxLines = 1
                }
            }
            favoriteButton.isSelected = item.active

        }
    }

    override fun dragHandleView(): View {
        return imageView
    }

    override fun foregroundView(): View {
        return contentView ?: super.foregroundView()
    }


    fun textColorListener(
        titleView: TextView,
        valueAnimator: ValueAnimator
    ): ValueAnimator.AnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        // The cast to Int holds because ArgbEvaluator interpolates packed ARGB colour ints.
        titleView.setTextColor(valueAnimator.animatedValue as Int)
    }

    fun backgroundColorListener(
        titleView: TextView,
        valueAnimator: ValueAnimator
    ): ValueAnimator.AnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        titleView.setBackgroundColor(valueAnimator.animatedValue as Int)
    }
}
