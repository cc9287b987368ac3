/*
 * Full-size overlay that starts hidden and, when shown, displays one of four inner panels: a
 * loading view, a custom placeholder layout, a generic error panel or a no-internet panel that
 * links to downloads. Each show method hides the other three panels, makes its own panel visible
 * and then makes the whole view visible. hide collapses the overlay, while reset returns to the
 * loading view without changing the overlay's own visibility. handleError picks one of the two
 * error panels and reports the error to two analytics trackers, and the one-line methods at the
 * end are aliases.
 */
package noice.app.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent

import unnamed.ActionEvent
import unnamed.ErrorViewBinding
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.PlayerAnalytics
import unnamed.StyleableAttrs

class ErrorView : FrameLayout {
    private lateinit var binding: ErrorViewBinding
    private lateinit var ctx: Context
    /**
     * Bottom padding in pixels for the two error panels. It stays 0 with the one-argument
     * constructor and is -1 when the attribute is not set.
     */
    private var bottomPadding: Int = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    /** initFromAttributes inflates and sets up the layout as init does, then reads the attributes. */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFromAttributes(context, attrs)
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        this.ctx = context
        binding = ErrorViewBinding.inflate(LayoutInflater.from(context), this, true)
        // A clickable view consumes the touches it receives, so taps on the overlay do not fall
        // through to what it covers.
        this.isClickable = true
        this.isFocusable = true
        this.visibility = View.GONE
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, StyleableAttrs.ErrorView, 0, 0
        )
        // -1 is the fallback when the attribute is missing, so padding is applied only when it was
        // set. For example, a value of 16px gives both error panels 16px of bottom padding.
        bottomPadding = typedArray.getDimensionPixelSize(R.styleable.NoiceErrorView_errorViewAttr00, -1)
        if (bottomPadding != -1) applyBottomPadding()
    }

    /**
     * color is a color resource id resolved through ContextCompat, not an ARGB value. The loading
     * view and the custom container keep their own backgrounds.
     */
    fun setAllLayoutBackgrounds(color: Int) {
        val backgroundColor = ContextCompat.getColor(ctx, color)
        binding.rootLayout.setBackgroundColor(backgroundColor)
        binding.noInternetLayout.setBackgroundColor(backgroundColor)
        binding.errorLayout.setBackgroundColor(backgroundColor)
    }

    fun setBackToHomeVisibility(visibility: Int) {
        binding.backToHomeButton.visibility = visibility
    }

    fun setLayoutBackground(color: Int) {
        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(ctx, color))
    }

    private fun init(context: Context) {
        this.ctx = context
        binding = ErrorViewBinding.inflate(LayoutInflater.from(context), this, true)
        isClickable = true
        isFocusable = true
        visibility = View.GONE
    }

    /**
     * errorMsg only selects the panel and is never displayed. screenName and errorMessage go only
     * into the analytics bundles.
     */
    fun handleError(
        errorMsg: String? = "",
        tryAgain: Runnable? = null,
        screenName: String? = "",
        errorMessage: String? = ""
    ) {

        // This is an exact match against the localized string, so any other text, including empty
        // or null, goes to the generic error panel.
        if (errorMsg == ctx.getString(R.string.this_action_requires_internet)) {
            showDownloadsPrompt(tryAgain)
            // Each tracker gets its own Bundle with the same two keys. In this branch the error
            // name is always No Internet, whatever errorMessage holds.
            val bundle = Bundle().apply {
                putString("error type", screenName)
                putString("error name", "No Internet")
            }
            PlayerAnalytics.trackBundle("error encountered", bundle)

            val params = Bundle().apply {
                putString("error type", screenName)
                putString("error name", "No Internet")
            }
            EventTracker.trackBundleEvent(ctx, "error encountered", params)
        } else {
            // showErrorLayout sets neither the message text nor the try-again button, so both keep
            // whatever an earlier showError left.
            showErrorLayout()
            val bundle = Bundle().apply {
                putString("error type", screenName)
                putString("error name", errorMessage)
            }
            PlayerAnalytics.trackBundle("error encountered", bundle)

            val params = Bundle().apply {
                putString("error type", screenName)
                putString("error name", errorMessage)
            }
            EventTracker.trackBundleEvent(ctx, "error encountered", params)
        }
    }

    /**
     * setPadding replaces all four sides, so the left, top and right padding of both panels
     * becomes 0. The custom container and the loading view are not padded.
     */
    fun applyBottomPadding() {
        binding.errorLayout.run {
            setPadding(0, 0, 0, bottomPadding)
        }
        binding.noInternetLayout.run {
            setPadding(0, 0, 0, bottomPadding)
        }
    }

    /**
     * With null, the loading view is shown. With an id, the layout is inflated only while the
     * container is empty, so a later call with a different id keeps showing the first layout until
     * replaceCustomView removes it.
     */
    fun showCustomView(@LayoutRes layoutId: Int? = null) {
        binding.noInternetLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
        if (layoutId != null) {
            binding.loadingView.visibility = View.GONE
            if (binding.customViewContainer.childCount == 0) {
                binding.customViewContainer.addView(inflate(ctx, layoutId, null))
            }
            binding.customViewContainer.visibility = View.VISIBLE
        } else {
            binding.customViewContainer.visibility = View.GONE
            binding.loadingView.visibility = View.VISIBLE
        }
        visibility = View.VISIBLE
    }

    /**
     * Only a non-null id removes the old placeholder, and because showCustomView adds only into an
     * empty container, index 0 is its single child. With null, the old child stays and the loading
     * view is shown.
     */
    fun replaceCustomView(@LayoutRes layoutId: Int? = null) {
        if (layoutId != null) {
            if (binding.customViewContainer.childCount > 0) {
                binding.customViewContainer.removeViewAt(0)
            }
        }
        showCustomView(layoutId)
    }

    fun showErrorLayout() {
        binding.loadingView.visibility = View.GONE
        binding.noInternetLayout.visibility = View.GONE
        binding.customViewContainer.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        visibility = View.VISIBLE
        binding.backToHomeButton.setOnClickListener(View.OnClickListener {
            // The view does not navigate by itself; it posts an ActionEvent for EventBus
            // subscribers to act on. The listener is replaced on every call.
            EventBus.getDefault().post(ActionEvent(null, 101))
        })
    }

    /**
     * Each call replaces the click listener, so only the latest tryAgain runs. With null, the
     * button only posts the event that asks to open downloads.
     */
    fun showDownloadsPrompt(tryAgain: Runnable?) {
        binding.loadingView.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
        binding.customViewContainer.visibility = View.GONE
        binding.noInternetLayout.visibility = View.VISIBLE
        binding.openDownloadsButton.setOnClickListener(View.OnClickListener {
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_DOWNLOADS"
                )
            )
            tryAgain?.run()
        })
        visibility = View.VISIBLE
    }

    /**
     * This is the only method that sets the message text. The try-again button appears only when
     * isNoInternet is true, and it forwards to the return button wired by setOnReturnClick.
     */
    fun showError(errorMsg: String, isNoInternet: Boolean) {
        binding.loadingView.visibility = View.GONE
        binding.noInternetLayout.visibility = View.GONE
        binding.customViewContainer.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.errorMessageText.text = errorMsg
        if (isNoInternet) {
            binding.tryAgainButton.visibility = View.VISIBLE
        } else {
            binding.tryAgainButton.visibility = View.GONE
        }
        visibility = View.VISIBLE
        binding.backToHomeButton.setOnClickListener(View.OnClickListener {
            EventBus.getDefault().post(ActionEvent(null, 101))
        })
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * Try again forwards to the return button through performClick, so both buttons run the same
     * runnable, and a later call rewires both.
     */
    fun setOnReturnClick(runnable: Runnable) {
        binding.returnButton.setOnClickListener { runnable.run() }
        binding.tryAgainButton.setOnClickListener { binding.returnButton.performClick() }
    }

    /** Shows the loading state (the given placeholder layout, or the spinner). */
    fun show() = showCustomView()

    fun showLoading(@LayoutRes layoutId: Int? = null) = showCustomView(layoutId)

    /** Retrying: back to the loading state. */
    fun showRetry() = showCustomView()

    /**
     * setLayout and setShimmer go through replaceCustomView, so unlike showLoading they swap out a
     * placeholder that was already inflated.
     */
    fun setLayout(@LayoutRes layoutId: Int?) = replaceCustomView(layoutId)

    fun setShimmer(@LayoutRes layoutId: Int?) = replaceCustomView(layoutId)

    /** Clears a shown error: back to the loading view, visibility unchanged. */
    fun reset() {
        binding.errorLayout.visibility = View.GONE
        binding.noInternetLayout.visibility = View.GONE
        binding.customViewContainer.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
    }

    fun resetState() = reset()

    fun resetError() = reset()

    fun clearError() = reset()

    fun hideErrorState() = hide()

    fun clear() = hide()

}
