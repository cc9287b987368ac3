package unnamed

enum class sv6 {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;

    companion object {
        fun a(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): sv6 {
            // Flags are checked in order sealed, abstract, open, so sealed wins when several are
            // set.
            return if (isSealed) SEALED else if (isAbstract) ABSTRACT else if (isOpen) OPEN else FINAL
        }
    }


}
