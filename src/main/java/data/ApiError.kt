package data

/**
 * The body of an error reply; errorCode names the case (e.g. NO_SUCH_USER, USER_ELIMINATED).
 */
data class ApiError(val errorCode: String? = null, val error: String? = null, val success: Boolean = false)
