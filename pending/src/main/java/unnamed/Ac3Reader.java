/*
 * Splits a byte stream into frames and forwards them to trackOutput. a(fkg) loops over a
 * three-state machine: state 0 scans byte by byte for 11 followed by 119, state 1 collects a
 * 128-byte header and passes it to sek.e, and state 2 forwards the rest of the frame until
 * frameSize bytes are counted, then returns to state 0. b must run before a(fkg) because it
 * creates trackOutput. c supplies the start time, and zze resets the scan.
 */
package unnamed;

public final class Ac3Reader implements z0d {

    /**
     * 128 matches the header length that state 1 collects before parsing.
     */
    public final bjg headerScratchBits = new bjg(new byte[128], 128);
    public final fkg headerScratchBytes = new fkg(this.headerScratchBits.a);
    public final String formatId;
    public String language;
    /**
     * 0 means scanning for the two-byte marker and 1 means filling the header scratch; any other
     * value is handled as 2, copying the frame body.
     */
    public int state = 0;
    /**
     * Counts the bytes of the current frame, header included: it is 2 after the marker, 128 after
     * the header, and is compared to frameSize in state 2.
     */
    public int sampleBytesWritten;
    /**
     * True when the last scanned byte was 11, so a marker split across two a(fkg) calls is still
     * found.
     */
    public boolean matchedSyncword;
    /**
     * Sentinel for "no start time"; while it holds, frames are still forwarded but no timestamp
     * call is made.
     */
    public long startTimeUs = -9223372036854775807L;
    public qmc trackOutput;

    public uwc format;
    public int frameSize;
    public long sampleDurationUs;

    public Ac3Reader(String str) {
        this.formatId = str;
    }

    @Override
    public final void zze() {
        this.state = 0;
        this.sampleBytesWritten = 0;
        this.matchedSyncword = false;
        this.startTimeUs = -9223372036854775807L;
    }

    @Override
    public final void zzc() {
    }

    @Override
    public final void c(long j, int i) {
        // A call carrying the sentinel keeps the current start time.
        if (j != -9223372036854775807L) {
            this.startTimeUs = j;
        }
    }

    @Override
    public final void a(fkg data) {
        int i;
        ylf.b(this.trackOutput);
        while (data.i() > 0) {
            int i2 = this.state;
            if (i2 != 0) {
                if (i2 != 1) {
                    // Capping at frameSize minus sampleBytesWritten stops at the frame end, so
                    // bytes of the next frame stay in data for state 0.
                    i = Math.min(data.i(), this.frameSize - this.sampleBytesWritten);
                    this.trackOutput.a(data, i);
                    this.sampleBytesWritten += i;
                    if (this.sampleBytesWritten == this.frameSize) {
                        if (this.startTimeUs != -9223372036854775807L) {
                            this.trackOutput.f(this.startTimeUs, 1, this.frameSize, 0, null);
                            this.startTimeUs += this.sampleDurationUs;
                        }
                        this.state = 0;
                    }
                } else {
                    byte[] scratch = this.headerScratchBytes.h();
                    // Copying starts at sampleBytesWritten, which is 2 after the marker, so the
                    // marker bytes already placed at scratch[0] and [1] are kept.
                    i = Math.min(data.i(), 128 - this.sampleBytesWritten);
                    data.b(scratch, this.sampleBytesWritten, i);
                    this.sampleBytesWritten += i;
                    if (this.sampleBytesWritten == 128) {
                        this.headerScratchBits.h(0);
                        qek parseAc3SyncframeInfo = sek.e(this.headerScratchBits);
                        // A format is built and sent only when none exists or the parsed values
                        // differ, so repeated identical headers do not resend it.
                        if (this.format == null || parseAc3SyncframeInfo.c != this.format.y || parseAc3SyncframeInfo.b != this.format.z || !qtg.t(parseAc3SyncframeInfo.a, this.format.l)) {
                            dsc builder = new dsc();
                            builder.h(this.language);
                            builder.s(parseAc3SyncframeInfo.a);
                            builder.e0(parseAc3SyncframeInfo.c);
                            builder.t(parseAc3SyncframeInfo.b);
                            String str = this.formatId;
                            builder.k(str);
                            this.format = builder.y();
                            this.trackOutput.e(this.format);
                        }
                        this.frameSize = parseAc3SyncframeInfo.d;
                        // Long arithmetic avoids int overflow; e.g. e = 1536 and format.z = 48000
                        // give 1536 * 1000000 / 48000 = 32000.
                        this.sampleDurationUs = (((long) parseAc3SyncframeInfo.e) * 1000000) / ((long) this.format.z);
                        this.headerScratchBytes.f(0);
                        // The header is forwarded as the start of the frame, which is why
                        // sampleBytesWritten stays at 128 and counts toward frameSize.
                        this.trackOutput.a(this.headerScratchBytes, 128);
                        this.state = 2;
                    }
                }
            } else if (data.i() > 0) {
                if (!this.matchedSyncword) {
                    this.matchedSyncword = data.s() == 11;
                } else {
                    i = data.s();
                    if (i == 119) {
                        this.matchedSyncword = false;
                        this.state = 1;
                        this.headerScratchBytes.h()[0] = (byte) 11;
                        this.headerScratchBytes.h()[1] = (byte) 119;
                        this.sampleBytesWritten = 2;
                    } else {
                        // A repeated 11 keeps the match, so in 11, 11, 119 the marker is found
                        // starting at the second 11.
                        this.matchedSyncword = i == 11;
                    }
                }
            }
        }
    }

    @Override
    public final void b(xgk extractorOutput, v2d trackIdGenerator) {
        trackIdGenerator.c();
        this.language = trackIdGenerator.b();
        this.trackOutput = extractorOutput.f(trackIdGenerator.a(), 1);
    }
}
