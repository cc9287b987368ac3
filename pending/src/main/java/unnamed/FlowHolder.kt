/*
 * Exposes an optional current FlowState plus two SourceProviders, one for supplier and one for
 * pending.
 */
package unnamed

interface FlowHolder : BaseFlowHolder {

    val currentState: FlowState?
    val supplierFlow: SourceProvider
    val pendingFlow: SourceProvider
}
