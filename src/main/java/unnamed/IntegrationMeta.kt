/*
 * Type and version are assigned after construction; toString throws if either is read before
 * assignment.
 */
package unnamed

public class IntegrationMeta {
    public lateinit var integrationType: String
    public lateinit var integrationVersion: String

    override fun toString(): String {
        return "IntegrationMeta(integrationType='$integrationType', integrationVersion='$integrationVersion')"
    }
}
