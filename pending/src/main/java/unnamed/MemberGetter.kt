/*
 * Wraps a MemberHolder as a no-argument function that returns holder.resolveMember() on every
 * call.
 */
package unnamed

import java.lang.reflect.Member

public class MemberGetter(@JvmField val holder: MemberHolder) : Function0<Member> {
	
	public override fun invoke(): Member {
		return holder.resolveMember()
	}
}
