/*
 * Response model that carries only whether adding a report succeeded.
 */
package unnamed

data class ReportAddResponse(
    val isSuccess: Boolean,
)
