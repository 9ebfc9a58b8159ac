/*
 * Carries only an email, which is non-null here, unlike User's optional email.
 */
package data

data class UserUpdateRequest(val email: String)
