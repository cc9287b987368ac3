package unnamed;

import android.util.Pair;

/**
 * Utility methods for AAC.
 */
public final class AacUtil {

    /** Start code prepended by {@link #prependStartCode}. */
    public static final byte[] START_CODE = new byte[] {0, 0, 0, 1};

    /**
     * Indexed by the 4-bit sampling frequency index. Indices 13 and 14 are rejected, and index 15
     * means an explicit 24-bit rate follows instead.
     */
    public static final int[] SAMPLING_FREQUENCY_TABLE =
            new int[] {
                    96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
            };

    /**
     * Indexed by the 4-bit channel configuration, so all 16 values are covered. A -1 entry has no
     * channel count and makes parsing fail.
     */
    public static final int[] CHANNEL_COUNT_TABLE =
            new int[] {
                    0,
                    1, 2, 3, 4, 5, 6, 8,
                    -1, -1, -1, 7, 8, -1, 8, -1
            };


    /**
     * Parses an ASC from the input byte array, returning a Pair containing the sample rate and the
     * channel count. The channel configuration must map to a valid channel count.
     *
     * @param audioSpecificConfig byte array of ASC descriptor.
     * @return Pair containing the audio specific config's sample rate and channel count.
     */
    public static Pair<Integer, Integer> parseAudioSpecificConfig(byte[] audioSpecificConfig) {
        BitReader audioSpecificConfigBitArray =
                new BitReader(audioSpecificConfig, audioSpecificConfig.length);
        int audioObjectType = readAudioObjectType(audioSpecificConfigBitArray);
        int sampleRateHz = readSampleRate(audioSpecificConfigBitArray);
        int channelConfiguration = audioSpecificConfigBitArray.readBits(4);
        if (audioObjectType == 5 || audioObjectType == 29) {
            // These object types carry a second sample rate that replaces the first one.
            sampleRateHz = readSampleRate(audioSpecificConfigBitArray);

            // Object type 22 carries its own channel configuration.
            if (readAudioObjectType(audioSpecificConfigBitArray) == 22) {
                channelConfiguration = audioSpecificConfigBitArray.readBits(4);
            }
        }
        // channelConfiguration comes from 4 bits, so it is always 0 to 15 and never falls outside
        // the table.
        int channelCount = CHANNEL_COUNT_TABLE[channelConfiguration];
        // Throws for configurations whose entry is -1, such as 8 or 13.
        ArgumentChecks.checkArgument(channelCount != -1);
        return Pair.create(sampleRateHz, channelCount);
    }

    /**
     * Returns a new array holding the start code followed by {@code size} bytes of {@code buffer},
     * starting at {@code offset}.
     */
    public static byte[] prependStartCode(byte[] buffer, int offset, int size) {
        // For example, size 10 gives a 14-byte array: the 4 start-code bytes followed by the 10
        // copied bytes.
        byte[] outBuffer = new byte[size + START_CODE.length];
        System.arraycopy(START_CODE, /* srcPos= */ 0, outBuffer, /* dstPos= */ 0, START_CODE.length);
        System.arraycopy(buffer, offset, outBuffer, START_CODE.length, size);
        return outBuffer;
    }

    public static int readAudioObjectType(BitReader audioSpecificConfigBitArray) {
        int audioObjectType = audioSpecificConfigBitArray.readBits(5);
        if (audioObjectType == 31) {
            // 31 is an escape value. The type becomes 32 plus the next 6 bits, so 31 followed by
            // 000011 yields 35.
            audioObjectType = 32 + audioSpecificConfigBitArray.readBits(6);
        }
        return audioObjectType;
    }

    public static int readSampleRate(BitReader audioSpecificConfigBitArray) {
        int sampleFrequencyIndex = audioSpecificConfigBitArray.readBits(4);
        int sampleRateHz;
        // With index 15, the rate is read as 24 explicit bits. Otherwise the index must be below
        // 13 before it is used on the table.
        if (sampleFrequencyIndex == 15) {
            sampleRateHz = audioSpecificConfigBitArray.readBits(24);
        } else {
            ArgumentChecks.checkArgument(sampleFrequencyIndex < 13);
            sampleRateHz = SAMPLING_FREQUENCY_TABLE[sampleFrequencyIndex];
        }
        return sampleRateHz;
    }

}
