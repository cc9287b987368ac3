/*
 * Callback contract that receives an AccountMeta whenever onAction is invoked.
 */
package unnamed

interface ActionListener {
    fun onAction(accountMeta: AccountMeta)
}
