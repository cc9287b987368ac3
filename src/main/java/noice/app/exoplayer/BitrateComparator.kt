/*
 * Orders track infos by ascending bitrate via compareValues, so a sort puts the lowest bitrate
 * first.
 */
package noice.app.exoplayer

import java.util.Comparator

class BitrateComparator : Comparator<QualityTrackSelector.TrackInfo> {
    override fun compare(
        a: QualityTrackSelector.TrackInfo,
        b: QualityTrackSelector.TrackInfo
    ): Int =
        compareValues(
            a.bitrate,
            b.bitrate
        )
}
