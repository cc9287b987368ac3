package unnamed

import java.util.Arrays
import java.util.Collections
import java.util.Random

/**
 * Only valid for lists from createListBuilder. Any other MutableList fails the cast with
 * ClassCastException.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun <E> build(builder: MutableList<E>): List<E> =
    (builder as ListBuilder<E>).build()

// Copies into an Object[] unless this already is an Object[] passed as varargs
@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> Array<out T>.copyToArrayOfAny(isVarargs: Boolean): Array<out Any?> =
    if (isVarargs && this.javaClass == Array<Any?>::class.java) this
    else Arrays.copyOf(this, this.size, Array<Any?>::class.java)

@Suppress("FunctionName")
public fun <E> createListBuilder(): MutableList<E> = ListBuilder()

public fun <E> createListBuilder(capacity: Int): MutableList<E> = ListBuilder(capacity)


/**
 * Returns a list containing the specified [element].
 */
@Suppress("FunctionName")
public fun <T> listOfElement(element: T): List<T> =
    Collections.singletonList(element)

/**
 * Shuffles a copy, so the receiver's order is unchanged.
 */
public fun <T> Iterable<T>.shuffled(random: Random): List<T> = toMutableList().apply { shuffle(random) }
