package unnamed

import java.io.Serializable

/**
 * Xorwow generator: a five-word xorshift combined with a Weyl sequence that adds 362437 on each
 * step.
 */
internal class XorWowRandom : qs8, Serializable {

    private var x: Int
    private var y: Int
    private var z: Int
    private var w: Int
    private var v: Int
    private var addend: Int

    /**
     * Creates a XorWow random number generator initialized with
     * the given [seed1] and [seed2] and the rest of the state initialized with default values.
     */
    constructor(seed1: Int, seed2: Int): this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    /**
     * Creates a XorWow random number generator initialized with the given seeds.
     */
    constructor(
        seed1: Int, seed2: Int, seed3: Int, seed4: Int, seed5: Int, seed6: Int
    ) {
        x = seed1
        y = seed2
        z = seed3
        w = seed4
        v = seed5
        addend = seed6

        // An all-zero xorshift state would only ever output the addend sequence.
        require(x or y or z or w or v != 0) { "Initial state must have at least one non-zero element." }

        // Discards 64 outputs so that weak seeds mix before first use.
        repeat(64) { g() }
    }

    /**
     * Narrows a full 32-bit output down to bitCount bits.
     */
    override fun b(bitCount: Int): Int = ss8.i(g(), bitCount)

    override fun g(): Int {
        var t: Int = x
        t = t xor t.ushr(2)
        x = y
        y = z
        z = w
        val v0: Int = v
        w = v0
        v = (v0 xor (v0 shl 4)) xor t xor (t shl 1)

        addend += 362437
        return v + addend
    }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
