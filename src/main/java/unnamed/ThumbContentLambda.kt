package unnamed

import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImagePainter
import noice.app.ui.utils.ComposeUtilsKt

/**
 * Draws the inner layers: when live, a gradient ring with a border ring inside it, then the image,
 * which is clickable only while live.
 */
class ThumbContentLambda(private val scope: ConstraintLayoutScope, private val groupFlags: Int, private val onLayoutChanged: () -> Unit, private val isLive: Boolean, private val changedFlags: Int, private val onThumbClick: () -> Unit, private val url: String, private val onPaletteColor: (fd1) -> Unit, private val progress: o07<Float>) : Function2<tk1, Int, Unit> {
    public override operator fun invoke(composer: tk1, changed: Int) {
        if ((changed and 0xB xor 2) == 0 && composer.k()) {
            composer.L()
        } else {
            val previousHelpersHash = scope.e()
            scope.g()
            val references = scope.k()
            val gradientRef = references.component1()
            val borderRef = references.h()
            val imageRef = references.i()
            val dimens = qq2.a
            // Live layout: the image is inset by ringWidth inside the border, which is itself
            // inset by ringWidth inside the gradient.
            var ringWidth = dimens.A()
            composer.A(-11235650)
            if (isLive) {
                val modifierCompanion = lw6.j0
                // The gradient ring's alpha is readProgress(progress), so it pulses with the
                // animation, staying between 0.2 and 1.0.
                val gradientRing = ng0.h(wb.a(c71.a(scope.i(modifierCompanion, gradientRef, FillParentConstraints), cd9.f()), readProgress(progress)), ringWidth, fi0.a.d(fi0.b, uc1.p(*arrayOf(fd1.i(nd1.u()), fd1.i(nd1.o()), fd1.i(nd1.g()))), 0.0f, 0.0f, 0, 14, null), cd9.f())
                fh0.a(gradientRing, composer, 0)
                
                val ringWidthKey = vv2.k(ringWidth)
                composer.A(511388516)
                val refChanged = composer.T(gradientRef)
                // The border constraints are rebuilt when either the gradient reference or
                // ringWidth changes.
                val keysChanged = composer.T(ringWidthKey) or refChanged
                var borderConstraints = composer.B()
                if (keysChanged || borderConstraints == tk1.a_4.a()) {
                    borderConstraints = MarginedFillConstraints(gradientRef, ringWidth)
                    composer.s(borderConstraints)
                }
                composer.S()
                
                val borderRing = ng0.g(c71.a(scope.i(modifierCompanion, borderRef, borderConstraints as Function1<yq1, Unit>), cd9.f()), ringWidth, nd1.e(), cd9.f())
                fh0.a(borderRing, composer, 0)
            }
            composer.S()
            // Without the ring, the image is inset from the parent by a different dimension
            // instead of the ring width.
            if (!isLive) {
                ringWidth = dimens.a()
            }
            
            val modifierCompanion = lw6.j0
            val liveKey: Boolean = isLive
            val ringWidthKey = vv2.k(ringWidth)
            composer.A(1618982084)
            // The key includes isLive because ConditionalThumbConstraints switches its target on
            // that value even when the other keys stay the same.
            val keysChanged = composer.T(liveKey) or composer.T(borderRef) or composer.T(ringWidthKey)
            var imageConstraints = composer.B()
            if (keysChanged || imageConstraints == tk1.a_4.a()) {
                imageConstraints = ConditionalThumbConstraints(isLive, borderRef, ringWidth)
                composer.s(imageConstraints)
            }
            composer.S()
            
            val imageModifier = c71.a(scope.i(modifierCompanion, imageRef, imageConstraints as Function1<yq1, Unit>), cd9.f())
            val clickable = isLive
            composer.A(1157296644)
            val clickChanged = composer.T(onThumbClick)
            var clickAction = composer.B()
            if (clickChanged || clickAction == tk1.a_4.a()) {
                clickAction = ForwardingAction(onThumbClick)
                composer.s(clickAction)
            }
            composer.S()
            // Only a live thumbnail reacts to clicks; otherwise the modifier is left as it is.
            val clickableModifier = ComposeUtilsKt.clickableIf(imageModifier, clickable, clickAction as () -> Unit)
            val imageRequest = ax4.a(composer.o(androidx.compose.ui.platform.h.g())).c(url).a(false).b()
            val imageScale = eu1.a_4.a()
            val resources = pt4.a
            // The placeholder and the error state use the same resource painter.
            val placeholderPainter = ComposeUtilsKt.rememberResourcePainter(resources.c0(), composer, 6)
            val errorPainter = ComposeUtilsKt.rememberResourcePainter(resources.c0(), composer, 6)
            composer.A(1157296644)
            val paletteChanged = composer.T(onPaletteColor)
            var paletteCallback = composer.B()
            if (paletteChanged || paletteCallback == tk1.a_4.a()) {
                paletteCallback = PaletteExtractor(onPaletteColor)
                composer.s(paletteCallback)
            }
            composer.S()
            val onSuccess = (paletteCallback as Function1<AsyncImagePainter.State.Success, Unit>)
            val painterStability = gtb.o
            l0a.b(imageRequest, null, clickableModifier, placeholderPainter, errorPainter, null, null, onSuccess, null, null, imageScale, 0.0f, null, 0, composer, (painterStability shl 9) or 0x38 or (painterStability shl 12), 6, 0x3B60)
            
            // The hash is compared after the image constraints are declared, so a change to them
            // is reported to the outer layout.
            if (scope.e() != previousHelpersHash) {
                onLayoutChanged()
            }
        }
    }
}
