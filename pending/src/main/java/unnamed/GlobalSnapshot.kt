/*
 * Snapshot subclass whose write observer is built under the n4a.E() lock from n4a.g(): no
 * observers gives null, otherwise cd1.M0 picks one observer or the lambda calls them all in turn.
 * Calling A, l or m never returns normally. N and v each make a child snapshot inside n4a.u,
 * taking a new id from the shared counter.
 */
package unnamed

class GlobalSnapshot(snapshotId: Int, invalid: l4a) : m07(
    snapshotId,
    invalid,
    null,
    synchronized(n4a.E()) {
        // A single write observer is used as is; several are chained into one.
        (if (n4a.g().isNotEmpty()) cd1.b1(n4a.g()) else null)?.let { observers ->
            cd1.M0(observers) ?: { state: Any -> observers.forEach { it(state) } }
        }
    }
) {

    override fun A(): i4a =
        error("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot")

    override fun N(
        readObserver: ((Any) -> Unit)?,
        writeObserver: ((Any) -> Unit)?
    ): m07 {
        // The counter is read from n4a.h() and written back plus one under the same lock, so two
        // children never get the same id; for example, a counter of 7 gives id 7 and leaves 8.
        return n4a.u { invalid ->
            val newId = synchronized(n4a.E()) { n4a.h().also { n4a.r(it + 1) } }
            m07(newId, invalid, readObserver, writeObserver)
        }
    }

    override fun l(snapshot: h4a): Nothing = f5a.b()

    override fun m(snapshot: h4a): Nothing = f5a.b()

    override fun d() {
        synchronized(n4a.E()) {
            p()
        }
    }

    override fun n() {
        n4a.b()
    }

    override fun v(readObserver: ((Any) -> Unit)?): h4a {
        return n4a.u { invalid ->
            val newId = synchronized(n4a.E()) { n4a.h().also { n4a.r(it + 1) } }
            gu8(newId, invalid, readObserver)
        }
    }
}
