/*
 * Provides three shared fcb animation specs and a suspend extension that animates toward a float
 * target, with the spec picked per interaction.
 */
package unnamed

private val easing: j03 = g12(0.4f, 0.0f, 0.6f, 1.0f)

val fastSpec = fcb<vv2>(
    120,
    easing = k03.b()
)

val mediumSpec = fcb<vv2>(
    150,
    easing = easing
)

val slowSpec = fcb<vv2>(
    120,
    easing = easing
)

suspend fun ji<vv2, *>.animateFloatTo(target: Float, from: x75?, to: x75?) {
    // A starting interaction wins over an ending one. With neither, u runs without a spec.
    val currentSpec = when {
        to != null -> InteractionMapper.getStartSpec(to)
        from != null -> InteractionMapper.getEndSpec(from)
        else -> null
    }
    if (currentSpec != null) {
        ji.f(this, vv2.k(target), currentSpec, null, null, 12, null)
    } else {
        u(vv2.k(target))
    }
}
