/*
 * Immutable value holding start, end and duration positions in microseconds plus a minimum and
 * maximum ratio, all copied from a Builder when constructed. DEFAULT is built from a fresh
 * Builder, so it carries that Builder's starting values. equals and hashCode both cover all five
 * fields, so instances built from the same Builder values compare equal and hash alike.
 */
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
      this.startPositionUs = builder.startPositionUs;
      this.endPositionUs = builder.endPositionUs;
      this.durationUs = builder.durationUs;
      this.minRatio = builder.minRatio;
      this.maxRatio = builder.maxRatio;
   }

   /**
    * The marker argument is ignored and construction is delegated to the single-argument
    * constructor, so both constructors yield identical objects.
    */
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
         return this.startPositionUs == other.startPositionUs && this.endPositionUs == other.endPositionUs && this.durationUs == other.durationUs && this.minRatio == other.minRatio && this.maxRatio == other.maxRatio;
      }
   }

   @Override
   public final int hashCode() {
      long start = this.startPositionUs;
      long end = this.endPositionUs;
      long duration = this.durationUs;
      // Each long is folded to an int by XORing its high and low 32 bits, each float contributes
      // its raw bit pattern, and the five parts are combined with the usual multiplier 31.
      return ((((int)(start ^ (start >>> 32)) * 31 + (int)(end ^ (end >>> 32))) * 31 + (int)(duration ^ (duration >>> 32))) * 31 + Float.floatToIntBits(this.minRatio)) * 31 + Float.floatToIntBits(this.maxRatio);
   }
}
