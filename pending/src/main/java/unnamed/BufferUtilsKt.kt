package unnamed

/**
 * Index i holds the lowercase hex character for nibble value i, 0 through 15.
 */
val HEX_DIGITS: ByteArray = "0123456789abcdef".asUtf8ToByteArray()

/**
 * Returns true if the bytes starting at `segmentPos` in `segment`, continuing into the following
 * segments, are equal to `bytes[bytesOffset..bytesLimit)`.
 */
fun rangeEquals(
  segment: Segment,
  segmentPos: Int,
  bytes: ByteArray,
  bytesOffset: Int,
  bytesLimit: Int
): Boolean {
  var segment = segment
  var segmentPos = segmentPos
  var segmentLimit = segment.limit
  var data = segment.data

  // There is no end-of-data check, so the caller must ensure at least bytesLimit - bytesOffset
  // bytes remain from segmentPos.
  var i = bytesOffset
  while (i < bytesLimit) {
    // Move to the next segment only once the current one is used up, before comparing.
    if (segmentPos == segmentLimit) {
      segment = segment.next!!
      data = segment.data
      segmentPos = segment.pos
      segmentLimit = segment.limit
    }

    if (data[segmentPos] != bytes[i]) return false
    segmentPos++

    i++
  }

  return true
}

/**
 * newline is the index of '\n'. For "ab\r\n", newline is 3 and byte 2 is '\r', so "ab" is read and
 * two bytes are skipped. The newline > 0 check avoids reading index -1.
 */
fun Buffer.readUtf8Line(newline: Long): String {
  return if (newline > 0 && getByte(newline - 1) == '\r'.code.toByte()) {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = readUtf8(newline - 1L)
    skip(2L)
    result
  } else {
    // Read everything until '\n', then skip the '\n'.
    val result = readUtf8(newline)
    skip(1L)
    result
  }
}

/**
 * Attempt to match the contents of this buffer with `options`, and return the matched value, or -1
 * if no match is found. With `selectTruncated`, -2 is returned when the buffer runs out before the
 * trie does.
 */
fun Buffer.select(
  options: Options,
  selectTruncated: Boolean = false
): Int {
  val head = head
  // An empty buffer matches nothing, or counts as truncated when selectTruncated is set.
  if (head == null) return if (selectTruncated) -2 else -1

  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var bestMatch = -1
  var scanOrSelect = 0

  navigateTrie@ while (true) {
    // Each trie node starts with its scan/select count followed by the option index ending here.
    val node = trie[scanOrSelect++]
    val possibleMatch = trie[scanOrSelect++]
    // Keeps the latest option ending on this path, so a longer match replaces a shorter one.
    if (possibleMatch != -1) bestMatch = possibleMatch

    if (s == null) break

    var nextStep: Int
    if (node < 0) {
      // Scan through the prefix, returning the best match so far on a mismatch.
      val scanByteCount = node * -1
      val possibleEndOfBuffer = scanOrSelect + scanByteCount
      while (true) {
        // Masking gives 0..255, the range the trie compares against.
        val byte = data[pos++].toInt() and 0xff
        if (byte != trie[scanOrSelect++]) return bestMatch
        val atEndOfBuffer = scanOrSelect == possibleEndOfBuffer
        val atEndOfSegment = pos == limit
        if (atEndOfSegment) {
          s = s!!.next!!
          pos = s.pos
          data = s.data
          limit = s.limit
          // Segments form a ring, so coming back to head means every byte has been read.
          if (s === head) {
            if (!atEndOfBuffer) {
              // The buffer was exhausted before the scan completed.
              break@navigateTrie
            }
            s = null // We were exhausted at the end of the data.
          }
        }
        if (atEndOfBuffer) {
          nextStep = trie[scanOrSelect]
          // Break the node labels scanning loop.
          break
        }
      }
    } else {
      // Scan through uncommon choices, returning the best match so far if none fits.
      val byte = data[pos++].toInt() and 0xff
      val selectChoiceCount = node
      val rangeLimit = scanOrSelect + selectChoiceCount
      while (true) {
        if (scanOrSelect == rangeLimit) return bestMatch

        if (byte == trie[scanOrSelect]) {
          // Next steps sit selectChoiceCount entries after the choice bytes, in the same order.
          nextStep = trie[scanOrSelect + selectChoiceCount]
          if (pos == limit) {
            s = s.next!!
            pos = s.pos
            data = s.data
            limit = s.limit
            if (s === head) {
              s = null // No more segments! The next trie node will be our last.
            }
          }
          // Break the uncommon choice scanning loop.
          break
        }
        scanOrSelect++
      }
    }

    // A non-negative step is a final option index.
    if (nextStep >= 0) return nextStep
    // A negative step points at the next trie node.
    scanOrSelect = -nextStep
  }

  // Reached only when the data ran out before the trie finished.
  if (selectTruncated) return -2
  return bestMatch
}
