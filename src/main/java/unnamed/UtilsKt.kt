package unnamed

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.LeadingMarginSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationBarItemView
import kotlin.coroutines.resume
import kotlin.math.floor
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.podcast.model.Content
import org.json.JSONObject
import unnamed.AppUtils.unwrap

/**
 * Sets the size and padding of the icon view of every nav item.
 */
fun BottomNavigationView.resizeNavItems() {
    for (i in 0 until menu.size()) {
        val menuItem = menu.getItem(i)

        // Looked up by menu item id; a missing view makes the cast throw.
        val navItemView = findViewById<View>(menuItem.itemId) as NavigationBarItemView
        val iconView: View = iconViewGetter(navItemView)
        val iconLayoutParams = iconView.layoutParams
        iconLayoutParams.width = iconView.resources.getDimensionPixelSize(R.dimen.dp64)
        iconLayoutParams.height = iconView.resources.getDimensionPixelSize(R.dimen.dp32)

        if (iconView is ImageView) {
            val padding = iconView.resources.getDimensionPixelSize(R.dimen.dp4)
            iconView.setPadding(padding, padding, padding, padding)
        }
    }
}

/**
 * Checks whether a fragment tagged with [tag], or with this manager's class name, is added.
 *
 * @see [FragmentManager]
 */
fun FragmentManager.isFragmentAdded(tag: String): Boolean {
    // Stays false if reading the fragment list throws.
    var isFragmentAdded = false
    try {
        val fragment =
            fragments.firstOrNull { it.tag == tag || it.tag == this@isFragmentAdded.javaClass.simpleName }
        // A null match or a fragment not yet added both give false.
        isFragmentAdded = fragment?.isAdded == true
    } catch (ex: IllegalStateException) {
        ex.printStackTrace()
    }

    return isFragmentAdded
}

/**
 * Checks if the [Boolean] is explicitly `false`.
 */
fun Boolean?.isFalse() = this == false

/**
 * Returns a fixed list of letters.
 */
fun getAlphabetIndex() = arrayListOf(
    "A", "C", "E", "G", "I", "K", "M",
    "O", "Q", "S"
)

/**
 * Returns the [labels] map.
 *
 * @see [labels]
 */
fun getNavLabels() = labels

/**
 * Returns the string stored under [key], or [def] if it is missing or cannot be read.
 */
fun JSONObject.optString(key: String, def: String? = null): String? = try {
    // Any read failure, including a missing key, gives [def]. A JSON null may come back as text
    // rather than [def].
    getString(key)
} catch (ex: Exception) {
    def
}

/**
 * Adjusts the leading margin of a text fragment within a [Spannable]
 * based on the width of an icon view.
 *
 * @see [Spannable]
 */
fun withLeadingIconMargin(
    source: Spannable?,
    iconView: View?,
    mentionPadding: Int,
    mentionIcon: Drawable?
): SpannableString {
    val ssNotificationBody = SpannableString(source)

    // A view that is not yet measured has width 0, leaving only the padding as margin.
    val baseMargin = if (iconView != null) iconView.measuredWidth + mentionPadding else 0
    val leadingMargin = LeadingMarginSpan.Standard(baseMargin, 0)
    // The margin span covers only the first character, which is enough for a paragraph span; empty
    // text gets a zero-length span.
    val length: Int = if (ssNotificationBody.isNotEmpty()) 1 else 0
    if (mentionIcon != null)
        setDrawableSpan(ssNotificationBody, mentionIcon, iconView)

    ssNotificationBody.setSpan(leadingMargin, 0, length, 0)
    return ssNotificationBody
}

/**
 * Safely finds a view by the specified [resId], returning null if not found or an exception occurs.
 */
fun <T : View> View.findViewOrNull(resId: Int): T? {
    return try {
        findViewById<T?>(resId)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

/**
 * Starts an animation when the associated view enters the window,
 * and clears the animation when it leaves.
 *
 * @param animation The Animation to be started when the view is attached.
 */
fun View?.startAnimationOnAttach(animation: Animation) {
    this?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Runs each time the view is attached, so the same animation restarts after every
            // reattach.
            startAnimation(animation)
        }

        override fun onViewDetachedFromWindow(v: View) {
            clearAnimation()
        }
    })
}

