package unnamed

interface PageLayout {
    fun calculate(page: Int, pageCount: Int, offset: Float, min: Int, max: Int): Int

    companion object Factory {
        /**
         * Creates a [PageLayout] for the given number of pages.
         */
        fun create(pages: Int): PageLayout {
            // Zero pages is accepted, but a negative count throws IllegalArgumentException before
            // any layout is built.
            require(pages >= 0) { "pages should be greater than or equal to 0. You have used $pages." }
            return RangeClamp(pages)
        }
    }
}
