package unnamed

/**
 * Whether [memberDescriptor] is a [p64] whose user data flag [xe5.I] is set.
 */
fun hasUserDataFlag(memberDescriptor: tn0): Boolean =
    memberDescriptor is p64 && memberDescriptor.g0(xe5.I) == true

/**
 * Whether the report level resolved for [cf5.e] is [q39.STRICT].
 */
fun isStrictReportLevel(javaTypeEnhancementState: bg5): Boolean =
    javaTypeEnhancementState.c().invoke(cf5.e()) == q39.STRICT

/**
 * Maps this value through me5.g to a kl2.
 */
fun y2c.toDescriptorVisibility(): kl2 = me5.g(this)
