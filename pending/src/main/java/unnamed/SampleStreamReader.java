/*
 * Groups incoming units into samples and writes the metadata of each finished sample to the
 * output. setSampleInfo records the position, type and time of the current unit, and
 * processSample, called after it, closes the pending sample when the unit has type 9. A sample
 * counts as sync once a type 5 unit, or a type 1 unit at a cluster boundary, is seen. reset drops
 * the pending sample, so the next type 9 unit opens a new one without writing anything.
 */
package unnamed;

import android.util.SparseArray;

public final class SampleStreamReader {
    public final SparseArray setups;
    public final SparseArray descriptors;

    public final OutputSink output;

    public final ScratchBuffer firstScratch;
    public final ScratchBuffer secondScratch;

    public final byte[] buffer;
    public final ScratchWriter writer;

    public boolean sampleStarted;

    public long unitPosition;
    public long unitTimeUs;
    public long samplePosition;
    public long sampleTimeUs;
    public boolean sampleIsSync;

    public int unitType;

    public SampleStreamReader(OutputSink output, boolean flag, boolean otherFlag) {
        this.output = output;
        setups = new SparseArray();
        descriptors = new SparseArray();
        firstScratch = new ScratchBuffer(null);
        secondScratch = new ScratchBuffer(null);
        buffer = new byte[128];
        writer = new ScratchWriter(buffer, 0, 0);
        sampleStarted = false;
    }

    public final void addTrackDescriptor(TrackDescriptor desc) {
        // A repeated id replaces the earlier entry.
        descriptors.append(desc.id, desc);
    }

    public final void addTrackSetup(TrackSetup setup) {
        setups.append(setup.id, setup);
    }

    /**
     * Must come before processSample for each unit, which reads these three fields.
     */
    public final void setSampleInfo(long position, int type, long timeUs) {
        this.unitType = type;
        this.unitTimeUs = timeUs;
        this.unitPosition = position;
    }

    public final boolean processSample(long offset, int length, boolean sync, boolean isClusterBoundary) {
        int bufferAvailable = 0;
        // A unit of type 9 ends the pending sample and starts a new one
        if (unitType == 9) {
            if (sync && sampleStarted) {
                long position = this.unitPosition;
                // With samplePosition 1000, unitPosition 1500, offset 1510 and length 20, this is
                // 20 + 10 = 30, and the span passed is 1500 - 1000 = 500.
                int index = length + (int) (offset - position);
                long timeUs = this.sampleTimeUs;
                // skip samples without a time
                if (timeUs != -9223372036854775807L) {
                    bufferAvailable = sampleIsSync ? 1 : 0;
                    this.output.writeSampleMetadata(timeUs, bufferAvailable, (int) (position - this.samplePosition), index, null);
                }
            }
            // The new sample begins at this unit, and its sync flag starts false.
            this.samplePosition = this.unitPosition;
            this.sampleTimeUs = this.unitTimeUs;
            this.sampleIsSync = false;
            this.sampleStarted = true;
        }
        // The flag builds up by OR until the next type 9 unit; the return value says whether the
        // sample so far is sync.
        sampleIsSync |= unitType == 5 || isClusterBoundary && unitType == 1;
        return sampleIsSync;
    }

    public final void reset() {
        sampleStarted = false;}
}
