package data

data class LeaderboardEntry(val username: String, val score: Int, val profilePicUrl: String?)