/**
 * Checks if all fragments in the [FragmentManager] are excluded based on the provided list of exclusions.
 *
 * @param fragmentManager The [FragmentManager] containing fragments to check.
 * @param excluded A list of fully qualified class names to exclude.
 * @return `true` if no non-excluded fragments exist; `false` otherwise.
 */
fun isAllFragmentsExcluded(fragmentManager: FragmentManager?, excluded: ArrayList<String>): Boolean {
    val fragments = fragmentManager?.fragments
    // No manager or no fragments counts as all excluded.
    if (fragments.isNullOrEmpty()) {
        return true
    }

    // Exclusion matches fully qualified class names, so a subclass of an excluded class is not
    // excluded.
    val nonExcludedFragments = fragments.filterNot { fragment ->
        excluded.any { it == fragment.javaClass.name }
    }

    return nonExcludedFragments.isEmpty()
}

/**
 * Checks if this is greater than or equal to another [Int], treating null as 0.
 */
fun Int?.isGreaterOrEqual(other: Int?): Boolean {
    return this.orZero() >= other.orZero()
}

/**
 * Checks if this [Int?] is greater than 1.
 * Treats null as 0.
 */
fun Int?.isGreaterThanOne(): Boolean {
    return this.orZero() > 1
}

/** Checks if this [Int?] is greater than [other], treating null as 0. */
fun Int?.isGreaterThan(other: Int): Boolean = this.orZero() > other

/**
 * Checks if this is greater than 0, treating null as 0.
 */
fun Int?.isPositive(): Boolean {
    return this.orZero() > 0
}

/**
 * Checks if this is exactly equal to -1L.
 *
 * Returns `false` if the value is null or not -1L.
 */
fun Long?.isLongMinusOne() = this != null && this == -1L

/**
 * Checks if this is exactly equal to -1, handling nulls gracefully.
 *
 * @return `true` if the value is non-null and equal to -1, `false` otherwise.
 */
fun Int?.isMinusOne() = this != null && this == -1

/**
 * Checks if this is less than another [Int], treating null as 0.
 */
fun Int?.isLessThan(other: Int): Boolean {
    return this.orZero() < other
}

/**
 * If this value is non-null, checks whether [scrollCount] is below it;
 * otherwise checks whether [scrollCount] is a multiple of [every].
 */
fun Int?.isWithinLimit(scrollCount: Int, every: Int): Boolean {
    return when {
        // A non-null limit wins over [every]: with a limit of 5, counts 0 to 4 pass. Without one,
        // count 6 and every 3 pass because floorMod(6, 3) is 0; an [every] of 0 throws.
        this != null          -> scrollCount < this

        else -> Math.floorMod(scrollCount, every) == 0
    }
}

/**
 * Returns the value itself if it is not null, or 0 otherwise.
 *
 * This is an extension on [Int?] that helps handle nullable integers by providing a default fallback of 0.
 *
 * Example usage:
 * ```
 * val value: Int? = null
 * val result = value.orZero() // result will be 0
 * ```
 */
fun Int?.orZero(): Int {
    return this ?: 0
}

/**
 * Returns the value itself if it is not null, or 0 otherwise.
 */
fun Long?.orZero(): Long {
    return this ?: 0L
}

/**
 * Returns the value treating null and negative values as 0.
 */
fun Int?.orZeroIfNegative(): Int {
    // -3 and null both give 0; positive values pass through.
    return if (this.orZero() < 0) 0 else this.orZero()
}

/**
 * Checks if the specified [permission] is granted for the given [context].
 *
 * @param context The context used to access the application environment.
 * @param permission The permission to check, such as [Manifest.permission.RECORD_AUDIO].
 * @return `true` if the permission is granted, `false` otherwise.
 */
