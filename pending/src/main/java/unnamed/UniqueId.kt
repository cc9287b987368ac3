/*
 * Each instance gets a random UUID string as its id, fixed at construction.
 */
package unnamed

import java.util.UUID

class UniqueId : Identifiable {
    override val id: String =
        UUID.randomUUID().toString()
}
