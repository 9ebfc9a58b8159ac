/*
 * Bundles auth data with a username; email and picture URL default to null.
 */
package data

data class SignupAuthData(val authData: AuthData,
                          val username: String,
                          val email: String? = null,
                          val profilePicUrl: String? = null)
