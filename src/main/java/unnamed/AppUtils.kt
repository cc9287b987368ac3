/*
 * Gathers app-wide helpers in one singleton object: age, duration, count and file-size formatting,
 * snackbar builders, context unwrapping, email and log sharing, deep-link routing, play-queue
 * limits, JWT building and coroutine launch wrappers. Several helpers feed each other.
 * handleDeepLink turns its entity fields into an event name through mapEntityToEvent before
 * broadcasting. findActivity, findBaseActivity and findPlayerContext all walk the wrapper chain
 * through unwrap. limitQueue takes its cap from remainingQueueSlots, and notifyRoomChanges reports
 * through showSnackbar. Shared state is small: the gson instance, the debugEnabled flag, the
 * unitSuffixes table read by formatCount and getCompactSuffix, and values read and written through
 * PrefUtils. launchOnMain and launchInScope run a fetch through safeApiCall and hand its Resource
 * to a callback once the job completes.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.PKeys
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.android.billingclient.api.Purchase
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.CharacterIterator
import java.text.DecimalFormat
import java.text.StringCharacterIterator
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Priority
import noice.app.enums.PurchaseSubTypes
import noice.app.enums.TransactionType
import noice.app.exoplayer.BasePlayerActivity
import noice.app.modules.coins.model.CoinPurchase
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.radio.model.CatalogContact
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * As an object, every member lives on one shared instance; the Java-facing aliases at the end
 * return this same instance rather than creating another.
 */
@Suppress("UNUSED")
object AppUtils {

