/*
 * Wraps one int as a numeric value that serializes as an integer number token, with equality and
 * hashing based on the value alone. forValue hands out shared instances for -1 through 10, built
 * once in the static cache, and creates a new object for any other value.
 */
package unnamed;

public class IntScalar extends NumericValue {
   // Cached instances for the values -1 to 10
   public static final IntScalar[] CACHE = new IntScalar[12];
   public final int value;

   static {
      int i = 0;

      while(true) {
         IntScalar[] cache = CACHE;
         if (i >= cache.length) {
            break;
         }

         // Slot i holds i - 1, so slot 0 is -1 and slot 11 is 10.
         cache[i] = new IntScalar(i - 1);
         ++i;
      }
   }

   public IntScalar(int value) {
      this.value = value;
   }

   public static IntScalar forValue(int value) {
      IntScalar result;
      if (value <= 10 && value >= -1) {
         // Subtracting -1 shifts the index by one. For example, -1 maps to slot 0 and 10 maps to
         // slot 11, the last of 12.
         result = CACHE[value - -1];
      } else {
         result = new IntScalar(value);
      }

      return result;
   }

   @Override
   public final void serialize(TokenGenerator generator, SerializerContext context) {
      generator.writeNumber(this.value);
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if (other == this) {
         return equal;
      } else if (other == null) {
         equal = false;
         return equal;
      } else if (!(other instanceof IntScalar)) {
         equal = false;
         return equal;
      } else {
         if (((IntScalar)other).value != this.value) {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public int hashCode() {
      // The int itself is the hash, which stays consistent with equals comparing only value.
      return this.value;
   }

   @Override
   public TokenType asToken() {
      return TokenType.VALUE_NUMBER_INT;
   }
}