fun hasPermission(context: Context?, permission: String): Boolean {
    return context != null &&
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Checks if the [Boolean] is explicitly `true`.
 *
 * @return `true` if the value is non-null and equal to `true`, `false` otherwise.
 */
fun Boolean?.isTrue() = this == true

/**
 * Checks if the [Int?] value is non-null and zero.
 */
fun Int?.isZero() = this == 0

/**
 * Checks if the [Long?] value is non-null and zero.
 */
fun Long?.isZeroLong() = this == 0L

/**
 * Parses the provided HTML string and makes all <a href="..."> links clickable within this TextView.
 *
 * This method:
 * - Extracts and replaces HTML links with clickable spans
 * - Handles internal vs external links differently
 *   - Internal: Launches [InAppBrowserActivity]
 *   - External: Opens default browser via [Intent.ACTION_VIEW]
 */
fun TextView.setLinkedHtmlText(htmlText: String, isSelf: Boolean, analyticsFrom: String?) {
    val parsed = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
    val spannable = SpannableString(parsed)
    // Old link spans are read before the loop, so the replacements added below are not revisited.
    val spans = spannable.getSpans(0, parsed.length, URLSpan::class.java)

    for (span in spans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        // Start and end are read before removal, because a removed span reports -1 for both.
        spannable.removeSpan(span)

        val clickableUrlSpan = object : URLSpan(span.url) {
            override fun onClick(view: View) {
                // Only this query marker in the link chooses the in-app browser; every other link
                // goes to an external handler.
                if (span.url.contains("noice_target=internal")) {
                    InAppBrowserActivity.start(
                        view.context.unwrap(),
                        span.url,
                        ""
                    )
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(span.url)).apply {
                        // Started from the application context, which has no task of its own, so a
                        // new task flag is required.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    // Links with no handling activity are dropped quietly instead of throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(BaseApplication.appContext.packageManager) != null) {
                        BaseApplication.appContext.startActivity(intent)
                    }
                }
                // Analytics are logged for both kinds of link, after the link has been opened.
                if (isSelf) {
                    val tracker = AnalyticsTracker2.getInstance()
                    tracker.putProperty("source", analyticsFrom.orEmpty())
                    tracker.putProperty("link detail", span.url)
                    tracker.logEvent("description link clicked")
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link colour from the parent draw state and only removes the underline.
                ds.isUnderlineText = false
            }
        }

        spannable.setSpan(clickableUrlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Without this movement method the spans draw but never receive clicks.
    movementMethod = LinkMovementMethod.getInstance()
    text = spannable
}

/**
 * Converts milliseconds to minutes
 */
fun Long?.toMinutes(): Long {
    // Integer division truncates: 119999 ms gives 1 minute.
    return (this.orZero() / 1000) / 60
}

/**
 * Executes [callback] if this [String] is neither null nor empty.
 */
fun String?.ifNotEmpty(callback: (String) -> Unit) {
    if (!this.isNullOrEmpty()) callback(this)
}

/**
 * Safely sets the [value] on a [MutableLiveData] either on the main thread or via [postValue],
 * depending on the current thread.
 */
fun <T> MutableLiveData<T>.setValueOnMain(value: T) {
    // setValue is allowed only on the main thread; postValue delivers later, and of several posts
    // made before delivery only the last is delivered.
    if (Looper.getMainLooper().isCurrentThread) {
        this.setValue(value)
    } else {
        this.postValue(value)
    }
}

/**
 * Removes only the *leading* occurrence of [ch] if the string starts with it.
 */
fun String.removeLeadingChar(ch: Char): String {
    return if (this.startsWith(ch)) {
        // A single-char string equal to [ch] becomes empty.
        if (this.length > 1) this.substring(1) else ""
    } else this
}

/**
 * Collapses all whitespace to single spaces if the string has more lines than [minLines].
 *
 * @param minLines maximum number of lines allowed before collapsing.
 */
fun String?.collapseIfMultiline(minLines: Int): String? {
    this?.let {
        val lineSeperator = System.getProperty("line.separator")
        val lineCount =
            lineSeperator?.let { separator -> this.split(separator).size } ?: 0
        return if (lineCount > minLines) {
            // Replaces each whitespace character with a space; runs of several spaces or newlines
            // stay as that many spaces.
            this.replace("\\s".toRegex(), " ")
        } else this
    } ?: return null
}

/**
 * Makes the drawable fully opaque.
 */
fun Drawable.makeOpaque() {
    alpha = 255
}

/**
 * Smoothly fades the drawable's alpha over the given duration.
 *
 * @param durationMs Duration of the animation in milliseconds.
 * @param targetAlphaRatio Target alpha ratio between 0f and 1f.
 */
fun Drawable.fadeAlpha(durationMs: Long, targetAlphaRatio: Float) {
    val startAlpha = 255
    // A ratio of 0.5 gives 127. The fade always starts from full opacity, whatever the current
    // alpha.
    val targetAlpha = (targetAlphaRatio * 255).toInt()

    // ObjectAnimator sets "alpha" through the drawable's setAlpha by reflection.
    ObjectAnimator.ofInt(this, "alpha", startAlpha, targetAlpha).apply {
        duration = durationMs
        start()
    }
}

/**
 * Plays the animation [animRes] on this view and invokes [callback] with the view when it ends.
 */
fun View?.runAnimation(animRes: Int, callback: (View?) -> Unit) {
    // A null receiver passes a null context to loadAnimation; the null-safe calls below only guard
    // the view.
    val animation = AnimationUtils.loadAnimation(this?.context, animRes)
    this?.clearAnimation()
    // The animation is set on the view, not started through startAnimation; animation.start()
    // below begins the timing.
    this?.animation = animation
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation?) {
            // The callback gets the receiver, which may be null.
            callback(this@runAnimation)
        }

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {}
    })
    animation.start()
}

