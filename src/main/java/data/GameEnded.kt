package data

data class GameEnded(val id: Long)
