package data

import java.util.ArrayList

data class GameWinnersResult(val winners: ArrayList<GameWinner>, val winnerCount: Int)
