/*
 * Picks an audio track for download according to the saved audio quality. Construction seeds
 * overrides from the current parameters, gathers audio tracks with a positive bitrate sorted
 * ascending, then applies the preference at once, so the listener can be called from the
 * constructor. Each applied choice rebuilds the selector parameters with the new override and
 * hands them to the listener.
 */
package noice.app.exoplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.google.common.collect.ImmutableList

import noice.app.enums.DownloadQuality
import noice.app.utils.PrefUtils

import unnamed.Utils
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride

class QualityTrackSelector(
    trackGroups: ImmutableList<Tracks.Group>,
    private val allowMultiple: Boolean,
    private val trackSelectorParameters: DefaultTrackSelector.Parameters,
    private val listener: DownloadDialogFragment.TrackSelectionListener
) {

    /**
     * Points at one track inside a group; format and bitrate are read from the group on each
     * access.
     */
    class TrackInfo(
        val trackGroup: Tracks.Group,
        val trackIndex: Int
    ) {
        val format: Format
            get() = trackGroup.getTrackFormat(trackIndex)
        val bitrate: Int
            get() = format.bitrate
    }

    val overrides = mutableMapOf<TrackGroup, TrackSelectionOverride>()

    val trackInfos = mutableListOf<TrackInfo>()


    init {

        overrides.clear()
        // Keeps only those existing overrides that fit the given groups and the single or multiple
        // mode.
        overrides += TrackSelectionView.filterOverrides(
            trackSelectorParameters.overrides,
            trackGroups,
            allowMultiple
        )

        // Collect every audio track that reports a bitrate
        trackGroups.forEach { group ->
            if (group.type == C.TRACK_TYPE_AUDIO) {
                for (i in 0 until group.length) {
                    if (group.getTrackFormat(i).bitrate > 0)
                        trackInfos += TrackInfo(group, i)
                }
            }
        }

        // Lowest bitrate first, so index 0/1/2 map to low/medium/high
        if (trackInfos.size > 1) {
            trackInfos.sortWith(
                BitrateComparator()
            )
        }

        applyQualityPreference()
    }

    /**
     * Only audio gets the collected overrides; every other supported type gets an empty map, so
     * applying leaves it with no overrides.
     */
    private fun overridesForType(type: Int): Map<TrackGroup, TrackSelectionOverride> =
        when (type) {
            C.TRACK_TYPE_AUDIO -> overrides
            else -> mapOf()
        }

    private fun applyOverride(trackInfo: TrackInfo) {
        val mapped = trackInfo.trackGroup.mediaTrackGroup
        val trackIndex = trackInfo.trackIndex

        // In single mode any earlier override is dropped so only the chosen track remains; with
        // allowMultiple the new one joins the others.
        if (!allowMultiple && overrides.isNotEmpty()) {
            overrides.clear()
        }

        // Keyed by the media TrackGroup, so picking another track in the same group replaces that
        // group's earlier entry.
        overrides[mapped] = TrackSelectionOverride(
            mapped,
            ImmutableList.of(trackIndex)
        )

        val parametersBuilder = trackSelectorParameters.buildUpon()

        // Each supported type is re-enabled and its old overrides cleared before the current ones
        // are added, so earlier selections don't linger in the built parameters.
        DownloadDialogFragment.supportedTrackTypes.forEach { type ->
            parametersBuilder
                .setTrackTypeDisabled(type, false)
            parametersBuilder
                .clearOverridesOfType(type)

            overridesForType(type)
                .values
                .forEach { parametersBuilder.addOverride(it) }
        }

        listener
            .onTracksSelected(parametersBuilder.build())
    }

    fun applyQualityPreference() {

        // A value matching none of LOW, MEDIUM or HIGH changes nothing, and an empty trackInfos
        // list means no override and no listener call.
        val quality = PrefUtils.instance.getAudioQuality()

        if (quality == DownloadQuality.LOW.value) {
            if (trackInfos.isNotEmpty())
                applyOverride(trackInfos[0])

        } else if (quality == DownloadQuality.MEDIUM.value) {
            // Falls back to a lower index when too few tracks exist; e.g. MEDIUM with one track
            // picks index 0.
            if (Utils.isValidIndex(trackInfos, 1)) {
                applyOverride(trackInfos[1])
            } else if (trackInfos.isNotEmpty())
                applyOverride(trackInfos[0])

        } else if (quality == DownloadQuality.HIGH.value) {
            // With two tracks HIGH picks index 1, the higher of the two.
            if (Utils.isValidIndex(trackInfos, 2)) {
                applyOverride(trackInfos[2])
            } else if (Utils.isValidIndex(trackInfos, 1)) {
                applyOverride(trackInfos[1])
            } else if (trackInfos.isNotEmpty())
                applyOverride(trackInfos[0])
        }
    }
}
