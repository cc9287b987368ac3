/*
 * Builds and launches Android share actions: a system chooser, clipboard copies, per-app SEND
 * intents, the Facebook share dialog, and "story" intents that carry a rendered PNG. The image
 * paths (shareContent, shareChannel, sharePlaylist, shareLiveRoom, and shareThumbnail via
 * showBitmap) follow one chain. They load a thumbnail as LiveData observed on the activity, blur
 * it, inflate a share layout sized to the full display, fill in text, round or circle-crop the
 * cover, and hand the layout to shareViewAsImage. That method draws the view into a bitmap, writes
 * it to a file, wraps it in a FileProvider URI and starts a story intent, or reuses
 * share.screenShotUri through shareImageUri when one is set. Several paths rewrite
 * share.socialMediaType in place by turning underscores into spaces, and the story-intent choice
 * turns spaces back into underscores before it compares. The image paths cast the Context to
 * AppCompatActivity, so callers must pass an activity.
 */
package unnamed

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.media.model.Share
import noice.app.utils.ApplicationSelectorReceiver

object ShareHelper {

    /**
     * Opens the system chooser with a text share, or with a PNG share when the Share has a
     * screenshot. The chooser is given the IntentSender of a broadcast PendingIntent, so the
     * platform notifies ApplicationSelectorReceiver once the user picks a target.
     */
    fun shareWithChooser(
        context: Context,
        textToShare: String,
        share: Share?,
        shareType: Int,
        isRadio: Boolean,
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        // The MIME type is switched to image/png, but EXTRA_TEXT is still added below, so the
        // target may receive both the image and the text.
        share?.screenShotUri?.let {
            intent.putExtra(Intent.EXTRA_STREAM, share.screenShotUri)
            intent.type = "image/png"
        }

        // An empty textToShare falls back to the deep link, and a null Share falls back to an
        // empty string.
        if (textToShare.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, share?.deepLink ?: "")
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, textToShare)
        }

        // Prepare the bundle
        val bundle = Bundle().apply {
            // The bundle is built even when share is null. Its keys form the contract with
            // whatever reads "intent_bundle_data" from the broadcast.
            putParcelable("intent_shared_data", share)
            putInt("intent_share_type", shareType)
            putBoolean("intent_is_radio", isRadio)
        }

        // Attach the bundle to the broadcast intent only when there is share data
        val receiverIntent =
            Intent(context, ApplicationSelectorReceiver::class.java)
        if (share != null) {
            receiverIntent.putExtra("intent_bundle_data", bundle)
        }

        // Request code 0 together with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent and overwrite its extras, so the last call's data wins. FLAG_MUTABLE lets
        // the system add the chosen component to the broadcast.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        // Start the activity with the chooser
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.share_via),
                pendingIntent.intentSender
            )
        )
    }

    /**
     * Copies plain text under the label "textToCopy". The generic "copied" toast appears only when
     * no callback is given; otherwise the callback runs instead of the toast.
     */
    fun copyToClipboard(ctx: Context, textToCopy: String, onCopied: (() -> Unit)? = null) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = android.content.ClipData.newPlainText("textToCopy", textToCopy)
        clipboard.setPrimaryClip(clip)
        if (onCopied == null) {
            Toast.makeText(ctx, ctx.getString(R.string.copied), Toast.LENGTH_SHORT).show()
        } else onCopied.invoke()
    }

    @Synchronized
    fun copyDeeplink(ctx: Context, share: Share?, link: String? = null) {
        val clipboard: ClipboardManager =
            ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clip: ClipData = if (!link.isNullOrEmpty()) {
            ClipData.newPlainText("deeplink", link)
        } else if (share?.text.isNullOrEmpty()) {
            ClipData.newPlainText(
                "deeplink",
                share?.deepLink
            )
        } else {
            ClipData.newPlainText(
                "deeplink",
                share?.text
            )
        }

        clipboard.setPrimaryClip(clip)
        Handler(Looper.getMainLooper()).post {
            showLinkCopiedToast(ctx)
        }
        PlayerAnalytics.trackIntEvent("total shares", 1)
    }

    /**
     * Uses the same source bitmap twice: once blurred for the background and once with rounded
     * corners for the cover. The subtitle is subTitle for radio and catalogTitle otherwise. The
     * content_shared event is logged inside the blur observer, so it fires only after the blur
     * emits, and again on every later emission.
     */
    fun showBitmap(
        bitmap: Bitmap,
        context: Context,
        share: Share,
    ) {
        ImageUtils.blurBitmap(bitmap, context).observe(context as AppCompatActivity) {
            // This rewrites the shared Share object. Running it again is harmless, because no
            // underscores remain after the first pass.
            share.socialMediaType = share.socialMediaType?.replace("_", " ")
            val binding = ShareDialogBinding.inflate(context.layoutInflater)
            binding.backgroundImage.setImageBitmap(it)
            binding.titleText.text = share.exoNotificationData?.title
            binding.subtitleText.text = if (share.isRadio) share.exoNotificationData?.subTitle
            else
                share.exoNotificationData?.catalogTitle
            // The container takes the full display size as fixed pixels, so the off-screen measure
            // in shareViewAsImage gives the child that size and the rendered image is roughly
            // screen-sized.
            val displayMetrics = AppUtils.getDisplayMetrics2(context)
            binding.contentContainer.layoutParams = FrameLayout.LayoutParams(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            )
            // The capture is started only inside this observer, after the rounded cover is set, so
            // the rendered image includes it.
            ImageUtils.roundCornersBitmap(
                context, bitmap, context.resources.getDimensionPixelSize
                    (R.dimen.dp8)
            ).observe(context as LifecycleOwner) { roundedBitmap ->
                if (AppUtils.isAudioType(share.exoNotificationData?.entitySubType)) {
                    // Both branches use a 250dp width. Audio types let the height wrap to the
                    // bitmap's aspect ratio, while other types force a 250x250 square.
                    binding.coverImage.layoutParams.width =
                        context.resources.getDimensionPixelSize(R.dimen.dp250)
                    binding.coverImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    binding.coverImage.layoutParams.width =
                        context.resources.getDimensionPixelSize(R.dimen.dp250)
                    binding.coverImage.layoutParams.height =
                        context.resources.getDimensionPixelSize(R.dimen.dp250)
                }
                binding.coverImage.setImageBitmap(roundedBitmap)
                shareLayoutAsImage(share, context, binding.shareLayout)
            }

            // Metadata comes from the player notification data when present, otherwise from
            // share.content, with empty strings for missing fields.
            if (share.exoNotificationData != null) {
                AnalyticsUtil.logContentEvent(
                    share.exoNotificationData?.entitySubType,
                    "content_shared",
                    share.exoNotificationData?.catalogId ?: "",
                    share.exoNotificationData?.catalogTitle ?: "",
                    share.socialMediaType ?: "",
                    share.exoNotificationData?.title ?: ""
                )
            } else {
                AnalyticsUtil.logContentEvent(
                    share.content?.entitySubType,
                    "content_shared",
                    share.content?.catalog?.id ?: "",
                    share.content?.catalog?.title ?: "",
                    share.socialMediaType ?: "",
                    share.content?.title ?: ""
                )
            }
        }
    }

    /**
     * Builds a market: scheme URI for the package. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-activity context.
     */
    fun getMarketIntent(packageName: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data =
            "market://details?id=$packageName".toUri()
        return intent
    }

    /**
     * When no app can handle the URL, the exception is only printed and nothing is shown to the
     * user.
     */
    fun openUrl(ctx: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        try {
            ctx.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards to openPlayStore with the same arguments.
     */
    fun openAppStorePage(ctx: Context, packageName: String) = openPlayStore(ctx, packageName)

    /**
     * When no store app handles the market URI, a fixed English toast is shown instead.
     */
    fun openPlayStore(ctx: Context, packageName: String) {
        try {
            ctx.startActivity(getMarketIntent(packageName))
        } catch (activityNotFound: ActivityNotFoundException) {
            Toast.makeText(ctx, "Application not found.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the host name with an "@" prefix when the room has a host, and hides both host views
     * otherwise. Colours are resolved through the application context rather than the view's
     * context.
     */
    fun bindLiveRoomHost(
        binding: LiveRoomShareBinding,
        share: Share,
    ) {
        if (share.liveRoom?.roomHost != null) {
            binding.hostNameText.text = "@${share.liveRoom?.roomHost?.user?.userName}"
            // Comparing with true treats a null isVerified as not verified.
            if (share.liveRoom?.roomHost?.user?.isVerified == true) {
                binding.hostNameText.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.getAppContext(),
                        R.color.light_blue
                    )
                )
                // Puts the host icon on the left and the verified tag on the right; the unverified
                // branch keeps only the left icon.
                binding.hostNameText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_host_layer, 0,
                    R.drawable.ic_verified_tag, 0
                )
            } else {
                binding.hostNameText.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.getAppContext(),
                        R.color.white
                    )
                )
                binding.hostNameText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_host_layer, 0, 0, 0
                )
            }
            binding.hostNameText.visibility = View.VISIBLE
            binding.hostImage.visibility = View.VISIBLE
        } else {
            binding.hostImage.visibility = View.GONE
            binding.hostNameText.visibility = View.GONE
        }
    }

    /**
     * Returns at once for a null Share. The image chain runs asynchronously, but the analytics
     * calls below run right away, so they are logged whether or not the image ever loads.
     */
    fun shareChannel(ctx: Context, share: Share?) {
        share ?: return
        share.socialMediaType = share.socialMediaType?.replace("_", " ")
        // ifEmpty turns an empty imageUrl into null so the channel image is used. For example,
        // imageUrl="" and channel.image="a" load "a". When both are missing, an empty URL is
        // passed and the placeholder resource applies.
        ImageUtils.loadBitmapWithPlaceholder(
            ctx,
            share.imageUrl?.ifEmpty { null } ?: share.channel?.image ?: "", R.drawable.ic_thumb_default
        ).observe(
            ctx as AppCompatActivity
        ) { thumbnailBitmap ->
            ImageUtils.blurBitmap(thumbnailBitmap, ctx).observe(ctx as LifecycleOwner) { blurredBitmap ->
                val binding = ShareDialogBinding.inflate(ctx.layoutInflater)
                binding.backgroundImage.setImageBitmap(blurredBitmap)
                binding.titleText.text = share.channel?.title
                binding.subtitleText.text = share.channel?.description
                val displayMetrics = AppUtils.getDisplayMetrics2(ctx)
                binding.contentContainer.layoutParams = FrameLayout.LayoutParams(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                )
                // The rounded cover comes from the original thumbnail, not the blurred one.
                ImageUtils.roundCornersBitmap(
                    ctx, thumbnailBitmap, ctx.resources.getDimensionPixelSize(
                        R.dimen.dp8
                    )
                ).observe(ctx as LifecycleOwner) { roundedBitmap ->
                    if (AppUtils.isAudioType(share.channel?.type)) {
                        binding.coverImage.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp250)
                        binding.coverImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        binding.coverImage.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp250)
                        binding.coverImage.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp250)
                    }
                    binding.coverImage.setImageBitmap(roundedBitmap)
                    shareLayoutAsImage(share, ctx, binding.shareLayout)
                }
            }
        }

        // Only the exact type "radio" takes the radio events. Every other type is logged as a
        // catalog share, with share.content's type and a trailing 3 where the content paths pass
        // 1.
        if (share.channel?.type == "radio") {
            AnalyticsUtil.logCatalogEvent(
                "radio_shared",
                share.channel?.id,
                share.channel?.title ?: "",
                share.socialMediaType ?: ""
            )

            PlayerAnalytics.trackRadioShare(
                "radio shared", share.socialMediaType ?: "",
                share
            )
            EventTracker.trackRadioEvent(
                ctx, "radio shared", share.socialMediaType ?: "",
                share
            )
        } else {
            AnalyticsUtil.logCatalogEvent(
                "catalog_shared",
                share.channel?.id,
                share.channel?.title ?: "",
                share.socialMediaType ?: ""
            )
            PlayerAnalytics.trackShareCatalog(
                "content shared", share.content?.type ?: "",
                share.socialMediaType ?: "", share, 3
            )
            EventTracker.trackShareDetails(
                ctx, "content shared", share.content?.type ?: "",
                share.socialMediaType ?: "", share, 3
            )
        }

    }

    /**
     * Same chain as shareChannel, but it reads share.content and rounds the cover with a dp10
     * radius instead of dp8.
     */
    fun shareContent(ctx: Context, share: Share?) {
        share ?: return
        share.socialMediaType = share.socialMediaType?.replace("_", " ")
        ImageUtils.loadBitmapWithPlaceholder(
            ctx,
            share.imageUrl?.ifEmpty { null } ?: share.content?.image ?: "", R.drawable.ic_thumb_default
        ).observe(
            ctx as AppCompatActivity
        ) { thumbnailBitmap ->
            ImageUtils.blurBitmap(thumbnailBitmap, ctx).observe(ctx as LifecycleOwner) { blurredBitmap ->
                val binding = ShareDialogBinding.inflate(ctx.layoutInflater)
                binding.backgroundImage.setImageBitmap(blurredBitmap)
                binding.titleText.text = share.content?.title
                // The subtitle depends on the channel type: "audiobook" shows the catalog's user
                // names, and anything else shows the catalog title.
                binding.subtitleText.text =
                    if (share.channel?.type == "audiobook") AppUtils.getChannelUsersNames(share.content?.catalog)
                    else share.content?.catalog?.title
                val displayMetrics = AppUtils.getDisplayMetrics2(ctx)
                binding.contentContainer.layoutParams = FrameLayout.LayoutParams(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                )
                ImageUtils.roundCornersBitmap(
                    ctx, thumbnailBitmap, ctx.resources.getDimensionPixelSize(
                        R.dimen.dp10
                    )
                ).observe(ctx as LifecycleOwner) { roundedBitmap ->
                    if (AppUtils.isAudioType(share.content?.catalog?.type)) {
                        binding.coverImage.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp250)
                        binding.coverImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        binding.coverImage.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp250)
                        binding.coverImage.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp250)
                    }
                    binding.coverImage.setImageBitmap(roundedBitmap)
                    shareLayoutAsImage(share, ctx, binding.shareLayout)
                }
            }
        }

        // There are three analytics outcomes. With player notification data present, isRadio picks
        // either the radio events or content_shared; without it, content_shared is built from
        // share.content.
        if (share.exoNotificationData != null) {
            if (share.isRadio) {
                AnalyticsUtil.logRadioEvent(
                    share.exoNotificationData?.catalogId,
                    "radio_shared",
                    share.exoNotificationData?.catalogTitle ?: "",
                    share.exoNotificationData?.id ?: "",
                    share.exoNotificationData?.title ?: "",
                    share.socialMediaType ?: ""
                )
                PlayerAnalytics.trackRadioShare(
                    "radio shared", share.socialMediaType ?: "",
                    share
                )
                EventTracker.trackRadioEvent(
                    ctx, "radio shared", share.socialMediaType ?: "",
                    share
                )
            } else {
                AnalyticsUtil.logContentEvent(
                    share.exoNotificationData?.entitySubType,
                    "content_shared",
                    share.exoNotificationData?.catalogId ?: "",
                    share.exoNotificationData?.catalogTitle ?: "",
                    share.socialMediaType ?: "",
                    share.exoNotificationData?.title ?: ""
                )
                PlayerAnalytics.trackShareCatalog(
                    "content shared", share.content?.type ?: "",
                    share.socialMediaType ?: "", share, 1
                )
                EventTracker.trackShareDetails(
                    ctx, "content shared", share.content?.type ?: "",
                    share.socialMediaType ?: "", share, 1
                )
            }

        } else {
            AnalyticsUtil.logContentEvent(
                share.content?.entitySubType,
                "content_shared",
                share.content?.catalog?.id ?: "",
                share.content?.catalog?.title ?: "",
                share.socialMediaType ?: "",
                share.content?.title ?: ""
            )
            PlayerAnalytics.trackShareCatalog(
                "content shared", share.content?.type ?: "",
                share.socialMediaType ?: "", share, 1
            )
            EventTracker.trackShareDetails(
                ctx, "content shared", share.content?.type ?: "",
                share.socialMediaType ?: "", share, 1
            )
        }

    }

    /**
     * With no imageUrl and no notification image, a bundled square drawable is shared. Otherwise
     * the URL is loaded with a placeholder. Either bitmap goes through showBitmap, which also logs
     * content_shared, in addition to the radio or catalog events logged here.
     */
    fun shareThumbnail(ctx: Context, share: Share?) {
        share ?: return

        // isNullOrEmpty treats a null and an empty URL alike, so both fields must be blank to take
        // the resource branch.
        if (share.imageUrl.isNullOrEmpty() && share.exoNotificationData?.image.isNullOrEmpty()) {
            ImageUtils.loadBitmapFromResource(
                ctx,
                R.drawable.ic_thumb_square
            ).observe(ctx as AppCompatActivity) { bitmap ->
                showBitmap(bitmap, ctx, share)
            }
        } else {
            ImageUtils.loadBitmapWithPlaceholder(
                ctx,
                share.imageUrl?.ifEmpty { null } ?: share.exoNotificationData?.image ?: "",
                R.drawable.ic_thumb_default
            )
                .observe(ctx as AppCompatActivity) { bitmap ->
                    showBitmap(bitmap, ctx, share)
                }
        }
        if (share.isRadio) {
            PlayerAnalytics.trackRadioShare(
                "radio shared", share.socialMediaType ?: "",
                share
            )
            EventTracker.trackRadioEvent(
                ctx, "radio shared", share.socialMediaType ?: "",
                share
            )
        } else {
            PlayerAnalytics.trackShareCatalog(
                "content shared", share.content?.type ?: "",
                share.socialMediaType ?: "", share, 1
            )
            EventTracker.trackShareDetails(
                ctx, "content shared", share.content?.type ?: "",
                share.socialMediaType ?: "", share, 1
            )
        }

    }

    /**
     * Targets one app through setPackage, so no chooser appears. A screenshot URI switches the
     * type to image/png and keeps the URL as text. "total shares" is counted only if startActivity
     * returns without throwing.
     */
    fun shareToPlatform(
        context: Context,
        packageName: String,
        url: String,
        uri: Uri?,
    ) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setPackage(packageName)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, url)

            uri?.let {
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "image/png"
            }
            context.startActivity(intent)
            PlayerAnalytics.trackIntEvent("total shares", 1)
        } catch (e: java.lang.Exception) {
            // Any exception, typically the target app not being installed, maps the package to a
            // display name for the error toast. An unknown package yields an empty name inside the
            // message.
            val platform = when (packageName) {
                "org.telegram.messenger" -> AppUtils.capitalizeFirst("telegram")
                "jp.naver.line.android" -> AppUtils.capitalizeFirst("line")
                "com.instagram.android" -> AppUtils.capitalizeFirst("instagram")
                "com.twitter.android" -> AppUtils.capitalizeFirst("twitter")
                "com.facebook.katana" -> AppUtils.capitalizeFirst("facebook")
                "com.facebook.lite" -> AppUtils.capitalizeFirst("facebook lite")
                else -> ""
            }
            AppUtils.showToast(
                context,
                context.getString(R.string.social_platform_error, platform)
            )
        }
    }

    /**
     * Opens the Facebook SDK share dialog on the unwrapped activity. Results reach the callback
     * only when a CallbackManager is given; without one, no outcome is reported and the share is
     * not counted.
     */
    fun shareToFacebook(
        context: Context,
        url: String,
        uri: Uri?,
        callbackManager: CallbackManager?,
        callback: BooleanCallback<String>?,
    ) {
        val shareDialog =
            ShareDialog(AppUtils.unwrapActivity(context) as AppCompatActivity)
        callbackManager?.let {
            shareDialog.registerCallback(
                it,
                object : FacebookCallback<Sharer.Result> {
                    // Cancellation is reported with the same "error" string as a failure, so
                    // callers cannot tell the two apart.
                    override fun onCancel() {
                        callback?.onResult("error")
                    }

                    override fun onError(error: FacebookException) {
                        callback?.onResult("error")
                    }

                    // Only a successful share counts toward "total shares".
                    override fun onSuccess(result: Sharer.Result) {
                        callback?.onResult("success")
                        PlayerAnalytics.trackIntEvent("total shares", 1)
                    }
                })
        }

        // A URI produces photo content and the url is ignored. Without a URI, link content is
        // shown only when the dialog reports it can show it; otherwise nothing happens and the
        // callback is never called.
        if (uri != null) {
            val photo = SharePhoto.Builder().setImageUrl(uri).build()
            shareDialog.show(
                SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build()
            )
        } else {
            if (ShareDialog.canShow(
                    ShareLinkContent::class.java
                )
            ) {
                shareDialog.show(
                    ShareLinkContent.Builder()
                        .setContentUrl(url.toUri())
                        .build()
                )
            }
        }
    }

    /**
     * Picks the image in this order: a non-empty imageUrl, then the host user's originalImage,
     * then the first participant of type "host" (case-insensitive), and finally an empty string.
     * Unlike the other paths, no placeholder resource is passed.
     */
    fun shareLiveRoom(ctx: Context, share: Share?) {
        share ?: return
        share.socialMediaType = share.socialMediaType?.replace("_", " ")
        ImageUtils.loadBitmapWithPlaceholder(ctx, share.imageUrl?.ifEmpty { null }
            ?: if (!share.liveRoom?.roomHost?.user?.originalImage.isNullOrEmpty()) {
                share.liveRoom?.roomHost?.user?.originalImage ?: ""
            } else
            // otherwise take the image of the participant marked as host
                share.liveRoom?.roomParticipants?.firstOrNull {
                    it.type.equals("host", true)
                }?.user?.originalImage ?: ""
        ).observe(
            ctx as AppCompatActivity
        ) { thumbnailBitmap ->
            ImageUtils.blurBitmap(
                ImageUtils.scaleBitmap(thumbnailBitmap, 400, 400),
                ctx
            ).observe(ctx as LifecycleOwner) { blurredBitmap ->
                val binding = LiveRoomShareBinding.inflate(ctx.layoutInflater)
                // The blurred background comes from a 400x400 scaled copy, while the host circle
                // below uses the unscaled thumbnail.
                binding.backgroundImage.setImageBitmap(blurredBitmap)
                binding.titleText.text = share.liveRoom?.title
                // This text is replaced by bindLiveRoomHost when a host exists, and the view is
                // hidden when no host exists.
                binding.hostNameText.text = share.liveRoom?.description
                // "live" shows only the live icon with empty text. "upcoming" shows the schedule.
                // Any other status, including null, shows the "done" string and leaves the
                // description at its layout default.
                when (share.liveRoom?.status) {

                    "live" -> {
                        binding.statusText.text = ""
                        binding.statusText.visibility = View.VISIBLE
                        binding.descriptionText.text = ctx.getString(R.string.live_share_description)
                        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_live_icon, 0, 0, 0)
                    }

                    "upcoming" -> {
                        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        binding.statusText.visibility = View.VISIBLE
                        binding.descriptionText.text = ctx.getString(R.string.upcoming_share_description)
                        // scheduledTime is parsed as an ISO UTC timestamp with milliseconds, shown
                        // as "<short day-month-year>, HH:mm" and uppercased. A null time leaves
                        // the status text as the layout had it.
                        share.liveRoom?.scheduledTime?.let {
                            val time = DateFormatter.reformatDate(
                                it,
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                "HH:mm"
                            )
                            val data = DateFormatter.formatDayMonthYearShort(it) + ", " + time
                            binding.statusText.text = data.uppercase()
                        }
                    }

                    else -> {
                        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        binding.statusText.text = ctx.getString(R.string.done)
                        binding.statusText.visibility = View.VISIBLE
                    }
                }

                // This must run after the description is written to hostNameText, so the host name
                // wins when a host exists.
                bindLiveRoomHost(binding, share)
                val displayMetrics = AppUtils.getDisplayMetrics2(ctx)
                binding.contentContainer.layoutParams = FrameLayout.LayoutParams(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                )
                // The capture starts only once the circle-cropped host image is set, so the
                // rendered image includes it.
                ImageUtils.circleCropBitmap(ctx, thumbnailBitmap).observe(ctx as LifecycleOwner) {
                    binding.hostImage.setImageBitmap(it)
                    shareLayoutAsImage(share, ctx, binding.shareLayout)
                }
            }
        }
        // Missing room fields are sent as empty strings. The event is logged immediately, before
        // the image is rendered.
        val bundle = Bundle()
        bundle.putString("roomName", share.liveRoom?.title ?: "")
        bundle.putString("roomId", share.liveRoom?.id ?: "")
        bundle.putString("hostUserId", share.liveRoom?.roomHost?.user?.id ?: "")
        bundle.putString("schedule", share.liveRoom?.scheduledTime ?: "")
        bundle.putString("channelSelected", share.socialMediaType ?: "")
        bundle.putString("hostName", share.liveRoom?.roomHost?.user?.userName ?: "")

        AnalyticsTracker.logEventWithSession("live_room_shared", bundle)
        PlayerAnalytics.trackLiveRoom(
            "live room shared", share.socialMediaType ?: "",
            share
        )
        EventTracker.trackLiveRoomAction(
            ctx, "live room shared", share.socialMediaType ?: "",
            share
        )
    }

    /**
     * Unlike the other paths, this one leaves socialMediaType unchanged, so the story choice in
     * shareViewAsImage sees the caller's original value.
     */
    fun sharePlaylist(ctx: Context, share: Share?) {
        share ?: return
        ImageUtils.loadBitmapWithPlaceholder(
            ctx,
            share.imageUrl?.ifEmpty { null } ?: share.playlist?.image ?: "", R.drawable.ic_thumb_default
        )
            .observe(ctx as AppCompatActivity) { thumbnailBitmap ->
                ImageUtils.blurBitmap(thumbnailBitmap, ctx).observe(ctx as LifecycleOwner) { blurredBitmap ->
                    val binding = PlaylistShareBinding.inflate(ctx.layoutInflater)
                    binding.backgroundImage.setImageBitmap(blurredBitmap)
                    binding.titleText.text = share.playlist?.title
                    // The duration line combines the item count with the formatted total duration,
                    // and both default to 0 when meta is missing.
                    binding.durationText.text = ctx.getString(
                        R.string.content_duration,
                        share.playlist?.meta?.contentCount ?: 0,
                        DateFormatter.formatDuration(
                            share.playlist?.meta?.totalDuration
                                ?: 0L
                        )
                    )
                    binding.followersText.text =
                        ctx.getString(R.string.no_of_followers, share.playlist?.meta?.aggregations?.followers ?: 0)
                    // A null display name is still passed to the format string.
                    val ownerLine = ctx.getString(R.string.playlist_by, share.playlist?.user?.displayName)
                    val spannableString = SpannableString(ownerLine)
                    val nameColorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(
                            ctx,
                            R.color.dull_yellow
                        )
                    )
                    // The colour span covers only the trailing display name: with a formatted
                    // string of 20 chars and a 6-char name it spans 14..20. This assumes the name
                    // ends the string; a null name makes the span empty.
                    spannableString.setSpan(
                        nameColorSpan, ownerLine.length - (share.playlist?.user?.displayName?.length ?: 0),
                        ownerLine.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    binding.ownerText.text = spannableString
                    val displayMetrics = AppUtils.getDisplayMetrics2(ctx)
                    binding.contentContainer.layoutParams = FrameLayout.LayoutParams(
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels
                    )
                    ImageUtils.roundCornersBitmap(
                        ctx, thumbnailBitmap, ctx.resources.getDimensionPixelSize(
                            R.dimen.dp8
                        )
                    ).observe(ctx as LifecycleOwner) { roundedBitmap ->
                        binding.coverImage.setImageBitmap(roundedBitmap)
                        shareViewAsImage(share, ctx, binding.shareLayout)
                    }
                }
            }

        // Logged as soon as loading starts, whether or not the image is produced.
        AnalyticsUtil.logPlaylistEvent("playlist", "playlist_shared",
            share.playlist?.title ?: "", share.playlist?.id ?: "",
            share.playlist?.user?.displayName ?: "", share.socialMediaType ?: "")
    }

    /**
     * When the Share already has a screenshot URI, the view is ignored and the screenshot is
     * shared. Otherwise the view is rendered off-screen. A measured width or height of 0 would
     * make createBitmap throw.
     */
    fun shareViewAsImage(share: Share?, context: Context, view: View) {
        if (share?.screenShotUri != null) {
            shareImageUri(share, context)
        } else {
            // Render the view off-screen into a bitmap
            view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )

            var bitmap: Bitmap? = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap!!)

            // Layout must come before draw. Without it the children have no positions and the
            // bitmap stays blank.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            // The file is written asynchronously, so the bitmap has to stay valid until this
            // observer runs.
            ImageUtils.getFileFromBitmap(context, bitmap!!).observe(context as AppCompatActivity) {
                val uri = it?.let { file ->
                    FileProvider.getUriForFile(
                        context,
                        "noice.app.provider",
                        file
                    )
                }
                // A null file means no intent is started and the share is not counted.
                if (uri != null) {
                    PlayerAnalytics.trackIntEvent("total shares", 1)
                    // Spaces are turned back into underscores before the comparison. For example,
                    // shareContent rewrites "instagram_stories" to "instagram stories", which
                    // becomes "instagram_stories" again here and picks the Instagram story action.
                    // Any other value, including null, picks the Facebook story action.
                    val intent: Intent = if (share?.socialMediaType?.replace(" ", "_") ==
                        "instagram_stories"
                    )
                        Intent("com.instagram.share.ADD_TO_STORY")
                    else Intent("com.facebook.stories.ADD_TO_STORY")
                    intent.putExtra("source_application", (context as AppCompatActivity).packageName)
                    intent.setDataAndType(uri, "image/png")
                    // The read grant lets the receiving app open the content URI. Assigning flags
                    // replaces any flags that were set before.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // The bitmap is recycled only after its file exists, and before the intent is
                    // launched.
                    if (!bitmap!!.isRecycled) {
                        bitmap!!.recycle()
                        bitmap = null
                    }
                    // A failed launch is only printed, and the share has already been counted.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Delegates directly to shareViewAsImage with the layout as the view.
     */
    fun shareLayoutAsImage(share: Share?, context: Context, layout: ViewGroup) {
        shareViewAsImage(share, context, layout)
    }

    /**
     * Loads the stored screenshot, writes it to a new file, and sends it with the same
     * story-action choice as shareViewAsImage. A null file ends the flow silently.
     */
    fun shareImageUri(share: Share?, context: Context) {
        ImageUtils.loadBitmapFromUri(context, share?.screenShotUri).observe(
            context as AppCompatActivity
        ) { bitmap ->
            ImageUtils.getFileFromBitmap(context, bitmap).observe(context as AppCompatActivity) { file ->
                if (file != null) {
                    val uri = FileProvider.getUriForFile(
                        context,
                        "noice.app.provider",
                        file
                    )
                    PlayerAnalytics.trackIntEvent("total shares", 1)
                    val intent: Intent = if (share?.socialMediaType?.replace(" ", "_") ==
                        "instagram_stories"
                    )
                        Intent("com.instagram.share.ADD_TO_STORY")
                    else Intent("com.facebook.stories.ADD_TO_STORY")
                    intent.putExtra("source_application", context.packageName)
                    intent.setDataAndType(uri, "image/png")
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Text is picked in this order: a non-empty url, then a non-empty share.text, then deepLink,
     * then "". For example, url="", text=null and deepLink="d" send "d". The share is counted
     * before launch, so it is counted even when the app is missing and the store page opens
     * instead.
     */
    @Synchronized
    fun shareToWhatsApp(ctx: Context, share: Share?, url: String? = null, uri: Uri? = null) {
        val whatsappIntent = Intent(Intent.ACTION_SEND)
        whatsappIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        whatsappIntent.type = "text/plain"
        whatsappIntent.setPackage("com.whatsapp")
        // share.imageUrl is sent as EXTRA_SUBJECT, not as an attachment.
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, share?.imageUrl)
        if (uri != null) {
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri)
            whatsappIntent.type = "image/png"
        }
        var text = url
        if (url.isNullOrEmpty()) {
            text = if (share?.text.isNullOrEmpty()) {
                share?.deepLink ?: ""
            } else {
                share?.text ?: ""
            }
        }
        whatsappIntent.putExtra(
            Intent.EXTRA_TEXT,
            text
        )
        PlayerAnalytics.trackIntEvent("total shares", 1)
        // Only ActivityNotFoundException is caught, and it sends the user to the app's store page.
        try {
            (ctx as AppCompatActivity).startActivity(whatsappIntent)
        } catch (ex: ActivityNotFoundException) {
            openPlayStore(ctx, "com.whatsapp")
        }
    }

    /**
     * Used by copyDeeplink, which posts it to the main looper.
     */
    private fun showLinkCopiedToast(ctx: Context) {
        Toast.makeText(ctx, ctx.getString(R.string.link_copied), Toast.LENGTH_SHORT).show()
    }
}