/**
 * Sets a click listener that ignores clicks arriving within [interval] milliseconds of the last handled one.
 */
fun View.setDebouncedClickListener(interval: Long = 600L, action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Starts at 0, so the first click always passes as long as elapsed realtime is beyond
        // [interval].
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            // The window is measured from the end of the last handled click, since lastClickTime
            // is set after [action] returns.
            if (SystemClock.elapsedRealtime() - lastClickTime < interval) {
                return
            }
            action(v)
            // Stamping after the action means a slow action extends the blocked period by its own
            // running time.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Shows this dialog unless a fragment with [tag], or with this dialog's class name, is already added.
 */
fun DialogFragment.showSafely(fragmentManager: FragmentManager, tag: String) {
    try {
        val fragment = fragmentManager.fragments.firstOrNull {
            it.tag == tag || it.tag == this@showSafely.javaClass.simpleName
        }
        // Shows when no fragment matches or the match is not added, so a removed fragment with the
        // same tag does not block it.
        if (fragment?.isAdded != true) {
            show(fragmentManager, tag)
        }
    } catch (ex: IllegalStateException) {
        ex.printStackTrace()
    }
}

/**
 * Dismisses the dialog found under [tag], if any.
 */
fun FragmentManager.dismissDialog(tag: String) {
    (findFragmentByTag(tag) as? BaseDialogFragment)?.dismissAllowingStateLoss()
}

/**
 * Shows the camera permission dialog, either as a rationale or as a link to the settings.
 */
fun Context.showCameraPermissionDialog(isRationale: Boolean, onLaunch: () -> Unit) {
    showPermissionDeniedDialog(
        if (isRationale) R.string.permission_title_camera_rationale else R.string.permission_title_camera_settings,
        if (isRationale) R.string.permission_desc_camera_rationale else R.string.permission_desc_camera_settings,
        if (isRationale) R.string.beri_akses_kamera else R.string.ke_pengaturan,
        if (isRationale) R.string.gak_dulu_ya else R.string.tutup,
        R.drawable.permission_settings_camera,
        !isRationale,
    ) { onLaunch() }
}

/**
 * Shows the microphone permission dialog, either as a rationale or as a link to the settings.
 */
fun Context.showMicPermissionDialog(isRationale: Boolean, onLaunch: () -> Unit) {
    showPermissionDeniedDialog(
        if (isRationale) R.string.permission_title_mic_rationale else R.string.permission_title_mic_settings,
        if (isRationale) R.string.permission_desc_mic_rationale else R.string.permission_desc_mic_settings,
        if (isRationale) R.string.beri_akses_mikrofon else R.string.ke_pengaturan,
        if (isRationale) R.string.gak_dulu_ya else R.string.tutup,
        R.drawable.permission_settings_mic,
        !isRationale,
    ) { onLaunch() }
}

/**
 * Shows a [PermissionsDeniedDialog]. On confirmation it opens the app settings when [openSettings]
 * is set, otherwise it invokes [onLaunch].
 */
fun Context.showPermissionDeniedDialog(
    titleRes: Int,
    descriptionRes: Int,
    positiveButtonRes: Int,
    negativeButtonRes: Int,
    imageRes: Int?,
    openSettings: Boolean,
    onLaunch: () -> Unit
) {
    var dialog: PermissionsDeniedDialog? = null
    val title = getString(titleRes)
    val description = getString(descriptionRes)
    val positiveButton = getString(positiveButtonRes)
    val negativeButton = getString(negativeButtonRes)
    val listener = object : ClickCallback<Boolean> {
        override fun onClick(data: Boolean) {
            if (data) {
                if (openSettings) {
                    AppUtils.openAppSettings(this@showPermissionDeniedDialog)
                } else {
                    onLaunch()
                }
            }
            // Dismisses on both answers, after the positive branch has run; also reached from the sheet's
            // onDestroyView when its activity is destroyed, after its state is saved.
            dialog?.dismissAllowingStateLoss()
        }
    }
    val permissionDialog =
        PermissionsDeniedDialog.newInstance(title, description, listener, positiveButton, negativeButton, imageRes)
    // The context is unwrapped to an activity and cast; a context not backed by an
    // AppCompatActivity throws here.
    permissionDialog.showSafely(
        (unwrap() as AppCompatActivity).supportFragmentManager,
        PermissionsDeniedDialog::class.java.name
    )
    // Assigned after show; the listener reads it only on click, by which time it refers to this
    // dialog.
    dialog = permissionDialog
}

/**
 * Collects [flow] into [collect] within the [viewModelScope].
 */
fun <T> ViewModel.collectFlow(flow: Flow<T>, collect: FlowCollector<T>) {
    // Cancelled along with viewModelScope when the ViewModel is cleared.
    viewModelScope.launch {
        flow.collect(collect)
    }
}

/**
 * Collects [flow] into [collect] while this fragment is at least started.
 */
fun <T> Fragment.collectLifeCycleAwareFlow(flow: Flow<T>, collect: FlowCollector<T>) {
    // Tied to the view lifecycle, so it must be called after the view is created.
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection stops below STARTED and starts over, calling flow.collect again, on each
        // return to STARTED.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(collect)
        }
    }
}

