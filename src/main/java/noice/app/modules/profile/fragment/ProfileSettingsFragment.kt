/*
 * Runs the profile settings screen: it shows the profile link, wallet balances, download quality,
 * data saver state and a storage breakdown, and sends taps to child screens, the in-app browser, a
 * share chooser, logout and account deletion. The lifecycle sets things up in order: onAttach
 * stores the context, onCreate reads the User from the arguments, onCreateView inflates the
 * binding and logs a screen view, and onViewCreated fills the views, wires the listeners and then
 * sets the account section's visibility. Storage figures come from the view model on API 26 and
 * later, or from StorageInfoLoader on older versions, and are loaded again after the cache or the
 * downloads are deleted. The download quality is stored through PrefUtils, and the screen shows it
 * by highlighting one of three rows.
 */
package noice.app.modules.profile.fragment

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import noice.app.R
import noice.app.BaseApplication
import noice.app.enums.DownloadQuality
import noice.app.model.user.User
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.onboarding.activity.DeleteAccountActivity
import noice.app.modules.profile.model.StorageInfo
import noice.app.utils.ApplicationSelectorReceiver
import noice.app.utils.PrefUtils
import unnamed.UserSettingsBinding
import unnamed.UserSettingsViewModel as StorageViewModel
import unnamed.AnalyticsTracker as AnalyticsLogger
import unnamed.AppUtils
import unnamed.BooleanCallback
import unnamed.BusEvent
import unnamed.CacheUtils
import unnamed.ColorResolver
import unnamed.ConfirmDialog
import unnamed.DebouncedClickAction
import org.greenrobot.eventbus.EventBus
import unnamed.LoginDataProvider
import unnamed.NetworkUtils
import unnamed.NotificationSettingsFragment as NotificationSettings
import unnamed.PlayerAnalytics
import unnamed.StorageInfoLoader
import unnamed.UserSupportFragment
import unnamed.WalletManager

class ProfileSettingsFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments; the views then fall back to a hidden link and
     * a null display name.
     */
    private var user: User? = null
    private lateinit var binding: UserSettingsBinding
    private var userProfileLink: String = ""

    private val viewModel: StorageViewModel by viewModels()

    /**
     * Stored in onAttach and used by the listeners and observers. Any use before the fragment is
     * attached throws, because the field is lateinit.
     */
    private lateinit var ctx: Context

    /**
     * Adds the screen on top of the parent fragment's home container and puts it on the back stack
     * under the given tag. If there is no parent fragment, the safe-call chain does nothing.
     * commitAllowingStateLoss lets the commit run after the state is saved, but the transaction
     * may then be lost on restore.
     */
    private fun openChildFragment(childFragment: Fragment, tag: String) {
        parentFragment?.childFragmentManager
            ?.beginTransaction()
            ?.add(R.id.homeContainer, childFragment)
            ?.addToBackStack(tag)
            ?.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        // API 33 and later use the typed getParcelable overload. Older versions use the untyped
        // call and a safe cast, so a value of another type becomes null.
        user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("USER", User::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable("USER") as? User
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserSettingsBinding.inflate(inflater, container, false)
        // Logs a screen view that names this page and the profile page as the screen before it.
        val bundle = Bundle()
        bundle.putString("screen_name", "Settings_Page")
        bundle.putString("previousScreen", "Profile_Page")
        AnalyticsLogger.logEventWithSession("screen_view", bundle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are populated before listeners are set, so setting isChecked on the data saver
        // switch does not fire its listener.
        populateViews()
        setupListeners()
        updateSectionsVisibility()

        AnalyticsLogger.logSession("settings_opened")
    }

    private fun populateViews() {
        // The link row is shown only when the username is non-null and non-empty. Otherwise
        // userProfileLink stays empty and the row is hidden.
        if (!user?.userName.isNullOrEmpty()) {
            userProfileLink = getString(R.string.user_profile_link, user?.userName)
            binding.link.text = userProfileLink
            binding.link.visibility = View.VISIBLE
        } else {
            binding.link.visibility = View.GONE
        }

        binding.version.text = "3.29"
        binding.dataSaverSwitch.isChecked = PrefUtils.isDataSaverEnabled()
        // When user is null, the display name passed into the format string is null.
        binding.enteredAs.text = getString(R.string.you_entered_as, user?.displayName)

        // Passes the stored quality through updateDownloadQuality so the matching row is
        // highlighted. This also writes the same value back to preferences.
        val bitRate = PrefUtils.downloadQuality()
        updateDownloadQuality(bitRate)
    }

    private fun setupListeners() {
        // Storage rows stay hidden until loadStorage, called at the end of this method, reports
        // figures.
        hideStorageSections()

        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        // A null wallet leaves the coin and diamond views as they were.
        WalletManager.observeWallet(viewLifecycleOwner) { wallet ->
            if (wallet != null) {
                // A missing balance counts as 0, so it shows in white.
                val balance = wallet.totalCoinBalance ?: 0
                // A negative balance is highlighted in red
                if (balance < 0) {
                    binding.coins.setTextColor(ColorResolver.resolve(ctx, R.color.pinkish_red))
                } else {
                    binding.coins.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                }
                binding.coins.text = WalletManager.coinText()
                binding.diamonds.text = WalletManager.diamondText()
            }
        }

        binding.coinLayout.setOnClickListener {
            // Opening coin history is posted on the default EventBus rather than done here, so
            // whichever subscriber handles OpenIndexEvent carries it out.
            EventBus.getDefault().post(OpenIndexEvent("OPEN_COIN_HISTORY", false))
        }

        binding.diamondLayout.setOnClickListener {
            // Without a connection the browser is not opened and a snackbar explains that the
            // action needs internet.
            if (NetworkUtils.isConnected(ctx)) {
                InAppBrowserActivity.start(
                    ctx,
                    "https://studio.example/",
                    "",
                    "diamond"
                )
            } else {
                AppUtils.showSnackbar(binding, getString(R.string.this_action_requires_internet))
            }
        }

        // The debounced wrapper handles repeated taps on the copy button; the clip is labelled
        // "user_profile_link".
        binding.copy.setOnClickListener(
            DebouncedClickAction(
                listener = {
                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("user_profile_link", "https://$userProfileLink"))

                    AppUtils.showSnackbar(binding, getString(R.string.link_copied))
                },
                tag = "profile settings"
            )
        )

        binding.share.setOnClickListener {
            if (NetworkUtils.isConnected(ctx)) {
                AnalyticsLogger.logSession("share_invitation")
                val text = ctx.getString(R.string.share_user_settings, "https://$userProfileLink")
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, text)
                val receiver = Intent(ctx, ApplicationSelectorReceiver::class.java)

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shares.
                // Android 12 and later require an explicit mutability flag. It must be mutable so
                // the chooser can add the chosen component.
                val pendingIntent = PendingIntent.getBroadcast(
                    ctx, 0, receiver,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                )

                // Passing the IntentSender makes the system notify ApplicationSelectorReceiver
                // when the user picks a target in the chooser.
                val chooserIntent = Intent.createChooser(
                    intent, getString(R.string.share_via),
                    pendingIntent.intentSender
                )

                startActivity(chooserIntent)
            } else {
                AppUtils.showSnackbar(binding, ctx.getString(R.string.this_action_requires_internet))
            }
        }

        binding.addKarya.setOnClickListener {
            // The same tap is reported to two analytics sinks with different key spellings:
            // underscore keys here, space-separated keys in PlayerAnalytics.
            AnalyticsLogger.logEventWithSession("tambah_karya_clicked", Bundle().apply {
                putString("userId", user?.id)
                putString("username", user?.userName)
            })

            PlayerAnalytics.trackBundle("tambah karya clicked", Bundle().apply {
                putString("user id", user?.id)
                putString("username", user?.userName)
            })

            val title = ctx.getString(R.string.creator_studio)
            InAppBrowserActivity.start(ctx, "https://studio.example/", title)
        }

        // Assumes the attached context is an AppCompatActivity; any other context makes the cast
        // throw.
        binding.toolbar.setBackClick {
            (ctx as AppCompatActivity).onBackPressed()
        }

        binding.notificationLayout.setOnClickListener {
            AnalyticsLogger.logSession("open_notification_settings")
            openChildFragment(NotificationSettings(), NotificationSettings::class.java.simpleName)
        }

        binding.linearTermsAndConditions.setOnClickListener {
            openChildFragment(
                PolicyTermsFragment.newInstance("TYPE_TERMS_AND_CONDITION", "Settings_Page"),
                PolicyTermsFragment::class.java.simpleName
            )
        }

        binding.linearPrivacyPolicy.setOnClickListener {
            openChildFragment(
                PolicyTermsFragment.newInstance("TYPE_POLICY", "Settings_Page"),
                PolicyTermsFragment::class.java.simpleName
            )
        }

        binding.supportLayout.setOnClickListener {
            openChildFragment(UserSupportFragment(), UserSupportFragment::class.java.simpleName)
        }

        // This listener is set after populateViews has set isChecked, so it fires only on user
        // changes. Each change stores the new value and pauses the media player, if AppUtils finds
        // one.
        binding.dataSaverSwitch.setOnCheckedChangeListener { _, isChecked ->
            AnalyticsLogger.logSession(if (isChecked) "data_saver_activated" else "data_saver_deactivated")

            PrefUtils.setDataSaver(isChecked)
            AppUtils.findPlayerContext(ctx)?.pauseMediaPlayer()
        }

        binding.logoutOfAccount.setOnClickListener {
            if (NetworkUtils.isConnected(ctx)) {
                // Broadcast the logout event, then clear the session shortly after
                EventBus.getDefault().post(BusEvent(null, 196))

                // The delayed task runs on the main looper whatever the fragment's state. By then
                // the fragment may already be gone, but the task uses the stored context.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        BaseApplication.clearRepository()
                        PrefUtils.clearSession(ctx)
                    },
                    600
                )
            } else {
                AppUtils.showSnackbar(binding, ctx.getString(R.string.this_action_requires_internet))
            }
        }

        binding.deleteAccount.setOnClickListener {
            if (NetworkUtils.isConnected(ctx)) {
                // The activity is started from this fragment; the value found from the application
                // context is only used as the Intent's package context.
                val activity = AppUtils.unwrapActivity(ctx.applicationContext)

                startActivity(Intent(activity, DeleteAccountActivity::class.java))
            } else {
                AppUtils.showSnackbar(binding, ctx.getString(R.string.this_action_requires_internet))
            }
        }

        // Each quality row both saves its value and moves the highlight, through
        // updateDownloadQuality.
        binding.highQualityLayout.setOnClickListener {
            updateDownloadQuality(DownloadQuality.HIGH.value)
        }

        binding.mediumQualityLayout.setOnClickListener {
            updateDownloadQuality(DownloadQuality.MEDIUM.value)
        }

        binding.lowQualityLayout.setOnClickListener {
            updateDownloadQuality(DownloadQuality.LOW.value)
        }

        binding.deleteCacheLayout.setOnClickListener {
            confirmDeleteCache()
        }

        binding.deleteDownloadLayout.setOnClickListener {
            confirmDeleteDownloads()
        }

        loadStorage()
    }

    /**
     * Saves the quality before restyling. The matching row gets dull_yellow text and a tick
     * drawable on its right, and the other two are reset to white with no drawable. A value that
     * matches none of the three cases is still saved, but no row changes.
     */
    private fun updateDownloadQuality(quality: String) {
        PrefUtils.setDownloadQuality(quality)
        when (quality) {
            DownloadQuality.LOW.value -> {
                binding.lowBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.dull_yellow))
                binding.lowBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_yellow_16dp, 0)
                binding.mediumBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                binding.mediumBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.highBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                binding.highBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            DownloadQuality.MEDIUM.value -> {
                binding.lowBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                binding.lowBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.mediumBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.dull_yellow))
                binding.mediumBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_yellow_16dp, 0)
                binding.highBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                binding.highBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            DownloadQuality.HIGH.value -> {
                binding.lowBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                binding.lowBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.mediumBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.white))
                binding.mediumBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.highBitRate.setTextColor(ColorResolver.resolve(ctx, R.color.dull_yellow))
                binding.highBitRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_yellow_16dp, 0)
            }
        }
    }

    /**
     * Turns each storage category into a percentage of totalSize and gives it a bar segment: 1
     * other, 2 app, 3 downloads, 4 cache. Example: appSize 2 GB of a 64 GB total gives 2/64 =
     * 0.03125, so segment 2 is set to 3.125. After the labels and segments are set, the rows are
     * shown and the error view is hidden.
     */
    private fun showStormInfoApi26(info: StorageInfo) {
        val appPercent = info.appSize.toDouble() / info.totalSize
        val appProgress = (appPercent * 100).toFloat()
        val appSizeText = AppUtils.formatBytesSi(info.appSize)

        binding.noiceAppSizeValue.text = appSizeText

        setSegmentProgress(2, appProgress)

        val downloadText = AppUtils.formatBytesSi(info.downloadSize)
        binding.downloadSizeValue.text = downloadText
        binding.downloadBtnSize.text = downloadText

        val downloadPercent = info.downloadSize.toDouble() / info.totalSize
        val downloadProgress = (downloadPercent * 100).toFloat()

        // Sets the third segment to the raw download percentage; setSegmentProgress(3, ...) on the
        // next line then overwrites it with the value raised to at least 1.
        binding.segmentProgressBar.setThirdProgress(downloadProgress)
        setSegmentProgress(3, downloadProgress)

        // Cache is the sum of two fields and is shown both as a label and on the delete-cache
        // button.
        val totalCache = info.cacheSize + info.appCacheSize
        val cacheText = AppUtils.formatBytesSi(totalCache)
        binding.noiceCacheSizeValue.text = cacheText
        binding.cacheBtnSize.text = cacheText

        val cachePercent = totalCache.toDouble() / info.totalSize
        val cacheProgress = (cachePercent * 100).toFloat()
        setSegmentProgress(4, cacheProgress)

        val emptyText = AppUtils.formatBytesSi(info.emptySize)
        binding.emptySpaceValue.text = emptyText

        // Whatever is neither this app, its downloads, its cache nor free space
        val associatedSize = info.totalSize - info.appSize - info.downloadSize - totalCache - info.emptySize
        val otherAppSizeText = AppUtils.formatBytesSi(associatedSize)
        binding.otherAppsSizeValue.text = otherAppSizeText

        // The leftover size is turned into a percentage the same way and goes into the first
        // segment.
        val firstPercent = associatedSize.toDouble() / info.totalSize
        val firstProgress = (firstPercent * 100).toFloat()
        setSegmentProgress(1, firstProgress)

        showStorageViews()

        binding.errorView.hide()
    }

    /**
     * Percentages below 1 are raised to 1 so that every category stays visible on the bar. For
     * example, 0.4 becomes 1, while 37.5 is kept as it is. Segment numbers outside 1 to 4 are
     * ignored.
     */
    private fun setSegmentProgress(segment: Int, progressPercentage: Float) {
        val adjusted = if (progressPercentage < 1f) 1f else progressPercentage
        when(segment) {
            1 -> binding.segmentProgressBar.setPrimaryProgress(adjusted)
            2 -> binding.segmentProgressBar.setSecondaryProgress(adjusted)
            3 -> binding.segmentProgressBar.setThirdProgress(adjusted)
            4 -> binding.segmentProgressBar.setFourthProgress(adjusted)
        }
    }

    /**
     * Only a response tagged POSITIVE starts the deletion; the boolean response value is not
     * checked. The dialog is shown in this fragment's child manager.
     */
    private fun confirmDeleteCache() {
        ConfirmDialog.Builder()
            .title(getString(R.string.delete_cache))
            .message(getString(R.string.delete_cache_desc_dialog))
            .callback(
                object : BooleanCallback<Boolean> {
                    override fun onResponseRaw(response: Boolean, tag: Int) {
                        if (tag == ConfirmDialog.POSITIVE) {
                            observeCacheDeletion()
                        }
                    }
                }
            )
            .show(childFragmentManager)
    }

    /**
     * Built the same way as the cache dialog, but a positive answer starts download deletion
     * instead.
     */
    private fun confirmDeleteDownloads() {
        ConfirmDialog.Builder()
            .title(getString(R.string.delete_download))
            .message(getString(R.string.delete_download_msg_dialog))
            .callback(
                object : BooleanCallback<Boolean> {
                    override fun onResponseRaw(response: Boolean, tag: Int) {
                        if (tag == ConfirmDialog.POSITIVE) {
                            observeDownloadDeletion()
                        }
                    }
                }
            )
            .show(childFragmentManager)
    }

    /**
     * Mirrors hideStorageSections: both touch the same eleven views, so a view added to one must
     * be added to the other.
     */
    private fun showStorageViews() {
        binding.segmentProgressBar.visibility = View.VISIBLE
        binding.otherAppsSize.visibility = View.VISIBLE
        binding.otherAppsSizeValue.visibility = View.VISIBLE
        binding.noiceAppSizeValue.visibility = View.VISIBLE
        binding.noiceAppSize.visibility = View.VISIBLE
        binding.downloadSize.visibility = View.VISIBLE
        binding.downloadSizeValue.visibility = View.VISIBLE
        binding.noiceCacheSize.visibility = View.VISIBLE
        binding.noiceCacheSizeValue.visibility = View.VISIBLE
        binding.emptySpace.visibility = View.VISIBLE
        binding.emptySpaceValue.visibility = View.VISIBLE
    }

    /**
     * Coin, diamond and pocket views are shown or hidden together, and only logged-in users see
     * them.
     */
    private fun setAccountSectionVisibility(visibility: Int) {
        binding.coinLayout.visibility = visibility
        binding.diamondLayout.visibility = visibility
        binding.myPocket.visibility = visibility
    }

    private fun observeCacheDeletion() {
        // The error view is reset before deletion starts. Its hide() is called only when
        // showStormInfoApi26 runs on the next storage load.
        binding.errorView.resetState()

        // Storage is reloaded and a snackbar shown only when the emitted value is true; false
        // leaves the screen unchanged. Each confirmation adds a new observer on the LiveData
        // returned by the call.
        CacheUtils.deleteAllCaches().observe(viewLifecycleOwner) { isDeleted ->
            if (isDeleted) {
                loadStorage()

                AppUtils.showSnackbarForActivity(ctx, getString(R.string.cache_deleted))
            }
        }
    }

    private fun observeDownloadDeletion() {
        binding.errorView.resetState()

        // Works like cache deletion, but the deletion goes through the view model with the stored
        // context and the message names downloads.
        viewModel.clearDownload(ctx).observe(viewLifecycleOwner) { isDeleted ->
            if (isDeleted) {
                loadStorage()

                AppUtils.showSnackbarForActivity(ctx, getString(R.string.download_deleted))
            }
        }
    }

    private fun updateSectionsVisibility() {
        if (LoginDataProvider.isLoggedIn()) {
            setAccountSectionVisibility(View.VISIBLE)
        } else {
            setAccountSectionVisibility(View.GONE)
        }
    }

    /**
     * Passes the loaded info to getDiskInfo. A non-null result shows the loaded figures, and a
     * null result hides the storage rows.
     */
    private fun observeStorageInfo(storageInfo: StorageInfo) {
        viewModel.getDiskInfo(storageInfo).observe(viewLifecycleOwner) { info ->
            if (info != null) {
                showStormInfoApi26(storageInfo)
            } else {
                hideStorageSections()
            }
        }
    }

    private fun loadStorageLegacy() {
        // Both callbacks post their work to the main looper, so the view changes and the LiveData
        // observe call in observeStorageInfo happen on the main thread, which observe requires.
        StorageInfoLoader(
            context = ctx,
            callback = object : StorageInfoLoader.Callback {
                override fun onSuccess(storageInfo: StorageInfo) {
                    Handler(Looper.getMainLooper()).post {
                        observeStorageInfo(storageInfo)
                    }
                }

                override fun onError(e: Exception) {
                    Handler(Looper.getMainLooper()).post {
                        hideStorageSections()
                    }
                }
            }
        ).load()
    }

    private fun observeStorageApi26() {
        // Every emission of the StorageInfo redraws the bar and labels. Unlike the older path,
        // there is no branch here that hides the rows.
        viewModel.getStorageInfoOreo(ctx).observe(viewLifecycleOwner) { storageInfo ->
            showStormInfoApi26(storageInfo)
        }
    }

    private fun loadStorage() {
        // API 26 and later read storage through the view model; older versions use
        // StorageInfoLoader with callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            observeStorageApi26()
        } else {
            loadStorageLegacy()
        }
    }

    private fun hideStorageSections() {
        binding.segmentProgressBar.visibility = View.GONE
        binding.otherAppsSize.visibility = View.GONE
        binding.otherAppsSizeValue.visibility = View.GONE
        binding.noiceAppSizeValue.visibility = View.GONE
        binding.noiceAppSize.visibility = View.GONE
        binding.downloadSize.visibility = View.GONE
        binding.downloadSizeValue.visibility = View.GONE
        binding.noiceCacheSize.visibility = View.GONE
        binding.noiceCacheSizeValue.visibility = View.GONE
        binding.emptySpace.visibility = View.GONE
        binding.emptySpaceValue.visibility = View.GONE
    }

    companion object {
        /**
         * Stores the user under "USER", the same key onCreate reads, so a fragment created this
         * way always has a user after onCreate.
         */
        fun newInstance(
            user: User
        ): ProfileSettingsFragment {
            val fragment = ProfileSettingsFragment()
            val bundle = Bundle()
            bundle.putParcelable("USER", user)
            fragment.arguments = bundle
            return fragment
        }
    }
}
