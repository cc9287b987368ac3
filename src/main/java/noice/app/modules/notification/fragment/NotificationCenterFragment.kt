/*
 * Lists the user's notifications and marks the unread ones read. loadNotifications fetches the
 * first page and refills the list that the inner Adapter reads. It toggles the error and empty
 * views and calls markRead after each success. markRead sends the unread ids through
 * DashboardViewModel, and once the server confirms, it posts ActionEvent 148 on EventBus.
 */
package noice.app.modules.notification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.notification.model.NoiceNotification
import noice.app.modules.notification.model.NotificationRequest
import unnamed.ActionEvent
import unnamed.BaseFragment
import org.greenrobot.eventbus.EventBus
import unnamed.NotificationApiRepository
import unnamed.NotificationFragmentBinding
import unnamed.NotificationSettingsFragment
import unnamed.NotificationView
import unnamed.ResourceStatus

/**
 * The notification center: the user's notifications, newest first. Opening it marks them read and
 * tells the home screen's badge (action 179); each row opens what the notification is about, and
 * the toolbar's right icon opens the notification settings.
 */
class NotificationCenterFragment : BaseFragment() {

    private lateinit var binding: NotificationFragmentBinding
    /**
     * Reads go through this repository directly, while the mark-read write goes through
     * DashboardViewModel.
     */
    private val repository = NotificationApiRepository()
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * The Adapter reads this same list, and each successful load clears and refills it in place.
     */
    private val notifications = ArrayList<NoiceNotification>()
    /**
     * Every row gets this same ExtraData, whose source is "Notification".
     */
    private val extraData = ExtraData(source = "Notification")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotificationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setToolbarTitle(getString(R.string.notification_center_title))
        binding.toolbar.setBackClick { parentFragmentManager.popBackStack() }
        binding.toolbar.setRightIconVisibility(View.VISIBLE)
        // This is a literal label rather than a string resource, so it does not follow the app's
        // language.
        binding.toolbar.binding.rightIcon.contentDescription = "Pengaturan"
        binding.toolbar.setRightIconListener {
            // The settings screen is added into this fragment's own container rather than
            // replacing it, so this list stays underneath and back pops the settings.
            parentFragmentManager.beginTransaction()
                .add(id, NotificationSettingsFragment(), NotificationSettingsFragment::class.java.simpleName)
                .addToBackStack(NotificationSettingsFragment::class.java.simpleName)
                .commit()
        }
        binding.notificationRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.notificationRecycler.adapter = Adapter()
        binding.errorView.setOnReturnClick { loadNotifications() }
        loadNotifications()
    }

    private fun loadNotifications() {
        binding.errorView.showLoading()
        // The empty layout is hidden during a load and shown again only after a success that
        // brings no notifications.
        binding.emptyLayout.visibility = View.GONE
        // Only the first 50 notifications are fetched.
        repository.getNotifications(hashMapOf("page" to "1", "limit" to "50"))
            .observe(viewLifecycleOwner) { resource ->
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> {
                        binding.errorView.hide()
                        notifications.clear()
                        notifications.addAll(resource.data?.data.orEmpty())
                        binding.notificationRecycler.adapter?.notifyDataSetChanged()
                        binding.emptyLayout.visibility =
                            if (notifications.isEmpty()) View.VISIBLE else View.GONE
                        markRead()
                    }
                    ResourceStatus.ERROR -> binding.errorView.showError(
                        resource.message ?: getString(R.string.general_error), true
                    )
                    else -> {}
                }
            }
    }

    /** Marks the shown unread notifications read, then hides the home badge (148). */
    private fun markRead() {
        // A notification counts as unread only when isRead is false, so a null isRead is skipped,
        // and so is a null id. For example, rows of (read), (unread, "a"), (unread, null) and
        // (null, "b") give ["a"].
        val unread = notifications.filter { it.isRead == false }.mapNotNull { it.notificationId }
        // When nothing is unread, no request is sent and no badge event is posted.
        if (unread.isEmpty()) return
        viewModel.sendNotification(NotificationRequest(unread, true)).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                // The event goes out only after the server reports success, and a failed request
                // leaves the badge as it was.
                EventBus.getDefault().post(ActionEvent(null, 148))
            }
        }
    }

    private inner class Adapter : RecyclerView.Adapter<NotificationView.NotificationViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationView.NotificationViewHolder {
            // Each row is a NotificationView built in code that supplies its own view holder.
            val row = NotificationView(parent.context)
            row.extraData = extraData
            return row.viewHolder
        }

        override fun onBindViewHolder(holder: NotificationView.NotificationViewHolder, position: Int) {
            val row = holder.itemView as NotificationView
            row.viewHolder = holder
            row.bind(notifications[position], false)
        }

        override fun getItemCount(): Int = notifications.size
    }
}
