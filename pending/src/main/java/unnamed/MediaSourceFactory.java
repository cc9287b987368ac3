/*
 * Loads a stream representation's initialization and index byte ranges through an extractor and
 * returns the segment index the extractor produced. loadIndex picks an extractor from the format's
 * type string, runs loadInitialization, releases the extractor in a finally block and then reads
 * its index. loadInitialization fetches both ranges in one request when attemptMerge can join
 * them, and in two requests otherwise. Each request goes through loadSegment, which builds a data
 * spec with buildDataSpec and runs an InitSegmentLoader into the shared extractor.
 */
package unnamed;

public final class MediaSourceFactory {

    /**
     * Chains the URI resolved against playlistUrl, the range start and length, the cache key and
     * the source value into the builder, in that order.
     */
    public static com.google.android.exoplayer2.upstream.b buildDataSpec(StreamRepresentation format, String playlistUrl,
                                                                      UriRange params, int source) {
        return new com.google.android.exoplayer2.upstream.b.b_2()
                .i(params.resolveUri(playlistUrl))
                .h(params.start)
                .g(params.length)
                .f(resolveCacheKey(format, params))
                .b(source)
                .a();
    }

    public static SegmentIndex loadIndex(com.google.android.exoplayer2.upstream.a dataSource, int streamId,
                                         StreamRepresentation dashFormat) {
        // Uses segmentIndex 0, which selects the first base URL.
        return loadIndex(dataSource, streamId, dashFormat, 0);
    }

    public static SegmentIndex loadIndex(
            com.google.android.exoplayer2.upstream.a dataSource,
            int streamId,
            StreamRepresentation dashFormat,
            int segmentIndex) {
        // With no initialization range, nothing is loaded and null is returned.
        if (dashFormat.getInitializationRange() == null) {
            return null;
        }
        SegmentExtractor t = createChunkExtractor(streamId, dashFormat.mediaFormat);
        // The finally block releases the extractor even when loading throws; the index is read
        // only after release.
        try {
            loadInitialization(t, dataSource, dashFormat, segmentIndex, true);
        } finally {
            t.release();
        }
        return t.getSegmentIndex();
    }

    public static void loadInitialization(
            SegmentExtractor extractor,
            com.google.android.exoplayer2.upstream.a dataSource,
            StreamRepresentation format,
            int segmentIndex,
            boolean allowNextTrackInit) {
        // The initialization range is required here; loadIndex checks it first, but other callers
        // must make sure it is present.
        UriRange baseParams = Checks.checkNotNull(format.getInitializationRange());
        UriRange params = baseParams;
        // When true and the format has no index range, the method returns before loading anything,
        // including the initialization range.
        if (allowNextTrackInit) {
            UriRange nextInitParams = format.getIndexRange();
            if (nextInitParams == null) {
                return;
            }
            // Merging is tried against the base URL chosen by segmentIndex.
            UriRange forked = baseParams.attemptMerge(nextInitParams, format.baseUrls.get(segmentIndex).url);
            if (forked == null) {
                // ranges could not be merged, so the first one is loaded on its own
                params =  nextInitParams ;
                // The initialization range is loaded first; the index range follows in the final
                // call below.
                loadSegment(dataSource, format, segmentIndex, extractor, baseParams);
            } else {
                // One request then covers both ranges.
                params = forked;
            }
        }
        // When allowNextTrackInit is false, only the initialization range is loaded.
        loadSegment(dataSource, format, segmentIndex, extractor, params);
    }

    public static void loadSegment(
            com.google.android.exoplayer2.upstream.a dataSource,
            StreamRepresentation format,
            int segmentIndex,
            final SegmentExtractor extractor,
            UriRange params) {
        // segmentIndex selects which base URL the range is resolved against.
        String segmentUrl = format.baseUrls.get(segmentIndex).url;
        com.google.android.exoplayer2.upstream.b dataSpec = buildDataSpec(format, segmentUrl, params, 0);
        InitSegmentLoader downloader =
                new InitSegmentLoader(
                        dataSource,
                        dataSpec,
                        format.mediaFormat,
                        0,
                        null,
                        extractor);
        downloader.load();
    }

    public static SegmentExtractor createChunkExtractor(int streamId, com.google.android.exoplayer2.m format) {
        String lastPathSegment = format.l;
        String prefix = "video/webm";
        // A null type string, or one without either webm prefix, falls back to the default
        // extractor.
        boolean useWebmExtractor =
                lastPathSegment != null
                        && (lastPathSegment.startsWith(prefix) || lastPathSegment.startsWith("audio/webm"));
        ContainerExtractor extractor;
        if (useWebmExtractor) {
            extractor = new WebmContainerExtractor();
        } else {
            extractor =  new DefaultContainerExtractor() ;
        }

        return new BundledSegmentExtractor(
                extractor, streamId, format);
    }

    public static String resolveCacheKey(StreamRepresentation format, UriRange params) {
        // Without a cache key of its own, the key is the range resolved against the first base
        // URL, whichever segmentIndex the request used.
        String key = format.getCacheKey();
        if (key == null) {
            key = params.resolveUri(format.baseUrls.get(0).url).toString();
        }
        return key;
    }

}
