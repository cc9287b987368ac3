/*
 * Holds an app id; toString prints it as AccountMeta(appId='...').
 */
package unnamed

internal class AccountMeta(val appId: String) {
    override fun toString(): String {
        return "AccountMeta(appId='$appId')"
    }
}
