package unnamed

/** Merge policy that always keeps the parent's value. */
internal object TestTagsMergePolicy : Function2<Boolean?, Boolean, Boolean?> {
    override operator fun invoke(parentValue: Boolean?, childValue: Boolean): Boolean? {
        return mergeTestTags(parentValue, childValue)
    }

    /**
     * A null parent yields null even when the child is true.
     */
    fun mergeTestTags(parentValue: Boolean?, childValue: Boolean): Boolean? {
        return parentValue
    }
}
