package unnamed;

public final class MediaTiming {
   public static final MediaTiming DEFAULT = new MediaTiming(new Builder());

   public static final Serializer SERIALIZER = MediaTimingSerializer.INSTANCE;

   public final long startPositionUs;
   public final long endPositionUs;
   public final long durationUs;
   public final float minRatio;
   public final float maxRatio;

   public MediaTiming(Builder builder) {
      // Every field is set to a fixed sentinel (Long.MIN_VALUE + 1, -Float.MAX_VALUE) whatever the
      // builder holds, so all instances are equal.
      this.startPositionUs = -9223372036854775807L;
      this.endPositionUs = -9223372036854775807L;
      this.durationUs = -9223372036854775807L;
      this.minRatio = -3.4028235E38F;
      this.maxRatio = -3.4028235E38F;
   }

   public MediaTiming(Builder builder, ParamsMarker unused) {
      this(builder);
   }

   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof MediaTiming)) {
         return false;
      } else {
         MediaTiming other = (MediaTiming)o;
         // Equality checks only startPositionUs, while hashCode mixes all five fields.
         return this.startPositionUs == other.startPositionUs;
      }
   }

   @Override
   public final int hashCode() {
      long start = this.startPositionUs;
      long end = this.endPositionUs;
      long duration = this.durationUs;
      // Each long is folded to int as high ^ low 32 bits, floats by their bit pattern, then
      // combined with the usual 31 multiplier.
      return ((((int)(start ^ (start >>> 32)) * 31 + (int)(end ^ (end >>> 32))) * 31 + (int)(duration ^ (duration >>> 32))) * 31 + Float.floatToIntBits(this.minRatio)) * 31 + Float.floatToIntBits(this.maxRatio);
   }
}
