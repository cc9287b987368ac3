/*
 * Contract for a step that maps an AnalyticsHost to another AnalyticsHost.
 */
package unnamed

internal interface RequestModifier {

    fun transform(request: AnalyticsHost): AnalyticsHost
}
