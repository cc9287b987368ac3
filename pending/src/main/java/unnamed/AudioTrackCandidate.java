/*
 * Scores one audio track of a track group for selection. The constructor precomputes language,
 * MIME type, constraint and renderer-support facts from the track format, the selection parameters
 * and the system languages, and derives a selection score of 0, 1 or 2. compareTo delegates to
 * compareCandidates, which chains those facts in priority order so candidates can be sorted.
 * isDuplicateOf tells whether two candidates share an identical audio configuration.
 */
package unnamed;

import android.text.TextUtils;

public final class AudioTrackCandidate extends TrackCandidate implements Comparable {
    public final SelectionParameters parameters;
    public final String normalizedLanguage;
    public final boolean isWithinRendererCapabilities;
    public final int languageIndex;
    public final int languageScore;
    public final int roleFlagsScore;
    public final boolean isCompatible;
    public final boolean isDefault;
    public final int channelCount;
    public final int sampleRate;
    public final int bitrate;
    public final boolean isWithinConstraints;
    public final int internalPreferredLanguageIndex;
    public final int internalPreferredLanguageScore;
    public final int mimeTypeIndex;
    public final boolean isHighPriority;
    public final boolean isMediaRole;
    public final int selectionScore;

    /**
     * formatSupport is a renderer support bit field; besides the support checks, its bits 0x80 and
     * 0x40 feed isHighPriority and isMediaRole.
     */
    public AudioTrackCandidate(int rendererIndex,
                               TrackGroup group,
                               int trackIndex,
                               SelectionParameters parameters,
                               int formatSupport,
                               boolean otherTrackSelected,
                               FormatFilter constraintsFilter) {
        super(rendererIndex, group, trackIndex);
        this.parameters = parameters;
        this.normalizedLanguage = TrackSelectorSupport.normalizeLanguageCode(this.format.language);
        int selectionScore = 0;
        this.isWithinRendererCapabilities = TrackSelectorSupport.isSupported(formatSupport, false);
        int languageIndex = 0;
        int mimeTypeIndex;
        int languageScore;
        // Finds the first preferred language whose match score is positive; with none, the index
        // becomes Integer.MAX_VALUE and the score 0 so the track ranks last on language. Example:
        // preferences [fr, en] with an English track that matches only en give index 1.
        while (true) {
            int size = parameters.preferredLanguages.size();
            mimeTypeIndex = Integer.MAX_VALUE;
            if (languageIndex >= size) {
                languageScore = 0;
                languageIndex = Integer.MAX_VALUE;
                break;
            }
            languageScore = TrackSelectorSupport.getLanguageMatchScore(this.format, (String) parameters.preferredLanguages.get(languageIndex), false);
            // The search stops at the first positive score, not the highest one.
            if (languageScore > 0) {
                break;
            }
            languageIndex++;
        }
        this.languageIndex = languageIndex;
        this.languageScore = languageScore;
        int roleFlags = this.format.roleFlags;
        this.roleFlagsScore = Integer.bitCount(0);
        TrackFormat format = this.format;
        int formatRoleFlags = format.roleFlags;
        this.isCompatible = true;
        this.isDefault = 1 == (format.selectionFlags & 1);
        this.channelCount = format.channelCount;
        this.sampleRate = format.sampleRate;
        this.bitrate = format.bitrate;
        this.isWithinConstraints = constraintsFilter.accepts(format);
        // Same search as above, but against the device's system language codes.
        String[] preferred = CommonUtil.getSystemLanguageCodes();
        int preferredIndex = 0;
        int preferredScore;
        while (true) {
            if (preferredIndex >= preferred.length) {
                preferredScore = 0;
                preferredIndex = Integer.MAX_VALUE;
                break;
            }
            preferredScore = TrackSelectorSupport.getLanguageMatchScore(this.format, preferred[preferredIndex], false);
            if (preferredScore > 0) {
                break;
            }
            preferredIndex++;
        }
        this.internalPreferredLanguageIndex = preferredIndex;
        this.internalPreferredLanguageScore = preferredScore;
        // Takes the position of the first preferred MIME type equal to the track's sampleMimeType;
        // a null MIME type or no match leaves Integer.MAX_VALUE.
        for (int i = 0; i < parameters.preferredMimeTypes.size(); i++) {
            String mimeType = this.format.sampleMimeType;
            if (mimeType != null && mimeType.equals(parameters.preferredMimeTypes.get(i))) {
                mimeTypeIndex = i;
                break;
            }
        }
        this.mimeTypeIndex = mimeTypeIndex;
        this.isHighPriority = (formatSupport & 0x80) == 128;
        this.isMediaRole = (formatSupport & 0x40) == 64;
        SelectionParameters params = this.parameters;
        // Score 0 when the renderer can't play the track (unless exceeding capabilities is
        // allowed), or when the track breaks the constraints without permission to exceed them.
        // Score 2 needs full support, constraints met, a known bitrate (not -1) and either
        // multiple adaptive selections allowed or no other track already selected; anything else
        // gets 1.
        if (TrackSelectorSupport.isSupported(formatSupport, params.exceedRendererCapabilitiesIfNecessary)) {
            boolean withinConstraints = this.isWithinConstraints;
            if (withinConstraints || params.exceedAudioConstraintsIfNecessary) {
                selectionScore = TrackSelectorSupport.isSupported(formatSupport, false) && withinConstraints
                        && this.format.bitrate != -1 && (params.allowMultipleAdaptiveSelections || !otherTrackSelected) ? 2 : 1;
            }
        }
        this.selectionScore = selectionScore;
    }

