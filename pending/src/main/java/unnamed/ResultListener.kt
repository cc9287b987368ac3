/*
 * Single-method callback that receives an OperationResult and can be passed as a lambda.
 */
package unnamed

fun interface ResultListener {
    fun onResult(result: OperationResult)
}
