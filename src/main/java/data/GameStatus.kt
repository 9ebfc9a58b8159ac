package data

/**
 * Sent when the event stream opens: whether the user is still in the game, and the question
 * running at that moment, if any.
 */
data class GameStatus(val id: Long, val active: Boolean, val question: StateQuestion?)
