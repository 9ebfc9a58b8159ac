package data

data class AuthResponse(val oauth: OAuth, val user: User)

data class OAuth(val accessToken: String, val refreshToken: String)