/**
 * Invokes [callback] with this value on the main thread after [delayMillis].
 */
fun <T> T.runDelayed(delayMillis: Long, callback: (T) -> Unit): Boolean =
    Handler(Looper.getMainLooper()).postDelayed({ callback(this) }, delayMillis)

/**
 * Returns the sub list for the given range, or an empty list if the range is out of bounds.
 */
fun <T> List<T>.safeSubList(fromIndex: Int, toIndex: Int): List<T> {
    // Any bad bound returns a fresh empty list; a valid range returns a view backed by this list.
    if (fromIndex < 0) {
        return ArrayList()
    }
    if (toIndex > size) {
        return ArrayList()
    }
    if (fromIndex > toIndex) {
        return ArrayList()
    }
    return subList(fromIndex, toIndex)
}

/**
 * Resumes the continuation with [value] if it is still active.
 */
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) {
        resume(value)
    }
}

/**
 * Loads the Lottie animation at [url] and returns its duration.
 * Falls back to 3000 ms if loading fails.
 *
 * @see [LottieAnimationView]
 */
suspend fun Context.fetchLottieDuration(url: String): Long = suspendCancellableCoroutine { continuation ->
    val lottieView = LottieAnimationView(this)
    // Both listeners resume through resumeIfActive, so whichever fires second is ignored instead
    // of resuming twice.
    lottieView.setFailureListener { continuation.resumeIfActive(3000L) }
    lottieView.setAnimationFromUrl(url)
    // Composition duration is a float in milliseconds; toLong drops the fraction, so 2999.6
    // becomes 2999.
    lottieView.addLottieOnCompositionLoadedListener { composition ->
        continuation.resumeIfActive(composition.duration.toLong())
    }
}

/**
 * Shows the view if [visible], otherwise hides it as [View.GONE].
 */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows the view if [visible], otherwise hides it as [View.INVISIBLE].
 */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Returns the duration of [content] if it is positive, otherwise 1.
 */
fun getDurationOrOne(content: Content?): Long {
    if (content == null) {
        return 1L
    }
    val duration = content.duration
    // Null, zero and negative durations all become 1.
    if (duration != null && duration > 0L) {
        return duration
    }
    return 1L
}