    @Override
    public final int compareTo(Object var1) {
        return this.compareCandidates((AudioTrackCandidate) var1);
    }

    @Override
    public final boolean isDuplicateOf(TrackCandidate candidate) {
        AudioTrackCandidate other = (AudioTrackCandidate) candidate;
        boolean allowMixedChannelCounts = this.parameters.allowMixedChannelCounts;
        TrackFormat format = this.format;
        int channelCount = format.channelCount;
        if (channelCount != -1) {
            TrackFormat otherFormat = other.format;
            if (channelCount == otherFormat.channelCount) {
                String mimeType = format.sampleMimeType;
                if (mimeType != null && TextUtils.equals(mimeType, otherFormat.sampleMimeType)) {
                    boolean allowMixedSampleRates = this.parameters.allowMixedSampleRates;
                    int sampleRate = this.format.sampleRate;
                    if (sampleRate != -1 && sampleRate == other.format.sampleRate
                            && this.isHighPriority == other.isHighPriority && this.isMediaRole == other.isMediaRole) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final int compareCandidates(AudioTrackCandidate other) {
        ValueOrdering qualityOrdering;
        // Chosen from this candidate alone: when it breaks the constraints or the renderer
        // capabilities, channel count and sample rate are compared in reverse, so smaller values
        // win.
        if (this.isWithinConstraints && this.isWithinRendererCapabilities) {
            qualityOrdering = TrackSelectorSupport.formatValueOrdering();
        } else {
            qualityOrdering = TrackSelectorSupport.formatValueOrdering().reverse();
        }
        // Earlier links decide first and later ones only break ties; language indexes use reversed
        // natural order so a lower preference index ranks higher.
        CompareChain result = CompareChain.start()
                .compareFalseFirst(this.isWithinRendererCapabilities, other.isWithinRendererCapabilities)
                .compare(this.languageIndex, other.languageIndex, ValueOrdering.natural().reverse())
                .compareInts(this.languageScore, other.languageScore)
                .compareInts(this.roleFlagsScore, other.roleFlagsScore)
                .compareFalseFirst(this.isDefault, other.isDefault)
                .compareFalseFirst(true, true)
                .compare(this.internalPreferredLanguageIndex, other.internalPreferredLanguageIndex, ValueOrdering.natural().reverse())
                .compareInts(this.internalPreferredLanguageScore, other.internalPreferredLanguageScore)
                .compareFalseFirst(this.isWithinConstraints, other.isWithinConstraints)
                .compare(this.mimeTypeIndex, other.mimeTypeIndex, ValueOrdering.natural().reverse());
        Integer bitrate = this.bitrate;
        Integer otherBitrate = other.bitrate;
        boolean forceLowestBitrate = this.parameters.forceLowestBitrate;
        // With forceLowestBitrate the bitrate is compared in reverse here, ranking lower bitrates
        // ahead of the quality fields; otherwise this link uses noOrdering. The last bitrate link
        // applies quality order only between tracks of the same normalized language.
        return result.compare(bitrate, otherBitrate, forceLowestBitrate ? TrackSelectorSupport.formatValueOrdering().reverse() : TrackSelectorSupport.noOrdering())
                .compareFalseFirst(this.isHighPriority, other.isHighPriority)
                .compareFalseFirst(this.isMediaRole, other.isMediaRole)
                .compare(this.channelCount, other.channelCount, qualityOrdering)
                .compare(this.sampleRate, other.sampleRate, qualityOrdering)
                .compare(this.bitrate, other.bitrate,
                        !CommonUtil.areEqual(this.normalizedLanguage, other.normalizedLanguage) ? TrackSelectorSupport.noOrdering() : qualityOrdering)
                .result();
    }

    @Override
    public final int getSelectionScore() {
        return this.selectionScore;
    }
}