    /** The value as bold text, for the selected-value labels. */
    fun formatValue(value: String?): CharSequence =
        android.text.SpannableString(value.orEmpty()).apply {
            // The span runs from 0 to length, so a null or empty value gives an empty string
            // carrying a zero-length bold span.
            setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


  /**
   * Only the first four characters are read as the year, so a string starting with 1990 gives the
   * current year minus 1990 whatever follows. A null input makes the birth year 0, so the result
   * is the current year itself. A non-numeric prefix throws NumberFormatException from toLong.
   */
  fun ageFromBirthYear(birthYearString: String?): String {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val birthYear = birthYearString?.take(4)?.toLong() ?: 0
    return "${currentYear-birthYear}"
  }

  /**
   * Buckets the same four-character year into labels; for example, an age of 30 falls in "25-34".
   * A null input gives birth year 0, so the age equals the current year and the result is ">54". A
   * non-numeric prefix throws just as in ageFromBirthYear.
   */
  fun toAgeGroup(birthYearString: String?): String {
    val birthYear = birthYearString?.take(4)?.toLong() ?: 0
    val age = Calendar.getInstance().get(Calendar.YEAR) - birthYear
    return when {
      age < 18 -> "<18"
      age in 18L..24L -> "18-24"
      age in 25L..34L -> "25-34"
      age in 35L..44L -> "35-44"
      age in 45L..54L -> "45-54"
      age > 54 -> ">54"
      else -> ""
    }
  }

  /**
   * The early return happens only for a logged-in user with a non-empty createdAt more than 28
   * whole days old. Logged-out users and users with an empty createdAt still get
   * PageCountManager.reset() after the delay.
   */
  fun scheduleAfterSignup(delaySeconds: Int) {
    if (PrefUtils.isLoggedIn) {
      val createdAt = PrefUtils.userProfile?.createdAt

      // Only users who signed up within the last 28 days get the scheduled work
      if (createdAt.isNullOrEmpty().not()) {
        val minDate = Date(System.currentTimeMillis())
        val maxDate = Date(DateFormatter.parseToMillis(PrefUtils.userProfile?.createdAt))
        val diff: Long = minDate.time - maxDate.time
        // Integer division truncates, so an account 28 days and 23 hours old counts as 28 days and
        // still passes the check.
        val daysInBetween = diff / (24 * 60 * 60 * 1000)
        if (daysInBetween > 28) {
          return
        }
      }
    }
    // A new scope is created on each call and its Job is neither kept nor returned, so callers
    // cannot cancel the delayed reset.
    CoroutineScope(Dispatchers.IO).launch {
      // Multiplying by 1000L makes the delay a Long in milliseconds, e.g. 5 seconds becomes 5000
      // ms.
      delay(delaySeconds * 1000L)
      PageCountManager.reset()
    }
  }


  /**
   * Shows an empty-text snackbar whose visible content is the inflated custom layout; returns null
   * and shows nothing when root is null. The returned Snackbar lets the caller dismiss it early.
   */
  fun showActionSnackbar(
    root: View?,
    anchor: View?,
    onAction: SnackbarActionCallback<Boolean>?
  ): Snackbar? {
    if (root == null) {
      return null
    }
    val snackbar: Snackbar =
      Snackbar.make(root, "", Snackbar.LENGTH_INDEFINITE)
    // A colour value of 0 is fully transparent, so only the inserted custom layout is visible.
    snackbar.view.setBackgroundColor(
      0)
    snackbar.anchorView = anchor
    // This duration from the integer resource replaces the LENGTH_INDEFINITE passed to make, so
    // the snackbar hides on its own.
    snackbar.duration =
      root.context.resources.getInteger(R.integer.duration_snackbar_top_up)

    val binding = SnackbarContentBinding.inflate(LayoutInflater.from(root.context))
    binding.actionButton.setOnClickListener {
      onAction?.onAction(true)
      // The callback receives true before the snackbar is dismissed, so it runs even if the
      // dismissal animation is interrupted.
      snackbar.dismiss()
    }
    (snackbar.view as Snackbar.SnackbarLayout).addView(binding.root, 0)

    snackbar.show()

    return snackbar;
  }


  /**
   * Joins names with commas and an ampersand before the last one: ["A","B","C"] gives "A, B & C"
   * and ["A","B"] gives "A & B". A single name is returned as is, and null or empty input gives
   * "".
   */
  fun joinNames(authors: java.util.ArrayList<String>?): String {
    if (authors.isNullOrEmpty()) {
      return ""
    }

    if (authors.size > 1) {
      val ret = StringBuilder()
      for ((index, value) in authors.withIndex()) {
        ret.append(value)
        // The second-to-last index gets " & " and the last gets nothing, so only the earlier
        // positions are followed by ", ".
        if (index == authors.size - 2) {
          ret.append(" & ")
        } else if (index != authors.size - 1) {
          ret.append(", ")
        }
      }
      return ret.toString()
    } else {
      return authors[0]
    }
  }

  /**
   * Targets only the Gmail app package. If Gmail is not installed, the ActivityNotFoundException
   * is printed and nothing opens; any other exception reaches the caller.
   */
  fun Context.composeGmail(text: String, subject: String, emailId: String = "support@mail.example") {
    try {
      var intent = Intent(android.content.Intent.ACTION_SEND);
      intent.setPackage("com.google.android.gm");
      // Add the recipients
      intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailId));
      // Add the subject
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      // Add the message
      intent.putExtra(Intent.EXTRA_TEXT, text);
      // Send the message
      intent.setType("plain/text");
      startActivity(intent);
    } catch (ex: ActivityNotFoundException) {
      ex.printStackTrace()
    }
  }

  /**
   * Null channels or a null users list give "". Null or empty display names are dropped before
   * joining, so a channel whose users all lack names also yields "".
   */
  fun getChannelUsersNames(channel: Channel?): String {
    if (channel == null) {
      return ""
    }

    val users = channel.users ?: return ""

    // filterIsInstance narrows the list to non-null String for joinNames, which expects an
    // ArrayList<String>.
    return joinNames(java.util.ArrayList(users.map { it.displayName }.filterNot { it.isNullOrEmpty() }.filterIsInstance<String>()))
  }

  /**
   * Returns the receiver when it is already a BaseActivity. Otherwise it checks whatever unwrap
   * stops at and gives null when that is not a BaseActivity.
   */
  fun Context.findBaseActivity(): BaseActivity? {
    if (this is BaseActivity) {
      return this
    }
    val activityContext = unwrap()
    return if (activityContext is BaseActivity) {
      activityContext
    } else {
      null
    }
  }


  fun setDebugEnabled(debug : Boolean) {
    // Writes the @JvmField flag declared further down, which starts as true.
    this.debugEnabled = debug
  }

  // Keeps only the part before the first dash, trimmed
  fun saveDashPrefix(value: String?) {
    if (value.isNullOrEmpty()) {
      PrefUtils.dashPrefix = ""
    } else if (value.contains("-")) {
      // Trimming happens before the cut, so " ab-cd" stores "ab". Spaces just before the dash
      // stay, so "ab -cd" stores "ab ". A value without a dash is stored untrimmed.
      PrefUtils.dashPrefix = value.trim().substringBefore("-")
    } else {
      PrefUtils.dashPrefix = value
    }
  }

  /**
   * Shares the RTC log file from the external cache's log folder when it exists. If
   * externalCacheDir is null, its toString is "null", so the path starts with "null", exists() is
   * false and nothing is sent.
   */
  fun sendAgoraLog(ctx: Context) {
    try {
      val filePath = ctx.externalCacheDir
        .toString() + "/log/agora-rtc.log"
      val file = File(filePath)
      if (file.exists()) {
        sendFileByEmail(file, ctx)
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }
  }

  /** A Gmail compose (composeGmail) of [body] and [subject] to [address], else to the support address. */
  fun sendEmail(context: Context, body: String, subject: String, address: String? = null) =
    if (address == null) context.composeGmail(body, subject) else context.composeGmail(body, subject, address)

  /**
   * Builds a send intent that attaches the file and shows a chooser. FLAG_ACTIVITY_NEW_TASK lets
   * this start from a non-activity context.
   */
  fun sendFileByEmail(file: File, context: Context) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    var uri: Uri? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
      intent.setDataAndType(uri, "text/plain")
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
      uri = Uri.fromFile(file)
      intent.setDataAndType(uri, "text/plain")
    }

    // Setting the type clears the data Uri set above, so the file reaches the receiving app only
    // through EXTRA_STREAM.
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))
    intent.putExtra(Intent.EXTRA_SUBJECT, "LogFile")
    intent.putExtra(Intent.EXTRA_TEXT, "Sample Log")
    intent.putExtra(Intent.EXTRA_TEXT, "App Version:3.29")
    if (uri != null) {
      intent.putExtra(Intent.EXTRA_STREAM, uri)
    }
    context.startActivity(Intent.createChooser(intent, "Send feedback..."))
  }

  /**
   * The install date is written to preferences only when none is stored. After that, the first
   * stored value is returned on every call, and "" is returned if the preference is still null.
   */
  fun getInstallDate(context: Context): String {
    val packageManager: PackageManager = context.packageManager
    val packageName = context.packageName

    // firstInstallTime is in epoch milliseconds, which DateFormatter formats for storage.
    val firstInstallTime = packageManager.getPackageInfoCompat(packageName, 0).firstInstallTime
    val prefs = PrefUtils
    val oldInstallDate = prefs.install_date
    if (oldInstallDate.isNullOrEmpty()) {
      prefs.install_date = DateFormatter.formatDateFromMillis(firstInstallTime)
    }

    return prefs.install_date ?: ""
  }

  /**
   * Deletes any earlier dump, creates an empty file, and starts logcat with -d, which dumps the
   * current buffer and exits, writing into that file through -f. The file is shared only if it
   * exists and is readable. IOException from file creation or exec is printed and swallowed.
   */
  fun sendLogcat(ctx: Context) {
    try {
      var file =
        File(ctx.getExternalFilesDir(null).toString() + "/logcat.txt")
      if (file.exists()) {
        file.delete()
      }
      file.createNewFile()
      Runtime.getRuntime().exec("logcat -d -f " + file.absolutePath)

      if (file.exists() && file.canRead()) {
        sendFileByEmail(file, ctx);
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }
  }

  /**
   * One shared Gson instance, used by toJson; parseCatalogContact and convertTo create their own
   * instances instead.
   */
  val gson: Gson = Gson()

  fun toJson(data: Any): String {
    return gson.toJson(data)
  }

  fun openAppSettings(ctx: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri: Uri = Uri.fromParts("package", ctx.packageName, null)
    intent.data = uri
    ctx.startActivity(intent)
  }

  /**
   * Returns the view's params only when they are one of the four listed margin-capable types. For
   * any other type, or a null view, it gives null, and callers then leave the layout untouched.
   */
  val marginParamsGetter: (View?) -> ViewGroup.MarginLayoutParams? = {
    when(val params = it?.layoutParams) {
      is FrameLayout.LayoutParams -> params
      is CoordinatorLayout.LayoutParams -> params
      is RelativeLayout.LayoutParams -> params
      is LinearLayout.LayoutParams -> params
      else -> null
    }
  }

  /**
   * yOffset is a dimension resource id, not pixels, and getDimensionPixelSize resolves it. The
   * result is null when root is null and Unit once the snackbar is shown. Only the top margin
   * changes; gravity stays as the parent sets it.
   */
  fun showTopSnackbar(root: View?, message: String, yOffset: Int = R.dimen.dp38): Unit? {
    if (root == null) {
      return null
    }
    val snackbar: Snackbar =
      Snackbar.make(root, message, Snackbar.LENGTH_LONG)
    snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.white))
    snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
    val layoutParams = marginParamsGetter(snackbar.view)
    layoutParams?.topMargin = snackbar.context.resources.getDimensionPixelSize(yOffset)
    // Reassigning the params is what makes the new margin take effect on the next layout pass.
    layoutParams?.let { snackbar.view.layoutParams = it }
    snackbar.show()
    return Unit
  }

  /**
   * Anchors the snackbar to the dialog's decor view so it draws inside the dialog window. Nothing
   * happens when the dialog or its window is null, and a null message shows as empty text.
   */
  fun showDialogSnackbar(dialog: Dialog?, anchor: View?, message: String?) {
    dialog?.window?.decorView?.let {
      val snackbar =
        Snackbar.make(it, message ?: "", Snackbar.LENGTH_SHORT)
      snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.white))
      snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
      snackbar.anchorView = anchor
      snackbar.show()
    }
  }

  /**
   * Attaches to the root of the view hierarchy that holds the binding and moves the snackbar to
   * the top with a dp38 margin. The retry action and its colour are added only when onRetry is
   * given.
   */
  fun showSnackbar(
    binding: androidx.viewbinding.ViewBinding,
    message: String,
    onRetry: Runnable? = null
  ) {
    val snackbar: Snackbar = Snackbar.make(binding.root.rootView, message, Snackbar.LENGTH_LONG)
    onRetry?.let { runnable: Runnable ->
      snackbar.setAction(snackbar.context.getString(R.string.retry)) {
        runnable.run()
      }
      snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.dull_yellow))
    }
    snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.white))
    val view = snackbar.view
    view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
    // The cast assumes the snackbar sits in a FrameLayout parent. Any other parent type throws
    // ClassCastException here.
    val params: FrameLayout.LayoutParams = view.layoutParams as FrameLayout.LayoutParams
    params.topMargin = snackbar.context.resources.getDimensionPixelSize(R.dimen.dp38)
    params.gravity = Gravity.TOP
    view.layoutParams = params
    snackbar.show()
  }


  /**
   * Same layout as showSnackbar, including the FrameLayout cast and top placement, but the message
   * text is red.
   */
  fun showErrorSnackbar(
    binding: androidx.viewbinding.ViewBinding,
    message: String,
    onRetry: Runnable? = null
  ) {
    val snackbar: Snackbar = Snackbar.make(binding.root.rootView, message, Snackbar.LENGTH_LONG)
    onRetry?.let { runnable: Runnable ->
      snackbar.setAction(snackbar.context.getString(R.string.retry)) {
        runnable.run()
      }
      snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.dull_yellow))
    }
    snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.red))
    val view = snackbar.view
    view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
    val params: FrameLayout.LayoutParams = view.layoutParams as FrameLayout.LayoutParams
    params.topMargin = snackbar.context.resources.getDimensionPixelSize(R.dimen.dp38)
    params.gravity = Gravity.TOP
    view.layoutParams = params
    snackbar.show()
  }

  /**
   * The view must lie inside a CoordinatorLayout so the snackbar gets CoordinatorLayout params;
   * otherwise the cast throws. The snackbar moves to the top without a margin.
   */
  fun showCoordinatorSnackbar(
    view: View,
    message: String,
    onRetry: Runnable? = null
  ) {
    val snackbar: Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    onRetry?.let { runnable: Runnable ->
      snackbar.setAction(snackbar.context.getString(R.string.retry)) {
        runnable.run()
      }
      snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.dull_yellow))
    }
    snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.white))
    val snackView = snackbar.view
    snackView.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
    val params: CoordinatorLayout.LayoutParams = snackView.layoutParams as CoordinatorLayout.LayoutParams
    params.gravity = Gravity.TOP
    snackView.layoutParams = params
    snackbar.show()
  }

  /**
   * Does nothing unless unwrap reaches an AppCompatActivity. The snackbar attaches to the
   * activity's content view and is moved to the top without a margin.
   */
  fun showSnackbarForActivity(
    ctx: Context,
    message: String,
    onRetry: Runnable? = null
  ) {
    val activity = ctx.findActivity()
    activity?.let {
      val snackbar: Snackbar = Snackbar.make(it.findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG)
      onRetry?.let { runnable: Runnable ->
        snackbar.setAction(snackbar.context.getString(R.string.retry)) {
          runnable.run()
        }
        snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.dull_yellow))
      }
      snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.white))
      val view = snackbar.view
      view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
      val params: FrameLayout.LayoutParams = view.layoutParams as FrameLayout.LayoutParams
      params.gravity = Gravity.TOP
      view.layoutParams = params
      snackbar.show()
    }
  }

  /**
   * Keeps the default position: the params are read and written back unchanged, and left alone
   * when marginParamsGetter returns null.
   */
  fun showSnackbarView(
    view: View,
    message: String,
    onRetry: Runnable? = null
  ) {
    val snackbar: Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    onRetry?.let { runnable: Runnable ->
      snackbar.setAction(snackbar.context.getString(R.string.retry)) {
        runnable.run()
      }
      snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.dull_yellow))
    }
    snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.white))
    val snackView = snackbar.view
    snackView.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.home_search))
    val layoutParams = marginParamsGetter(snackView)
    layoutParams?.let { snackView.layoutParams = it }
    snackbar.show()
  }

  /** A short snackbar with [message] and the [icon] drawn before it (e.g. a green tick). */
  fun showIconSnackbar(view: View?, anchor: View?, message: String?, icon: Int): Snackbar? {
    if (view == null) {
      return null
    }
    val snackbar: Snackbar = Snackbar.make(view, message ?: "", Snackbar.LENGTH_SHORT)
    // The drawable is placed at the start side, so it follows right-to-left layouts; the lookup is
    // null-safe in case the text view is not found.
    snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
      ?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    // Without an anchor the snackbar keeps its default bottom position.
    if (anchor != null) {
      snackbar.anchorView = anchor
    }
    snackbar.show()
    return snackbar
  }

  /**
   * Shows a transparent snackbar whose visible content is the inflated note layout. With an anchor
   * it sits above the anchor; without one it moves to the top with a dp42 margin for the three
   * listed parent types, and any other parent type keeps the default position. Returns null for a
   * null view.
   */
  fun showProfileSnackbar(view: View?, anchor: View?, message: String?, coinValue: Int?): Snackbar? {
    if (view == null) {
      return null
    }
    val snackbar: Snackbar =
      Snackbar.make(view, "", Snackbar.LENGTH_LONG)
    snackbar.view.setBackgroundColor(0)
    if (anchor != null) {
      snackbar.setAnchorView(anchor)
    } else {
      val params = snackbar.view.layoutParams
      when(params) {
        is FrameLayout.LayoutParams -> {
          params.gravity = Gravity.TOP
          params.topMargin = snackbar.context.resources.getDimensionPixelSize(R.dimen.dp42)
        }
        is CoordinatorLayout.LayoutParams -> {
          params.gravity = Gravity.TOP
          params.topMargin = snackbar.context.resources.getDimensionPixelSize(R.dimen.dp42)
        }
        is LinearLayout.LayoutParams -> {
          params.gravity = Gravity.TOP
          params.topMargin = snackbar.context.resources.getDimensionPixelSize(R.dimen.dp42)
        }
        else -> {}
      }
      // Writing the params back applies the gravity and margin changes made in the when block.
      snackbar.view.layoutParams = params
    }

    val binding = SnackbarNoteBinding.inflate(LayoutInflater.from(view.context))
    // Each setter runs only for a non-null value, so a missing message or coin value leaves the
    // layout's default.
    message?.let { binding.setMessage(it) }
    coinValue?.let { binding.setCoinValue(it) }
    (snackbar.view as Snackbar.SnackbarLayout).addView(binding.root, 0)
    snackbar.show()

    return snackbar;
  }

  /**
   * Returns the truncated whole percent, e.g. 30 of 120 gives 25. Any null or non-positive input
   * gives 0, and the result exceeds 100 when duration is greater than totalDuration.
   */
  fun calculatePercent(duration: Long?, totalDuration: Long?): Int {
    if (duration != null && totalDuration != null && duration > 0 && totalDuration > 0) {
      return ((duration.toFloat() / totalDuration.toFloat()) * 100).toInt()
    }
    return 0
  }



  fun millisToSeconds(millis: Long?): Int {
    // Integer division truncates, so 1999 ms gives 1; null gives 0.
    return ((millis?:0)/1000).toInt()
  }

  /**
   * The Int argument wins and the Long is used only when it is null, e.g. (null, 5) gives 5000 and
   * (2, 5) gives 2000; both null give 0.
   */
  fun secondsToMillis(seconds: Int?, seconds2: Long?): Long {
    return TimeUnit.SECONDS.toMillis((seconds?:seconds2?:0).toLong())
  }

  /**
   * activityToStart must be a fully qualified class name. A missing class or a failed start is
   * printed and swallowed.
   */
  fun startActivityByName(ctx: Context, activityToStart: String) {
    try {
      var clazz = Class.forName(activityToStart)
      val intent = Intent(ctx, clazz)
      ctx.startActivity(intent)
    } catch (e : Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Formats seconds within the hour, dropping whole hours: 3725 s gives minute 2 and second 5.
   * With del0 the result is "02:05". Without it, any non-zero minute gives "02 Menit"; otherwise
   * the result is the padded seconds, e.g. 45 s gives "45 Detik".
   */
  fun formatDuration(secondParam: Long, del0: Boolean = false): String {
    // Subtracting the whole hours' minutes leaves only the minute within the hour, e.g. 62 total
    // minutes becomes 2.
    val minuteOfHour = TimeUnit.SECONDS.toMinutes(secondParam) - (TimeUnit.SECONDS.toHours(secondParam) * 60)
    val secondOfMinute = TimeUnit.SECONDS.toSeconds(secondParam) - (TimeUnit.SECONDS.toMinutes(secondParam) * 60)

    var minutes = "$minuteOfHour"
    if (minuteOfHour < 10) {
      minutes = "0$minuteOfHour"
    }

    var seconds = "$secondOfMinute"
    if (secondOfMinute < 10) {
      seconds = "0$secondOfMinute"
    }
    return if (del0) "$minutes:$seconds"
    else if (minuteOfHour > 0) "$minutes" + " Menit"
    else "$seconds Detik"
  }

  /**
   * Returns the receiver if it is a BasePlayerActivity; otherwise checks what unwrap returns,
   * giving null when that is not a player activity.
   */
  fun Context.findPlayerContext(): BasePlayerActivity? {
    if (this is BasePlayerActivity) {
      return this
    }
    val activityContext = unwrap()
    return if (activityContext is BasePlayerActivity) {
      activityContext
    } else {
      null
    }
  }

  /**
   * Follows baseContext until it meets an AppCompatActivity or a context that is not a
   * ContextWrapper. The last context reached is returned even when it is not an activity, so
   * callers must type-check the result.
   */
  fun Context.unwrap(): Context {
    var ctx = this
    while (!(ctx is androidx.appcompat.app.AppCompatActivity)
      && ctx is ContextWrapper
    ) {
      ctx = ctx.baseContext
    }

    return ctx
  }

  fun hideKeyboard(view: View) {
    // The system service comes from the application context; hiding still needs the view's window
    // token, which is null when the view is not attached.
    val imm = BaseApplication.getBaseAppContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
  }

  fun showKeyboard(view: View) {
    val imm = BaseApplication.getBaseAppContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 requests the keyboard without forcing it; the view usually has to hold focus for the
    // request to work.
    imm.showSoftInput(view, 0)
  }

  fun hideKeyboardFromActivity(ctx: Context) = hideKeyboardInActivity(ctx)

  /**
   * API 33 added the typed overload; older releases only have the untyped, deprecated lookup.
   */
  fun <T : android.os.Parcelable> getParcelable(clazz: Class<T>, intent: Intent, key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(key, clazz) else @Suppress("DEPRECATION") intent.getParcelableExtra(key)

  fun hideKeyboardInActivity(ctx: Context) {
    val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The cast throws ClassCastException when ctx is not an AppCompatActivity, so wrapped contexts
    // must be unwrapped first.
    val currentFocus = (ctx as androidx.appcompat.app.AppCompatActivity).currentFocus
    // With nothing focused, a fresh unattached View supplies the token, and that token is null.
    imm.hideSoftInputFromWindow((currentFocus ?: View(ctx)).windowToken, 0)
  }

  fun Context.findActivity(): androidx.appcompat.app.AppCompatActivity? {
    val activityContext = unwrap()
    if (activityContext is androidx.appcompat.app.AppCompatActivity) return activityContext
    return null
  }

  /**
   * From API 31 it reads the maximum window bounds through the application context and ignores
   * ctx; only width and height are filled, so density fields keep their defaults. On API 30 it
   * uses the real metrics of ctx's display and leaves all fields zero when the display is null.
   * Below that, it casts ctx to AppCompatActivity and reads the default display's metrics.
   */
  fun getDisplayMetrics(ctx: Context): DisplayMetrics {
    val metrics = DisplayMetrics()
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 31) {
      val maximumWindowMetrics = BaseApplication.getBaseAppContext()
        .getSystemService(WindowManager::class.java)!!.maximumWindowMetrics
      metrics.heightPixels = maximumWindowMetrics.bounds.height()
      metrics.widthPixels = maximumWindowMetrics.bounds.width()
    } else if (sdkInt == 30) {
      ctx.display?.getRealMetrics(metrics)
    } else {
      (ctx as androidx.appcompat.app.AppCompatActivity).windowManager.defaultDisplay.getMetrics(metrics)
    }
    return metrics
  }

  // Without the action bar, its height is subtracted from the screen height
  fun getScreenHeight(ctx: Context, includeActionBar: Boolean = true): Int {
    var heightPixels = getDisplayMetrics(ctx).heightPixels
    if (!includeActionBar) {
      val value = TypedValue()
      // The action bar height comes from the theme's actionBarSize converted to pixels: 56dp at
      // density 3 is 168 px, so 2400 becomes 2232. A theme without the attribute subtracts
      // nothing.
      heightPixels -= if (ctx.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
        TypedValue.complexToDimensionPixelSize(value.data, ctx.resources.displayMetrics)
      } else {
        0
      }
    }
    return heightPixels
  }




  /**
   * Any result other than 0 (success) is a problem. A problem the user can resolve gets the Play
   * services error dialog; anything else gets a short toast.
   */
  fun checkPlayServices(activity: Activity) {
    val gApi = GoogleApiAvailability.getInstance()
    val result = gApi.isGooglePlayServicesAvailable(activity)
    if (result != 0) {
      if (gApi.isUserResolvableError(result)) {
        gApi.getErrorDialog(activity, result, 989)?.show()
      } else {
        Toast.makeText(activity, "Google play services not in usable state", Toast.LENGTH_SHORT)
          .show()
      }
    }
  }

  fun isProduction(): Boolean {
    return "production".equals("production", ignoreCase = true)
  }

  fun isPlayServicesAvailable(context: Context): Boolean {
    val gApi = GoogleApiAvailability.getInstance()
    val result = gApi.isGooglePlayServicesAvailable(context)
    // 0 is the success code of isGooglePlayServicesAvailable.
    return result == 0
  }

  fun isDarkMode(context: Context): Boolean {
    // Masking keeps only the night bits of uiMode, so other mode flags do not affect the
    // comparison.
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
  }

  /**
   * True as soon as any output device is a wired headset, wired headphones, or a Bluetooth A2DP or
   * SCO device. A missing AudioManager gives false.
   */
  fun isHeadsetConnected(context: Context): Boolean {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
    val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    for (info in devices) {
      if (info.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
        || info.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
        || info.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        || info.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
      ) {
        return true
      }
    }
    return false
  }

  /** Runs [block] off the main thread in [scope], then hands its result to [callback] on the scope's own dispatcher. */
  fun <T> launchWithCallback(scope: CoroutineScope, block: suspend () -> T, callback: (T) -> Unit): Job =
    scope.launch {
      // An exception thrown by block propagates out of withContext and fails the job, so callback
      // is not called.
      val result = withContext(Dispatchers.IO) { block() }
      callback(result)
    }

  /** The category line of a catalog page: its genre names, comma separated ("" when it has none). */
  fun getCategoryText(channel: Channel?): String = channel?.genres?.mapNotNull { it.name }?.joinToString(", ") ?: ""

  /** A number the player sends as text (a position in seconds, e.g. "12.9"); 0.0 when it is not one. */
  fun parseDouble(value: String?): Double = value?.toDoubleOrNull() ?: 0.0

  /**
   * The string is parsed by JSONObject first, so invalid JSON throws JSONException to the caller.
   * Null input gives null.
   */
  fun parseCatalogContact(catalog: String?): CatalogContact? {
    catalog?.let {
      return Gson().fromJson<CatalogContact>(JSONObject(it).toString(), CatalogContact::class.java)
    }
    return null
  }

  /**
   * With showIcon true, the icon span replaces the first of three leading spaces, and the other
   * two separate it from the text. Any other showIcon value sets the plain text, which may be
   * null.
   */
  fun TextView.setTextWithIcon(text: String?, showIcon: Boolean?, iconRes: Int) {
    var sequence: CharSequence? = text
    if (showIcon == true) {
      // Leading spaces leave room for the icon span
      val spannable = SpannableString("   " + (text ?: ""))
      val drawable = ContextCompat.getDrawable(context, iconRes)
      drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      // The !! throws when iconRes resolves to no drawable.
      spannable.setSpan(DrawableSpan(drawable!!), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      sequence = spannable
    }
    this.text = sequence
  }

  /**
   * Reads the deep-link fields from the payload and persists a referrer the first time one
   * arrives. When both deep_link_value and deep_link_sub1 are present, it broadcasts an
   * OPEN_INDEX_ACTION intent carrying the mapped event and entity fields, logs a deeplink_resolved
   * event, and posts an ActionEvent. Every exception inside is swallowed without logging.
   */
  fun handleDeepLink(data: JSONObject?) {
    try {
      val deepLinkValue = data?.getStringOrNull("deep_link_value")
      val sub1 = data?.getStringOrNull("deep_link_sub1")
      val sub2 = data?.getStringOrNull("deep_link_sub2")
      val referrerId = data?.getStringOrNull("deep_link_sub4")
      val deprecatedReferrerId = data?.getStringOrNull("deep_link_sub4")
      // A sub1 containing "link" blocks saving the referrer and blanks referrerId in the analytics
      // params.
      val isLink = sub1?.contains("link") ?: false

      val prefUtils = PrefUtils
      // persist referrer_id for signup if not already present
      if (prefUtils.referrer_id.isNullOrEmpty() && referrerId.isNullOrEmpty().not() && !isLink) {
        prefUtils.referrer_id = referrerId
        BaseApplication.getInstance().setAttribute("referrerUserId", prefUtils.referrer_id)

        JSONObject().let {
          PlayerAnalytics.trackWithReferrer(it)
        }
      }

      val campaign_name = data?.getStringOrNull("campaign")
      val channel = data?.getStringOrNull("af_channel")
      // The broadcast's channel prefers af_channel, then media_source, and is "" when both are
      // null or empty.
      val media_source = if (channel.isNullOrEmpty().not()) {
        data?.getStringOrNull("af_channel")
      } else {
        val med_src = data?.getStringOrNull("media_source")
        if (med_src.isNullOrEmpty().not()) data?.getStringOrNull("media_source") else ""
      }

      if (deepLinkValue != null && sub1 != null) {
        val data = Intent()
        // sub2 defaults to "" so mapEntityToEvent always gets a non-null subtype.
        data.putExtra("EVENT_ID", mapEntityToEvent(sub1, sub2 ?: ""))
        data.putExtra("ENTITY_ID", deepLinkValue)
        data.putExtra("ENTITY_TYPE", sub1)
        data.putExtra("ENTITY_SUB_TYPE",sub2)
        data.putExtra("intent_campaign_name", campaign_name)
        data.putExtra("intent_channel", media_source)
        data.putExtra("link_type", deprecatedReferrerId)
        data.action = "OPEN_INDEX_ACTION"

        BaseApplication.getBroadcastManager().sendBroadcast(data)

        // firstInstall is cleared here, so only the first resolved deep link is labelled "install"
        // and every later one is "app open".
        val type = if(prefUtils.firstInstall) {
          prefUtils.firstInstall = false
          "install"
        } else {
          "app open"
        }

        // Logged-in users report their profile id; others report the stored userId; either falls
        // back to "".
        val userId = if (prefUtils.isLoggedIn) {
          val user = prefUtils.userProfile
          user?.id ?: ""
        } else {
          prefUtils.userId ?: ""
        }

        val params = Bundle()
        params.putString("type", type)
        params.putString("referrerId", if (isLink) "" else referrerId)
        params.putString("userId", userId)
        AnalyticsTracker.logEventWithSession("deeplink_resolved", params)

        EventBus.getDefault().post(ActionEvent("", 193))

      }
    } catch (e : Exception) {

    }
  }

  @JvmField
  var debugEnabled = true

  /**
   * Sends on an unscoped IO coroutine. Only an entityType of exactly "" is skipped; a null payload
   * or null entityType still goes to EventTracker.
   */
  fun sendEventPost(event: EventPost, repliesEvent: Boolean = false) {
    CoroutineScope(Dispatchers.IO).launch {
      if (event.payload?.entityType != "") {
        EventTracker.sendEventPost(event, repliesEvent)
      }
    }
  }

  /**
   * Compares only each app task's base (root) activity class name, so an activity running on top
   * of another task's root is not detected. A missing ActivityManager gives false.
   */
  fun <T> isActivityRunning(ctx: Context, clazz: Class<T>): Boolean {
    val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

    val tasks = activityManager?.appTasks ?: ArrayList()
    for (task in tasks) {
      if (task.taskInfo.baseActivity?.className == clazz.name) return true
    }

    return false
  }

  /**
   * Rounds up to one decimal without adding a suffix: 1201 gives "1.3", 2000 gives "2.0", and
   * values above 9999 are divided by 10000, so 25000 gives "2.5". Null gives "0" and values up to
   * 999 are returned as digits.
   */
  fun formatCompactInt(value: Int?): String {
    val stringNumber = if (value == null) {
      "0"
    } else if (value > 9999) {
      BigDecimal((value.toDouble() / 10000).toString())
        .setScale(1, RoundingMode.UP).toDouble().toString()
    } else if (value > 999) {
      BigDecimal((value.toDouble() / 1000).toString())
        .setScale(1, RoundingMode.UP).toDouble().toString()
    } else {
      value.toString()
    }

    return stringNumber
  }

  /**
   * Inserts dots for lengths 4 to 8, e.g. "1234567" becomes "1.234567" and then "1.234.567". Other
   * lengths are returned unchanged. Null, empty or the literal "null" gives "0", as does any
   * exception during insertion.
   */
  fun formatNumberWithDots(value: String?): String {
    try {
      if (!value.isNullOrEmpty() && value != "null") {
        var formattedValue = StringBuilder(value)
        when (value.length) {
          4 -> formattedValue =
            StringBuilder(value).insert(1, ".")
          5 -> formattedValue =
            StringBuilder(value).insert(2, ".")
          6 -> formattedValue =
            StringBuilder(value).insert(3, ".")
          7 -> {
            formattedValue =
              StringBuilder(value).insert(1, ".")
            formattedValue.insert(5, ".")
          }
          8 -> {
            formattedValue =
              StringBuilder(value).insert(2, ".")
            formattedValue.insert(6, ".")
          }
        }
        return formattedValue.toString()
      }
    } catch (e: Exception) { }
    return "0"
  }

  fun formatWithCommas(value: Int): String {
    // %,d groups with the default locale's separator; replacing commas with dots gives 1234567 →
    // "1.234.567" where commas are used.
    val formattedValue = String.format("%,d", value)
    return formattedValue.replace(",", ".")
  }

  /**
   * Above 999 the value is divided by 1000, rounded up to one decimal, and given "k": 1500 gives
   * "1.5k", 1001 gives "1.1k", 999 stays "999". Null gives "0".
   */
  fun formatThousands(value: Int?): String {
    val stringNumber = if (value == null) {
      "0"
    } else if (value > 999) {
      BigDecimal((value.toDouble() / 1000).toString())
        .setScale(1, RoundingMode.UP).toDouble().toString() + "k"
    } else {
      value.toString()
    }

    return stringNumber
  }

  /**
   * Indexed by how many times formatCount or getCompactSuffix divided by 1000; index 0 is the
   * no-division case.
   */
  private val unitSuffixes = arrayOf("", "rb", "jt", "m")

  /**
   * Up to 9999 the dot-grouped full number is returned, e.g. 9999 gives "9.999". Above that, the
   * value is divided by 1000 until below 1000 and rounded up to one decimal: 12345 gives "12.4rb",
   * 2500000 gives "2.5jt", and 10000 gives "10rb" because "#.#" drops a trailing .0.
   */
  fun formatCount(number: Number, shortenUnits: Boolean = true): String {
    var num = number.toFloat()

    if (num <= 9999) {
      return formatWithCommas(num.toInt())
    }

    var suffixIndex = 0
    while (num / 1000 >= 1) {
      num /= 1000
      suffixIndex++
    }

    val format = DecimalFormat("#.#")
    // Going through Float.toString keeps BigDecimal from carrying the float's binary expansion
    // into the rounding step; the output's decimal separator follows the default locale.
    val formattedNumber = format.format(BigDecimal(java.lang.Float.toString(num))
      .setScale(1, RoundingMode.UP).toDouble())
    return if (shortenUnits) {
      String.format("%s%s", formattedNumber, unitSuffixes[suffixIndex])
    } else {
      String.format("%s", formattedNumber)
    }
  }

  /**
   * Runs the same division loop as formatCount but returns only the suffix, e.g. "jt" for 2500000,
   * and "" for values up to 9999.
   */
  fun getCompactSuffix(number: Number): String {
    var num = number.toFloat()

    if (num <= 9999) {
      return ""
    }

    var suffixIndex = 0
    while (num / 1000 >= 1) {
      num /= 1000
      suffixIndex++
    }

    return unitSuffixes[suffixIndex]
  }

  fun toMillis(second: Long?): Long {
    // A null value gives 0; there is no overflow check on the multiplication.
    return if (second != null) second * 1000 else 0
  }


  fun getAudience(): String {
    return PrefUtils.audience
  }

  /**
   * The SHA-256 hex of a fixed prefix and the Build fields, so it stays the same on a device until
   * one of those fields changes, such as after a system update.
   */
  fun getDeviceHash(): String {
    return hashString(
      "Sample" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID +
        Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER
    )
  }

  /**
   * Decimal (SI) units. The loop divides by 1000 and advances from 'k' while the value would round
   * to 1000.0 or more, so 999949 gives "999.9 kB" but 999950 gives "1.0 MB". 1500 gives "1.5 kB",
   * and values between -999 and 999 stay in bytes.
   */
  fun formatBytesSi(bytes: Long): String {
    if (-1000 < bytes && bytes < 1000) {
      return "$bytes B"
    }
    val ci: CharacterIterator = StringCharacterIterator("kMGTPE")
    var value = bytes
    while (value <= -999950 || value >= 999950) {
      value /= 1000
      ci.next()
    }
    return String.format("%.1f %cB", value / 1000.0, ci.current())
  }

  /**
   * Binary units, e.g. 1536 gives "1.5 KiB". Each tier's bound is the same constant shifted right
   * by 40, 30, 20 or 10 bits. The last two tiers shift the size down before dividing so the
   * divisor stays within 1 shl 40. Negative sizes give "N/A".
   */
  fun formatFileSize(sizeInBytes: Long): String {
    if (sizeInBytes == Long.MIN_VALUE || sizeInBytes < 0) return "N/A"
    return when {
      sizeInBytes < 1024L -> "$sizeInBytes B"
      sizeInBytes <= 0xfffccccccccccccL shr 40 -> String.format("%.1f KiB", sizeInBytes.toDouble() / 0x1L.shl(10))
      sizeInBytes <= 0xfffccccccccccccL shr 30 -> String.format("%.1f MiB", sizeInBytes.toDouble() / 0x1L.shl(20))
      sizeInBytes <= 0xfffccccccccccccL shr 20 -> String.format("%.1f GiB", sizeInBytes.toDouble() / 0x1L.shl(30))
      sizeInBytes <= 0xfffccccccccccccL shr 10 -> String.format("%.1f TiB", sizeInBytes.toDouble() / 0x1L.shl(40))
      sizeInBytes <= 0xfffccccccccccccL -> String.format("%.1f PiB", (sizeInBytes shr 10).toDouble() / 0x1L.shl(40))
      else -> String.format("%.1f EiB", (sizeInBytes shr 20).toDouble() / 0x1L.shl(40))
    }
  }

  /**
   * Counts the changed fields: title, description and chat wait time, plus raise-hand only when it
   * was turned on. Two or more changes show the generic updated message; otherwise the single
   * matching message, if any, is shown. For example, a changed title and description show the
   * generic message once.
   */
  fun notifyRoomChanges(oldRoom: LiveRoom?, newRoom: LiveRoom?, ctx: Context, binding: ScreenBinding) {
    var notifications = 0
    if (oldRoom?.title != newRoom?.title) {
      notifications ++
    }

    if (oldRoom?.description != newRoom?.description) {
      notifications ++
    }

    if (oldRoom?.data?.chatWaitTime != newRoom?.data?.chatWaitTime) {
      notifications ++
    }

    if (oldRoom?.data?.isRaiseHandAllowed != newRoom?.data?.isRaiseHandAllowed) {
      if (newRoom?.data?.isRaiseHandAllowed == true) {
        notifications ++
      }
    }


    // when(true) takes the first true branch, so a lone change is reported in priority order:
    // title, description, raise hand, then chat wait. A wait changed to 0 gives "" and shows
    // nothing.
    val notification = when(true) {
      (oldRoom?.title != newRoom?.title) -> {
        ctx.getString(R.string.live_room_title_updated)
      }
      (oldRoom?.description != newRoom?.description) -> {
        ctx.getString(R.string.live_room_description_updated)
      }
      (oldRoom?.data?.isRaiseHandAllowed != newRoom?.data?.isRaiseHandAllowed
        && newRoom?.data?.isRaiseHandAllowed == true) -> {
        ctx.getString(R.string.host_allowed_speakers)
      }
      (oldRoom?.data?.chatWaitTime != newRoom?.data?.chatWaitTime) -> {
        if ((newRoom?.data?.chatWaitTime?:0) > 0) {
          "Komentar telah dibatasi ${formatDuration((newRoom?.data?.chatWaitTime?:0).toLong())} detik oleh Host"
        } else ""
      }
      else -> {
        ""
      }
    }

    if (notifications > 1) {
      val notifMessage = ctx.getString(R.string.live_room_information_updated)
      showSnackbar(binding, notifMessage)
    } else if (notification.isNotEmpty()) {
      showSnackbar(binding, notification)
    }
  }

  /**
   * The mid-roll check comes first for any non-null roll; after that, 0 means "pre roll", -1 means
   * "post roll", and anything else, including null, gives "".
   */
  fun getAdRollLabel(roll: Int?): String {
    val adsController = AdsController.getInstance()
    if (roll != null && adsController.isMidRoll(roll)) {
      return "mid roll"
    } else {
      return if (roll == 0) {
        "pre roll"
      } else if (roll == -1) {
        "post roll"
      } else {
        ""
      };
    }
  }

  fun getContentTypeForScreen(screenName: String): String {
    // The name is lower-cased with the ROOT locale before matching, so "Podcast" gives "podcast"
    // and "Live" gives "livestream".
    return when (screenName.lowercase(Locale.ROOT)) {
      "podcast" -> "podcast"
      "live" -> "livestream"
      "radio" -> "radio"
      "audiobook" -> "audiobook"
      "audioseries" -> "audioseries"
      "LiveHome" -> "livestream"
      else -> ""
    }
  }

  /**
   * From API 24 the int-flag overload is used. REMOVE drops the notification, while DETACH leaves
   * it showing after the service leaves the foreground. Older releases take the boolean overload.
   */
  fun Service.stopForegroundCompat(removeNotification: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (removeNotification) {
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
      } else {
        stopForeground(Service.STOP_FOREGROUND_DETACH)
      }
    } else {
      stopForeground(removeNotification)
    }
  }

  /**
   * For PURCHASE, returns every PurchaseSubTypes value string in declaration order; for any other
   * type, returns an empty list.
   */
  fun getPurchaseSubTypes(type: TransactionType): List<String> {
    if (type == TransactionType.PURCHASE) {
      val names = PurchaseSubTypes.values()
      val ret = ArrayList<String>(names.size)
      names.forEach { ret.add(it.value) }
      return ret
    } else {
      return ArrayList()
    }
  }

  /**
   * Maps deep-link entity types to event names. For catalogs the subtype picks the page, e.g.
   * ("catalog","radio") gives OPEN_RADIO_PAGE. For posts, "reply" picks replies. collection, page,
   * segment and transaction all open OPEN_PAGE, and unknown types fall back to
   * OPEN_NOTIFICATION_CENTER.
   */
  fun mapEntityToEvent(entityType: String, entitySubType: String): String {
    return when (entityType) {
      "catalog" -> {
        when (entitySubType) {
          "audiobook" -> {
            "OPEN_AUDIO_BOOK_PAGE"
          }
          "audioseries" -> {
            "OPEN_AUDIO_SERIES_PAGE"
          }
          "radio" -> {
            "OPEN_RADIO_PAGE"
          }
          else ->{
            "OPEN_CATALOG_PAGE"
          }
        }
      }
      "content" -> {
        "OPEN_CONTENT_PAGE"
      }
      "genre" -> {
        "OPEN_GENRE_PAGE"
      }
      "link" -> {
        "OPEN_IN_APP_BROWSER"
      }
      "collection" -> {
        "OPEN_PAGE"
      }
      "livestream" -> {
        "OPEN_LIVE_DETAIL_PAGE"
      }
      "page" -> {
        "OPEN_PAGE"
      }
      "segment" -> {
        "OPEN_PAGE"
      }
      "playlist" -> {
        "OPEN_PLAY_LIST_PAGE"
      }
      "transaction" -> {
        "OPEN_PAGE"
      }
      "user" -> {
        "OPEN_USER_PAGE"
      }
      "post" -> {
        if (entitySubType == "reply") {
          "OPEN_POST_REPLY"
        } else {
          "OPEN_POST_COMMENT"
        }
      }
      else -> {
        "OPEN_NOTIFICATION_CENTER"
      }
    }
  }

  fun remainingQueueSlots(manualSize: Int? = null) : Int {
    // Slots left out of 50 after manual and currently playing items; manualSize, when given,
    // replaces the manual count. For example, 30 manual and 1 playing leave 19.
    val remainingSlots = 50 - ((manualSize ?: QueueManager.getQueue().filter { it.priority == Priority.MANUAL.type }.size) + QueueManager.getQueue().filter { it.priority == Priority.PLAYING.type }.size)
    // The result is capped at 50 and raised to 1 when nothing is left, so 49 manual plus 1 playing
    // still returns 1.
    val threshold = if (remainingSlots > 0) {
      val value = if (remainingSlots > 50) 50 else remainingSlots
      value
    } else {
      1;
    }
    return threshold
  }

  /**
   * Trims list to the remaining queue slots, e.g. 30 items with 19 slots left returns the first
   * 19. A queue holding exactly 50 items, all manual, shows the full-queue snackbar through ctx
   * and returns an empty list.
   */
  fun <T> limitQueue(ctx: Context, list: List<T>): List<T> {
    val manualSize = QueueManager.getQueue().filter { it.priority == Priority.MANUAL.type }.size
    val totalSize = QueueManager.getQueue().size

    if (manualSize == 50 && totalSize == 50) {
      showSnackbarForActivity(ctx, ctx.getString(R.string.queue_is_already_full))
      return ArrayList()
    }

    val threshold = remainingQueueSlots(manualSize)

    return (if (list.size > threshold) {
      list.subList(0, threshold)
    } else {
      // toList copies the result, so callers never hold a view backed by the original list.
      list
    }).toList()
  }

  /**
   * Converts by serialising to JSON and parsing into clazz, so fields are matched by their JSON
   * names and unmatched ones are left at Gson's defaults. Null input gives null.
   */
  fun <T> convertTo(from: Any?, clazz: Class<T>): T? {
    if (from != null) {
      return Gson().fromJson(Gson().toJson(from), clazz)
    }
    return null
  }

  fun capitalizeFirst(value: String): String {
    // "hELLO" becomes "Hello". An empty string throws StringIndexOutOfBoundsException from
    // substring.
    return value.substring(0, 1).uppercase(Locale.ROOT) + value.substring(1).lowercase(Locale.ROOT)
  }

  /**
   * Builds an HS256-signed token valid from now for the configured number of minutes: the default
   * of 90 gives 90 × 60 × 1000 = 5,400,000 ms. "kid" is added as a body claim, the audience comes
   * from preferences, and the subject is fixed.
   */
  fun buildJwt(): String {
    val SECRET_KEY = PKeys.guest_key

    val algorithm = SignatureAlgorithm.HS256
    // The key bytes are the UTF-8 encoding of the stored key string, and jcaName gives the JCA
    // name that SecretKeySpec expects for HS256.
    val secretKeySpec = SecretKeySpec(SECRET_KEY?.encodeToByteArray(), algorithm.jcaName)

    val jwtExpiryTime = (PrefUtils.appConfig?.auth_config?.jwt_expiry_time ?: 90) * 60 * 1000

    return Jwts.builder()
      .signWith(secretKeySpec, algorithm)
      .setIssuedAt(Date(System.currentTimeMillis()))
      .setExpiration(Date(System.currentTimeMillis() + jwtExpiryTime))
      .claim(
        "kid", "sign_key_v1"
      ).setAudience(
        getAudience()
      ).setSubject(
        "Sample"
      )
      .compact()
  }

  /**
   * True only for the exact lower-case strings; null gives false.
   */
  fun isAudioType(type: String?): Boolean {
    return type == "audiobook" || type == "audioseries"
  }

  /**
   * Only NameNotFoundException is caught, so any other failure from the package lookup reaches the
   * caller.
   */
  fun isPackageInstalled(context: Context, packageString: String): Boolean = try {
    context.packageManager.getPackageInfoCompat(packageString, 0)
    true
  } catch (e: PackageManager.NameNotFoundException) {
    false
  }

  // Days since sign-up for logged-in users, otherwise since the app was installed
  private fun getRegisteredDays(): Int {
    val diff = if (PrefUtils.isLoggedIn) {
      val now = Date(System.currentTimeMillis()).time
      val createdAt = DateFormatter.parseToMillis(PrefUtils.userProfile?.createdAt)
      now - Date(createdAt).time
    } else {
      val now = Date(System.currentTimeMillis()).time
      val packageManager = BaseApplication.getBaseAppContext().packageManager
      val packageName = BaseApplication.getBaseAppContext().packageName
      val firstInstallTime = packageManager.getPackageInfoCompat(packageName, 0).firstInstallTime
      now - Date(firstInstallTime).time
    }
    // 86,400,000 ms is one day; integer division truncates partial days.
    return (diff / 86400000).toInt()
  }

  fun <T> List<T>.isValidIndex(pos: Int): Boolean {
    val size = this.size
    // For a list of size 3, indexes 0 to 2 are valid; negative indexes and an empty list always
    // give false.
    return pos >= 0 && pos < size
  }

  /**
   * Under an hour it returns whole minutes, so 59 s gives ("0","mnt") and 600 s gives
   * ("10","mnt"). Otherwise it returns whole hours, e.g. 7200 gives ("2","jam"). Only when the
   * hour count has more than five digits does it switch to months, computed as days divided by
   * 30.417.
   */
  fun formatDurationPair(secondParam: Long): Pair<String, String> {

    if (secondParam < 3600) {
      val minute = secondParam / 60
      return Pair(minute.toString(), "mnt")
    }

    val hour = secondParam / 3600
    if (hour.toString().length <= 5) {
      return Pair(hour.toString(), "jam")
    }

    val month = (TimeUnit.SECONDS.toDays(secondParam) / 30.417).toInt()
    return if (month > 0) Pair(month.toString(), "bln") else Pair("0", "mnt")

  }

  /**
   * lazy computes the list once on first access, synchronized by default; cachedList returns that
   * same instance on every read.
   */
  val lazyStringList: Lazy<List<String>> = lazy {
    listOf("")
  }

  val cachedList: List<String>
    get() = lazyStringList.value

  /**
   * Computed once on first read; getLazyString returns the cached value each time.
   */
  val lazyString: Lazy<String> = lazy {
    "Hello, Lazy!"
  }

  val getLazyString: String
    get() = lazyString.value

  /**
   * Like lazyString, the value is computed on first access and cachedValue keeps returning it.
   */
  val lazyValue: Lazy<String> = lazy {
    ""
  }

  val cachedValue: String
    get() = lazyValue.value

  /**
   * Hex-encodes the digest of the UTF-8 bytes as two lower-case digits per byte, so SHA-256 gives
   * 64 characters. An unknown algorithm name throws NoSuchAlgorithmException.
   */
  fun hashString(input: String, algorithm:String = "SHA-256"):String{
    return MessageDigest.getInstance(algorithm)
      .digest(input.toByteArray())
      .fold("", { str, it -> str + "%02x".format(it) })
  }

  fun List<Purchase>.toCoinPurchases(): List<CoinPurchase> {
    // One CoinPurchase per Purchase, in the same order.
    return map { CoinPurchase(it) }
  }

  fun generateUniqueId(): String {
    var combinedString: String? = ""
    // Appends the decimal sum of the Build field lengths, each taken modulo 10 except TYPE's, to
    // the empty string.
    combinedString += Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length + Build.USER.length % 10
    // The random UUID is what makes each id different; the timestamp and the length sum are only
    // appended after it.
    return UUID.randomUUID().toString() + System.currentTimeMillis() + combinedString
  }

  private suspend fun <T> safeApiCall(
    fetch: suspend () -> T
  ): Resource<T> {
    // fetch runs on the IO dispatcher and its value is wrapped as a success. Exceptions are not
    // caught here and propagate to the calling coroutine.
    return withContext(Dispatchers.IO) {
      Resource.success(fetch())
    }
  }

  /**
   * Case-insensitively bolds and whitens every occurrence of text inside the TextView. Searching
   * restarts one character after each match, so overlapping matches count: "aa" in "aaa" gets two
   * spans. With no match the view is left as it was.
   */
  fun highlightMatches(text: String, tv:TextView) {
    val lowerCaseQuery = text.lowercase()
    val lowerCaseText = tv.text.toString().lowercase()
    var startIndex = lowerCaseText.indexOf(lowerCaseQuery)
    val spannable: Spannable = SpannableString(tv.text)
    var nextIndex = 0
    while (nextIndex < lowerCaseText.length && startIndex != -1) {
      startIndex = lowerCaseText.indexOf(lowerCaseQuery, nextIndex)
      if (startIndex == -1) {
        break // No more matches
      }
      spannable.setSpan(
        StyleSpan(Typeface.BOLD),
        startIndex,
        startIndex + lowerCaseQuery.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      spannable.setSpan(
        ForegroundColorSpan(Color.WHITE),
        startIndex,
        startIndex + lowerCaseQuery.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      tv.setText(spannable, TextView.BufferType.SPANNABLE)
      nextIndex = startIndex + 1
    }
  }

  /**
   * Upper-cases only the first character of each piece and leaves the rest as is, so "hELLO world"
   * gives "HELLO World". Splitting on "_" and joining with " " turns "a_b" into "A B".
   */
  fun capitalizeWords(string: String, delimiter: String = " ", separator: String = " "): String {
    return string.split(delimiter)
      .joinToString(separator) { it.replaceFirstChar(Char::titlecase) }
  }

  // Title-cases the first letter of every word and lower-cases the rest
  fun capitalizeEachWord(text: String?): String? {
    // Null input gives null instead of a string.
    if (text == null) {
      return null
    }
    val builder = StringBuilder(text)
    val length = builder.length
    var capitalizeNext = true
    // After whitespace the next non-space character is title-cased and every other letter is
    // lower-cased: "hELLO wORLD" becomes "Hello World".
    for (i in 0 until length) {
      val c = builder[i]
      if (capitalizeNext) {
        if (!Character.isWhitespace(c)) {
          builder.setCharAt(i, Character.toTitleCase(c))
          if (c.toString() == "(") {
            val index = text.indexOf("(")
            if (text[index].toString().uppercase(Locale.ROOT).isNotEmpty()) {
              builder.setCharAt(index, text[index].toString().uppercase(Locale.ROOT)[0])
            }
          }
          capitalizeNext = false
        }
      } else if (Character.isWhitespace(c)) {
        capitalizeNext = true
      } else {
        builder.setCharAt(i, Character.toLowerCase(c))
      }
    }
    return builder.toString()
  }

  /**
   * Greys the box, hint and text and disables the EditText.
   */
  fun TextInputLayout.disableInput() {
    setBoxBackgroundColor(ContextCompat.getColor(context, R.color.disabled_field))
    setHintTextAppearance(R.style.TextInputHintDisabled)
    editText?.setTextColor(ContextCompat.getColor(context, R.color.disabled_field_text))
    editText?.isEnabled = false
  }

  /**
   * Starts on the main dispatcher, while safeApiCall moves the fetch to IO. respond runs when the
   * job finishes in any way and gets null if the fetch threw or the job was cancelled before a
   * result was stored.
   */
  fun <T> launchOnMain(
    function: suspend () -> T,
    respond: ((response: Resource<T>?) -> Unit)?
  ): Job {
    var response: Resource<T>? = null

    val job = CoroutineScope(Dispatchers.Main).launch {
      response = safeApiCall(function)
    }

    job.invokeOnCompletion { throwable ->
      respond?.invoke(response)
    }

    return job
  }

  /**
   * Same as launchOnMain but launched in the receiver scope, so cancelling that scope cancels the
   * fetch and respond then gets null.
   */
  fun <T> CoroutineScope.launchInScope(
    function: suspend () -> T,
    respond: ((response: Resource<T>?) -> Unit)?
  ): Job {
    var response: Resource<T>? = null

    val job = launch {
      response = safeApiCall(function)
    }

    job.invokeOnCompletion {
      respond?.invoke(response)
    }

    return job
  }

  // The other names callers use for the members above
  @get:JvmName("instanceRef")
  val instance: AppUtils get() = this

  fun getInstance(): AppUtils = this

  /**
   * The getter would otherwise be getAudience(), clashing with the function of that name, so it
   * gets its own JVM name.
   */
  @get:JvmName("audienceValue")
  val audience: String get() = getAudience()

  fun unwrapActivity(context: Context): Context = Utils.unwrapContext(context)

  fun getActivityContext(context: Context): Context = Utils.unwrapContext(context)

  /**
   * On the JVM the extension and this function would both be the static method
   * findPlayerContext(Context), so this one gets a distinct name.
   */
  @JvmName("findPlayerContextFn") fun findPlayerContext(context: Context): BasePlayerActivity? = context.findPlayerContext()

  fun getPlayerActivity(context: Context): BasePlayerActivity? = context.findPlayerContext()

  /**
   * Same JVM name clash as with findPlayerContext, here against the findActivity extension.
   */
  @JvmName("findActivityFn") fun findActivity(context: Context): androidx.appcompat.app.AppCompatActivity? = context.findActivity()

  fun getDisplayMetrics2(context: Context): DisplayMetrics = getDisplayMetrics(context)

  fun getCatalogContact(catalog: String?): CatalogContact? = parseCatalogContact(catalog)

  fun showToast(context: Context?, message: String?) = Utils.showToast(context, message)

  fun showMessage(context: Context?, message: String?) = Utils.showToast(context, message)

  fun showSnackBar(binding: androidx.viewbinding.ViewBinding, message: String, onRetry: Runnable? = null) = showSnackbar(binding, message, onRetry)

  /**
   * The TextView extension has the same JVM parameter list, so this wrapper needs its own JVM
   * name.
   */
  @JvmName("setTextWithIconFn") fun setTextWithIcon(view: TextView, text: String?, showIcon: Boolean?, iconRes: Int) = view.setTextWithIcon(text, showIcon, iconRes)

  /** Keeps an event for a later send (when offline): it goes through sendEventPost's queue. */
  fun saveEventPost(event: EventPost) = sendEventPost(event)
}
