/*
 * Holds four keyboard settings whose defaults come from helper objects, and turns them into a
 * TextOptions once the caller adds a single-line flag. Equality, hashing and the text form all
 * hand each Int field to its own helper's areEqual, hashOf and asString.
 */
package unnamed

class KeyboardOptions(
    val capitalization: Int = KeyboardCapitalization.defaultCapitalization(),
    val autoCorrect: Boolean = true,
    val keyboardType: Int = KeyboardTypeUtils.defaultKeyboardType(),
    val imeAction: Int = ImeActionUtils.defaultImeAction()
) {

    companion object {
        /**
         * Built from all the defaults when the companion object is first initialized.
         */
        val default = KeyboardOptions()
    }

    /**
     * singleLine is not stored here, so the caller supplies it on each conversion and the four
     * fields are copied across unchanged.
     */
    fun toTextOptions(
        singleLine: Boolean
    ) : TextOptions = TextOptions(
        singleLine = singleLine,
        capitalization = capitalization,
        autoCorrect = autoCorrect,
        keyboardType = keyboardType,
        imeAction = imeAction
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyboardOptions) return false
        if (!KeyboardCapitalization.areEqual(capitalization, other.capitalization)) return false
        if (autoCorrect != other.autoCorrect) return false
        if (!KeyboardTypeUtils.areEqual(keyboardType, other.keyboardType)) return false
        if (!ImeActionUtils.areEqual(imeAction, other.imeAction)) return false
        return true
    }

    /**
     * Folds the helper hashes together in field order with the usual 31 multiplier, over the same
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = KeyboardCapitalization.hashOf(capitalization)
        result = 31 * result + autoCorrect.hashCode()
        result = 31 * result + KeyboardTypeUtils.hashOf(keyboardType)
        result = 31 * result + ImeActionUtils.hashOf(imeAction)
        return result
    }

    override fun toString(): String {
        return "KeyboardOptions(capitalization=${
            KeyboardCapitalization.asString(
                capitalization
            )
        }, autoCorrect=$autoCorrect, keyboardType=${
            KeyboardTypeUtils.asString(
                keyboardType
            )
        }, imeAction=${ImeActionUtils.asString(imeAction)})"
    }
}
