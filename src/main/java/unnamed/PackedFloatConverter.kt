package unnamed

/**
 * Interface used to pack two [Float] values into a [Long] and read them back
 */
interface PackedFloatConverter {
  /**
   * @param packedValue: The value packed as a Long
   *
   * @return The first value as a Float
   */
  fun getFirst(packedValue: Long): Float

  /**
   * @param packedValue: The value packed as a Long
   *
   * @return The second value as a Float
   */
  fun getSecond(packedValue: Long): Float

  /**
   * Method for packing two [Float] values as a [Long]
   *
   * @param value1: The first Float
   * @param value2: The second Float
   *
   * @return A Long holding both values
   */
  fun pack(value1: Float, value2: Float): Long
}
