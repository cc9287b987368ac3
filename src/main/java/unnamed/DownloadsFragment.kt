/*
 * Lists downloaded episodes. onViewCreated titles the screen and collects the tracker's ids for
 * downloads in state 3. It asks the view model for their Content and refills the one list the row
 * adapter was built with. The id set is read once per view, so downloads that change state later
 * show only after the view is recreated.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.EpisodeListViewModel

/**
 * The downloaded episodes (OPEN_DOWNLOADS, the offline error's "downloads" button): the tracker's
 * completed downloads as the Downloads table stores them; a row's play button plays from it to the
 * end of the list.
 */
class DownloadsFragment : BaseFragment() {

    private lateinit var binding: FragmentEpisodeListBinding
    private val viewModel: EpisodeListViewModel by viewModels()
    /**
     * The adapter's backing list: it is emptied and refilled in place, never replaced.
     */
    private val contents = ArrayList<Content>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEpisodeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = getString(R.string.downloaded)
        val adapter = ContentAdapter(contents, null, "PLAY_LIST_PAGE", null, null, "Downloads")
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val ids = BaseApplication.application.getDownloadTracker().getDownloadsWithState(3).map { it.request.id }
        // Tied to the view's lifecycle, so no update reaches the adapter of a destroyed view.
        viewModel.getDownloadContents(ids).observe(viewLifecycleOwner) {
            contents.clear()
            contents.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
