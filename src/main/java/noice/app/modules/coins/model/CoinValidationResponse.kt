/*
 * Holds a validation result with id, status and wallet. Its hand-written equals, hashCode and
 * toString compare and print all three properties. The setters are private and the values start
 * null, so outside code can read them but not assign them.
 */
package noice.app.modules.coins.model

class CoinValidationResponse {

    var id: String? = null
        private set
    var status: String? = null
        private set
    var wallet: Wallet? = null
        private set

    /**
     * Allows destructuring of the id alone, as in val (id) = response.
     */
    operator fun component1(): String? = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinValidationResponse) return false

        if (id != other.id) return false
        if (status != other.status) return false
        if (wallet != other.wallet) return false

        return true
    }

    override fun hashCode(): Int {
        // A null property adds 0 to the hash, so objects that are equal under equals get the same
        // hash.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (wallet?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CoinValidationResponse(id=$id, status=$status, wallet=$wallet)"
    }
}
