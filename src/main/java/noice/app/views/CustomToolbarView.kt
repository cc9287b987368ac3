/*
 * Renders a toolbar with a back button, title, three-dot button and an audio/video tab pair, set
 * up from XML attributes during construction and afterwards by the hosting screen. Construction
 * inflates the binding, applies the title, text size and button visibilities, and posts the
 * initial stream type over EventBus, so those events fire as soon as the view is inflated. The
 * host then calls bindData to record whether video is playable. setSelected and the video tab's
 * click guard both read that result through the shared videoAvailable flag.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import noice.app.R
import noice.app.model.ExoNotificationData
import org.greenrobot.eventbus.EventBus
import unnamed.ActionEvent
import unnamed.StreamTypeEvent
import androidx.core.content.ContextCompat
import unnamed.CustomToolbarBinding
import unnamed.PlayerState
import unnamed.StyleableAttrs

class CustomToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Set by bindData and false until then. setSelected uses it to pick the audio tab's look, and
     * the video tab listener uses it to choose between running the callback and showing a
     * snackbar.
     */
    var videoAvailable: Boolean = false
    private var binding: CustomToolbarBinding


    init {
        binding = CustomToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableAttrs.CustomToolbarView, 0, 0)
        val titleAttr = typedArray.getString(R.styleable.NoiceCustomToolbarView_customToolbarViewAttr02)

        // An absent or empty title attribute leaves whatever text the inflated layout already
        // holds.
        if (!titleAttr.isNullOrEmpty()) {
            this.setToolbarTitle(titleAttr)
        }
        // The attribute is read as whole pixels and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time. Without the attribute, the sp12 dimension, already converted to
        // pixels, is truncated to an Int.
        setTitleTextSize(
            typedArray.getDimensionPixelSize(
                R.styleable.NoiceCustomToolbarView_customToolbarViewAttr01,
                resources.getDimension(R.dimen.sp12).toInt()
            )
        )
        // For this value and the back-button value below, -1 leaves the layout's own visibility
        // untouched. Any other value, including the default 1 used when the attribute is absent,
        // goes straight to setVisibility.
        val threeDotVibility = typedArray.getInt(R.styleable.NoiceCustomToolbarView_customToolbarViewAttr04, 1)
        if (threeDotVibility != -1) {
            setThreeDotVisibility(threeDotVibility)
        }
        val showBack = typedArray.getInt(R.styleable.NoiceCustomToolbarView_customToolbarViewAttr03, 1)
        if (showBack != -1) {
            setBackVisibility(showBack)
        }

        // Because the default is 1, a toolbar with no stream attribute still posts the audio
        // events. Values other than 1 or 2 post nothing.
        val streamType = typedArray.getInt(R.styleable.NoiceCustomToolbarView_customToolbarViewAttr00, 1)
        when (streamType) {
            1 -> {
                notifyStreamType("STREAM_TYPE_AUDIO")
            }

            2 -> {
                notifyStreamType("STREAM_TYPE_VIDEO")
            }
        }

        typedArray.recycle()
    }

    private fun setVideoTabBackground(backgroundResId: Int?) {
        backgroundResId?.let {
            binding.videoTab.background = ContextCompat.getDrawable(context, it)
        } ?: run {
            binding.videoTab.background = null
        }
    }

    private fun setAudioTabBackground(backgroundResId: Int?) {
        backgroundResId?.let {
            binding.audioTab.background = ContextCompat.getDrawable(context, it)
        } ?: run {
            binding.audioTab.background = null
        }
    }

    fun setAudioTabTextColor(colorId: Int) {
        binding.audioTab.setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun setBackVisibility(visibility: Int) {
        binding.backButton.visibility = visibility
    }

    /**
     * Only the exact string STREAM_TYPE_VIDEO selects the video tab. Every other string falls to
     * the audio branch.
     */
    fun setSelected(streamType: String) {
        val isVideo = streamType == "STREAM_TYPE_VIDEO"

        if (isVideo) {
            setVideoTabBackground(R.drawable.background_dull_white_radius_100)
            setAudioTabBackground(null)
            setVideoTabTextColor(R.color.black)
            setAudioTabTextColor(R.color.neutral_70)
        } else {
            // When no video is playable, the audio tab is still the selected one but gets the
            // disabled background and the muted text colour.
            if (videoAvailable) {
                setAudioTabBackground(R.drawable.background_dull_white_radius_100)
                setAudioTabTextColor(R.color.black)
            } else {
                setAudioTabBackground(R.drawable.bg_video_disabled)
                setAudioTabTextColor(R.color.neutral_70)
            }
            setVideoTabBackground(null)
            setVideoTabTextColor(R.color.neutral_70)
        }
    }

    fun bindData(exoNotificationData: ExoNotificationData?) {
        // This must be set before setSelected below, because its audio branch reads it. A null
        // argument leaves video unavailable and shows the plain title rather than the video title.
        videoAvailable = exoNotificationData?.hasPlayableVideo() == true
        // Offline mode forces the video tab's look whatever videoAvailable holds.
        if (PlayerState.offlineMode) setSelected("STREAM_TYPE_VIDEO") else setSelected("STREAM_TYPE_AUDIO")
        if (exoNotificationData?.showVideo == true) {
            toggleVideoTitle(true)
        } else {
            toggleVideoTitle(false)
        }
    }

    fun toggleVideoTitle(show: Boolean) {
        if (show) {
            binding.titleText.visibility = View.GONE
            binding.videoTitle.visibility = View.VISIBLE
        } else {
            binding.videoTitle.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
        }
    }


    fun setVideoTabClickListener(method: (View) -> Unit) {
        binding.videoTab.setOnClickListener {
            // While auto-play is enabled the tap is swallowed, so neither the callback nor the
            // snackbar runs.
            if (PlayerState.autoPlayEnabled) {
                return@setOnClickListener
            }
            if (videoAvailable) {
                method.invoke(it)
            } else {
                SnackbarHelper.SnackbarBuilder()
                    .setAnchorView(binding.root.rootView)
                    .setYOffset(resources.getDimensionPixelSize(R.dimen.dp16))
                    .setText(context.getString(R.string.you_cant_access_video_content))
                    .show()
            }
        }
    }

    fun setAudioTabClickListener(method: (View) -> Unit) {
        // Unlike the video tab, taps here always reach the callback, with no availability or
        // auto-play check.
        binding.audioTab.setOnClickListener {
            method.invoke(it)
        }
    }

    fun setVideoTabTextColor(colorId: Int) {
        binding.videoTab.setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun notifyStreamType(streamType: String) {
        // The full player (ActionEvent 215) shows the artwork or the video view; the media service
        // (StreamTypeEvent) plays the item's audio or video.
        EventBus.getDefault().post(ActionEvent(streamType, 215))
        EventBus.getDefault().post(StreamTypeEvent(streamType, 215, isEnabled = true))
    }

    fun setTitleGravity(gravity: Int) {
        binding.titleText.gravity = gravity
    }

    fun setThreeDotVisibility(visibility: Int) {
        binding.threeDotButton.visibility = visibility
    }

    private fun setTitleTextSize(textSize: Int) {
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun setToolbarBackground(drawableResId: Int) {
        binding.toolbarRoot.setBackgroundColor(drawableResId)
    }

    fun setBackClick(runnable: Runnable) {
        binding.backButton.setOnClickListener {
            runnable.run()
        }
    }

    fun setToolbarTitle(titleStr: String) {
        binding.titleText.setText(titleStr)
    }

    /**
     * Forces the button visible, overriding a -1 or a hiding value from the XML attribute.
     */
    fun setThreeDotListener(runnable: Runnable) {
        binding.threeDotButton.visibility = View.VISIBLE
        binding.threeDotButton.setOnClickListener {
            runnable.run()
        }
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
