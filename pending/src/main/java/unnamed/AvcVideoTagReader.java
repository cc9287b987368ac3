package unnamed;

import com.google.android.gms.internal.ads.zzabr;
import com.google.android.gms.internal.ads.zzbu;

public final class AvcVideoTagReader extends TagPayloadReader {

  private static final int AVC_PACKET_TYPE_AVC_NALU = 1;
  private static final int AVC_PACKET_TYPE_SEQUENCE_HEADER = 0;

  public final CodecData headerScratch = new CodecData(NalUnitUtil.START_CODE);
  public final CodecData nalScratch = new CodecData(4);

  public int nalType;
  public boolean configured;
  public boolean keyFrameSeen;
  public int nalLengthSize;

  public AvcVideoTagReader(OutputSink outputSink) {
    super(outputSink);
  }

  @Override
  public final boolean parseHeader(CodecData data) throws zzabr {
    int header = data.readUnsignedByte();
    // Example: header 0x17 gives frame type 1 and codec 7. Any codec other than 7 throws.
    int frameType = header >> 4;
    int videoCodec = header & 0x0f;
    if (videoCodec != 7) {
      throw new zzabr("Video format not supported: " + videoCodec);
    }
    nalType = frameType;
    return frameType != 5;
  }

  @Override
  public final boolean parseData(CodecData data, long timeUs) throws zzbu {

    int packetType = data.readUnsignedByte();
    int compositionTimeMs = data.readInt24();

    // Composition time is in milliseconds, so 40 adds 40000 µs.
    timeUs += compositionTimeMs * 1000L;

    // Only the first sequence header configures the output. Later ones reach the next check and
    // are dropped.
    if (packetType == AVC_PACKET_TYPE_SEQUENCE_HEADER && !configured) {
      // Output the format read from the decoder configuration.
      CodecData avcc = new CodecData(new byte[data.bytesLeft()]);
      data.readBytes(avcc.getData(), 0, data.bytesLeft());
      AvcConfig avcConfig = AvcConfig.parse(avcc);
      nalLengthSize = avcConfig.nalUnitLengthFieldLength;
      FormatBuilder formatBuilder = new FormatBuilder();
      formatBuilder.setSampleMimeType("video/avc");
      formatBuilder.setCodecs(avcConfig.codecs);
      formatBuilder.setWidth(avcConfig.width);
      formatBuilder.setHeight(avcConfig.height);
      formatBuilder.setPixelWidthHeightRatio(avcConfig.pixelWidthHeightRatio);
      formatBuilder.setInitializationData(avcConfig.initializationData);
      output.format(formatBuilder.build());
      configured = true;
      return false;
    } else if (packetType != AVC_PACKET_TYPE_AVC_NALU || !configured) {
      // Unhandled packet type.
      return false;
    }
    int bytesWritten = 0;
    boolean isKeyframe = nalType == 1;
    // Units before the first keyframe are dropped, so output starts on a keyframe.
    if (!keyFrameSeen && !isKeyframe){
      return false;
    }
    // Zero the top three bytes of the array that we'll use to parse nal unit lengths, in case they're
    // only 1 or 2 bytes long.
    byte[] nalLengthData = nalScratch.getData();
    nalLengthData[0] = 0;
    nalLengthData[1] = 0;
    nalLengthData[2] = 0;
    // Length bytes are read right-aligned into the four-byte scratch. With nalLengthSize 2 they
    // land at indices 2 and 3 and read as a 16-bit value.
    int nalUnitLengthFieldLength = 4 - nalLengthSize;
    // NAL units are length delimited, but the decoder requires start code delimited units.
    // Loop until we've written the sample to the track output, replacing length delimiters with
    // start codes as we encounter them.
    while (data.bytesLeft() > 0) {
      // Read the NAL length so that we know where we find the next one.
      data.readBytes(nalScratch.getData(), nalUnitLengthFieldLength, nalLengthSize);
      nalScratch.setPosition(0);
      int nalLengthInt = nalScratch.readUnsignedIntToInt();
      // Write a start code for the current NAL unit.
      headerScratch.setPosition(0);
      // headerScratch is rewound each time, so the same four start-code bytes precede every unit.
      output.sampleData(headerScratch, 4);
      bytesWritten += 4;
      // Write the NAL unit itself.
      output.sampleData(data, nalLengthInt);
      bytesWritten += nalLengthInt;
    }
    // The size counts start codes too: units of 10 and 20 bytes give 4+10+4+20 = 38.
    output.sampleMetadata(timeUs, isKeyframe ? 1 : 0, bytesWritten, 0, null);
    keyFrameSeen = true;

    return true;
  }
}
