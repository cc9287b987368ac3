/*
 * Abstract page-based packet reader run as a state machine. readInternal dispatches on state:
 * readHeaders hands each page payload to the subclass's tryReadHeader until it stops asking for
 * more, reports the format once, and picks a seeker. readPayload lets the seeker act first, then
 * writes page payloads as samples timed from a running granule position. init must run before
 * reading, since it supplies the outputs and resets state; seek either restarts or redirects the
 * seeker.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbu;

import java.io.IOException;

/**
 * Reads packets page by page. States: 0 reads headers, 1 skips headers, 2 reads payload,
 * 3 is the end of input.
 */
public abstract class PacketStreamReader {

  public OutputSink trackOutput;
  public ExtractorSink extractorOutput;
  public StreamSeeker seeker;
  public final PageReader pageReader = new PageReader();

  public int state;
  /**
   * Bytes in the last header page; a positive value makes readPayload reuse that already-loaded
   * page before reading a new one.
   */
  public long packetSize;
  public long payloadStart;
  public long granulePosition;
  /**
   * Holds a target granule from timeUsToGranule, or -1 when no seek is pending.
   */
  public long pendingSeekUs;
  public boolean seekMapSent;

  public HeaderData packetHolder;
  public int sampleRate;
  public boolean formatSent;

  public PacketStreamReader() {
    packetHolder = new HeaderData();
  }

  public final void init(ExtractorSink extractorOutput, OutputSink trackOutput) {
    this.extractorOutput = extractorOutput;
    this.trackOutput = trackOutput;
    reset(true);
  }

  /**
   * True restarts header parsing from scratch; false keeps the parsed headers and enters state 1,
   * which skips payloadStart bytes to the first payload page.
   */
  public void reset(boolean headerData) {
    if (headerData) {
      packetHolder = new HeaderData();
      payloadStart = 0;
      state = 0;
    } else {
      state = 1;
    }
    pendingSeekUs = -1;
    granulePosition = 0;
  }

  public final int readInternal(InputSource input, SeekPosition seekPosition)
      throws IOException {
    NullChecks.requireNonNull(trackOutput);
    int apiLevel = DeviceInfo.apiLevel;
    switch (state) {
      case 0:
        return readHeaders(input);
      case 1:
        long start = payloadStart;
        ((BufferedInputSource) input).skip((int) start, false);
        state = 2;
        return 0;
      case 2:
        return readPayload(input, seekPosition);
      default:
        return -1;
    }
  }

  private int readHeaders(InputSource input) throws IOException {
    while (pageReader.populate(input)) {
      long position = input.getPosition();
      long start = payloadStart;
      // Size of this page: bytes from the end of the previous header page to the current position.
      packetSize = position - start;
      boolean resume = tryReadHeader(pageReader.getPayload(), start, packetHolder);
      if (resume) {
        // payloadStart moves past every page the subclass took as header, so it ends at the offset
        // of the first payload page.
        payloadStart = input.getPosition();
        continue;
      }
      StreamFormat format = packetHolder.format;
      sampleRate = format.sampleRate;

      // The format is reported only once.
      if (!formatSent) {
        trackOutput.format(format);
        formatSent = true;
      }
      StreamSeeker headerSeeker = packetHolder.seeker;
      if (headerSeeker != null) {
        this.seeker = headerSeeker;
      } else if (input.getLength() == -1L) {
        this.seeker = new UnseekableSeeker(null);
      } else {
        PageHeader info = pageReader.getPageHeader();
        boolean hasFlag = (info.flags & 4) != 0;
        seeker = new PageSeeker(
                this,
                this.payloadStart,
                input.getLength(),
                info.headerSize + info.bodySize,
                info.granulePosition,
                hasFlag);
      }
      state = 2;
      pageReader.trimPayload();
      return 0;
    }
    // Pages ran out, so the stream is finished.
    state = 3;
    return -1;
  }

  private int readPayload(InputSource input, SeekPosition seekPosition) throws IOException {
    long seekResult = seeker.read(input);
    // A non-negative result is a byte position; returning 1 asks the caller to move the input
    // there.
    if (seekResult >= 0L) {
      seekPosition.position = seekResult;
      return 1;
    }
    // Values below -1 carry a granule position to resume from.
    if (seekResult < -1L) {
      // Example: a result of -7 restores granule 5.
      setGranulePosition(-(seekResult + 2L));
    }
    if (!seekMapSent) {
      SeekIndex seekIndex = seeker.createSeekIndex();
      NullChecks.requireNonNull(seekIndex);
      extractorOutput.setSeekIndex(seekIndex);
      seekMapSent = true;
    }
    if (packetSize <= 0L && !pageReader.populate(input)) {
      state = 3;
      return -1;
    }
    packetSize = 0L;
    ParsableBytes payload = pageReader.getPayload();
    long sampleCount = getSampleCount(payload);
    if (sampleCount >= 0L) {
      long position = granulePosition;
      // With no pending seek the target is -1, so every sample passes; otherwise pages ending
      // before the target granule are skipped.
      if (position + sampleCount >= pendingSeekUs) {
        long timeUs = granuleToTimeUs(position);
        SinkHelper.writeSampleData(trackOutput, payload, payload.limit());
        trackOutput.sampleMetadata(timeUs, 1, payload.limit(), 0, null);
        pendingSeekUs = -1L;
      }
    }
    granulePosition += sampleCount;
    return 0;
  }

  public abstract long getSampleCount(ParsableBytes payload);

  public final long timeUsToGranule(long timeUs) {
    // Example: at 48000 Hz, 500000 us gives 24000 granules; sampleRate must already be set by
    // readHeaders.
    return sampleRate * timeUs / 1000000L;
  }

  public final long granuleToTimeUs(long granule) {
    return granule * 1000000L / sampleRate;
  }

  public final void seek(long startPosition, long targetTimeUs) {
    pageReader.reset();
    if (startPosition == 0) {
      // A seek to the start reparses headers only if no seek map was sent; otherwise state 1 skips
      // them.
      reset(!seekMapSent);
      return;
    }
    // In state 0 the headers are not parsed yet, so there is no seeker to redirect.
    if (state != 0) {
      long target = pendingSeekUs = timeUsToGranule(targetTimeUs);
      StreamSeeker currentSeeker = seeker;
      int apiLevel = DeviceInfo.apiLevel;
      currentSeeker.startSeek(target);
      state = 2;
    }
  }

  public abstract boolean tryReadHeader(ParsableBytes payload, long position, HeaderData holder)
      throws zzbu;

  public void setGranulePosition(long granulePosition) {
    this.granulePosition = granulePosition;
  }
}