/**
 * Builds the query parameters for a paged request.
 */
fun getPaginationParams(page: Int, limit: Int): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["page"] = page.toString()
    map["limit"] = limit.toString()
    return map
}

/**
 * Public extension function to apply the behavior across Fragments/Activities.
 *
 * This function sets a listener on the dialog to expand the BottomSheet.
 */
fun Dialog?.expandBottomSheetOnShow() {
    this?.setOnShowListener { dialogInterface ->
        // Cast to the standard BottomSheetDialog
        val dialog = dialogInterface as BottomSheetDialog

        // Retrieve the bottom sheet container
        val bottomSheet =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        // No bottom sheet container means nothing is changed.
        bottomSheet?.let { view ->
            val coordinator = view.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(view)

            // Set the state to EXPANDED
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Skip the COLLAPSED state
            behavior.skipCollapsed = true

            // Requests layout on the coordinator's parent so the new state is applied to the
            // sheet.
            coordinator.parent.requestLayout()
        }
    }
}

/**
 * Programmatically disables and enables given [MaterialButton],
 * while adjusting its opacity so it looks disabled.
 */
fun MaterialButton.setButtonEnabledState(isEnabled: Boolean) {
    if (isEnabled) {
        this.alpha = 1.0f
        this.isEnabled = true
    } else {
        // Disabled look is 70% opacity.
        this.alpha = 0.7f
        this.isEnabled = false
    }
}

/**
 * Shows the tooltip anchored to this view.
 */
fun View.showTooltip(
    description: String,
    buttonText: String,
    tooltipContentPosition: ContentPosition = ContentPosition.TOP
) {
    val tooltipInfo = TooltipInfo(
        anchorView = this,
        description = description,
        contentPosition = tooltipContentPosition,
        backgroundColor = ContextCompat.getColor(context, android.R.color.transparent),
        label = buttonText,
        gravity = Gravity.BOTTOM or Gravity.END,
    )

    context.unwrap().let { act ->
        if (act is AppCompatActivity) {
            // Tooltips are shown only when the unwrapped context is an AppCompatActivity;
            // otherwise nothing happens.
            BasicTooltip()
                .setButtonText(buttonText)
                .setSpacing(8)
                .setBackgroundColorRes(R.color.black70)
                .setMaxWidth(context.resources.getDimensionPixelSize(R.dimen.dp264))
                .setDismissible(true)
                .build()
                .show(act, act.supportFragmentManager, arrayListOf(tooltipInfo))
        }
    }
}

/**
 * Returns the layout's line count, or the number of explicit line breaks
 * when the text contains line separators and the layout reports up to 2 more lines than that.
 */
fun TextView.getVisibleLineCount(): Int {
    val lineSeperator = System.getProperty("line.separator")
    // The layout is null until the view has been measured and laid out, so this must run after
    // layout.
    val lineCount = layout.lineCount
    val splitLineCount =
        lineSeperator?.let { separator ->
            if (text.contains(separator))
                text.toString().split(separator).size
            else null
        }
    // Extra lines the layout shows beyond the explicit line breaks. With 3 separated lines laid
    // out as 4, the difference 1 is under 3, so 3 is returned; a difference of 5 returns the
    // layout's 8.
    val trimLineCount = lineCount - (splitLineCount ?: 0)
    val trimmedLineCount =
        if (trimLineCount >= 0 && trimLineCount < 3)
            // Without a separator in the text splitLineCount is null, the difference equals
            // lineCount, and lineCount itself is returned only when it is below 3.
            splitLineCount ?: lineCount
        else lineCount

    return trimmedLineCount
}

/**
 * Picks a random string element from the given [ArrayList].
 *
 * This helper function generates a random index within the
 * bounds of the list and returns the string at that position.
 *
 * @param shards The list of strings from which a random element will be selected.
 * @return A randomly selected string from the list.
 */
fun pickRandomShard(shards: ArrayList<String>): String {
    // Picks an index in 0 until size; for 3 items, a random value of 0.999 gives floor(2.997) = 2.
    // An empty list makes the index 0 and the lookup throws.
    val randomIndex = floor(Math.random() * floor(shards.size.toDouble())).toInt()
    return shards[randomIndex]
}

/**
 * Removes the first [range] items if [range] lies within 1 and the list's size.
 */
