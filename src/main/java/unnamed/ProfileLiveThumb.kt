package unnamed

import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Draws a profile thumbnail; when isLive is true it adds a pulsing gradient ring and a "LIVE"
 * badge anchored below the thumbnail.
 */
fun ProfileLiveThumb(
    modifier: lw6?,
    url: String,
    isLive: Boolean,
    onPaletteColor: (fd1) -> Unit,
    onThumbClick: () -> Unit,
    composer: tk1,
    changed: Int,
    defaults: Int
) {
    // Each parameter owns a 3-bit slot in dirty: modifier bits 0-2, url 3-5, isLive 6-8,
    // onPaletteColor 9-11, onThumbClick 12-14. Within a slot, 2 means unchanged and 4 means
    // changed.
    var dirty = changed
    val groupComposer = composer.j(-1127134537)
    val modifierDefault = defaults and 1
    var currentModifier = modifier
    // Bit 0 of defaults marks modifier as omitted, so its slot is forced to 6 and the value is
    // replaced by lw6.j0 below.
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (groupComposer.T(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (groupComposer.T(url)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (groupComposer.b(isLive)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (groupComposer.D(onPaletteColor)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (groupComposer.D(onThumbClick)) 16384 else 8192)
    }
    val flags = dirty
    // 0xb6db keeps the low two bits of every slot and 9362 means all five read 2, so composition
    // is skipped only when no argument changed and the composer permits skipping.
    if ((0xb6db and flags) == 9362 && groupComposer.k()) {
        groupComposer.L()
    } else {
        if (modifierDefault != 0) {
            currentModifier = lw6.j0
        }
        if (vk1.O()) {
            vk1.Z(
                -1127134537, flags, -1,
                "noice.app.modules.profile.self.component.ProfileLiveThumb (ProfileLiveThumb.kt:53)"
            )
        }
        // The 0.2f state is remembered once and survives recomposition, so the pulse resumes from
        // the last written value instead of restarting.
        groupComposer.A(-492369756)
        var cachedProgress = groupComposer.B()
        val composerCompanion = tk1.a_4
        if (cachedProgress == composerCompanion.a()) {
            cachedProgress = x4a.h(0.2f, null, 2, null)
            groupComposer.s(cachedProgress)
        }
        groupComposer.S()
        val progress = cachedProgress as o07<Float>

        groupComposer.A(-492369756)
        var cachedAnimatable = groupComposer.B()
        if (cachedAnimatable == composerCompanion.a()) {
            // The animatable starts at the current progress value, so the first cycle runs from
            // 0.2 up to 1.0.
            cachedAnimatable = pi.b(readProgress(progress), 0.0f, 2, null)
            groupComposer.s(cachedAnimatable)
        }
        groupComposer.S()
        val animatableProgress = cachedAnimatable as ji<Float, ik>

        // While live, this animates to progress + 0.8 over 500 ms and then reverses, repeating,
        // with every frame copied back into progress. Example: from 0.2 it swings between 0.2 and
        // 1.0.
        val progressAnimation: suspend CoroutineScope.() -> Unit = {
            if (isLive) {
                // Runs the repeating animation on this coroutine's continuation
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    ji.f(
                        animatableProgress,
                        readProgress(progress) + 0.8f,
                        dk.d(dk.k(500, 0, k03.c(), 2, null), e29.Reverse, 0L, 4, null),
                        null,
                        ThumbAnimationUpdater(progress),
                        continuation,
                        4,
                        null
                    )
                }
            } else {
                // When not live, progress is reset to the resting 0.2 so the ring alpha never
                // stays at a mid-pulse value.
                writeProgress(progress, 0.2f)
            }
        }
        // Keyed on isLive, so toggling it cancels the running animation and starts the matching
        // branch. The isLive slot (bits 6-8) is shifted down into the key's slot.
        i23.d(isLive, progressAnimation, groupComposer, ((flags shr 6) and 0xe) or 0x40)

        val layoutModifier = w0a.C(currentModifier, null, false, 3, null)
        // The measurer, scope and remeasure flag are each remembered separately, so the constraint
        // solver state persists across recompositions.
        groupComposer.A(-270267587)
        groupComposer.A(-3687241)
        var cachedMeasurer = groupComposer.B()
        if (cachedMeasurer == composerCompanion.a()) {
            cachedMeasurer = pl6()
            groupComposer.s(cachedMeasurer)
        }
        groupComposer.S()
        val measurer = cachedMeasurer as pl6
        groupComposer.A(-3687241)
        var cachedScope = groupComposer.B()
        if (cachedScope == composerCompanion.a()) {
            cachedScope = ConstraintLayoutScope()
            groupComposer.s(cachedScope)
        }
        groupComposer.S()
        val scope = cachedScope as ConstraintLayoutScope
        groupComposer.A(-3687241)
        var cachedRemeasure = groupComposer.B()
        if (cachedRemeasure == composerCompanion.a()) {
            cachedRemeasure = x4a.h(false, null, 2, null)
            groupComposer.s(cachedRemeasure)
        }
        groupComposer.S()
        val pair = gr1.f(257, scope, cachedRemeasure as o07<Boolean>, measurer, groupComposer, 4544)
        val measurePolicy = pair.component1()
        val onHelpersChanged = pair.a()

        val outerContent: (tk1, Int) -> Unit = { contentComposer, contentChanged ->
            if ((contentChanged and 0xb xor 2) == 0 && contentComposer.k()) {
                contentComposer.L()
            } else {
                // The helpers hash is recorded before children declare their constraints; a change
                // afterwards triggers onHelpersChanged so that layout is measured again.
                val previousHelpersHash = scope.e()
                scope.g()
                val references = scope.k()
                val thumbRef = references.component1()
                val labelRef = references.h()
                contentComposer.A(-1063999989)
                // The badge exists only while live. Its constraints are rebuilt only when thumbRef
                // changes.
                if (isLive) {
                    val modifierCompanion = lw6.j0
                    val dimens = qq2.a
                    val labelSize = w0a.o(modifierCompanion, dimens.t())
                    contentComposer.A(1157296644)
                    val thumbChanged = contentComposer.T(thumbRef)
                    var labelConstraints = contentComposer.B()
                    if (thumbChanged || labelConstraints == tk1.a_4.a()) {
                        labelConstraints = ThumbLabelConstraints(thumbRef)
                        contentComposer.s(labelConstraints)
                    }
                    contentComposer.S()
                    val badgeModifier = lbc.a(
                        i60.d(
                            ng0.g(
                                c71.a(
                                    w0a.E(
                                        scope.i(labelSize, labelRef, labelConstraints as (yq1) -> Unit),
                                        null, false, 3, null
                                    ),
                                    cd9.c(dimens.A())
                                ),
                                dimens.o(), nd1.e(), cd9.c(dimens.A())
                            ),
                            nd1.g(), null, 2, null
                        ),
                        1.0f
                    )
                    contentComposer.A(733328855)
                    val alignments = fb.a_4
                    val boxPolicy = fh0.h(alignments.n(), false, contentComposer, 0)
                    contentComposer.A(-1323940314)
                    val density = contentComposer.o(rl1.e())
                    val layoutDirection = contentComposer.o(rl1.j())
                    val viewConfiguration = contentComposer.o(rl1.o())
                    val nodeCompanion = qk1.d0
                    val nodeFactory = nodeCompanion.a()
                    val materializedContent = rt5.b(badgeModifier)
                    // Layout nodes can only be emitted into the expected applier type; any other
                    // applier fails here.
                    if (contentComposer.l() !is xs) {
                        ok1.c()
                    }
                    contentComposer.H()
                    // A new node is created while inserting, otherwise the existing node is
                    // reused. The updater then pushes policy, density, direction and view
                    // configuration into it.
                    if (contentComposer.g()) {
                        contentComposer.E(nodeFactory)
                    } else {
                        contentComposer.r()
                    }
                    contentComposer.I()
                    val updater = ekb.a(contentComposer)
                    ekb.c(updater, boxPolicy, nodeCompanion.d())
                    ekb.c(updater, density, nodeCompanion.b())
                    ekb.c(updater, layoutDirection, nodeCompanion.c())
                    ekb.c(updater, viewConfiguration, nodeCompanion.f())
                    contentComposer.d()
                    materializedContent.invoke(t1a.a(t1a.b(contentComposer)), contentComposer, 0)
                    contentComposer.A(2058660585)
                    val labelModifier = jo7.k(hh0.a.c(modifierCompanion, alignments.e()), dimens.T(), 0.0f, 2, null)
                    val labelStyle = fu8.a.d().l()
                    yva.c(
                        "LIVE", labelModifier, nd1.e(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                        labelStyle, contentComposer, 390, 0, 32760
                    )
                    contentComposer.S()
                    contentComposer.u()
                    contentComposer.S()
                    contentComposer.S()
                }
                contentComposer.S()
                // The thumbnail is pinned to the parent's start, end and top edges only, so its
                // bottom stays free for the badge overlap.
                val thumbModifier = scope.i(w0a.t(lw6.j0, qq2.a.d()), thumbRef, ParentEdgesConstraints)
                contentComposer.A(-270267587)
                contentComposer.A(-3687241)
                var cachedInnerMeasurer = contentComposer.B()
                val innerCompanion = tk1.a_4
                if (cachedInnerMeasurer == innerCompanion.a()) {
                    cachedInnerMeasurer = pl6()
                    contentComposer.s(cachedInnerMeasurer)
                }
                contentComposer.S()
                val innerMeasurer = cachedInnerMeasurer as pl6
                contentComposer.A(-3687241)
                var cachedInnerScope = contentComposer.B()
                if (cachedInnerScope == innerCompanion.a()) {
                    cachedInnerScope = ConstraintLayoutScope()
                    contentComposer.s(cachedInnerScope)
                }
                contentComposer.S()
                val innerScope = cachedInnerScope as ConstraintLayoutScope
                contentComposer.A(-3687241)
                var cachedInnerRemeasure = contentComposer.B()
                if (cachedInnerRemeasure == innerCompanion.a()) {
                    cachedInnerRemeasure = x4a.h(false, null, 2, null)
                    contentComposer.s(cachedInnerRemeasure)
                }
                contentComposer.S()
                val innerPair = gr1.f(
                    257, innerScope, cachedInnerRemeasure as o07<Boolean>, innerMeasurer, contentComposer, 4544
                )
                val innerPolicy = innerPair.component1()
                val innerHelpersChanged = innerPair.a()
                rt5.a(
                    iq9.b(thumbModifier, false, SemanticsLambda(innerMeasurer), 1, null),
                    bj1.b(
                        contentComposer, -819894182, true,
                        ThumbContentLambda(
                            innerScope, 0, innerHelpersChanged, isLive, flags, onThumbClick, url,
                            onPaletteColor, progress
                        )
                    ) as (tk1, Int) -> Unit,
                    innerPolicy, contentComposer, 48, 0
                )
                contentComposer.S()
                // Compared after all children are declared, so any constraint change made in this
                // pass is reported.
                if (scope.e() != previousHelpersHash) {
                    onHelpersChanged.invoke()
                }
            }
        }
        rt5.a(
            iq9.b(layoutModifier, false, { semantics: uq9 -> e3b.a(semantics, measurer) }, 1, null),
            bj1.b(groupComposer, -819894182, true, outerContent) as (tk1, Int) -> Unit,
            measurePolicy, groupComposer, 48, 0
        )
        groupComposer.S()
        if (vk1.O()) {
            vk1.Y()
        }
    }
    // The restart lambda replays the same arguments; changed or 1 forces the restarted call to
    // recompose rather than skip.
    val scopeUpdate = groupComposer.m()
    if (scopeUpdate != null) {
        val finalModifier = currentModifier
        scopeUpdate.a { nextComposer: tk1, _: Int ->
            ProfileLiveThumb(
                finalModifier, url, isLive, onPaletteColor, onThumbClick, nextComposer,
                tv8.a(changed or 1), defaults
            )
        }
    }
}

/**
 * Reading through the state value makes the caller observe progress, so each write causes a
 * recomposition.
 */
fun readProgress(progress: o07<Float>): Float = progress.value

fun writeProgress(progress: o07<Float>, value: Float) {
    progress.value = value
}
