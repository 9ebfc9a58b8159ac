/*
 * Wraps a single User so it can be read as one response object.
 */
package data

data class UserResponse(val user: User)
