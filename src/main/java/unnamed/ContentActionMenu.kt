package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.jvm.internal.FunctionAdapter
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.media.model.Community
import noice.app.rest.Resource
import androidx.fragment.app.viewModels
import org.greenrobot.eventbus.EventBus

class ContentActionMenu : BottomSheetDialogFragment() {

    // The sheet's state and views that its listeners below use (the full sheet is ContentActionMenu.merged.kt in pending/)
    var content: noice.app.modules.podcast.model.Content? = null
    var liveRoom: noice.app.modules.live.model.LiveRoom? = null
    var selectedPosition = -1
    var isActionPending = false
    val mContext: android.content.Context get() = requireContext()
    val viewModel: noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel by viewModels()
    lateinit var binding: ContentActionMenuBinding

    /** Redraws the sheet after its content changed. */
    fun refreshMenu() {
        if (::binding.isInitialized) binding.root.requestLayout()
    }

    /**
     * Handles the delete result: drops the content, clears the selection and redraws the menu.
     */
    class ContentActionListener(private val contentActionMenu: ContentActionMenu) : BooleanCallback<Boolean>
    {
        override fun onItemAction(p0: Boolean, p1: Int) {
            // Only the delete action is handled; other codes are ignored.
            if (p1 == ACTION_DELETE_CONTENT) {
                // A missing content id is passed as an empty string.
                EventBus.getDefault().post(BusEvent(contentActionMenu.content?.id ?: "", ACTION_DELETE_CONTENT))
                // -1 means no row is selected.
                contentActionMenu.selectedPosition = -1
                contentActionMenu.refreshMenu()
                // Cleared last, so the action counts as pending until the menu is refreshed.
                contentActionMenu.isActionPending = false
            }
        }

    }

    companion object {
        private const val ACTION_DELETE_CONTENT = 88
    }

    /**
     * The following providers supply the owner, store, factory and creation extras for a lazily
     * created ViewModel.
     */
    class FragmentViewModelOwnerProvider(private val fragment: Fragment) :
        Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }

    class StoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
        override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
    }

    class OwnerViewModelStoreProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<ViewModelStore> {

        /**
         * Resolving the lazy owner here defers it until the store is first needed.
         */
        override fun invoke(): ViewModelStore =
                ownerLazy.value.viewModelStore

    }

    class OwnerFactoryProvider(
        private val fragment: Fragment,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            val owner = ownerLazy.value
            // Prefers the owner's own factory and falls back to the fragment's.
            return if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                fragment.defaultViewModelProviderFactory
            }
        }
    }

    class OwnerCreationExtrasProvider(
        private val extrasProducer: Function0<CreationExtras>?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            // Extras from the producer win; the owner's defaults apply only when the producer is
            // absent or returns null.
            val extrasFromProducer: CreationExtras? = extrasProducer?.invoke()
            if (extrasFromProducer != null) {
                return extrasFromProducer
            }

            val owner = ownerLazy.value

            return if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // An owner with no default factory gets empty extras.
                CreationExtras.Empty
            }
        }
    }


    /**
     * Callback that ignores community results.
     */
    object CommunityResourceNoOp : Function1<Resource<Community>?, Unit> {
        override fun invoke(p1: Resource<Community>?) {
            // No-op callback.
        }
    }

    /**
     * Adapts a Kotlin function to an Observer; equality follows the wrapped function so
     * removeObserver can match another wrapper of the same function.
     */
    class FunctionObserverWrapper<T>(private val function: Function1<T, Unit>) :
        Observer<T>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            // Only other function-backed observers can be equal.
            return if (other is Observer<*> && other is FunctionAdapter) {
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }

    }

    class EndLiveRoomListener(private val contentActionMenu: ContentActionMenu) : BooleanCallback<Any>
    {
        /**
         * Ends the live room by posting an "ended" state, then dismisses the menu on success.
         */
        override fun onEndRoomRequested(p0: Any) {
            val context = contentActionMenu.mContext
            // Without a network, a message is shown and no request is sent.
            if (!NetworkUtils.instance.isNetworkAvailable(context)) {
                AppUtils.instance.showMessage(
                    contentActionMenu.mContext,
                    contentActionMenu.getString(R.string.this_action_requires_internet)
                )
                return
            }

            // Type and subtype are copied from the room so the update keeps them; they stay null
            // when there is no room.
            val jsonObject = CreateRoomRequest("ended")
            jsonObject.type = contentActionMenu.liveRoom?.type
            jsonObject.subtype = contentActionMenu.liveRoom?.subtype
            // The progress view is shown until a response arrives.
            contentActionMenu.binding.downloadProgress.visibility = View.VISIBLE
            val data = contentActionMenu.viewModel.createLiveRoom(
                contentActionMenu.liveRoom?.id ?: "",
                jsonObject
            )
            // Observed on the view lifecycle so the callback stops once the view is destroyed.
            data.observe(
                contentActionMenu.getViewLifecycleOwner(),
                FunctionObserverWrapper { resource: Resource<*>? ->
                    contentActionMenu.binding.downloadProgress.visibility = View.GONE
                    // On error or loading the menu stays open.
                    if (resource?.status == ResourceStatus.SUCCESS) {
                        LiveTrigger.emitRecordingDeleted(
                            contentActionMenu.liveRoom?.id
                        )
                        contentActionMenu.dismiss()
                    }

                })

        }

    }

    /**
     * Forces the sheet back to expanded on any drag, so it cannot be slid partway or collapsed by
     * dragging.
     */
    class BottomSheetExpandCallback(private val behavior: BottomSheetBehavior<FrameLayout>) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

    }
}
