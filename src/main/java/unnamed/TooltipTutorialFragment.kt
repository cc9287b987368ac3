/*
 * Runs a step-by-step tooltip tutorial inside a full-screen, undimmed dialog fragment whose
 * content view is a TooltipView. A caller starts with showTutorials, which stores the
 * FragmentManager and hands off to showTutorialAt. That method picks the current TutorialItem and
 * may first scroll the item's container so the target is visible; showTutorialItem then makes sure
 * the dialog is shown and posts updateTooltip, which ends in showTooltip drawing on the
 * TooltipView. The listener attached in onViewCreated moves on through showNext or ends through
 * closeTooltip, and currentIndex, tutorials and retryCount are shared across all these calls.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import noice.app.R

class TooltipTutorialFragment : BaseDialogFragment() {

    /**
     * Read from the builder in restoreBuilder; the back-press handler reports false and 77 through
     * it before closing.
     */
    private var dismissState: BooleanCallback<Boolean>? = null

    private var builder: TooltipBuilder? = null
    private var tutorials: ArrayList<TutorialItem>? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Inside showTutorialAt, true means the item was handed to a posted scroll step, so the direct
     * showTutorialItem call there is skipped.
     */
    private var isFinished = false
    /**
     * Counts delayed retries of showTooltip since the last success; reset to 0 on success or after
     * giving up.
     */
    private var retryCount = 0
    /**
     * Stays -1 until showTutorialAt runs; afterwards it is passed to TooltipView.show as the step
     * number together with the list size.
     */
    private var currentIndex = -1

    @Suppress("WeakerAccess")
    companion object {
        /**
         * The builder goes into the arguments under "BUILDER", so restoreBuilder in onCreate can
         * read it back, including when the fragment is recreated.
         */
        fun create(builder: TooltipBuilder?): TooltipTutorialFragment {
            val args = Bundle().also {
                it.putParcelable("BUILDER", builder)
            }
            return TooltipTutorialFragment().also {
                it.arguments = args
            }
        }
    }

    private fun retryShow(
        targetView: View?,
        message: String,
        position: ContentPosition,
        offsetX: Int,
        location: IntArray?,
        offsetY: Int,
        title: String?,
        width: Int,
        height: Int?
    ) {
        // Incremented before the call so the retryCount >= 3 check in showTooltip sees how many
        // delayed attempts have run.
        retryCount++
        showTooltip(targetView, message, position, offsetX, location, offsetY, title, width, height)
    }

    private fun scrollToView(
        parent: ViewGroup,
        targetView: View,
        activity: Activity?,
        fm: FragmentManager,
        tooltip: TutorialItem
    ) {
        // Only a container that is itself a ScrollView or NestedScrollView is scrolled: pos[1] is
        // the target's top relative to that container, and the 350 ms delay lets the smooth scroll
        // move before the tooltip is placed. Any other container shows the item at once.
        when (parent) {
            is ScrollView -> {
                val pos = IntArray(2)
                ViewUtils.getRelativeLocation(targetView, parent, pos)
                parent.smoothScrollTo(0, pos[1])
                parent.postDelayed({
                    showAfterScrollView(activity, fm, tooltip)
                }, 350)
            }
            is NestedScrollView -> {
                val pos = IntArray(2)
                ViewUtils.getRelativeLocation(targetView, parent, pos)
                parent.smoothScrollTo(0, pos[1])
                parent.postDelayed({
                    showAfterNestedScroll(activity, fm, tooltip)
                }, 350)
            }
            else -> showTutorialItem(activity, fm, tooltip)
        }
    }

    private fun showAfterScrollView(activity: Activity?, fm: FragmentManager, tooltip: TutorialItem) {
        showTutorialItem(activity, fm, tooltip)
    }

    private fun showAfterNestedScroll(activity: Activity?, fm: FragmentManager, tooltip: TutorialItem) {
        showTutorialItem(activity, fm, tooltip)
    }

    private fun updateTooltip(
        targetView: View, message: String, position: ContentPosition,
        offsetX: Int, location: IntArray, offsetY: Int, title: String?, tooltip: TutorialItem
    ) {
        // Width and height come from the item itself, not from the caller.
        showTooltip(
            targetView, message, position, offsetX, location, offsetY,
            title, tooltip.width(), tooltip.height()
        )
    }

    private fun restoreBuilder(bundle: Bundle?) {
        // The safe cast leaves builder null when the key is missing or holds another type, and
        // dismissState is then null too.
        builder = bundle?.get("BUILDER") as? TooltipBuilder
        dismissState = builder?.dismissState()
    }

    fun resetTooltip() {
        (view as? TooltipView)?.reset()
    }

    private fun attachListener(tooltipView: TooltipView) {
        tooltipView.setTooltipListener(object : TooltipListener {
            override fun onNext() {
                showNext()
            }

            override fun onComplete() {
                closeTooltip()
            }
        })
        // With no builder, isCancelable keeps its current value.
        builder?.let {
            isCancelable = it.isCancelable()
        }
    }

    private fun showTooltip(
        targetView: View?, message: String, position: ContentPosition,
        offsetX: Int, location: IntArray?, offsetY: Int, title: String?,
        width: Int, height: Int?
    ) {
        try {
            val view = view
            // view is the root returned by onCreateView, which is null before that runs.
            if (view !is TooltipView) {
                // The tooltip view may not be attached yet; retry a limited number of times
                if (retryCount >= 3) {
                    retryCount = 0
                    return
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        retryShow(
                            targetView, message, position, offsetX, location, offsetY,
                            title, width, height
                        )
                    }, 1000)
                }
                return
            } else {
                retryCount = 0
            }
            // tutorials!! needs showTutorialAt to have run first; any exception here is swallowed
            // by the catch below.
            view.show(
                targetView, message, currentIndex, tutorials!!.size, position, offsetX, location, offsetY,
                title, width, height
            )
        } catch (e: Throwable) {
        }
    }

    fun showNext() {
        tutorials?.let {
            // With 3 items and currentIndex 2, 3 >= 3 closes the tutorial; otherwise the next
            // index is shown using the fragmentManager stored by showTutorials.
            if (currentIndex + 1 >= it.size) {
                closeTooltip()
            } else {
                showTutorialAt(activity, fragmentManager!!, tutorials!!, currentIndex + 1)
            }
        }
    }

    fun showTutorials(activity: Activity?, fm: FragmentManager, tutorList: ArrayList<TutorialItem>) {
        fragmentManager = fm
        showTutorialAt(activity, fm, tutorList, 0)
    }

    fun showTutorialAt(
        activity: Activity?, fm: FragmentManager, tutorList: ArrayList<TutorialItem>, startIndex: Int,
        onIndexShown: ((Int) -> Unit)? = null
    ) {
        activity?.let {
            if (it.isFinishing) return@let
            try {
                tutorials = tutorList
                // An out-of-range start falls back to 0, for example startIndex 5 with 3 items
                // gives 0. onIndexShown receives this adjusted index.
                currentIndex = if (startIndex in 0 until tutorList.size) {
                    startIndex
                } else 0
                isFinished = false
                onIndexShown?.invoke(currentIndex)
                if (currentIndex == tutorList.lastIndex + 1) {
                    isFinished = true
                }
                if (isFinished) return
                val tooltip = tutorList[currentIndex]
                val parent = tooltip.container()
                // When both the container and the target exist, the old tooltip is reset and
                // showing is deferred through parent.post to scrollToView, which calls
                // showTutorialItem itself. With no container or no target, isFinished stays false
                // and the item is shown directly below.
                if (parent != null) {
                    val targetView = tooltip.view()
                    var posted = false
                    if (targetView != null) {
                        resetTooltip()
                        parent.post {
                            scrollToView(parent, targetView, it, fm, tooltip)
                        }
                        posted = true
                    }
                    isFinished = posted
                }
                if (!isFinished) {
                    showTutorialItem(it, fm, tutorials!![currentIndex])
                }
            } catch (ex: Exception) {
                // Any failure while setting up a step dismisses the dialog, and a failure of
                // dismiss itself is ignored.
                try {
                    dismiss()
                } catch (ignored: Exception) {

                }
            }
        }
    }

    private fun showTutorialItem(activity: Activity?, fm: FragmentManager?, tutorialItem: TutorialItem) {
        activity?.let {
            if (it.isFinishing) return

            // An unadded fragment is shown under the tag "LOG_TAG", while an added but hidden one
            // is revealed by a transaction. An IllegalStateException from the fragment machinery
            // abandons this item.
            if (!isVisible && fm != null) {
                try {
                    if (!isAdded) {
                        show(fm, "LOG_TAG")
                    } else if (isHidden) {
                        val fragmentTransaction = fm.beginTransaction()
                        fragmentTransaction.show(this)
                        fragmentTransaction.commit()
                    }
                } catch (ex: IllegalStateException) {
                    return
                }
            }

            val targetView = tutorialItem.view()
            val message = tutorialItem.text()
            val title = tutorialItem.title()
            val position = tutorialItem.position()
            val offsetX = tutorialItem.offsetX()
            val location = tutorialItem.location()
            val offsetY = tutorialItem.offsetY()
            // Posting to the target view runs the update after the current message, once the show
            // transaction and pending layout have had a chance to run.
            targetView.post {
                updateTooltip(targetView, message, position, offsetX, location, offsetY, title, tutorialItem)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreBuilder(arguments)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press closes the tutorial only when the builder allows dismiss-on-back; super is
        // not called, so otherwise back does nothing.
        val dialog = object : Dialog(requireContext(), R.style.UglyTooltip) {
            override fun onBackPressed() {
                if (builder != null && builder?.isDismissOnBack() == true) {
                    dismissState?.onResult(false, 77)
                    closeTooltip()
                }
            }
        }
        with(dialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning a TooltipView is what lets showTooltip's type check and the cast in
        // onViewCreated succeed.
        return TooltipView(requireActivity(), builder)
    }

    override fun onStart() {
        super.onStart()
        // The window fills the screen with zero dim so the screen behind stays visible under the
        // overlay; the background comes from the builder when there is one.
        dialog?.window?.apply {
            builder?.let {
                setBackgroundDrawableResource(it.backgroundRes())
            }
            setDimAmount(0f)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachListener(view as TooltipView)
    }

    fun closeTooltip() {
        try {
            // The dialog is dismissed first, then the TooltipView is closed if a view still
            // exists; exceptions are only printed.
            dismiss()
            val view = view ?: return
            (view as? TooltipView)?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