fun <E> MutableList<E>.overflow(range: Int): List<E> {
    if (range in 1..size) {
        // Clearing the sub-list view removes the items from this list itself; range 0 or larger
        // than size leaves it unchanged.
        this.subList(0, range).clear()
    }

    // Returns the same mutable instance, not a copy.
    return this
}

/**
 * Converts density-independent pixels ([dp]) to pixels ([px]).
 */
fun dpToPx(dp: Float, context: Context): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
    ).toInt()

/**
 * Returns a [MotionEvent] centered at half the width and height of the receiver object.
 */
fun View.obtainCenterMotionEvent(): MotionEvent =
    MotionEvent.obtain(
        SystemClock.uptimeMillis(),
        SystemClock.uptimeMillis(),
        MotionEvent.ACTION_DOWN,
        width.toFloat() / 2,
        height.toFloat() / 2,
        0
    )

/**
 * Cancels all pending callbacks and messages of this handler, then posts [callback] after [delayMillis].
 */
fun Handler.resettableDelayCallBack(delayMillis: Long, callback: () -> Unit) {
    // Passing null removes every callback and message on this handler, including ones posted by
    // other callers.
    removeCallbacksAndMessages(null)
    postDelayed({ callback() }, delayMillis.coerceDelay())
}

fun BottomNavigationView.selectNavItem(index: Int = 0) {
    val menuItem = menu.let {
        // An index past the menu size selects nothing.
        if (it.size() > index) {
            it.getItem(index)
        } else null
    }

    if (menuItem != null) {
        setActiveNavItem(menuItem)
    }
}

fun TextPaint.applyPressedHighlight(textView: TextView) {
    bgColor = ContextCompat.getColor(
        textView.context,
        if (textView.isPressed) R.color.dull_white30 else R.color.transparent
    )
    // Clears the default selection highlight so only bgColor marks the press.
    textView.highlightColor = Color.TRANSPARENT
    textView.invalidate()
}

/**
 * API 33 uses the flags object; older versions use the int overload.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getPackageInfo(
        packageName,
        PackageManager.PackageInfoFlags.of(flags.toLong())
    ) else @Suppress("DEPRECATION") getPackageInfo(packageName, flags)

/**
 * Sets the span of a drawable to the given [Spannable].
 */
fun setDrawableSpan(
    spannable: SpannableString?,
    drawable: Drawable,
    iconView: View?
) {
    // Without a view the bounds are 0 by 0, so the icon takes no space.
    val iconSize = iconView?.context?.resources?.getDimensionPixelSize(R.dimen.dp20) ?: 0
    DrawableTinter.setIconBounds(drawable, 0, 0, iconSize, iconSize)
    // The icon replaces the display of the last character; empty or null text gets start 0.
    val startIndex =
        if (spannable != null && spannable.isNotEmpty()) spannable.length - 1 else 0

    spannable?.setSpan(IconSpan(drawable), startIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

private val labels = hashMapOf(
    1 to "Durasi",
    2 to "Pendengar",
    3 to "Komentar",
    4 to "Reaksi",
    5 to "Bagikan"
)

private val iconViewGetter: Function1<NavigationBarItemView, View> = { it.findViewById<View>(R.id.navigation_bar_item_icon_view) }

fun BottomNavigationView.setActiveNavItem(menuItem: MenuItem) {
    for (i in 0 until menu.size()) {
        val item = menu.getItem(i)

        // Each item view is looked up by its menu item id and cast; a view of another type throws.
        val navItemView = findViewById<View>(item.itemId) as NavigationBarItemView
        val iconView: View = iconViewGetter(navItemView)
        iconView.setBackgroundResource(
            if (menuItem.itemId == item.itemId) R.drawable.background_nav_active else R.drawable.transparent
        )
        largeLabelViewGetter(navItemView).run {
            // The font is only changed if the label view is a TextView.
            if (this is TextView) {
                typeface = ResourcesCompat.getFont(
                    context,
                    if (menuItem.itemId == item.itemId) R.font.readex_pro_semi_bold else R.font.readex_pro_regular,
                )
            }
        }
    }
}

private val largeLabelViewGetter: Function1<NavigationBarItemView, View> = { it.findViewById<View>(R.id.navigation_bar_item_large_label_view) }
