/*
 * Builds its page in code rather than from a layout: a RecyclerView with RadioAdapter and 16dp
 * spacing, filled from the cache once each time the view is created.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.podcast.model.Content

/**
 * One day's page of the radio schedule: the programmes that PlayerState.contentCache holds for
 * the day code (such as "mon"), in order of their start time.
 */
class DayTabFragment : Fragment() {
    companion object {
        private const val DAY = "DAY"

        /**
         * The day code goes into the arguments so it survives the fragment being re-created by the
         * system.
         */
        fun newInstance(day: String): DayTabFragment = DayTabFragment().apply {
            arguments = Bundle().apply { putString(DAY, day) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val day = arguments?.getString(DAY) ?: ""
        // Copies the cached set into a list so sorting leaves the cache untouched; a null cache,
        // an unknown day or a missing argument gives an empty page.
        val contents = ArrayList<Content>(PlayerState.contentCache?.get(day) ?: emptySet())
        // Start times compare as text, so "08:00" sorts before "10:00"; programmes without a
        // schedule get "" and come first.
        contents.sortBy { it.contentSchedule?.startTime() ?: "" }
        return RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = RadioAdapter(contents, ctx)
            addItemDecoration(SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp16)))
        }
    }
}
