package unnamed

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
internal class CharRangeIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val last: Int = last.code
    /**
     * Empty when first lies past last in the step's direction; nextValue then starts at last.
     */
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue: Int = if (hasNextValue) first.code else this.last

    override fun hasNext(): Boolean = hasNextValue

    override fun nextChar(): Char {
        val value = nextValue
        // Stops only on an exact match with last, so the step must land on it; 'a'..'e' with step
        // 2 gives a, c, e.
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step
        }
        return value.toChar()
    }
}
