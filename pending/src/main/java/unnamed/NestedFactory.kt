/*
 * Wraps a MemberHolder as a no-argument function that builds a new Nested around it on every call.
 */
package unnamed

import unnamed.MemberHolder.Nested

public class NestedFactory(@JvmField val holder: MemberHolder) : Function0<Nested<*>> {
	
	public override fun invoke(): Nested<*> {
		return Nested<Any?>(holder)
	}
}
