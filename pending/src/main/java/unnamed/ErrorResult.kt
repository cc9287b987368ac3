/*
 * Wraps an integer error code and its message as an ApiResponse2.
 */
package unnamed

class ErrorResult(val errorCode : Int, val errorMessage : String) : ApiResponse2
