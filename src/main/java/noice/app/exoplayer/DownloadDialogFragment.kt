/*
 * Shows one track picker per supported track type and returns the edited TrackSelectionParameters.
 * newInstance writes the tracks and parameters both into fields and into the argument bundle.
 * onCreate reads them back from the bundle only when the fields are empty, which is the case after
 * the system recreates the fragment. onCreateDialog builds a TrackSelectionView for each type that
 * has groups and records it in views, and the OK button reads those views back through
 * selectedParameters. Dismissal is passed on to the optional dismiss listener.
 */
package noice.app.exoplayer

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.TrackSelectionView

/**
 * The track-selection dialog of a download (and of the quality picker): one ExoPlayer
 * TrackSelectionView per supported track type that has tracks; OK hands the chosen parameters to
 * the [TrackSelectionListener].
 */
class DownloadDialogFragment : DialogFragment() {

    /** Gets the parameters chosen in the dialog. */
    fun interface TrackSelectionListener {
        fun onTracksSelected(trackSelectionParameters: TrackSelectionParameters?)
    }

    /**
     * Read lazily, so the arguments are touched only after the fragment has them; requireArguments
     * throws if the fragment was made without arguments.
     */
    private val titleId by lazy { requireArguments().getInt("TITLE_ID") }
    /**
     * Starts empty, so onCreateDialog finds no groups and shows an empty picker if neither
     * newInstance nor the bundle fills it.
     */
    private var tracks: Tracks = Tracks.EMPTY
    /**
     * Null here marks a fragment whose fields were not filled by newInstance; onCreate uses that
     * to decide whether to restore from the arguments.
     */
    private var parameters: TrackSelectionParameters? = null
    private val allowAdaptiveSelections by lazy { requireArguments().getBoolean("ALLOW_ADAPTIVE_SELECTIONS") }
    private val allowMultipleOverrides by lazy { requireArguments().getBoolean("ALLOW_MULTIPLE_OVERRIDES") }
    private var trackSelectionListener: TrackSelectionListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Keyed by track type in insertion order, which follows supportedTrackTypes; only types that
     * got a view are present, so selectedParameters leaves the overrides and disabled state of all
     * other types as they were.
     */
    private val views = LinkedHashMap<Int, TrackSelectionView>()

    companion object {
        // This order sets the order of the sections in the dialog: video, then audio, then text.
        val supportedTrackTypes = listOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT)

        /** Whether [tracks] have something to choose among: a supported type with tracks. */
        fun hasDialogContent(tracks: Tracks): Boolean = supportedTrackTypes.any { tracks.containsType(it) }

        fun newInstance(
            titleId: Int,
            tracks: Tracks,
            trackSelectionParameters: TrackSelectionParameters,
            allowAdaptiveSelections: Boolean,
            allowMultipleOverrides: Boolean,
            trackSelectionListener: TrackSelectionListener,
            onDismissListener: DialogInterface.OnDismissListener,
        ) = DownloadDialogFragment().apply {
            // Written to the bundle as well as to the fields, so a recreated fragment can rebuild
            // the tracks and parameters; the two listeners cannot go into the bundle.
            arguments = Bundle().apply {
                putInt("TITLE_ID", titleId)
                putBundle("TRACKS", tracks.toBundle())
                putBundle("PARAMETERS", trackSelectionParameters.toBundle())
                putBoolean("ALLOW_ADAPTIVE_SELECTIONS", allowAdaptiveSelections)
                putBoolean("ALLOW_MULTIPLE_OVERRIDES", allowMultipleOverrides)
            }
            this.tracks = tracks
            this.parameters = trackSelectionParameters
            this.trackSelectionListener = trackSelectionListener
            this.onDismissListener = onDismissListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the system recreates has only its arguments: the tracks and parameters come
        // back from there (formats without their metadata), and its listeners are null.
        if (parameters == null) requireArguments().let {
            // The !! assumes the bundle was written by newInstance; a fragment created any other
            // way throws here.
            tracks = Tracks.CREATOR.fromBundle(it.getBundle("TRACKS")!!)
            parameters = TrackSelectionParameters.fromBundle(it.getBundle("PARAMETERS")!!)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        val params = parameters
        for (type in supportedTrackTypes) {
            // A type with no groups is skipped, so it gets no section and no entry in views.
            val groups = tracks.groups.filter { it.type == type }
            if (groups.isEmpty()) continue
            val view = TrackSelectionView(ctx)
            view.setAllowAdaptiveSelections(allowAdaptiveSelections)
            view.setAllowMultipleOverrides(allowMultipleOverrides)
            view.setShowDisableOption(false)
            // The overrides of all types go to every view, which picks out the ones for its own
            // groups.
            val overrides: Map<TrackGroup, TrackSelectionOverride> = params?.overrides.orEmpty()
            // A type starts disabled only when the parameters list it in disabledTrackTypes; null
            // parameters mean not disabled and no overrides. The two nulls mean no sorting
            // comparator and the default track names.
            view.init(groups, params?.disabledTrackTypes?.contains(type) == true, overrides, null, null)
            views[type] = view
            column.addView(view)
        }
        // Cancel has no listener, so it only closes the dialog; OK's callback is skipped while the
        // listener is null, as it is in a recreated dialog.
        return AlertDialog.Builder(ctx)
            .setTitle(titleId)
            .setView(ScrollView(ctx).apply { addView(column) })
            .setPositiveButton(android.R.string.ok) { _, _ -> trackSelectionListener?.onTracksSelected(selectedParameters()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /** The parameters with each type's overrides and disabled state from its view. */
    private fun selectedParameters(): TrackSelectionParameters? {
        // With no parameters the listener receives null.
        val builder = parameters?.buildUpon() ?: return null
        for ((type, view) in views) {
            // The type's old overrides are cleared before the view's current ones are added, so a
            // track deselected in the view does not carry over from the old parameters.
            builder.clearOverridesOfType(type).setTrackTypeDisabled(type, view.isDisabled)
            view.overrides.values.forEach { builder.addOverride(it) }
        }
        return builder.build()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal; the listener is null in a recreated
        // dialog.
        onDismissListener?.onDismiss(dialog)
    }
}
