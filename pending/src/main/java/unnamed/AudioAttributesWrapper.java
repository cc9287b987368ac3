/*
 * Builds one AudioAttributes when constructed, from fixed builder values, and keeps it in a public
 * final field. The capture-policy setting is added only on SDK 29 or later, and the spatialization
 * setting only on SDK 32 or later.
 */
package unnamed;

import android.media.AudioAttributes;

/**
 * Holds {@link AudioAttributes} set up for media playback.
 */
public final class AudioAttributesWrapper {
  public final AudioAttributes audioAttributes;

  public AudioAttributesWrapper(AudioConfig config, AudioContext context) {
    AudioAttributes.Builder builder =
        new AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1);
    if (PlatformInfo.SDK_INT >= 29) {
      AudioAttributesApi29.setAllowedCapturePolicy(builder, 1);
    }
    if (PlatformInfo.SDK_INT >= 32) {
      AudioAttributesApi32.setSpatializationBehavior(builder, 0);
    }
    this.audioAttributes = builder.build();
  }
}
