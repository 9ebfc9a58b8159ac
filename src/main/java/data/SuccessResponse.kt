/*
 * Wraps a single boolean success flag as its own response object.
 */
package data

data class SuccessResponse(val success: Boolean)
