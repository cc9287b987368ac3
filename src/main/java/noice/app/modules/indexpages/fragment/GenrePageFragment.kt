/*
 * Shows one genre's channels in a list. onCreate reads either a parcelled Genre or a bare id into
 * fields. onViewCreated sets up the toolbar, the recycler and the retry action, then calls load.
 * load asks IndexPageViewModel for the genre, which only retitles the toolbar, and for its first
 * channels, which replace the contents of the list that the adapter shares.
 */
package noice.app.modules.indexpages.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.indexpages.viewmodel.IndexPageViewModel
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.podcast.model.Channel
import noice.app.rest.apiinterfaces.CatalogApiInterface
import unnamed.BaseFragment
import unnamed.ChannelListAdapter
import unnamed.FragmentGenrePageBinding
import unnamed.IndexPageRepository
import unnamed.ResourceStatus
import unnamed.RetrofitFactory

/**
 * The genre page that OPEN_GENRE_PAGE opens: the genre's name and the catalogs
 * filed under it; a catalog opens its page.
 */
class GenrePageFragment : BaseFragment() {

    private lateinit var binding: FragmentGenrePageBinding
    /**
     * The view model is scoped to this fragment, and its factory builds the repository on a
     * Retrofit catalog service.
     */
    private val viewModel: IndexPageViewModel by viewModels {
        viewModelFactory {
            initializer {
                IndexPageViewModel(
                    IndexPageRepository(RetrofitFactory.createCatalogService(CatalogApiInterface::class.java))
                )
            }
        }
    }
    /**
     * ChannelListAdapter gets this same list instance, and load clears and refills it in place.
     */
    private val channels = ArrayList<Channel>()
    private var genreId = ""
    private var genreName: String? = null
    private var pageSource = ""
    private var extraData: ExtraData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val genre = arguments?.getParcelable<Genre>(ARG_GENRE)
        // A parcelled Genre takes precedence over the separate id and name. Given a bare id from
        // newInstance, genreName stays null, so the title shows R.string.genre until fetchGenre
        // succeeds.
        genreId = genre?.id ?: arguments?.getString(ARG_GENRE_ID).orEmpty()
        genreName = genre?.name ?: arguments?.getString(ARG_GENRE_NAME)
        pageSource = arguments?.getString(ARG_SOURCE).orEmpty()
        extraData = arguments?.getParcelable(ARG_EXTRA_DATA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGenrePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setToolbarTitle(genreName ?: getString(R.string.genre))
        binding.toolbar.setBackClick { parentFragmentManager.popBackStack() }
        binding.channelRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.channelRecycler.adapter = ChannelListAdapter(binding.channelRecycler, channels, null, extraData)
        binding.errorView.setOnReturnClick { load() }
        load()
    }

    private fun load() {
        // With an empty id nothing is requested and only an error is shown.
        if (genreId.isEmpty()) {
            binding.errorView.showError(getString(R.string.general_error), false)
            return
        }
        binding.errorView.showLoading()
        // Only a successful genre fetch has an effect: it replaces the title, and a failure leaves
        // the fallback title in place.
        viewModel.fetchGenre(genreId).observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS) {
                resource.data?.data?.name?.let { binding.toolbar.setToolbarTitle(it) }
            }
        }
        // Only the first page of up to 30 channels is requested. Loading states fall to else,
        // which keeps the loading view from showLoading on screen.
        viewModel.fetchChannels(genreId, hashMapOf("page" to "1", "limit" to "30"))
            .observe(viewLifecycleOwner) { resource ->
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> {
                        binding.errorView.hide()
                        channels.clear()
                        // A null channel list becomes an empty one, so the list is cleared.
                        channels.addAll(resource.data?.data.orEmpty())
                        binding.channelRecycler.adapter?.notifyDataSetChanged()
                    }
                    ResourceStatus.ERROR -> binding.errorView.showError(
                        resource.message ?: getString(R.string.general_error), true
                    )
                    else -> {}
                }
            }
    }

    companion object {
        private const val ARG_GENRE = "genre"
        private const val ARG_GENRE_ID = "genre_id"
        private const val ARG_GENRE_NAME = "genre_name"
        private const val ARG_SOURCE = "source"
        private const val ARG_EXTRA_DATA = "extra_data"

        /** [genre] is a Genre or a genre id (from a push or deep link). */
        fun newInstance(genre: Any?, source: String, extraData: ExtraData?): GenrePageFragment =
            GenrePageFragment().apply {
                arguments = Bundle().apply {
                    // Anything that is not a Genre is stored through toString. A null genre
                    // therefore stores null, and genreId reads back as "".
                    when (genre) {
                        is Genre -> putParcelable(ARG_GENRE, genre)
                        else -> putString(ARG_GENRE_ID, genre?.toString())
                    }
                    putString(ARG_SOURCE, source)
                    putParcelable(ARG_EXTRA_DATA, extraData)
                }
            }
    }
}
