package data

/**
 * The credential of one sign-in: only the half of the service used is set.
 */
data class AuthData(val facebook: FacebookLogin?, val accountKit: AccountKitLogin?)
