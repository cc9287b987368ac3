package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind

// Only plain and suspend function kinds declare a member; every other kind gets none.
internal class FunctionClassConstructorScope(
    storageManager: hda,
    containingClass: n64
) : ub4(storageManager, containingClass) {
    override fun i(): List<p64> {
        val clazz = l()

        // Both kinds build one member the same way. Only the flag differs: false for plain, true
        // for suspend.
        return when ((clazz as n64).Q0()) {
            FunctionClassKind.Function -> listOf(s64.F.a(l() as n64, false))
            FunctionClassKind.SuspendFunction -> listOf(s64.F.a(l() as n64, true))
            else -> uc1.m()
        }
    }
}
