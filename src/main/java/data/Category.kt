package data

data class Category(val id: String,
                    val name: String,
                    val iconImageUrl: String?,
                    val reward: Double,
                    val leaderboard: List<LeaderboardEntry>?)
