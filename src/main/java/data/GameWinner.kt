package data

data class GameWinner(val user: String, val pic: String?)
