/*
 * Builds and shows a styled Material snackbar in one step, through a builder. SnackbarBuilder
 * holds the options, with black text on a white background at the bottom, a long duration and no
 * offset or action as defaults. Its show() passes them to the private constructor, whose init
 * block makes, styles, positions and shows the snackbar right away, so no helper object is kept.
 * Nothing is shown when no anchor view was set.
 */
package noice.app.views

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import noice.app.R

class SnackbarHelper private constructor(
    parentView: View,
    text: String,
    @ColorRes textColor: Int,
    gravity: Int,
    @ColorRes backColor: Int,
    duration: Int,
    yOffset: Int,
    actionText: String?,
    @ColorRes actionColor: Int,
    action: () -> Unit,
) {

    init {
        val context = parentView.context
        // Snackbar.make searches upward from parentView for a suitable parent, and duration is a
        // BaseTransientBottomBar duration value.
        val snackbar = Snackbar.make(parentView, text, duration)
        snackbar.setTextColor(ContextCompat.getColor(context, textColor))
        snackbar.setBackgroundTint(ContextCompat.getColor(context, backColor))

        // A null or empty actionText adds no action button, so the action lambda and actionColor
        // are then never used.
        if (!actionText.isNullOrEmpty()) {

            snackbar.setActionTextColor(ContextCompat.getColor(context, actionColor))
            snackbar.setAction(actionText) {
                action.invoke()
            }

        }
        val view = snackbar.view
        // Lift the snackbar upwards by the requested offset
        if (yOffset > 0) {
            // For example, a yOffset of 48 gives translationY -48, moving the bar 48 pixels up,
            // while zero or a negative offset leaves it in place.
            view.translationY = (0 - yOffset).toFloat()
        }
        val layoutParams = view.layoutParams
        // Gravity is applied only when the snackbar view's layout params are one of these three
        // types, and any other type keeps its own positioning.
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams.gravity = gravity
            is CoordinatorLayout.LayoutParams -> layoutParams.gravity = gravity
            is LinearLayout.LayoutParams -> layoutParams.gravity = gravity
        }

        // The params are assigned back so the view picks up the changed gravity.
        view.layoutParams = layoutParams
        snackbar.show()
    }

    class SnackbarBuilder {
        private var anchorView: View? = null
        @ColorRes
        private var textColor: Int = R.color.black
        private var text: String = ""
        private var gravity: Int = Gravity.BOTTOM
        @ColorRes
        private var backgroundColor: Int = R.color.white
        @BaseTransientBottomBar.Duration
        private var duration: Int = BaseTransientBottomBar.LENGTH_LONG
        private var yOffset: Int = 0
        private var actionText: String? = null
        @ColorRes
        private var actionColor: Int = R.color.black
        /**
         * The default action does nothing, and it runs only when an action text is present.
         */
        private var action: () -> Unit = {}


        fun setYOffset(yOffset: Int): SnackbarBuilder {
            this.yOffset = yOffset
            return this
        }


        fun setText(text: String): SnackbarBuilder {
            this.text = text
            return this
        }


        /**
         * setView and setMessage are aliases that forward to setAnchorView and setText.
         */
        fun setView(view: View): SnackbarBuilder = setAnchorView(view)
        fun setMessage(message: String): SnackbarBuilder = setText(message)
        fun setAnchorView(parentView: View): SnackbarBuilder {
            this.anchorView = parentView
            return this
        }


        fun show() {
            // Nothing is created when anchorView is null, and the builder can be shown again with
            // the same settings.
            anchorView?.let {
                SnackbarHelper(
                    it,
                    text,
                    textColor,
                    gravity,
                    backgroundColor,
                    duration,
                    yOffset,
                    actionText,
                    actionColor,
                    action
                )
            }
        }

    }
}
