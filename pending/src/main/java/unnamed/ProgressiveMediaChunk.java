/*
 * Loads one chunk as a single sample. a() feeds the bytes from position onward to the y5b output
 * obtained from j() until a read returns -1, then passes this.g and the byte count to output2.b.
 * position persists across calls, so a repeated a() opens the source after the bytes already
 * counted. h() reports whether a load reached its end.
 */
package unnamed;

public final class ProgressiveMediaChunk extends f90 {
    public long position;
    public boolean loadingFinished;
    public final int trackType;
    public final com.google.android.exoplayer2.m format;

    public ProgressiveMediaChunk(com.google.android.exoplayer2.upstream.a dataSource,
            com.google.android.exoplayer2.upstream.b dataSpec, com.google.android.exoplayer2.m trackFormat,
            int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, long chunkIndex,
            int trackType, com.google.android.exoplayer2.m format) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, -9223372036854775807L, -9223372036854775807L, chunkIndex);
        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public void a() {
        h90 baseMediaChunkOutput = j();
        baseMediaChunkOutput.b(0);
        y5b output2 = baseMediaChunkOutput.d(0, this.trackType);
        output2.d(this.format);
        try {
            com.google.android.exoplayer2.upstream.b dataSpec = this.b.e(this.position);
            long length;
            // A result of -1 is kept as the length; any other value n becomes position + n, e.g.
            // position 4096 and n 10000 give 14096.
            long extractorOutput = this.i.b(dataSpec);
            if (extractorOutput != -1) {
                length = this.position + extractorOutput;
            } else {
                length = extractorOutput;
            }
            nd2 extractorOutput2 = new nd2(this.i, this.position, length);
            int result = 0;
            // result starts at 0, so the first pass adds nothing. Each later pass adds the
            // previous read's count before reading again, and -1 ends the loop without being
            // added.
            while (result != -1) {
                this.position += (long) result;
                result = output2.e(extractorOutput2, Integer.MAX_VALUE, true);
            }
            output2.b(this.g, 1, (int) this.position, 0, null);
            f52.a(this.i);
            this.loadingFinished = true;
        } catch (Throwable th) {
            // f52.a runs on both the success and failure paths; loadingFinished stays false when
            // an exception escapes.
            f52.a(this.i);
            throw th;
        }
    }

    @Override
    public void c() {
    }

    @Override
    public boolean h() {
        return this.loadingFinished;
    }
}
