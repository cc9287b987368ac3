package noice.app.modules.profile.fragment.userprofile

// Gives every item a null content type.
object NullKeyProvider : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every grid entry shares the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
