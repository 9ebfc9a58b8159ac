package profile

import android.content.Context
import android.content.SharedPreferences
import java.math.BigDecimal
import live.stream.theq.ui.QApp

/**
 * The signed-in user's tokens and details, kept in the app's SharedPreferences. logout() clears
 * them all.
 */
object UserProfile {
    private const val PREFS_NAME = "user_profile"
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_USERNAME = "username"
    private const val KEY_EMAIL = "email"
    private const val KEY_PROFILE_PIC_URL = "profile_pic_url"
    private const val KEY_BALANCE = "balance"
    private const val KEY_LAST_GAME_ID = "last_game_id"
    // True until the seasonal leaderboard info dialog has been shown once.
    private const val KEY_SEASONAL_INFO = "seasonal_info"

    private val prefs: SharedPreferences
        get() = QApp.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun saveAccessToken(token: String) = putString(KEY_ACCESS_TOKEN, token)

    fun saveRefreshToken(token: String) = putString(KEY_REFRESH_TOKEN, token)

    fun getUserId(): String? = prefs.getString(KEY_USER_ID, null)

    fun setId(id: String) = putString(KEY_USER_ID, id)

    fun setUsername(username: String) = putString(KEY_USERNAME, username)

    fun getUsername(): String? = prefs.getString(KEY_USERNAME, null)

    fun setEmail(email: String?) = putString(KEY_EMAIL, email)

    fun setProfilePicUrl(url: String?) = putString(KEY_PROFILE_PIC_URL, url)

    fun getAvatarUrl(): String? = prefs.getString(KEY_PROFILE_PIC_URL, null)

    fun setBalance(balance: BigDecimal) = putString(KEY_BALANCE, balance.toPlainString())

    fun getBalance(): BigDecimal = prefs.getString(KEY_BALANCE, null)?.let { BigDecimal(it) } ?: BigDecimal.ZERO

    /**
     * Withdrawals are paid to the stored email.
     */
    fun getPaymentAddress(): String? = prefs.getString(KEY_EMAIL, null)

    fun setLastGameId(gameId: String) = putString(KEY_LAST_GAME_ID, gameId)

    fun isSeasonalInfoPending(): Boolean = prefs.getBoolean(KEY_SEASONAL_INFO, true)

    fun setSeasonalInfoPending(pending: Boolean) {
        prefs.edit().putBoolean(KEY_SEASONAL_INFO, pending).apply()
    }

    fun logout() {
        prefs.edit().clear().apply()
    }
}
