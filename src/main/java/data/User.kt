/*
 * Holds a user's id, username, optional picture URL and email, and a BigDecimal balance; saveUser
 * writes these into UserProfile.
 */
package data

import profile.UserProfile
import java.math.BigDecimal

data class User(val id: String,
                val username: String,
                val profilePicUrl: String?,
                val email: String?,
                val balance: BigDecimal) {
    companion object {
        /**
         * Calls one UserProfile setter per field, so a null email or picture URL reaches its
         * setter as null.
         */
        fun saveUser(user: User) {
            UserProfile.setId(user.id)
            UserProfile.setUsername(user.username)
            UserProfile.setEmail(user.email)
            UserProfile.setProfilePicUrl(user.profilePicUrl)
            UserProfile.setBalance(user.balance)
        }
    }
}
